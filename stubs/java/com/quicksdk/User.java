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
 * login shows nothing and answers with a user made from the product code, the app's package name and the account
 * in use; logout answers success.
 */
public class User {

    private static User instance;

    private GameRoleInfo gameRoleInfo;

    /** The channel account the player uses (the first one until a switch). */
    private int account = 1;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        final UserInfo userInfo = userInfo(activity);
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().loginNotifier != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
                }
            }
        });
    }

    /**
     * Used only by tests: the player switches to another account in the channel's own account page; the channel
     * reports it through the SwitchAccountNotifier, and later logins answer with that account.
     */
    public void switchAccountForTest(Activity activity) {
        account++;
        final UserInfo userInfo = userInfo(activity);
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().switchAccountNotifier != null) {
                    QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
                }
            }
        });
    }

    private UserInfo userInfo(Activity activity) {
        UserInfo userInfo = new UserInfo();
        String seed = AppConfig.getInstance().getProductCode() + "@" + activity.getPackageName() + (account > 1 ? "#" + account : "");
        userInfo.setUID("qk" + Integer.toHexString(seed.hashCode()));
        userInfo.setToken(userInfo.getUID() + "_" + System.currentTimeMillis());
        return userInfo;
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
