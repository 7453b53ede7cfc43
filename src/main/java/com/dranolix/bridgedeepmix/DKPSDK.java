/*
 * Adapts the juhe-side API (JH* beans and callbacks) to the static MixSDK API. Most methods copy
 * fields from a JH* bean into the matching norlatro bean or key map, call MixSDK, and relay each
 * MixSDK callback result to the JH* callback one to one. The shared instance holds no state of its
 * own: user details are read from MixSDK.getUserInfo() on each call. Logout goes through
 * CallBackManager and DeepCallBackManager instead of a wrapper made here. Payment only proceeds
 * when the order's user name matches the user name MixSDK currently reports.
 */
package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.bean.JHUserInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.PayCallBack;
import com.norlatro.layout.main.MixSDK;

import java.util.HashMap;

public class DKPSDK {
    private static DKPSDK instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * 授权，将授权参数传给MixSDK
     *
     * @param activity
     */
    public void auth(Activity activity, JHAuthInfo authInfo, final JHAuthCallBack jHAuthCallBack) {
        // The first three values are turned into text by string concatenation, so a value of 1
        // becomes "1". The remaining values are stored exactly as the getters return them.
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("Screentype", authInfo.getScreenType() + "");
        keyMap.put("FullScreen", authInfo.getFullScreen() + "");
        keyMap.put("Switch", authInfo.getSwitch() + "");
        keyMap.put("Pid", authInfo.getPid());
        keyMap.put("PKey", authInfo.getPKey());
        keyMap.put("Introduction", authInfo.getIntroduction());
        keyMap.put("SourceId", authInfo.getSourceId());
        keyMap.put("Other", authInfo.getOther());
        keyMap.put("ResApkPath", authInfo.getResApkPath());
        keyMap.put("DeepChannel", authInfo.getDeepChannel());
        keyMap.put("ChannelKey", authInfo.getChannelKey());
        keyMap.put("Debug", authInfo.getDebug());
        // Authorization failure and success map directly to the matching JHAuthCallBack methods.
        MixSDK.auth(activity, keyMap, new AuthCallBack() {
            @Override
            public void onAuthFailed() {
                jHAuthCallBack.onAuthFailed();
            }

            @Override
            public void onAuthSuccess() {
                jHAuthCallBack.onAuthSuccess();
            }
        });
    }

    /**
     * Hiding the float view is done through MixSDK.onPause, and showFloatView uses
     * MixSDK.onResume, so both are tied to those lifecycle calls.
     */
    public void closeFloatView(Activity activity) {
        MixSDK.onPause(activity);
    }

