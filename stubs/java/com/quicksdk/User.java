/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

/**
 * login shows nothing and answers with a user made from the product code and the app's package name;
 * logout answers success.
 */
public class User {

    private static User instance;

    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        final UserInfo userInfo = new UserInfo();
        String seed = AppConfig.getInstance().getProductCode() + "@" + activity.getPackageName();
        userInfo.setUID("qk" + Integer.toHexString(seed.hashCode()));
        userInfo.setToken(userInfo.getUID() + "_" + System.currentTimeMillis());
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().loginNotifier != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
                }
            }
        });
    }

    public void logout(Activity activity) {
        gameRoleInfo = null;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().logoutNotifier != null) {
                    QuickSDK.getInstance().logoutNotifier.onSuccess();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
    }
}
