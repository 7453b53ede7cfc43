package com.norlatro.layout.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.control.DeviceActivation;
import com.norlatro.layout.control.RoleInfoSubmitController;
import com.norlatro.layout.control.TrackingController;
import com.norlatro.layout.control.deep.DeepAuthKeyControl;
import com.norlatro.layout.control.deep.DeepRoleControl;
import com.norlatro.layout.control.init.ActionInfoLoader;
import com.norlatro.layout.control.init.HotUpdateLoader;
import com.norlatro.layout.control.init.NowTimeLoader;
import com.norlatro.layout.crashhandle.CrashHandler;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.SuperSecurePrefs;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.receiver.HomeListenerReceiver;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.messagecollect.CollectManager;
import com.raldanor.resloader.ProxyContextImpl;
import com.raldanor.resloader.ResSetting;
import com.raldanor.toast.ToastUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * MixSDK 对外接口：授权、登录、支付、退出、注销、角色/事件上报、悬浮球
 */
public class MixSDK {
    /** SDK版本号 */
    private static final String SDK_VERSION = "3.9";
    /** 使用V2聚合接口（Api/...、10位时间戳、参数签名）的聚合渠道 */
    private static final List<String> V2_URL_CHANNELS = Arrays.asList("ylwl", "dinglian", "HXGameOS", "xzgame",
            "yx116", "TMSDK", "hongxie", "QPSDK", "QiQuSDK", "624SDK");
    /** 聚合登录/下单按V2状态码判断的聚合渠道 */
    private static final List<String> V2_STATE_CHANNELS = Arrays.asList("HXGameOS", "QPSDK");

    private static Context mApplicationContext;
    /** 当前游戏Activity */
    private static Activity mActivity;
    /** 调用登录（授权）的Activity */
    private static Activity mLoginActivity;
    private static boolean isInited = false;
    private static boolean isRequestFloatPermission = false;
    /** 服务器时间与本地时间的差值（毫秒） */
    private static long timeOffset = 0;
    /** 聚合渠道标识 */
    private static String channelKey;

    /**
     * CollectTimerReceiver 通过反射创建实例调用 getNewTime
     */
    public MixSDK() {
    }

    /**
     * Application 创建时初始化
     */
    public static void onAppCreate(Application application) {
        mApplicationContext = application;
        InterfacePrefs.initDefaults(application);
        NorlatroSecurePrefs.initDefaults(application);
        SuperSecurePrefs.initDefaults(application);
        CollectManager.getInstance().onTimeCollectStart(application);
    }