    /**
     * 游戏退出
     *
     * @param context
     */
    public void exit(Context context, final JHExitCallBack jHExitCallBack) {
        // An exception thrown while MixSDK.exit runs is caught and only shown as a short toast. In
        // that case jHExitCallBack is not called.
        try {
            MixSDK.exit(context, new ExitCallBack() {
                @Override
                public void onExit() {
                    jHExitCallBack.onExit();
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, "退出异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取SDK更新版本
     *
     * @return
     */
    public String getFixSDKVersion() {
        return MixSDK.getFixSDKVersion();
    }

    /**
     * 获取游戏的gameid
     *
     * @return
     */
    public String getGameId() {
        // Returns an empty string, not null, when MixSDK has no user info. getToken and
        // getUserName use the same fallback.
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getGameId();
    }

    /**
     * 获取SDK版本
     *
     * @return
     */
    public String getSDKVersion() {
        return MixSDK.getSDKVersion();
    }

    /**
     * 获取Token
     *
     * @return
     */
    public String getToken() {
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getToken();
    }

    /**
     * 获取用户名
     *
     * @return
     */
    public String getUserName() {
        UserInfo userInfo = MixSDK.getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getUserName();
    }

    /**
     * 判断是否已经授权
     *
     * @return
     */
    public boolean isAuthed() {
        // The authorized state is read from MixSDK.isInited.
        return MixSDK.isInited();
    }

    /**
     * 是否登陆
     *
     * @return
     */
    public boolean isLogin() {
        return MixSDK.isLogin();
    }

    /**
     * 登陆操作
     *
     * @param activity
     * @param jHLoginCallBack
     */
    public void login(Activity activity, final JHLoginCallBack jHLoginCallBack) {
        MixSDK.login(activity, new LoginCallBack() {
            @Override
            public void onLoginCancel() {
                jHLoginCallBack.onLoginCanceled();
            }

            @Override
            public void onLoginFail() {
                jHLoginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Only the user name and token are copied into JHUserInfo. The game id stays
                // available through getGameId.
                JHUserInfo jhUserInfo = new JHUserInfo();
                jhUserInfo.setUserName(userInfo.getUserName());
                jhUserInfo.setToken(userInfo.getToken());
                jHLoginCallBack.onLoginSuccess(jhUserInfo);
            }
        });
    }

    public void logoutAccount() {
        MixSDK.logoutAccount();
    }

    /**
     * 初始化
     *
     * @param application
     */
    public void onAppCreate(Application application) {
        MixSDK.onAppCreate(application);
    }

    public void pay(Activity activity, JHPayInfo jHPayInfo, final JHPayCallBack jHPayCallBack) {
        // Compares the order's user name with MixSDK's current user name. For example, an order
        // for "u1" while "u2" is logged in shows a toast and reports a cancel without contacting
        // MixSDK. With no user info, getUserName returns "", so any non-empty order user name is
        // rejected.
        if (!jHPayInfo.getUsername().equals(getUserName())) {
            Toast.makeText(activity, "用户信息不正确，请退出游戏重新登录!(username)", Toast.LENGTH_SHORT).show();
            if (jHPayCallBack != null) {
                jHPayCallBack.onPayCancel();
            }
            return;
        }
        // Field names differ between the two beans: orderId becomes order, roleId becomes
        // playerId, and gameServerId becomes serverNum.
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setUserName(jHPayInfo.getUsername());
        payOrderInfo.setAmount(jHPayInfo.getAmount());
        payOrderInfo.setOrder(jHPayInfo.getOrderId());
        payOrderInfo.setPlayerId(jHPayInfo.getRoleId());
        payOrderInfo.setPlayerName(jHPayInfo.getRoleName());
        payOrderInfo.setProductName(jHPayInfo.getProductName());
        payOrderInfo.setProductId(jHPayInfo.getProductId());
        payOrderInfo.setServerNum(jHPayInfo.getGameServerId());
        payOrderInfo.setServerName(jHPayInfo.getGameServerName());
        payOrderInfo.setExtra(jHPayInfo.getExtra());
        // Each of the four payment outcomes is forwarded to the JHPayCallBack method of the same
        // meaning.
        MixSDK.pay(activity, payOrderInfo, new PayCallBack() {
            @Override
            public void onPayCancel() {
                jHPayCallBack.onPayCancel();
            }

            @Override
            public void onPayChecking() {
                jHPayCallBack.onPayChecking();
            }

            @Override
            public void onPayFailed() {
                jHPayCallBack.onPayFailed();
            }

            @Override
            public void onPaySuccess() {
                jHPayCallBack.onPaySuccess();
            }
        });
    }

    public void registerLogoutCallBack(JHLogoutCallBack jHLogoutCallBack) {
        // The game's callback is stored in CallBackManager. MixSDK is given the callback that
        // DeepCallBackManager supplies, not jHLogoutCallBack itself.
        CallBackManager.getIncetance().setmJhLogoutCallBack(jHLogoutCallBack);
        MixSDK.registerLogoutCallBack(DeepCallBackManager.getIncetance().getLogoutAccountCallBack());
    }

    /**
     * 用户数据收集
     *
     * @param context
     * @param eventName
     * @param jhRoleInfo
     */
    public void setUserGameRole(Context context, String eventName, JHRoleInfo jhRoleInfo) {
        // Copies the role fields into a RoleInfo one by one. Several fields are renamed on the
        // way: getServiceId becomes serverId and getRoleLevel becomes level.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(jhRoleInfo.getRoleId());
        roleInfo.setRoleName(jhRoleInfo.getRoleName());
        roleInfo.setLevel(jhRoleInfo.getRoleLevel());
        roleInfo.setServerId(jhRoleInfo.getServiceId());
        roleInfo.setServerName(jhRoleInfo.getServiceName());
        roleInfo.setRoleCreateTime(jhRoleInfo.getRoleCreateTime());
        roleInfo.setOtherJsonData(jhRoleInfo.getOtherJsonData());
        roleInfo.setBalance(jhRoleInfo.getBalance());
        // The VIP value is passed to MixSDK as text.
        roleInfo.setVipLevel(jhRoleInfo.getVip()+"");
        // The power value is cast to int. If that step throws, the power falls back to 10000.
        try {
            roleInfo.setRolePower((int) jhRoleInfo.getPower());
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setRolePower(10000);
        }
        roleInfo.setRolePower((int) jhRoleInfo.getPower());
        try {
            // A gender of 1 is sent as "男" and any other value as "女". If reading the gender
            // throws, "男" is used.
            if (jhRoleInfo.getGender() == 1) {
                roleInfo.setRoleGender("男");
            } else {
                roleInfo.setRoleGender("女");
            }
        } catch (Exception e) {
            e.printStackTrace();
            roleInfo.setRoleGender("男");
        }
        roleInfo.setProfession(jhRoleInfo.getProfession());
        roleInfo.setProfessionId(jhRoleInfo.getProfessionId());
        roleInfo.setPartyId(jhRoleInfo.getPartyId());
        roleInfo.setPartyName(jhRoleInfo.getPartyName());
        roleInfo.setPartyRoleId(jhRoleInfo.getPartyRoleId());
        roleInfo.setPartyRoleName(jhRoleInfo.getPartyRoleName());
        roleInfo.setSubmitType(jhRoleInfo.getSubmitType());
        // The finished RoleInfo is sent to MixSDK together with the caller's context.
        MixSDK.submitUserGameRole(context,roleInfo);
    }

    public void showFloatView(Activity activity) {
        MixSDK.onResume(activity);
    }

    /**
     * 自定义事件统计
     *
     * @param context
     * @param event
     * @param reserved_info
     */
    public void submitEventInfo(Context context, String event, String reserved_info) {
        // The event name and reserved info are passed through to MixSDK unchanged.
        MixSDK.submitEventInfo(context, event, reserved_info);
    }


}
