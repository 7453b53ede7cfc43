/*
 * Drives the SDK login from request to completion. Each public entry point builds a
 * LoginController, and scheduleLogin shows the logging-in dialog and queues a DelayedLoginHandler.
 * The controller's result returns through LoginResultCallback into handleLoginStatus, which
 * branches on cancellation status, privacy agreement, real-name state and phone binding. Those
 * branches run a chain of dialogs whose callbacks end in finishLogin, notifyLoginCancel or
 * MixSDK.logoutAccount. The package-private loginCancelled and pendingControl fields are shared
 * with the helper classes so a cancel tap can stop an in-flight login. Advert loading is a
 * separate track that keeps one AdvertController at a time.
 */
package com.norlatro.layout.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.control.AdvertController;
import com.norlatro.layout.control.AgreementController;
import com.norlatro.layout.control.LoginController;
import com.norlatro.layout.control.RealNameController;
import com.norlatro.layout.control.PasswordLogin;
import com.norlatro.layout.control.TokenUserInfoController;
import com.norlatro.layout.control.BoxTokenLogin;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.WebSettingsUtils;

/**
 * 登录的协调器。
 * <p>
 * 保存用户信息是根据账号来区分用户的登录缓存数据的。
 */
public class LoginPresenter {
    /**
     * scheduleLogin resets it to false and its cancel listener sets it to true.
     * DelayedLoginHandler and LoginResultCallback both check it before acting.
     */
    boolean loginCancelled = false;//用户在登录中按下取消（即已经取消）
    /**
     * Controller of the login now running, or null. DelayedLoginHandler cancels the previous one
     * before replacing it, and the cancel listener clears it.
     */
    LoginController pendingControl;
    /**
     * Holds the single advert request; loadAdvert cancels any earlier one through cancelAdvert
     * before creating a new loader.
     */
    private AdvertController advertLoader;

    /**
     * 显示确认账号登录
     */
    private void confirmAccountLogin(final Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo, final boolean needInitSdkServices) {
        // When needInitSdkServices is true, finishLogin has already run without services, so code
        // 1 only starts the services and any other code logs the account out. When it is false,
        // code 1 completes the login with services and any other code reports a cancel.
        DialogManager.getInstance().showUserDialogWithCallBack(context, channelUserInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (needInitSdkServices) {
                    if (1 == resultCode) {
                        initSdkServices(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * 实名认证检测
     */
    void verifyRealName(final Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo) {
        // If the agreement cannot be loaded (any code but 1), the step is skipped rather than
        // failing the login. Otherwise the agreement dialog gates the real-name check, and
        // refusing it reports a cancel.
        new AgreementController(context).loadAgreement(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode != 1) {
                    checkRealNameThenLogin(context, channelUserInfo, jhSdkUserInfo);
                    return;
                }
                DialogManager.getInstance().showAgreementDialog(context, channelUserInfo, (AgreementInfo) data, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object obj) {
                        if (1 == code) {
                            checkRealNameThenLogin(context, channelUserInfo, jhSdkUserInfo);
                        } else {
                            notifyLoginCancel();
                        }
                    }
                });
            }
        }, 3);
    }

    /**
     * 检测用户是否需要认证和登录状态检测
     */
    final void checkRealNameThenLogin(final Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo) {
        // If certification is not required, the login completes at once with services started.
        // Otherwise the real-name state decides the next step, and any result that is not a
        // RealNameVerifiedInfo reports a cancel.
        if (SessionCache.isCertificationRequired()) {
            DialogManager.getInstance().showProgressDialog(context, "加载中...");
            RealNameController realNameController = new RealNameController(context);
            realNameController.verifyRealName(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                    DialogManager.getInstance().dismissProgressDialog();
                    if ((data instanceof RealNameVerifiedInfo) && (null != data)) {
                        RealNameVerifiedInfo verifiedInfo = (RealNameVerifiedInfo) data;
                        handleRealNameResult(verifiedInfo, context, channelUserInfo, jhSdkUserInfo);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }, channelUserInfo.getUserName());
        } else {
            finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
        }
    }

