/*
 * Exposes the static entry points a game calls into the aggregation layer, and routes each one to
 * a singleton bridge or manager. The application hooks must run first, appAttachBaseContext and
 * then appOnCreate. They install multidex when configured, read the Debug flag, bind each bridge
 * to its provider, optionally load a stored patch and start bootstrap. auth then picks an
 * aggregation type from the channel key and either opens the guide screen or authenticates
 * directly. login needs a successful auth, and pay needs a login whose user name matches the one
 * ExitBridge holds. The static DEBUG flag and JuheConstants.juheType are shared state that many
 * methods here read.
 */
package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dranolix.gamesdk.crash.CrashHandler;
import com.dranolix.gamesdk.juhe.AuthBridge;
import com.dranolix.gamesdk.juhe.ExitBridge;
import com.dranolix.gamesdk.juhe.LifecycleDispatcher;
import com.dranolix.gamesdk.juhe.LoginBridge;
import com.dranolix.gamesdk.juhe.PayManager;
import com.dranolix.gamesdk.juhe.RoleInfoBridge;
import com.dranolix.gamesdk.callback.OUniAuthCallBack;
import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.callback.OUniPayCallBack;
import com.dranolix.gamesdk.constants.JuheConstants;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.constants.SdkConfig;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.manager.OUniSDKManager;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.manager.boot.SdkBootstrap;
import com.dranolix.gamesdk.model.SDKConfigData;
import com.dranolix.gamesdk.model.params.OUniPayParams;
import com.dranolix.gamesdk.model.params.OUniRoleInfo;
import com.dranolix.gamesdk.utils.TMFixSharedPreferences;
import com.dranolix.gamesdk.view.activity.OUniInitActivity;
import com.raldanor.PUDApi;
import com.raldanor.fixcore.DroidFix;
import com.raldanor.log.Logger;
import com.raldanor.multidex.PudMultiDex;
import com.norlatro.hotupdata.MixHotHelper;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * 聚合SDK接口类
 */
@SuppressWarnings("ALL")
public class OUniApi {
    private static final String TAG = "OUniApi";
    //调试显示log, 默认false
    private static boolean DEBUG = Boolean.parseBoolean("false");
    /**
     * 协助初始化application
     *
     * @param mApplication
     * @param mContext
     */
    protected static void appAttachBaseContext(Application mApplication, Context mContext) {

        // Both flags default to false. A missing asset file or a missing key makes the property
        // lookup throw; the catch swallows it, so the feature stays off.
        boolean isMultiDex = false;
        boolean isNeedOuniHotFix = false;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = mContext.getResources().getAssets();
            InputStream inputStream = assetManager.open("ouni_setting.ini");
            properties.load(inputStream);
            // properties.get returns null when the key is absent, so toString throws and control
            // falls into the catch with isMultiDex still false.
            String strisMultiDex = properties.get("isMultiDex").toString();
            isMultiDex = Boolean.parseBoolean(strisMultiDex);
        } catch (Exception e) {
            Log.i("OUniApi", e.getMessage());
        }
        // Installs secondary dex files before any class from them is touched by the provider
        // binding below.
        if (isMultiDex) {
            PudMultiDex.install(mContext);
        }
        // Runs before any DEBUG-guarded log in this method, so the log just below already reflects
        // the configured Debug value.
        initDebugStatus(mApplication);
        PUDApi.initLog(mApplication, false, false);

        if (DEBUG) {
            Log.i(TAG, "-------------appAttachBaseContext -------------application:" + mApplication + "-----------context:" + mContext);
        }
        final ModuleRegistry registry = ModuleRegistry.getInstance();
        // Registry initialization comes before the bindProvider calls, which run right after it
        // and resolve their providers through this registry.
        registry.init(mContext);
        // Each bridge binds once here at attach time. auth, login, pay, role submission, lifecycle
        // forwarding and exit all rely on these bridges being bound.
        AuthBridge.getInstance().bindProvider();
        LoginBridge.getInstance().bindProvider();
        PayManager.getInstance().bindProvider();
        RoleInfoBridge.getInstance().bindProvider();
        LifecycleDispatcher.getInstance().bindProvider();
        ExitBridge.getInstance().bindProvider();

        // Rereads the same settings asset for the HotFix key. A missing file or key leaves
        // isNeedOuniHotFix false and skips all patch handling.
        try {
            Properties properties = new Properties();
            AssetManager assetManager = mContext.getResources().getAssets();
            InputStream inputStream = assetManager.open("ouni_setting.ini");
            properties.load(inputStream);
            String strNeedHotFix = properties.get("HotFix").toString();
            isNeedOuniHotFix = Boolean.parseBoolean(strNeedHotFix);
        } catch (Exception e) {
            Log.i("OUniApi", e.getMessage());
        }

