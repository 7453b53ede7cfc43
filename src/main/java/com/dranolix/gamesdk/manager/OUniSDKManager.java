package com.dranolix.gamesdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.model.SDKConfigData;

import java.util.HashMap;

/**
 * 聚合SDK游戏配置：取游戏传入的配置表，未传入时读取 assets/ouni_config.info
 */
public class OUniSDKManager {

    private static OUniSDKManager instance;

    private HashMap<String, String> configMap;
    private SDKConfigData configData;

    private Activity mainActivity;
    private Activity loginActivity;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private String appVersion;
    private String pid;
    private String pKey;
    private String param;
    private String gameName;
    private String deepChannel;
    private String channelKey;
    private String sourceId;
    private String introduction;
    private String other;
    private int screenType;
    private boolean fullScreen;
    private boolean showPrivace;
    private boolean accountSwitch;

    public static OUniSDKManager getInstance() {
        if (instance == null) {
            instance = new OUniSDKManager();
        }
        return instance;
    }

    /**
     * @param activity  主Activity
     * @param configMap 游戏配置表，为空时读取 assets/ouni_config.info
     */
    public void init(Activity activity, HashMap<String, String> configMap) {
        this.mainActivity = activity;
        this.configMap = configMap;
        if (configMap == null) {
            configData = ModuleRegistry.getInstance().loadConfig(activity);
        }
        appVersion = getConfig(OUniConstants.APPVERSION_KEY);
        pid = getConfig(OUniConstants.PID_KEY);
        pKey = getConfig(OUniConstants.PKEY_KEY);
        param = getConfig(OUniConstants.PARAM_KEY);
        gameName = getConfig(OUniConstants.GAME_NAME_KEY);
        deepChannel = getConfig(OUniConstants.DEEP_CHANNEL_KEY);
        channelKey = getConfig(OUniConstants.NEXT_CHANNEL_KEY);
        sourceId = getConfig(OUniConstants.SOURCE_ID_KEY);
        introduction = getConfig(OUniConstants.INTRODUCTION_KEY);
        other = getConfig(OUniConstants.OTHER_KEY);
        String strScreenType = getConfig(OUniConstants.SCREEN_TYPE_KEY);
        screenType = TextUtils.isEmpty(strScreenType) ? OUniConstants.SCREEN_TYPE : Integer.parseInt(strScreenType.trim());
        String strFullScreen = getConfig(OUniConstants.FULL_SCREEN_KEY);
        fullScreen = TextUtils.isEmpty(strFullScreen) ? OUniConstants.FULL_SCREEN : Boolean.parseBoolean(strFullScreen.trim());
        showPrivace = Boolean.parseBoolean(getConfig(OUniConstants.SHOW_PRIVACE_KEY).trim());
        accountSwitch = Boolean.parseBoolean(getConfig(OUniConstants.SWITCH_KEY).trim());

        // 接口请求使用的常量
        OUniConstants.APPVERSION = appVersion;
        OUniConstants.GAME_ID = getConfig(OUniConstants.GAME_ID_KEY);
        OUniConstants.PID = pid;
        OUniConstants.PKEY = pKey;
        OUniConstants.PARAM = param;
        OUniConstants.GAME_NAME = gameName;
        OUniConstants.SCREEN_TYPE = screenType;
        OUniConstants.FULL_SCREEN = fullScreen;
        OUniConstants.INTRODUCTION = introduction;
        OUniConstants.DEEP_CHANNEL = deepChannel;
        OUniConstants.NEXT_CHANNEL = channelKey;
        OUniConstants.SOURCE_ID = sourceId;
        OUniConstants.OTHER = other;
    }

    private String getConfig(String key) {
        String value = null;
        if (configMap != null) {
            value = configMap.get(key);
        } else if (configData != null) {
            value = configData.getString(key);
        }
        return value == null ? "" : value;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getPid() {
        return pid;
    }

    public String getPKey() {
        return pKey;
    }

    public String getParam() {
        return param;
    }

    public String getGameName() {
        return gameName;
    }

    public String getDeepChannel() {
        return deepChannel;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOther() {
        return other;
    }

    public int getScreenType() {
        return screenType;
    }

    public boolean getFullScreen() {
        return fullScreen;
    }

    public boolean getShowPrivace() {
        return showPrivace;
    }

    public boolean getAccountSwitch() {
        return accountSwitch;
    }

    public Activity getLoginActivity() {
        return loginActivity;
    }

    public void setLoginActivity(Activity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * 主界面Activity（auth 时传入）
     */
    public Activity getMalinActivity() {
        return mainActivity;
    }

    /**
     * 在主线程中执行
     */
    public void runOnMainThread(Runnable run) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