    /**
     * 登录状态检测+聚合SDK的登录回调
     */
    private void checkLoginStatus(final Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo, final boolean needInitSdkServices) {
        // Code 1 and the fallback branch behave as in confirmAccountLogin. Code 12 chains on to
        // the confirmLoginAction dialog with the same flag.
        DialogManager.getInstance().showOptionDialog(context, 1, channelUserInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (needInitSdkServices) {
                    if (1 == resultCode) {
                        initSdkServices(context);
                    } else if (12 == resultCode) {
                        confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
                    } else if (12 == resultCode) {
                        confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, false);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * 绑定检测
     */
    private void confirmLoginAction(final Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo, final boolean needInitSdkServices) {
        // Uses the same two-mode handling as confirmAccountLogin, but through the hint dialog.
        DialogManager.getInstance().showHintDialog(context, true, 1, channelUserInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (needInitSdkServices) {
                    if (1 == resultCode) {
                        initSdkServices(context);
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * 根据实名状态和绑定手机要求处理登录
     */
    private void handleRealNameResult(RealNameVerifiedInfo verifiedInfo, Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo) {
        // IsIdVerified values "1" and "2" count as verified; anything else, including null, takes
        // the unverified branch. In each branch that consults isAuthOnLogin and finds it true,
        // finishLogin runs first without services. The follow-up dialog then gets
        // needInitSdkServices true, so the host is told of the login before the dialog and the
        // dialog only chooses between services and logout.
        if (!"1".equals(verifiedInfo.getIsIdVerified()) && !"2".equals(verifiedInfo.getIsIdVerified())) {//未实名
            // Unverified users always see a dialog. It is checkLoginStatus when binding is forced
            // and no phone is bound, otherwise confirmLoginAction.
            if (SessionCache.getNowTimeInfo().isForceBindPhoneByLogin()) {
                if (TextUtils.isEmpty(channelUserInfo.getBindingPhone())) {
                    if (SessionCache.isAuthOnLogin()) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, false);
                        checkLoginStatus(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        checkLoginStatus(context, channelUserInfo, jhSdkUserInfo, false);
                    }
                } else {
                    if (SessionCache.isAuthOnLogin()) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, false);
                        confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, false);
                    }
                }
            } else {
                if (SessionCache.isAuthOnLogin()) {
                    finishLogin(context, channelUserInfo, jhSdkUserInfo, false);
                    confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, true);
                } else {
                    confirmLoginAction(context, channelUserInfo, jhSdkUserInfo, false);
                }
            }
        } else {
            // Verified users see a dialog only when phone binding is forced and no phone is bound.
            // Every other verified case finishes directly with services started.
            if (SessionCache.getNowTimeInfo().isForceBindPhoneByLogin()) {
                if (TextUtils.isEmpty(channelUserInfo.getBindingPhone())) {
                    if (SessionCache.isAuthOnLogin()) {
                        finishLogin(context, channelUserInfo, jhSdkUserInfo, false);
                        confirmAccountLogin(context, channelUserInfo, jhSdkUserInfo, true);
                    } else {
                        confirmAccountLogin(context, channelUserInfo, jhSdkUserInfo, false);
                    }
                } else {
                    finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
                }
            } else {
                finishLogin(context, channelUserInfo, jhSdkUserInfo, true);
            }
        }
    }

    /**
     * 注销相关处理
     */
    void handleLoginStatus(Context context, final UserInfo channelUserInfo, final UserInfo jhSdkUserInfo) {
        // A cancellation status of "1" shows the logout dialog: its first button withdraws the
        // request, and its second closes the dialog and falls back to saveToken. Any other status
        // continues to the agreement or real-name step, depending on the privacy flag.
        DialogManager.getInstance().dismissLoggingInDialog();
        if ("1".equals(channelUserInfo.getCancellationStatus())) {
            DialogManager.getInstance().showLogoutDialog(context,
                    new CancelRequestClickListener(this, context, channelUserInfo, jhSdkUserInfo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().dismissLogoutDialog();
                    saveToken(context, channelUserInfo.getAccount());
                }
            });
        } else {
            if (!"1".equals(channelUserInfo.getAgreePrivacy())) {
                verifyRealName(context, channelUserInfo, jhSdkUserInfo);
            } else {
                checkRealNameThenLogin(context, channelUserInfo, jhSdkUserInfo);
            }
        }
    }

    /**
     * 登录成功后的一些处理
     */
    private void finishLogin(Context context, UserInfo channelUserInfo, UserInfo jhSdkUserInfo, boolean initSdkServices) {
        DialogManager.getInstance().dismissLoggingInDialog();
        DialogManager.getInstance().dismissProgressDialog();
        //清理掉校验码
        SessionCache.setSessionId(null);
        String savedAccount = PrefsStore.getInstance(context).getString(PrefsStore.KEY_LAST_LOGIN_NAME);
        // Web settings are cleared whenever the account differs from the last saved one. On a
        // first login nothing is saved, equals against null is false, so they are cleared as well.
        if (!channelUserInfo.getAccount().equals(savedAccount)) {//清理之前的账号的
            WebSettingsUtils.clearWebSettings(context, null);
        }
        //再保存信息
        PrefsStore.getInstance(context).putString(PrefsStore.KEY_LAST_LOGIN_NAME, channelUserInfo.getAccount());
        PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, true);
        // The session keeps a new UserInfo built from the channel user, not the caller's object
        // itself.
        SessionCache.setUserInfo(new UserInfo(channelUserInfo, false));
        if (null != jhSdkUserInfo) {
            SessionCache.setLoginUserInfo(jhSdkUserInfo);
        }

        if (initSdkServices) {
            initSdkServices(context);
        }
        // The host's callback gets a fresh UserInfo holding only a name and token. In deep mode
        // they come from the aggregate SDK user, otherwise from the channel user; with no callback
        // registered nothing is reported.
        if (null != CallBackManager.getInstance().getLoginCallBack()) {
            UserInfo userInfo = new UserInfo();
            if (RuntimeFlags.isDeepMode) {
                userInfo.setUserName(jhSdkUserInfo.getUserName());
                userInfo.setToken(jhSdkUserInfo.getToken());
            } else {
                userInfo.setUserName(channelUserInfo.getUserName());
                userInfo.setToken(channelUserInfo.getToken());
            }
            CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(userInfo);
        }
    }