        // Patch handling has two paths. A second asset decides whether the platform helper
        // installs the update; otherwise DroidFix loads a locally stored patch file.
        if (isNeedOuniHotFix) {
            // Defaults to false, so an unreadable asset or a missing HotFixFromPlatform key sends
            // control to the DroidFix branch.
            boolean isHotFixPlatform = false;
            try {
                Properties properties = new Properties();
                AssetManager assetManager = mContext.getResources().getAssets();
                InputStream inputStream = assetManager.open("MixBackDoor.ini");
                properties.load(inputStream);
                String strHotFixFromPlatform = properties.get("HotFixFromPlatform").toString();
                isHotFixPlatform = Boolean.parseBoolean(strHotFixFromPlatform);
            } catch (Exception e) {
                Log.i("OUniApi", e.getMessage());
            }
            Log.i("OUniApi", "HotFixFromPlatform:" + isHotFixPlatform);
            if (isHotFixPlatform) {

                MixHotHelper.installMixHot(mContext);
            } else {

                // DroidFix is initialized before any installPatch call below, whether or not a
                // stored patch turns out to be reloaded.
                DroidFix.init(mContext);
                // The build marker compared with the stored patch_version_build value. A mismatch
                // means the stored patch state belongs to another build and must be discarded.
                String ouniMainBuild = "2";

                boolean isReLoad = false;
                String ouniLoadBuild = TMFixSharedPreferences.getInstance(mContext).loadKey("patch_version_build");
                // Example: stored "2" matches, so the stored directory is checked for the patch
                // file. Stored "1" does not match, so the else branch clears every patch key and
                // stores "2", and no patch is installed on this launch.
                if (ouniLoadBuild.equals(ouniMainBuild)) {


                    TMFixSharedPreferences.getInstance(mContext.getApplicationContext()).saveKey("patch_version_build", ouniMainBuild);
                    String dir = TMFixSharedPreferences.getInstance(mContext).loadKey("patch_path_now");
                    String patchPath = dir + File.separator + OUniConstants.YD_FIX_NAME;
                    File patchFile = new File(patchPath);
                    // A reload is marked only when the stored directory is non-empty and the patch
                    // file inside it exists on disk.
                    if (!TextUtils.isEmpty(dir)) {
                        if (patchFile.exists()) {
                            isReLoad = true;
                        }
                    }
                } else {

                    // Stores the current build marker, then removes the path, update status and
                    // two version keys, so getFixPatchDir and getFixResDir see no stale patch
                    // until new data is saved.
                    TMFixSharedPreferences.getInstance(mContext.getApplicationContext()).saveKey("patch_version_build", ouniMainBuild);
                    TMFixSharedPreferences.getInstance(mContext).removeKey("patch_path_now");
                    TMFixSharedPreferences.getInstance(mContext).removeKey("patch_path_updata_status");
                    TMFixSharedPreferences.getInstance(mContext).removeKey("patch_version_super_updata");
                    TMFixSharedPreferences.getInstance(mContext).removeKey("patch_version_sdk_updata");
                }
                // The patch path is rebuilt from the stored directory, which matches the path
                // whose existence was just confirmed above.
                if (isReLoad) {
                    String dir = TMFixSharedPreferences.getInstance(mContext).loadKey("patch_path_now");
                    File patchFile = new File(dir + File.separator + OUniConstants.YD_FIX_NAME);
                    DroidFix.installPatch(mContext, patchFile);
                }
            }
        }
        // Forwarded last, so the channel's own attach handling runs after multidex and any patch
        // are in place.
        LifecycleDispatcher.getInstance().appAttachBaseContext(mApplication, mContext);

    }

    /**
     * 协助初始化application
     *
     * @param mApplication
     */
    protected static void appOnCreate(Application mApplication) {

        if (DEBUG) {
            Log.i(TAG, "-------------appOnCreate -------------mApplication:" + mApplication);
        }
        // The crash handler is installed only when Debug is off, so crashes during debugging are
        // not intercepted by it.
        if (!DEBUG) {
            CrashHandler.getInstance().init(mApplication.getApplicationContext());
        }
        PUDApi.initHook(mApplication.getBaseContext());

        // The channel's application onCreate is dispatched before bootstrap. The isInitialized
        // guard lets SdkBootstrap.start run at most once, however often this hook is called.
        LifecycleDispatcher.getInstance().appOnCreate(mApplication);
        if (!SdkBootstrap.isInitialized()) {
            SdkBootstrap.start(mApplication);
        }
    }

    /**
     * 转发application的配置变化
     *
     * @param mApplication
     * @param mConfiguration
     */
    protected static void onConfigurationChanged(Application mApplication, Configuration mConfiguration) {
        if (DEBUG) {
            Log.i(TAG, "-------------onConfigurationChanged -------------mApplication:" + mApplication + "----------mConfiguration:" + mConfiguration);
        }
        LifecycleDispatcher.getInstance().onConfigurationChanged(mApplication, mConfiguration);
    }

    /**
     * 聚合SDK初始化,在主线程调用
     *
     * @param activity  主Activity
     * @param configMap 配置文件表
     */
    public static void auth(final Activity activity, HashMap<String, String> configMap, OUniAuthCallBack oUniAuthCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------auth-------------star---------");
            Log.i(TAG, "-------------auth-------------activity:" + activity);
            Log.i(TAG, "-------------auth-------------configData:" + configMap);
            Log.i(TAG, "-------------auth-------------oUniAuthCallBack:" + oUniAuthCallBack);
            // Module id 5 is only checked here, as a diagnostic warning in debug mode. Auth
            // continues even when the lookup returns null.
            if (ModuleRegistry.getInstance().getModuleInfo(5) == null) {
                Log.e(TAG, "警告：-------------auth-------------assets/ouni_module.info 文件不存在或格式非json， 请检查后重试");
            }
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------auth-------------请在主线程中调用DLSuperSDK.auth接口");
            }
        }
        // Manager initialization from configMap comes first, because the channel key read right
        // after it is taken from the manager.
        OUniSDKManager.getInstance().init(activity, configMap);
        AuthCallbackHolder.getInstance().setCallback(oUniAuthCallBack);
        String channelKey = OUniSDKManager.getInstance().getChannelKey();
        // Maps the channel key to an aggregation type, which isV2JHState and isV2JHUrl later
        // consult. Some branches also set SUPER_CHANNEL_ID, and the rest leave its previous value
        // untouched. Example: the key mapped to type 7 also sets channel id "34".
        if ("ylwl".equals(channelKey)) {
            JuheConstants.juheType = 1;
            OUniConstants.SUPER_CHANNEL_ID = "11";
        } else if ("yx116".equals(channelKey)) {
            JuheConstants.juheType = 6;
            OUniConstants.SUPER_CHANNEL_ID = "25";
        } else if ("xzgame".equals(channelKey)) {
            JuheConstants.juheType = 5;
            OUniConstants.SUPER_CHANNEL_ID = "14";
        } else if ("hongxie".equals(channelKey)) {
            JuheConstants.juheType = 8;
        } else if ("TMSDK".equals(channelKey)) {
            JuheConstants.juheType = 7;
            OUniConstants.SUPER_CHANNEL_ID = "34";
        } else if ("HXGameOS".equals(channelKey)) {
            JuheConstants.juheType = 4;
            OUniConstants.SUPER_CHANNEL_ID = "36";
        } else if ("QiQuSDK".equals(channelKey)) {
            JuheConstants.juheType = 10;
            OUniConstants.SUPER_CHANNEL_ID = "39";
        } else if ("QPSDK".equals(channelKey)) {
            JuheConstants.juheType = 9;
        } else if ("624SDK".equals(channelKey)) {
            JuheConstants.juheType = 11;
            OUniConstants.SUPER_CHANNEL_ID = "38";
        } else if ("zzydgame".equals(channelKey)) {
            JuheConstants.juheType = 2;
        } else if ("dinglian".equals(channelKey)) {
            JuheConstants.juheType = 3;
        } else if ("YL_SUPER".equals(channelKey)
                || "XZ_SUPER".equals(channelKey)
                || "XH_SUPER".equals(channelKey)
                || "LBNET_SUPER".equals(channelKey)
                || "LBCOM_SUPER".equals(channelKey)) {
            JuheConstants.juheType = 0;
            Logger.w("OUni-未找到对应聚合类型-设置为超级SDK-将跳过聚合强更和热更功能");
        } else {
            Toast.makeText(activity, "OUni-未找到对应聚合类型", Toast.LENGTH_LONG).show();
            oUniAuthCallBack.onAuthFailed();
            return;
        }
        // Mirrors the chosen type into SdkConfig, so code reading either constant sees the same
        // value.
        SdkConfig.CONFIG_TYPE = JuheConstants.juheType;

        // Defaults to true. A missing file or an absent isGuide key keeps the guide screen path,
        // and only an explicit value that is not "true" bypasses it.
        boolean checkPrivace = true;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = activity.getResources().getAssets();
            InputStream inputStream = assetManager.open("ouni_setting.ini");
            properties.load(inputStream);
            if (properties.get("isGuide") != null) {
                String strCheckPrivace = properties.get("isGuide").toString();
                checkPrivace = Boolean.parseBoolean(strCheckPrivace);
            }
        } catch (Exception e) {

        }

        // With the guide enabled, this method never calls AuthBridge itself; it starts
        // OUniInitActivity. FLAG_ACTIVITY_NEW_TASK lets the start proceed from the given activity
        // context.
        if (checkPrivace) {
            Intent intent = new Intent(activity, OUniInitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            AuthBridge.getInstance().authenticate(activity, oUniAuthCallBack);
        }
        // Runs right after auth is started. The summary prints only if AuthBridge already reports
        // authenticated and Debug is on.
        printSDKInfo();
    }


    /**
     * 聚合SDK退出,在主线程调用
     *
     * @param mContext        退出界面显示的Activity
     * @param ouniExitCallBack 退出回调
     */
    public static void exit(Context mContext, OUniExitCallBack ouniExitCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------exit -------------mContext:" + mContext + "------------mYDExitCallBack:" + ouniExitCallBack);
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------exit-------------请在主线程中调用YDMergeSDK.exit接口");
            }
        }
        // Exit handling is delegated entirely to ExitBridge, which also supplies the user data
        // getters further down.
        ExitBridge.getInstance().exit(mContext, ouniExitCallBack);
    }

    /**
     * 判断是否激活
     *
     * @return true（激活）/false（未激活）
     */
    public static boolean isAuth() {
        if (DEBUG) {
            Log.i(TAG, "-------------isAuth-------------");
        }
        // Reads the state kept by AuthBridge. login checks it before anything else.
        return AuthBridge.getInstance().isAuthed();
    }

    /**
     * 初始化成功后,可用判断是否登录
     *
     * @return 登录状态
     */
    public static boolean isLogin() {
        if (DEBUG) {
            Log.i(TAG, "-------------isLogin-------------");
        }
        return LoginBridge.getInstance().isLogin();
    }

    /**
     * 打开SDK登录页面,在主线程调用
     *
     * @param loginCallBack 回调
     */
    public static void login(Activity activity, OUniLoginCallBack loginCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------login-------------star");
            Log.i(TAG, "-------------login-------------activity:" + activity);
            Log.i(TAG, "-------------login-------------loginCallBack:" + loginCallBack);
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------login-------------请在主线程中调用DLSuperSDK.login接口");
            }
        }
        // Remembers the caller as the login activity, replacing the stored one only when a
        // different instance is passed in. getLoginActivity reads this value.
        if (activity != null) {
            if (activity != OUniSDKManager.getInstance().getLoginActivity()) {
                OUniSDKManager.getInstance().setLoginActivity(activity);
            }
        }

        // Defaults to false. A missing isCheckLogin key or asset makes the toString call throw,
        // and the catch leaves duplicate-login checking disabled.
        boolean isCheckLogin = false;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = activity.getResources().getAssets();
            InputStream inputStream = assetManager.open("ouni_setting.ini");
            properties.load(inputStream);
            String strIsCheckLogin = properties.get("isCheckLogin").toString();
            isCheckLogin = Boolean.parseBoolean(strIsCheckLogin);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        // Auth is checked before the duplicate-login rule, so calling login before auth succeeds
        // shows the init toast and does nothing else.
        if (!isAuth()) {
            if (DEBUG) {
                Log.e(TAG, "警告-------------auth未成功，请先调用auth接口，取消login接口的调用");
            }
            Toast.makeText(activity, "OUni-请先初始化SDK，取消登录操作", Toast.LENGTH_LONG).show();
            return;
        }
        if (DEBUG && isCheckLogin) {
            Log.i(TAG, "-------------login-------------需要验证是否处于登录");
        }

        // Blocks a second login only when the setting is on and LoginBridge already reports a
        // session. Example: isCheckLogin true and logged in gives a toast and a return;
        // isCheckLogin false always reaches LoginBridge.
        if (isCheckLogin && isLogin()) {
            if (DEBUG) {
                Log.i(TAG, "-------------login-------------当前处于登录状态，取消login接口的调用");
            }
            Toast.makeText(activity, "OUni-当前处于登录状态,请勿重复登录", Toast.LENGTH_LONG).show();
            return;
        }
        LoginBridge.getInstance().login(activity, loginCallBack);
    }


    /**
     * 调起切换账号接口,在主线程调用
     */
    public static void logoutAccount() {
        if (DEBUG) {
            Log.i(TAG, "-------------logoutAccount-------------");
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------logoutAccount-------------请在主线程中调用DLSuperSDK.logoutAccount接口");
            }
        }
        // Delegates the account switch to LoginBridge, whose logout callback is registered through
        // registerLogoutCallBack.
        LoginBridge.getInstance().logoutAccount();
    }

    /**
     * 向SDK中注册登出消息的回调
     */
    public static void registerLogoutCallBack(OUniLogoutCallBack oUniLogoutCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------registerLogoutCallBack-------------logoutCallBack:" + oUniLogoutCallBack);
        }
        LoginBridge.getInstance().registerLogoutCallBack(oUniLogoutCallBack);
    }

    /**
     * 付费接口,请在主线程调用
     *
     * @param mActivity 调用支付的Activity
     * @param payParams 支付参数
     * @param payCallBack 支付回调
     */
    public static void pay(Activity mActivity, OUniPayParams payParams, OUniPayCallBack payCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------star");
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------pay-------------请在主线程中调用DLSuperSDK.pay接口");
            }
        }
        // Checks run in order: logged in, then non-null parameters, then a user name matching the
        // session. The first failure shows a toast and returns before PayManager is reached.
        if (!isLogin()) {
            if (DEBUG && payParams != null) {
                Log.e(TAG, "警告：-------------pay-------------未处于登录状态，请先登录");
            }
            Toast.makeText(mActivity, "OUni-请先登录", Toast.LENGTH_LONG).show();
            return;
        }
        if (payParams == null) {
            if (DEBUG && payParams != null) {
                Log.e(TAG, "警告：-------------pay-------------payParams:null 支付参数对象 null");
            }
            Toast.makeText(mActivity, "OUni-支付参数不得为空", Toast.LENGTH_LONG).show();
            return;
        }

        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------Extra:" + payParams.getExtra());
            Log.i(TAG, "-------------pay-------------GameName:" + payParams.getGameName());
            Log.i(TAG, "-------------pay-------------GameServerId:" + payParams.getGameServerId());
            Log.i(TAG, "-------------pay-------------GameServerName:" + payParams.getGameServerName());
            Log.i(TAG, "-------------pay-------------OrderId:" + payParams.getOrderId());
            Log.i(TAG, "-------------pay-------------OrderTime:" + payParams.getOrderTime());
            Log.i(TAG, "-------------pay-------------ProductDesc:" + payParams.getProductDesc());
            Log.i(TAG, "-------------pay-------------ProductName:" + payParams.getProductName());
            Log.i(TAG, "-------------pay-------------ProductId:" + payParams.getProductId());
            Log.i(TAG, "-------------pay-------------RoleName:" + payParams.getRoleName());
            Log.i(TAG, "-------------pay-------------RoleId:" + payParams.getRoleId());
            Log.i(TAG, "-------------pay-------------UserId:" + payParams.getUserId());
            Log.i(TAG, "-------------pay-------------UserName:" + payParams.getUserName());
            Log.i(TAG, "-------------pay-------------Amount:" + payParams.getAmount());
            Log.i(TAG, "-------------pay-------------Currency:" + payParams.getCurrency());
        }

        // Compares the order's user name with the one ExitBridge holds for the current session. A
        // mismatch, for example after an account switch the game did not handle, cancels the
        // payment.
        if (!payParams.getUserName().equals(getUserName())) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------pay-------------UserNameError 用户名错误，请检查 payCallBack 的 onSwitch、onLogoutSuccess、onLogoutFail回调 是否正确接入");
            }
            Toast.makeText(mActivity, "OUni-支付用户名错误，请联系客服", Toast.LENGTH_LONG).show();
            return;
        }
        PayManager.getInstance().pay(mActivity, payParams, payCallBack);
    }

    //获取子渠道ID
    public static String getDeepChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getDeepChannel -------------");
        }
        return OUniSDKManager.getInstance().getDeepChannel();
    }

    //获取聚合渠道标识
    public static String getChannelKey() {
        if (DEBUG) {
            Log.i(TAG, "-------------getChannelKey -------------");
        }
        return OUniSDKManager.getInstance().getChannelKey();
    }

    //获取玩家token
    public static String getToken() {
        if (DEBUG) {
            Log.i(TAG, "-------------getToken -------------");
        }
        // Token, user name, game id and channel versions come from ExitBridge, not from
        // OUniSDKManager.
        return ExitBridge.getInstance().getToken();
    }

    //获取玩家用户名
    public static String getUserName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUserName -------------");
        }
        return ExitBridge.getInstance().getUserName();
    }

    //获取GameID
    public static String getGameId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameId -------------");
        }
        return ExitBridge.getInstance().getGameId();
    }

    //插件fix版本
    public static String getUSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSDKVersion -------------");
        }
        return ExitBridge.getInstance().getFixSDKVersion();
    }

    //插件版本
    public static String getSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSDKVersion -------------");
        }
        return ExitBridge.getInstance().getSDKVersion();
    }

    //获取来源ID
    public static String getSourceId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSourceId -------------");
        }
        return OUniSDKManager.getInstance().getSourceId();
    }

    //游戏简介
    public static String getIntroduction() {
        if (DEBUG) {
            Log.i(TAG, "-------------getIntroduction -------------");
        }
        return OUniSDKManager.getInstance().getIntroduction();
    }

    //其他数据
    public static String getOther() {
        if (DEBUG) {
            Log.i(TAG, "-------------getOther -------------");
        }
        return OUniSDKManager.getInstance().getOther();
    }

    //获取Pkey
    public static String getPKey() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPKey -------------");
        }
        return OUniSDKManager.getInstance().getPKey();
    }

    //获取Pid
    public static String getPId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPId -------------");
        }
        return OUniSDKManager.getInstance().getPid();
    }

    //游戏名称
    public static String getGameName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameName -------------");
        }
        return OUniSDKManager.getInstance().getGameName();
    }

    //透传参数
    public static String getParam() {
        if (DEBUG) {
            Log.i(TAG, "-------------getParam -------------");
        }
        return OUniSDKManager.getInstance().getParam();
    }

    //获取屏幕方向类型
    public static int getScreenType() {
        if (DEBUG) {
            Log.i(TAG, "-------------getScreenType -------------");
        }
        return OUniSDKManager.getInstance().getScreenType();
    }

    //获取版本号
    public static String getAppVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAppVersion -------------");
        }
        return OUniSDKManager.getInstance().getAppVersion();
    }

    //获取聚合版本
    public static String getSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSuperSDKVersion -------------");
        }
        // Returns a constant rather than a value from configuration; getUSuperSDKVersion returns
        // the same constant.
        return "7.8";
    }

    //获取聚合fix版本
    public static String getUSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSuperSDKVersion -------------");
        }
        return "7.8";
    }

    //获取聚合是否全屏显示
    public static boolean getFullScreen() {
        if (DEBUG) {
            Log.i(TAG, "-------------getFullScreen -------------");
        }
        return OUniSDKManager.getInstance().getFullScreen();
    }

    //获取聚合是否显示隐私
    public static boolean getShowPrivace() {
        if (DEBUG) {
            Log.i(TAG, "-------------getShowPrivace -------------");
        }
        return OUniSDKManager.getInstance().getShowPrivace();
    }

    //获取聚合是否支持切换账号
    public static boolean getAccountSwitch() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAccountSwitch -------------");
        }
        return OUniSDKManager.getInstance().getAccountSwitch();
    }

    //获取聚合存在补丁的目录
    public static String getFixPatchDir(Context mContext) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixPatchDir -------------");
        }
        String dir = TMFixSharedPreferences.getInstance(mContext).loadKey("patch_path_now");
        return dir + File.separator + OUniConstants.YD_FIX_NAME;
    }

    //获取聚合存在资源包文件的目录
    public static String getFixResDir(Context mContext) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixResDir -------------");
        }
        try {
            String dir = TMFixSharedPreferences.getInstance(mContext).loadKey("patch_path_now");
            if (TextUtils.isEmpty(dir)) {
                if (DEBUG) {
                    Log.i("热更log：", "返回空address");
                }
                return null;
            }
            // A missing or non-numeric status makes parseInt throw; the outer catch prints the
            // trace and the method returns null.
            int updataStatus = Integer.parseInt(TMFixSharedPreferences.getInstance(mContext).loadKey("patch_path_updata_status"));
            if (DEBUG) {
                Log.i("热更log：", "dir : " + dir);
                Log.i("热更log：", "status : " + updataStatus);
                Log.i("热更log：", "TextUtils.isEmpty(dir) : " + TextUtils.isEmpty(dir));
                Log.i("热更log：", "new File(dir + File.separator + OUniConstants.YL_RES_NAME).exists() : " + !new File(dir + File.separator + OUniConstants.YD_RES_NAME).exists());
                Log.i("热更log：", "status != OUniResponseConstants.STATUS_FIX_UPDATA_ALL : " + (updataStatus != 3));
            }
            // Example: directory set and file present but status 2 gives null; the same with
            // status 3 gives the full package path.
            if (new File(dir + File.separator + OUniConstants.YD_RES_NAME).exists()) {
                // 状态 3 表示资源已全部更新
                if (updataStatus == 3) {
                    String mDir = dir + File.separator + OUniConstants.YD_RES_NAME;
                    if (DEBUG) {
                        Log.i("热更log：", "resPath : " + mDir);
                    }
                    return dir + File.separator + OUniConstants.YD_RES_NAME;
                } else {
                    if (DEBUG) {
                        Log.i("热更log：", "返回空地址");
                    }
                    return null;
                }
            } else {
                if (DEBUG) {
                    Log.i("热更log：", "返回空地址");
                }
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //是否支持跳转协议界面
    public static boolean isV2JHState() {
        try {
            if (JuheConstants.juheType == 4 || JuheConstants.juheType == 9) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    //是否支持跳转urL
    public static boolean isV2JHUrl() {
        try {
            // Covers every type auth assigns except 0 and 2, so the super keys and type 2 return
            // false.
            if (JuheConstants.juheType == 1
                    || JuheConstants.juheType == 5
                    || JuheConstants.juheType == 6
                    || JuheConstants.juheType == 7
                    || JuheConstants.juheType == 10
                    || JuheConstants.juheType == 4
                    || JuheConstants.juheType == 8
                    || JuheConstants.juheType == 9
                    || JuheConstants.juheType == 3
                    || JuheConstants.juheType == 11
            ) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * 提交游戏角色数据,在主线程调用
     *
     * @param activity 当前Activity
     * @param strType  数据类型
     * @param roleInfo 角色信息
     */
    public static void setUserGameRole(Context activity, String strType, OUniRoleInfo roleInfo) {
        if (DEBUG) {
            Log.i(TAG, "-------------setUserGameRole-------------star");
            Log.i(TAG, "-------------setUserGameRole-------------context:" + activity);
            Log.i(TAG, "-------------setUserGameRole-------------userName:" + strType);
            Log.i(TAG, "-------------setUserGameRole-------------serviceId:" + roleInfo.getServiceId());
            Log.i(TAG, "-------------setUserGameRole-------------serviceName:" + roleInfo.getServiceName());
            Log.i(TAG, "-------------setUserGameRole-------------roleName:" + roleInfo.getRoleName());
            Log.i(TAG, "-------------setUserGameRole-------------roleId:" + roleInfo.getRoleId());
            Log.i(TAG, "-------------setUserGameRole-------------roleCreateTime:" + roleInfo.getRoleCreateTime());
            Log.i(TAG, "-------------setUserGameRole-------------roleLevel:" + roleInfo.getRoleLevel());
            Log.i(TAG, "-------------setUserGameRole-------------SubmitType:" + roleInfo.getSubmitType());
        }

        if (!isLogin()) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------setUserGameRole-------------未处于登录状态，请先登录");
            }
        }
        // Submission is left entirely to RoleInfoBridge, which decides what to do with data
        // arriving before login.
        RoleInfoBridge.getInstance().setUserGameRole(activity, strType, roleInfo);
    }

    /**
     * 设置自定义参数
     *
     * @param activity
     * @param evenId
     * @param Infos
     */
    public static void submitEventInfo(Context activity, String evenId, String Infos) {
        if (DEBUG) {
            Log.i(TAG, "-------------submitEventInfo-------------star");
            Log.i(TAG, "-------------submitEventInfo-------------context:" + activity);
            Log.i(TAG, "-------------submitEventInfo-------------evenId:" + evenId);
            Log.i(TAG, "-------------submitEventInfo-------------eventInfo:" + Infos);
        }

        if (!isLogin()) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------submitEventInfo-------------未处于登录状态，请先登录");
            }
        }
        RoleInfoBridge.getInstance().submitEventInfo(activity, evenId, Infos);
    }


    public void showPrivace(final Activity activity, final OUniAuthCallBack yDAuthCallBack) {
    }


    /**
     * 是否打开log
     */
    public static boolean isDebug() {
        // Reflects the value set by initDebugStatus, or false if that was never reached or could
        // not read the setting.
        return DEBUG;
    }

    /**
     * Reads the Debug key from the module registry's configuration. A missing config, a missing
     * key or a blank value leaves DEBUG false.
     */
    private static void initDebugStatus(Context mContext) {
        SDKConfigData sdkConfigData = ModuleRegistry.getInstance().loadConfig(mContext);
        if (sdkConfigData == null || !sdkConfigData.contains("Debug")) {
            Log.e(TAG, "-------------警告：Debug状态无法设置, Debug状态关闭.请检查assets目录下ouni_config.info文件是否存在 和 文件内容格式是否为标准json -------------");
            return;
        }
        String debugStr = sdkConfigData.getString("Debug");
        if (TextUtils.isEmpty(debugStr.trim())) {
            Log.d(TAG, "-------------警告：ouni_config.info文件中Debug值为空，Debug状态设置不成功, Debug状态关闭 -------------");
            return;
        }
        // parseBoolean yields true only for "true" in any letter case. Any other non-blank text,
        // such as "1" or "yes", sets DEBUG false.
        DEBUG = Boolean.parseBoolean(debugStr);
        Log.i(TAG, "-------------Debug状态设置成功, Debug状态为: " + DEBUG + " -------------");
    }


    /**
     * Logs the version and channel summary only when both auth has succeeded and Debug is on,
     * using the public getters of this class.
     */
    private static void printSDKInfo() {
        if (isAuth() && DEBUG) {
            Log.i(TAG, "========================SDK 版信息===========================");
            Log.i(TAG, "                当前聚合接入版本:" + OUniApi.getSuperSDKVersion());
            Log.i(TAG, "                当前聚合fix版本:" + OUniApi.getUSuperSDKVersion());
            Log.i(TAG, "                当前渠道接入版本:" + OUniApi.getSDKVersion());
            Log.i(TAG, "                当前渠道fix版本:" + OUniApi.getUSDKVersion());
            Log.i(TAG, "                当前渠道:" + OUniApi.getDeepChannel());
            Log.i(TAG, "                当前聚合值:" + OUniApi.getChannelKey());
            Log.i(TAG, "                当前pid:" + OUniApi.getPId());
            Log.i(TAG, "                当前pkey:" + OUniApi.getPKey());
            Log.i(TAG, "                当前游戏版本:" + OUniApi.getAppVersion());
            Log.i(TAG, "                当前是否全屏:" + OUniApi.getFullScreen());
            Log.i(TAG, "                当前是否支持切换账号:" + OUniApi.getAccountSwitch());
            Log.i(TAG, "============================================================");
        }

    }

    /**
     * 获得登录界面Activity
     *
     * @return
     */
    public static Activity getLoginActivity() {
        return OUniSDKManager.getInstance().getLoginActivity();
    }

    /**
     * 获得主界面Activity
     *
     * @return
     */
    public static Activity getMainActivity() {
        return OUniSDKManager.getInstance().getMalinActivity();
    }

    /**
     * 在主线程中执行代码
     *
     * @param run 要执行的Runnable代码
     */
    public static void runOnMainThread(Runnable run) {
        if (DEBUG) {
            Log.i(TAG, "-------------runOnMainThread -------------");
        }
        // Scheduling is left to OUniSDKManager; this wrapper only adds the debug log.
        OUniSDKManager.getInstance().runOnMainThread(run);
    }


    /************************************  Activity compat 接口 ************************************/

    public static void onStart(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStart-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onStart(activity);
    }

    public static void onStop(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStop-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onStop(activity);
    }

    public static void onResume(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onResume-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onResume(activity);
    }

    public static void onCreate(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onCreate-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onCreate(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "-------------onNewIntent-------------mActivity:" + activity + "intent:" + intent);
        }
        LifecycleDispatcher.getInstance().onNewIntent(activity, intent);
    }

    public static void onPause(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onPause-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onDestroy-------------mActivity:" + activity);
        }
        // Compat state is torn down before the channel's own onDestroy is dispatched.
        OUniActivityCompat.onDestroy();
        LifecycleDispatcher.getInstance().onDestroy(activity);
    }

    public static void onRestart(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRestart-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onRestart(activity);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRequestPermissionsResult-------------mActivity:" + activity);
        }
        // OUniActivityCompat sees the permission result before the channel provider does, with the
        // same arguments.
        OUniActivityCompat.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        LifecycleDispatcher.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.i(TAG, "-------------onActivityResult-------------mActivity:" + activity);
        }
        LifecycleDispatcher.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onBackPressed() {
        if (DEBUG) {
            Log.i(TAG, "-------------onBackPressed -------------");
        }
        LifecycleDispatcher.getInstance().onBackPressed();
    }

}