    /**
     * 授权
     *
     * @param keyMap Screentype, FullScreen, Switch, Pid, PKey, Introduction, SourceId, Other, ResApkPath, DeepChannel, ChannelKey, Debug
     */
    public static void auth(final Activity activity, HashMap<String, String> keyMap, AuthCallBack authCallBack) {
        mActivity = activity;
        mLoginActivity = activity;
        if (mApplicationContext == null) {
            mApplicationContext = activity.getApplicationContext();
        }
        CallBackManager.getInstance().setAuthCallBack(authCallBack);
        initParams(activity, keyMap);
        initDeviceInfo(activity);
        if (!Boolean.parseBoolean(keyMap.get("Debug"))) {
            // 正式包：崩溃时显示异常信息弹框（调试包不接管）
            CrashHandler.getInstance().init(activity);
        }

        new ActionInfoLoader(activity).requestActionInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    requestNowTime(activity);
                } else {
                    authFailed(data);
                }
            }
        });
    }

    private static void initParams(Context context, HashMap<String, String> keyMap) {
        try {
            ApiConstants.screenOrientation = Integer.parseInt(keyMap.get("Screentype"));
        } catch (Exception e) {
        }
        ApiConstants.functionSwitch = Boolean.parseBoolean(keyMap.get("Switch"));
        ApiConstants.deepPid = keyMap.get("Pid");
        ApiConstants.deepPKey = keyMap.get("PKey");
        ApiConstants.channelKey = keyMap.get("ChannelKey");
        channelKey = keyMap.get("ChannelKey");

        // 分包标识未传时沿用上次保存的值
        PrefsStore prefsStore = PrefsStore.getInstance(context);
        String introduction = keyMap.get("Introduction");
        if (TextUtils.isEmpty(introduction)) {
            introduction = prefsStore.getString(PrefsStore.KEY_INTRODUCTION);
        } else {
            prefsStore.putString(PrefsStore.KEY_INTRODUCTION, introduction);
        }
        ApiConstants.introduction = introduction;
        prefsStore.putString(PrefsStore.KEY_SOURCE_ID, keyMap.get("SourceId"));
        prefsStore.putString(PrefsStore.KEY_OTHER, keyMap.get("Other"));

        String deepChannel = keyMap.get("DeepChannel");
        ApiConstants.deepChannel = deepChannel == null ? "" : deepChannel;
        RuntimeFlags.isDeepMode = !TextUtils.isEmpty(deepChannel);

        initResApk(context, keyMap.get("ResApkPath"));
    }

    /**
     * 存在资源包时从资源包加载SDK资源
     */
    private static void initResApk(Context context, String resApkPath) {
        if (TextUtils.isEmpty(resApkPath) || !new File(resApkPath).exists()) {
            return;
        }
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(resApkPath, 0);
        if (packageInfo == null) {
            return;
        }
        ResSetting.getInstance().init(resApkPath, packageInfo.packageName, "", false, "", "");
    }

    private static void initDeviceInfo(Context context) {
        ApiConstants.imei = DeviceUtils.getDeviceId(context);
        ApiConstants.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiConstants.mac = getMacAddress();
        ApiConstants.deviceModel = DeviceInfo.getDeviceModel();
        ApiConstants.phoneNumber = getPhoneNumber(context);
        ApiConstants.systemLanguage = Locale.getDefault().getLanguage();
        ApiConstants.emulatorFlag = isEmulator() ? 1 : 0;
    }

    private static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(String.format("%02X:", b));
                }
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    private static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = telephonyManager.getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    private static void requestNowTime(final Activity activity) {
        new NowTimeLoader(activity).requestNowTime(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code != 1) {
                    authFailed(data);
                    return;
                }
                NowTimeInfo nowTimeInfo = (NowTimeInfo) data;
                SessionCache.setNowTimeInfo(nowTimeInfo);
                updateTimeOffset(nowTimeInfo);
                if (RuntimeFlags.isDeepMode) {
                    requestDeepAuthKey(activity);
                } else {
                    checkUpdate(activity);
                }
            }
        });
    }

    /**
     * 服务器时间戳 nowTime1（10位秒或13位毫秒），为空时取 nowTime2
     */
    private static void updateTimeOffset(NowTimeInfo nowTimeInfo) {
        if (nowTimeInfo == null) {
            return;
        }
        String time = TextUtils.isEmpty(nowTimeInfo.getNowTime1()) ? nowTimeInfo.getNowTime2() : nowTimeInfo.getNowTime1();
        try {
            long serverTime = Long.parseLong(time.trim());
            if (serverTime < 10000000000L) {
                serverTime = serverTime * 1000;
            }
            timeOffset = serverTime - System.currentTimeMillis();
        } catch (Exception e) {
        }
    }

    private static void requestDeepAuthKey(final Activity activity) {
        new DeepAuthKeyControl(activity).fetchAuthKeys(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    checkUpdate(activity);
                } else {
                    authFailed(data);
                }
            }
        });
    }

    private static void checkUpdate(final Activity activity) {
        new DeviceActivation(activity).activate();
        new HotUpdateLoader(activity).startUpdate(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                authSuccess(activity);
            }
        }, SDK_VERSION, getFixSDKVersion(), 1);
    }

    private static void authSuccess(Context context) {
        if (HomeListenerReceiver.getInstance() == null) {
            context.getApplicationContext().registerReceiver(HomeListenerReceiver.getOrCreateInstance(),
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        isInited = true;
        if (CallBackManager.getInstance().getAuthCallBack() != null) {
            CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
        }
    }

    private static void authFailed(Object msg) {
        isInited = false;
        if (msg instanceof String && !TextUtils.isEmpty((String) msg)) {
            ToastUtils.show((String) msg);
        }
        if (CallBackManager.getInstance().getAuthCallBack() != null) {
            CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
        }
    }

    /**
     * 登录：首次需同意个人信息保护指引，之后自动登录上次的账号或显示登录框
     */
    public static void login(final Activity activity, LoginCallBack loginCallBack) {
        mActivity = activity;
        mLoginActivity = activity;
        CallBackManager.getInstance().setLoginCallBack(loginCallBack);
        if (PrefsStore.getInstance(activity).getBoolean(PrefsStore.KEY_AGREE_PERSONAL_INFO_GUIDE, false)) {
            startLogin(activity);
            return;
        }
        DialogManager.getInstance().showPromptDialog(activity, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    PrefsStore.getInstance(activity).putBoolean(PrefsStore.KEY_AGREE_PERSONAL_INFO_GUIDE, true);
                    startLogin(activity);
                } else if (CallBackManager.getInstance().getLoginCallBack() != null) {
                    CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
                }
            }
        });
    }

    private static void startLogin(Activity activity) {
        if (PrefsStore.getInstance(activity).getBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, false)) {
            SessionCache.autoLogin(activity);
        } else {
            SessionCache.loginWithSavedAccount(activity);
        }
    }

    /**
     * 注销账号
     */
    public static void logoutAccount() {
        CollectManager.getInstance().setUserUniqueID(null);
        ControlManager.getInstance().stopAll();
        SystemTimerReceiver.unregisterTimer(mApplicationContext);
        SessionCache.setUserInfo(null);
        SessionCache.setLoginUserInfo(null);
        SessionCache.setRoleInfo(null);
        SessionCache.setFloatInfoResponse(null);
        FloatViewManager.getInstance().removeAllFloatViews();
        FloatViewManager.getInstance().setFloatState(-1);
        setIsRequestFloatPermission(false);
        DialogManager.getInstance().dismissAllDialogs();
        ActivityStack.getInstance().finishAll();
        if (CallBackManager.getInstance().getLogoutAccountCallBack() != null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onLogoutSuccess();
        }
    }

    public static void registerLogoutCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        CallBackManager.getInstance().setLogoutAccountCallBack(logoutAccountCallBack);
    }

    /**
     * 支付：支付结果由支付中心通过 CallBackManager 回调
     */
    public static void pay(Activity activity, PayOrderInfo payOrderInfo, PayCallBack payCallBack) {
        mActivity = activity;
        CallBackManager.getInstance().setPayCallBack(payCallBack);
        if (!isLogin()) {
            ToastUtils.show("(MixSDK)请先登录");
            payCallBack.onPayFailed();
            return;
        }
        DialogManager.getInstance().showPayOrderDialog(activity, payOrderInfo, new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                DialogManager.getInstance().dismissPayOrderDialog();
                if (code == 3 && CallBackManager.getInstance().getPayCallBack() != null) {
                    CallBackManager.getInstance().getPayCallBack().onPayCancel();
                }
            }
        });
    }

    public static void exit(Context context, ExitCallBack exitCallBack) {
        CallBackManager.getInstance().setExitCallBack(exitCallBack);
        DialogManager.getInstance().showExitGameDialog(context);
    }

    /**
     * 上报角色信息
     */
    public static void submitUserGameRole(Context context, RoleInfo roleInfo) {
        SessionCache.setRoleInfo(roleInfo);
        new RoleInfoSubmitController(context).submitRoleInfo(null, roleInfo);
        if (RuntimeFlags.isDeepMode && SessionCache.getLoginUserInfo() != null) {
            new DeepRoleControl(context).submitRoleInfo(SessionCache.getLoginUserInfo().getUserName(), roleInfo, null);
        }
    }

    /**
     * 自定义事件上报
     */
    public static void submitEventInfo(Context context, String event, String reservedInfo) {
        new TrackingController(context).uploadTrackData(event, reservedInfo, null);
    }

    /**
     * 显示悬浮球
     */
    public static void onResume(Activity activity) {
        mActivity = activity;
        FloatViewManager.getInstance().showFloatIfNeeded(activity);
    }

    /**
     * 隐藏悬浮球
     */
    public static void onPause(Activity activity) {
        FloatViewManager.getInstance().removeAllFloatViews();
    }

    public static Context getContext() {
        if ((mActivity == null || mActivity.isFinishing()) && mLoginActivity != null) {
            return mLoginActivity;
        }
        return mActivity;
    }

    public static Context getApplicationContext() {
        return mApplicationContext;
    }

    public static Activity getLoginActivity() {
        return mLoginActivity;
    }

    /**
     * 创建SDK界面所用的Context，存在资源包时从资源包加载
     */
    public static Context getViewContext(Context context) {
        if (TextUtils.isEmpty(ResSetting.getInstance().getResPath()) || context instanceof ProxyContextImpl) {
            return context;
        }
        return new ProxyContextImpl(context, false);
    }

    public static boolean isInited() {
        return isInited;
    }

    public static boolean isLogin() {
        return SessionCache.getUserInfo() != null;
    }

    /**
     * 返回给游戏的用户信息，聚合模式下为聚合登录用户
     */
    public static UserInfo getUserInfo() {
        return RuntimeFlags.isDeepMode ? SessionCache.getLoginUserInfo() : SessionCache.getUserInfo();
    }

    /**
     * 校正后的服务器时间（毫秒）
     */
    public static long getNewTime() {
        return System.currentTimeMillis() + timeOffset;
    }

    public static boolean isV2JHUrl() {
        return V2_URL_CHANNELS.contains(channelKey);
    }

    public static boolean isV2JHState() {
        return V2_STATE_CHANNELS.contains(channelKey);
    }

    public static void setIsRequestFloatPermission(boolean isRequest) {
        isRequestFloatPermission = isRequest;
    }

    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 热更版本号，远程版本小于本地版本时以本地版本为准
     */
    public static String getFixSDKVersion() {
        String version = FixSharedPreferences.getInstance(mApplicationContext).loadKey("patch_version_sdk_updata");
        if (TextUtils.isEmpty(version)) {
            return FixVersionConstants.SDK_VERSION;
        }
        try {
            if (Double.parseDouble(version) < Double.parseDouble(FixVersionConstants.SDK_VERSION)) {
                return FixVersionConstants.SDK_VERSION;
            }
        } catch (Exception e) {
        }
        return version;
    }
}