    /**
     * 登录取消回调
     */
    final void notifyLoginCancel() {
        // Closes both dialogs before reporting, so each call leaves no logging-in or progress
        // dialog open.
        DialogManager.getInstance().dismissLoggingInDialog();
        DialogManager.getInstance().dismissProgressDialog();
        if (null != CallBackManager.getInstance().getLoginCallBack()) {
            CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

    /**
     * 登录请求出错问题保存token
     */
    final void saveToken(Context context, String account) {
        // Reached when a login request fails, the captcha step fails or the user leaves the logout
        // dialog. It closes both dialogs and hands the login account to SessionCache.login.
        DialogManager.getInstance().dismissLoggingInDialog();
        DialogManager.getInstance().dismissProgressDialog();
        SessionCache.login(context, account, "");
    }

    /**
     * 初始化SDK各项服务
     */
    private void initSdkServices(Context context) {
        // On API 23 and later, when the app also targets it, the floating logo needs overlay
        // permission, so it is shown only if Settings.canDrawOverlays allows it. Older devices or
        // targets show it without a check, and an exception from the check just skips the logo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                if (Settings.canDrawOverlays(context)) {
                    FloatViewManager.getInstance().showLogoFloat(context);
                }
            } catch (Exception e) {}
        } else {
            FloatViewManager.getInstance().showLogoFloat(context);
        }

        // These controls start whether or not the logo was shown.
        ControlManager.getInstance().startNoticeControl(context, null);
        ControlManager.getInstance().startServiceCenterControl(context, null);
        ControlManager.getInstance().startTopContentControl(context, null);
        ControlManager.getInstance().startRealNameControl(context);

