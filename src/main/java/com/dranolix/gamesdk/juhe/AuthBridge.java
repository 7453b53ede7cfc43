/*
 * Drives the authentication sequence for the provider in slot 1 of ModuleRegistry. authenticate
 * may show a privacy dialog first. ensureAgreement fetches server configuration while the stored
 * String_VIPARA_General value is still "default". startAuthRequest runs the hot-update check,
 * builds a JHAuthInfo from OUniApi getters and calls the provider. The caller's OUniAuthCallBack
 * is parked in AuthCallbackHolder, and every later stage reports to whichever callback was stored
 * last. bindProvider must run before authenticate, or authentication fails at once.
 */
package com.dranolix.gamesdk.juhe;

import android.content.Context;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.manager.RequestManager;
import com.dranolix.gamesdk.manager.SdkManager;
import com.dranolix.gamesdk.manager.config.SdkConfigStore;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

public class AuthBridge {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static AuthBridge instance;
    /**
     * Null until bindProvider runs; authenticate and isAuthed treat null as no provider available.
     */
    private IAuth authProvider;

    public static AuthBridge getInstance() {
        if (instance == null) {
            instance = new AuthBridge();
        }
        return instance;
    }

    public void authenticate(Context context, OUniAuthCallBack callBack) {
        if (authProvider == null) {
            // Fails synchronously, and the callback is never stored in AuthCallbackHolder.
            callBack.onAuthFailed();
            return;
        }
        // Stored before any asynchronous step so the nested callbacks in ensureAgreement and
        // startAuthRequest can reach it; a second authenticate call replaces the earlier callback.
        AuthCallbackHolder.getInstance().setAuthCallBack(callBack);
        // Defaults to true, so the dialog is shown unless something has saved false under this
        // key; this class only reads it.
        boolean showPrivate = AppSharedPreferences.getInstance(context).loadBooleanKey("String_ShowPrivace", true);
        // The dialog appears only when the global OUniApi switch and the stored flag are both
        // true; otherwise the flow goes straight to ensureAgreement.
        if (OUniApi.getShowPrivace() && showPrivate) {
            SdkManager.getInstance().showPrivacyDialog(context, new OUniActionCallBack() {
                @Override
                public void onActionResult(int i, Object obj) {
                    // Result 1 continues the flow; any other result ends the app.
                    if (i == 1){
                        AuthBridge.this.ensureAgreement(context);
                    } else {
                        // Kills the app's own process, with System.exit as a second step.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }
            });
        } else {
            ensureAgreement(context);
        }
    }

    public void ensureAgreement(Context context){
        String checkAgreement = SdkConfigStore.getInstance().getString("String_VIPARA_General");
        // A stored value equal to "default" means server configuration must be fetched before
        // auth; any other value, including null, goes straight to startAuthRequest.
        if ("default".equals(checkAgreement)) {
            RequestManager.getInstance().fetchServerConfig(context, new OUniActionCallBack() {
                @Override
                public void onActionResult(int i, Object obj) {
                    // Only result 1 proceeds; otherwise the held auth callback, if any, gets
                    // onAuthFailed.
                    if (i == 1) {
                        AuthBridge.this.startAuthRequest(context);
                    } else {
                        if (AuthCallbackHolder.getInstance().getAuthCallBack() != null) {
                            AuthCallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                        }
                    }
                }
            });
        } else {
            startAuthRequest(context);
        }
    }


    public void bindProvider() {
        // Casts whatever the registry holds in slot 1; a null entry leaves authProvider null, and
        // an object of another type throws ClassCastException.
        authProvider = (IAuth) ModuleRegistry.getInstance().getProvider(1);
    }


    public void startAuthRequest(Context context) {
        // Auth starts inside the hot-update callback whatever its result code i, so a failed
        // update check still proceeds to authentication.
        RequestManager.getInstance().checkHotUpdate(context, new OUniActionCallBack() {
            @Override
            public void onActionResult(int i, Object obj) {
                JHAuthCallBack jhAuthCallBack = new JHAuthCallBack() {
                    @Override
                    public void onAuthFailed() {
                        if (AuthCallbackHolder.getInstance().getAuthCallBack() != null) {
                            AuthCallbackHolder.getInstance().getAuthCallBack().onAuthFailed();
                        }

                    }

                    @Override
                    public void onAuthSuccess() {
                        if (AuthCallbackHolder.getInstance().getAuthCallBack() != null) {
                            AuthCallbackHolder.getInstance().getAuthCallBack().onAuthSuccess();
                        }

                        // A one-shot flag that defaults to true: the first successful auth reports
                        // deep-active info and saves false, so later successes skip the report.
                        boolean need_deep = AppSharedPreferences.getInstance(context).loadBooleanKey("NEED_DEEP_ACTIVE_INFO", true);
                        if (need_deep) {
                            RequestManager.getInstance().reportDeepActiveInfo(context);
                            AppSharedPreferences.getInstance(context).saveBooleanKey("NEED_DEEP_ACTIVE_INFO", false);
                        }

                    }
                };

                // Non-string values are converted with String.valueOf; for example, isDebug true
                // becomes "true".
                JHAuthInfo authInfo = new JHAuthInfo();
                authInfo.setAppVersion(OUniApi.getAppVersion());
                authInfo.setChannelKey(OUniApi.getChannelKey());
                authInfo.setDebug(String.valueOf(OUniApi.isDebug()));
                authInfo.setDeepChannel(OUniApi.getDeepChannel());
                authInfo.setFullScreen(String.valueOf(OUniApi.getFullScreen()));
                authInfo.setGameId(OUniApi.getGameId());
                authInfo.setGameName(OUniApi.getGameName());
                authInfo.setIntroduction(OUniApi.getIntroduction());
                authInfo.setOther(OUniApi.getOther());
                authInfo.setParam(OUniApi.getParam());
                authInfo.setPid(OUniApi.getPId());
                authInfo.setPKey(OUniApi.getPKey());
                authInfo.setResApkPath(OUniApi.getFixResDir(context));
                authInfo.setScreenType(String.valueOf(OUniApi.getScreenType()));
                authInfo.setSourceId(OUniApi.getSourceId());
                authInfo.setSwitch(String.valueOf(OUniApi.getAccountSwitch()));

                // authProvider is read when the hot-update callback fires, not when
                // startAuthRequest was called.
                authProvider.auth(context, authInfo, jhAuthCallBack);
            }
        }, OUniApi.getAppVersion(), OUniApi.getDeepChannel());
    }

    /**
     * Reports false while no provider is bound, instead of asking the provider.
     */
    public boolean isAuthed() {
        if (authProvider == null) {
            return false;
        }
        return authProvider.isAuthed();
    }
}
