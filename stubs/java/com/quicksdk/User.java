/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.AppConfig;

/**
 * login is the channel's sign-in: a small prompt asks for the account name (登录 / 取消) and answers with a user whose
 * uid is made from the product code, the app's package name and that name; 取消 answers cancel. Once an account has
 * signed in, the channel keeps it: the prompt offers it again and also 切换账号, which signs the typed account in
 * through the SwitchAccountNotifier (the channel's own account switch). logout answers success.
 */
public class User {

    private static User instance;

    private GameRoleInfo gameRoleInfo;

    /** The channel account signed in (null until one has). */
    private String account;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(final Activity activity) {
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                prompt(activity);
            }
        });
    }

    private void prompt(final Activity activity) {
        final EditText name = new EditText(activity);
        name.setId(android.R.id.edit);
        name.setSingleLine();
        name.setHint("账号");
        if (account != null) {
            name.setText(account);
        }
        AlertDialog.Builder prompt = new AlertDialog.Builder(activity).setTitle("QuickSDK 登录").setView(name)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        signIn(activity, name.getText().toString().trim(), false);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (QuickSDK.getInstance().loginNotifier != null) {
                            QuickSDK.getInstance().loginNotifier.onCancel();
                        }
                    }
                });
        if (account != null) {
            prompt.setNeutralButton("切换账号", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    signIn(activity, name.getText().toString().trim(), true);
                }
            });
        }
        prompt.show();
    }

    /** The typed account signs in (switching: in place of the one signed in); a blank name is asked for again. */
    private void signIn(Activity activity, String name, boolean switching) {
        if (name.isEmpty()) {
            prompt(activity);
            return;
        }
        account = name;
        UserInfo userInfo = new UserInfo();
        String seed = AppConfig.getInstance().getProductCode() + "@" + activity.getPackageName() + "#" + name;
        userInfo.setUID("qk" + Integer.toHexString(seed.hashCode()));
        userInfo.setToken(userInfo.getUID() + "_" + System.currentTimeMillis());
        if (switching && QuickSDK.getInstance().switchAccountNotifier != null) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
        } else if (!switching && QuickSDK.getInstance().loginNotifier != null) {
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        }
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