        // This is the same certification flag that gates the real-name step in
        // checkRealNameThenLogin.
        if (SessionCache.isCertificationRequired()) {
            SystemTimerReceiver.refreshUserInfo(context);
        }
    }

    public void loadAdvert(final LoginDialog loginDialog) {
        //先关闭
        cancelAdvert();

        // The loader uses the dialog's context and is kept so cancelAdvert can stop it. Only
        // result code 1 shows an advert; other results leave the dialog unchanged.
        advertLoader = new AdvertController(loginDialog.getContext());
        advertLoader.loadAdvert(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode == 1) {
                    loginDialog.showAdvert((AdvertInfo) data);
                }
            }
        }, 3);
    }

    //结束广告请求,释放资源
    public void cancelAdvert() {
        // Does nothing when no request is pending; clearing the field lets the next loadAdvert
        // start fresh.
        if (advertLoader != null) {
            advertLoader.cancelRequest();
            advertLoader = null;
        }
    }

    /**
     * 账号密码登录
     */
    public void loginWithPassword(final Context context, final String account, final String password) {
        // The decor view comes from the given Activity, or else from MixSDK's login activity. Any
        // exception here is swallowed so it cannot stop the login.
        try {
            if (context instanceof Activity) {
                View decorView = ((Activity) context).getWindow().getDecorView();
                DeviceUtils.applyDecorView(context, decorView);
            } else {
                if (null != MixSDK.getLoginActivity()) {
                    View decorView = MixSDK.getLoginActivity().getWindow().getDecorView();
                    DeviceUtils.applyDecorView(context, decorView);
                }
            }
        } catch (Exception e) {
        }

        // The account is checked before the password, so with both empty only the account toast
        // appears. Either check returns before any dialog or request.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号/账号");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("(MixSDK)请输入密码");
            return;
        }

        // The callback runs only when LoginResultCallback gets code 1, with the channel user as
        // data. It then stores the account and password with login type 1 through saveUser. The
        // null channel key and value give the controller no channel parameters.
        scheduleLogin(context, account, new PasswordLogin(context, account, password), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                UserInfo channelUserInfo = (UserInfo) data;
                UserInfoDao userInfoDao = new UserInfoDao(context);
                UserInfo savedUserInfo = new UserInfo(channelUserInfo, false);
                savedUserInfo.setAccount(account);
                savedUserInfo.setPassword(password);
                savedUserInfo.setLastLoginTime("" + System.currentTimeMillis());
                savedUserInfo.setLoginType(1);
                userInfoDao.saveUser(savedUserInfo);
                userInfoDao.close();
            }
        }, null, null);
    }

    /**
     * 使用token登录，并保存校验码
     */
    public void loginWithCode(final Context context, final String uid, final String sessionId, String token, final String account, final int loginType) {
        SessionCache.setSessionId(sessionId);//先去保存好校验码

        scheduleLogin(context, account, new TokenUserInfoController(context, token, account), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                UserInfo channelUserInfo = (UserInfo) data;
                UserInfoDao userInfoDao = new UserInfoDao(context);
                UserInfo savedUserInfo = new UserInfo(channelUserInfo, false);
                savedUserInfo.setAccount(account);
                // A loginType of 0 is stored as 4; any other value is stored as given.
                if (loginType != 0) {
                    savedUserInfo.setLoginType(loginType);
                } else {
                    savedUserInfo.setLoginType(4);
                }
                savedUserInfo.setLastLoginTime("" + System.currentTimeMillis());
                // Unlike the password and box-token paths, this one uses saveOrUpdateUser.
                userInfoDao.saveOrUpdateUser(savedUserInfo);
                userInfoDao.close();
            }
        }, null, null);
    }

    /**
     * boxToken快捷登录
     */
    public void loginWithBoxToken(final Context context, final String boxToken, final String account) {
        // Stores the box token with login type 3 and no password, through saveUser like the
        // password path.
        scheduleLogin(context, account, new BoxTokenLogin(context, boxToken, account), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                UserInfo channelUserInfo = (UserInfo) data;
                UserInfoDao userInfoDao = new UserInfoDao(context);
                UserInfo savedUserInfo = new UserInfo(channelUserInfo, false);
                savedUserInfo.setAccount(account);
                savedUserInfo.setBoxToken(boxToken);
                savedUserInfo.setLastLoginTime("" + System.currentTimeMillis());
                savedUserInfo.setLoginType(3);
                userInfoDao.saveUser(savedUserInfo);
                userInfoDao.close();
            }
        }, null, null);
    }

    /**
     * Every login passes through here, and CaptchaResultCallback re-enters with the captcha as
     * channelKey. The info dialog gives way to the logging-in dialog with a cancel button, and a
     * new handler fires after 2000 ms, so the user can cancel before any request goes out.
     */
    void scheduleLogin(final Context context, final String account, final LoginController controller, final ActionCallBack callback, String channelKey, String channelValue) {
        // Setting loginCancelled makes a waiting handler or an in-flight result be ignored. The
        // listener then stops the running controller, closes the dialog and calls
        // SessionCache.loginWithSavedAccount.
        final View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginCancelled = true;
                if (pendingControl != null) {
                    pendingControl.cancelAllLogin();
                    pendingControl = null;
                }
                DialogManager.getInstance().dismissLoggingInDialog();
                //回到原来的账号
                SessionCache.loginWithSavedAccount(context);
            }
        };

        DialogManager.getInstance().dismissInfoDialog();
        DialogManager.getInstance().showLoggingInDialog(context, account, cancelListener);

        // Cleared for each new attempt so a cancel from an earlier attempt cannot block this one.
        loginCancelled = false;
        new DelayedLoginHandler(this, controller, callback, account, context, channelKey, channelValue).sendEmptyMessageDelayed(0, 2000);
    }
}
