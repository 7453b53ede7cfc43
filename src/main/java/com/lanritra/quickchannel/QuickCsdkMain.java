/*
 * Connects the game-side CSDK interface to the Quick channel SDK. csdkInit reads settings from
 * asset config, registers one notifier per SDK event and starts SDK init, optionally behind a
 * privacy prompt. Each notifier relays results to the CallBackAll stored at init. Login, logout
 * and payment results reach the game only through those notifiers; the per-call ActionCallBack
 * carries just a few local outcomes. Role data from csdkUpRoleMsg is kept in mRoleInfoBean,
 * cleared on each login and required by csdkPay, while lifecycle and extension calls are forwarded
 * to the SDK.
 */
package com.lanritra.quickchannel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInfImpl;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class QuickCsdkMain extends CsdkViewInfImpl {
    private final String TAG = "QuickCsdkMain";
    private static String productCode;
    private static String productKey;
    /**
     * Static, so every instance shares it; set in csdkInit and read by every notifier, and only
     * the switch-account success path checks it for null.
     */
    private static CallBackAll mCallBackAll;
    /**
     * Preference key whose true value records that the privacy prompt was accepted, so later
     * launches skip it.
     */
    public static final String ARGEE_REGISTER_FLAG = "argee_register_flag";
    /**
     * Role last reported through csdkUpRoleMsg; reset to null on login success, and csdkPay
     * refuses to pay while it is null.
     */
    private RoleInfoBean mRoleInfoBean;

    /**
     * Extension function id read from the funcType asset config; with 0 the extension methods
     * below do nothing or return false.
     */
    private int mFuncType;

    /**
     * Scheme URL from asset config, passed to the SDK at init when function 17284 is supported,
     * and again by callFunctionWithParams.
     */
    private String mSchemeUrl;

    /**
     * 接入初始化
     *
     * @param callBackAll 透传类，csdk内部对接要在sdk初始化成功后回调。
     */
    @Override
    public void csdkInit(Activity activity, CallBackAll callBackAll) {
        Log.d(TAG, "csdkInit");
        // Any exception in the steps below is only printed; the remaining steps are skipped and
        // nothing reaches callBackAll.
        try {
            mCallBackAll = callBackAll;
            int screentype = FileUtil.getIntConfigFassets(activity, "Screentype");
            productCode = FileUtil.getStrConfigFassets(activity, "ProductCode");
            productKey = FileUtil.getStrConfigFassets(activity, "ProductKey");
            mFuncType = FileUtil.getIntConfigFassets(activity, "funcType");
            mSchemeUrl = FileUtil.getStrConfigFassets(activity, "schemeUrl");
            int showPrivace = FileUtil.getIntConfigFassets(activity, "showPrivace");
            LogUtil.i(productCode);
            // 渠道支持时传入schemeUrl
            if (Extend.getInstance().isFunctionSupported(17284)){
                Extend.getInstance().callFunctionWithParams(activity, 17284, mSchemeUrl);
            }
            // Only a Screentype of 1 turns landscape on; any other value gives false.
            QuickSDK.getInstance().setIsLandScape(screentype == 1);

            //Sdk初始化
            Sdk.getInstance().onCreate(activity);
            // Notifiers are registered before init runs so the init result and later events find
            // listeners in place.
            initQkNotifiers(activity);

            // This is true once the user has accepted the prompt; the prompt appears only when it
            // is false and showPrivace is non-zero, e.g. a first launch with showPrivace 1 shows
            // it, while showPrivace 0 goes straight to init.
            boolean needShowPrivace = SpUtil.getInstance(activity).getBoolean(ARGEE_REGISTER_FLAG, false);
            if(!needShowPrivace && showPrivace!=0) {
                Sdk.getInstance().showPrivace(activity,new BaseCallBack() {
                    @Override
                    public void onSuccess(Object... args) {
                        // Init and then the saved acceptance both run on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Sdk.getInstance().init(activity, productCode, productKey);
                                SpUtil.getInstance(activity).save(ARGEE_REGISTER_FLAG, true);
                            }
                        });

                    }

                    @Override
                    public void onFailed(Object... args) {
                        // Declining the privacy prompt ends the process without initializing the
                        // SDK.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });
            }else {
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each notifier relays to mCallBackAll through the chained setters; every failure uses error
     * code 0 with the SDK's message strings joined by semicolons, e.g. "timeout" and "net" become
     * "timeout;net".
     */
    private void initQkNotifiers(Activity activity) {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                mCallBackAll.authSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                mCallBackAll.authFail(0, message + ";" + trace);
            }
        }).setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The SDK uid serves as both user id and open id.
                CsdkLoginBean csdkLoginBean = new CsdkLoginBean();
                csdkLoginBean.setUserId(userInfo.getUID());
                csdkLoginBean.setToken(userInfo.getToken());
                csdkLoginBean.setOpenId(userInfo.getUID());
                // Clearing the stored role means the new account must report its role through
                // csdkUpRoleMsg before csdkPay accepts a payment.
                mRoleInfoBean = null;
                mCallBackAll.loginSuccess(csdkLoginBean);
            }

            @Override
            public void onCancel() {
                mCallBackAll.loginCancel();
            }

            @Override
            public void onFailed(String message, String trace) {
                mCallBackAll.loginFaild(0, message + ";" + trace);
            }

        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                mCallBackAll.logoutSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                mCallBackAll.logoutFaild(0, message + ";" + trace);
            }

        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A completed account switch reaches the game as a logout success; the new user
                // info is not passed on.
                if (mCallBackAll != null) {
                    mCallBackAll.logoutSuccess();
                }
            }

            @Override
            public void onCancel() {
                mCallBackAll.logoutCancel();
            }

            @Override
            public void onFailed(String error, String desc) {
                mCallBackAll.logoutFaild(0, error + ";" + desc);
            }
        }).setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Success data is one string "sdkOrderID;cpOrderID;extrasParams", while a cancel
                // passes no order id at all.
                mCallBackAll.paySuccess(sdkOrderID + ";" + cpOrderID + ";" + extrasParams);
            }

            @Override
            public void onCancel(String cpOrderID) {
                mCallBackAll.payCancel();
            }

            @Override
            public void onFailed(String cpOrderID, String error, String desc) {
                mCallBackAll.payFail(0, cpOrderID + ";" + error + ";" + desc);
            }
        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // After reporting exit, the activity is finished and the process killed, so
                // nothing runs after this callback.
                mCallBackAll.exit();
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String desc) {
                mCallBackAll.exitFail(0, error + ";" + desc);
            }
        });
    }

    @Override
    public void csdkLogin(Activity activity, ActionCallBack callBack) {
        Log.d(TAG, "csdkLogin");
        // The result arrives through the LoginNotifier registered in csdkInit; callBack is not
        // used.
        User.getInstance().login(activity);
    }

    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack callBack) {
        Log.d(TAG, "csdkSwitchAccount"); //快接sdk的switch和退出登录  都是执行 User.getInstance().logout(activity);
        User.getInstance().logout(activity);
    }

    @Override
    public void csdkLogout(Activity activity, ActionCallBack callBack) {
        Log.d(TAG, "csdkLogout"); //快接sdk的switch和退出登录  都是执行 User.getInstance().logout(activity);
        User.getInstance().logout(activity);
    }

    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack callBack) {
        // roleInfoBean must be non-null; it is dereferenced here before any check.
        Log.d(TAG, "csdkUpRoleMsg,bean=" + roleInfoBean.toString());
        if (null == activity) {
            Log.w("Quick角色采集","Quick角色采集接口Context 不为Actiivty， 取消调用");
            return;
        }

        // Stored before the report is built; csdkPay later reads its role level.
        mRoleInfoBean = roleInfoBean;

        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Only role_type 1 marks a role creation; any other value is passed to the SDK as false.
        boolean isCreateRole = roleInfoBean.getRole_type() == 1;

        String roleCreateTime = roleInfoBean.getRoleCreateTime();

        // Keeps the first 10 characters, e.g. a 13-digit value keeps its first 10 digits; shorter
        // values pass unchanged.
        if (!TextUtils.isEmpty(roleCreateTime) && roleCreateTime.length() > 10) {
            roleCreateTime = roleCreateTime.substring(0, 10);
        }

        // A previously saved value always wins over the one just passed in, so the reported
        // creation time stays the same across calls.
        String spRoleCreateTime = SpUtil.getInstance(activity).getString("roleCreateTime", "");
        if (!TextUtils.isEmpty(spRoleCreateTime)) {
            roleCreateTime = spRoleCreateTime;
        }
        //如果服务端返回的时间为空、则在首次存储到sp中、保持一直
        if (TextUtils.isEmpty(roleCreateTime)) {
            // Seconds since the epoch; this is the only branch that writes to storage, so a time
            // supplied in the bean is never saved.
            roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
            SpUtil.getInstance(activity).save("roleCreateTime", roleCreateTime);
        }

        gameRoleInfo.setRoleCreateTime(roleCreateTime);
        gameRoleInfo.setServerID(strCheck(roleInfoBean.getServer_id()));
        gameRoleInfo.setServerName(strCheck(roleInfoBean.getServer_name()));
        gameRoleInfo.setGameRoleName(strCheck(roleInfoBean.getRole_name()));
        gameRoleInfo.setGameRoleID(strCheck(roleInfoBean.getRole_id()));
        gameRoleInfo.setGameUserLevel(String.valueOf(roleInfoBean.getRole_level()));
        // Starts at "1", is replaced by vipLevel from the otherJsonData JSON when that key exists,
        // and falls back to "1" on a parse error.
        String vipLevel = "1";
        try {
            if (!TextUtils.isEmpty(roleInfoBean.getOtherJsonData())) {
                Log.d(TAG, "OtherJson:" + roleInfoBean.getOtherJsonData());
                JSONObject jsonObject = new JSONObject(roleInfoBean.getOtherJsonData());
                vipLevel = jsonObject.has("vipLevel") ? jsonObject.getString("vipLevel") : "1";
            }
        } catch (Exception e) {
            vipLevel = "1";
            Log.e(TAG, "err:" + e.getMessage());
        } finally {
            // "1" counts as unset, so the bean's own vipLevel is used when non-empty; e.g. JSON
            // without vipLevel and a bean vipLevel of "5" gives "5", while a JSON vipLevel of "3"
            // gives "3" whatever the bean holds.
            if ("1".equals(vipLevel) && !TextUtils.isEmpty(roleInfoBean.getVipLevel())) {
                gameRoleInfo.setVipLevel(roleInfoBean.getVipLevel());
            } else {
                gameRoleInfo.setVipLevel(vipLevel);
            }
        }


        // Each optional field below falls back when zero or empty: "无" for gender, party role name
        // and profession, "1" for the rest; the friend list is always "无".
        if (roleInfoBean.getRole_balence() != 0) {
            gameRoleInfo.setGameBalance(String.valueOf(roleInfoBean.getRole_balence()));
        } else {
            gameRoleInfo.setGameBalance("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getPartyName())) {
            gameRoleInfo.setPartyName(roleInfoBean.getPartyName());
        } else {
            gameRoleInfo.setPartyName("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getPartyId())) {
            gameRoleInfo.setPartyId(roleInfoBean.getPartyId());
        } else {
            gameRoleInfo.setPartyId("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getRole_sex())) {
            gameRoleInfo.setGameRoleGender(roleInfoBean.getRole_sex());
        } else {
            gameRoleInfo.setGameRoleGender("无");
        }

        if (roleInfoBean.getRolePower() != 0) {
            gameRoleInfo.setGameRolePower(String.valueOf(roleInfoBean.getRolePower()));
        } else {
            gameRoleInfo.setGameRolePower("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getPartyRoleId())) {
            gameRoleInfo.setPartyRoleId(roleInfoBean.getPartyRoleId());
        } else {
            gameRoleInfo.setPartyRoleId("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getPartyRoleName())) {
            gameRoleInfo.setPartyRoleName(roleInfoBean.getPartyRoleName());
        } else {
            gameRoleInfo.setPartyRoleName("无");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getProfessionId())) {
            gameRoleInfo.setProfessionId(roleInfoBean.getProfessionId());
        } else {
            gameRoleInfo.setProfessionId("1");
        }

        if (!TextUtils.isEmpty(roleInfoBean.getProfession())) {
            gameRoleInfo.setProfession(roleInfoBean.getProfession());
        } else {
            gameRoleInfo.setProfession("无");
        }

        gameRoleInfo.setFriendlist("无");

        // isCreateRole tells the SDK whether this report is a role creation.
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isCreateRole);

    }


    @Override
    public void csdkPay(Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse deepCreateResponse, ActionCallBack callBack) {
        Log.d(TAG, "csdkPay");
        // Requires a csdkUpRoleMsg since the last login; otherwise replies code 2 without
        // contacting the SDK.
        if (mRoleInfoBean == null) {
            callBack.onActionResult(2, "支付失败：role data is null");
            return;
        }

        // Payment role info comes from the order bean, with only the level from the stored role;
        // VIP, balance and party are fixed and creation time is now, not the saved value.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(strCheck(payOrderInfoBean.getServerNum()));
        gameRoleInfo.setServerName(strCheck(payOrderInfoBean.getServerName()));
        gameRoleInfo.setGameRoleName(strCheck(payOrderInfoBean.getPlayerName()));
        gameRoleInfo.setGameRoleID(strCheck(payOrderInfoBean.getPlayerCode()));
        gameRoleInfo.setGameUserLevel(String.valueOf(mRoleInfoBean.getRole_level()));
        gameRoleInfo.setVipLevel("0");               //vip等级
        gameRoleInfo.setGameBalance("0");              //游戏内货币余额
        gameRoleInfo.setPartyName("");             //公会名称
        gameRoleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));  //角色创建时间,为单位为秒的时间戳


        OrderInfo orderInfo = new OrderInfo();
        // deepCreateResponse must be non-null; its order id becomes the CP order id.
        orderInfo.setCpOrderID(deepCreateResponse.getOrderid()); //订单号
        orderInfo.setGoodsName(strCheck(payOrderInfoBean.getProductName()));  //商品名称
        orderInfo.setCount(1); //购买数量
        float f = payOrderInfoBean.getAmount();
        // Going through the string keeps the decimal digits the float prints, e.g. 0.1f becomes
        // 0.1 instead of the 0.10000000149011612 a direct widening would give.
        String amount = String.valueOf(f);
        double d = Double.parseDouble(amount);
        orderInfo.setAmount(d); //价格
        orderInfo.setGoodsID(strCheck(payOrderInfoBean.getProductId())); //商品的ID
        orderInfo.setGoodsDesc(strCheck(payOrderInfoBean.getProductDesc())); //商品描述
        orderInfo.setExtrasParams(strCheck(payOrderInfoBean.getExtra())); //扩展参数
        // The outcome is reported through PayNotifier; callBack is not used on this path.
        Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
    }



    @Override
    public void csdkExit(final Activity activity, final ActionCallBack callBack) {
        Log.d(TAG, "csdkExit");
        // 渠道自带退出框时直接退出，否则自己创建一个确认弹窗
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            // Confirming calls exit and then reports code 5; cancelling only closes the dialog. In
            // the channel-dialog branch callBack is never used.
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(activity);
                    callBack.onActionResult(5, "");
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void csdkShowFloatView(Activity activity) {
        Log.d(TAG, "csdkShowFloatView");
        // Function 103 is called only when the channel reports it supported; otherwise nothing
        // happens.
        if (Extend.getInstance().isFunctionSupported(103)){
            Extend.getInstance().callFunction(activity, 103);
        }
    }

    @Override
    public void csdkCloseFloatView(Activity activity) {
        Log.d(TAG, "csdkCloseFloatView");
        // Same guard as above, for function 104.
        if (Extend.getInstance().isFunctionSupported(104)){
            Extend.getInstance().callFunction(activity, 104);
        }

    }

    @Override
    public void csdkOnStart(Activity activity) {
        Log.d(TAG, "csdkOnStart");
        // Each lifecycle method from here forwards its event to the SDK singleton with the same
        // activity.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void csdkOnResume(Activity activity) {
        Log.d(TAG, "csdkOnResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void csdkOnRestart(Activity activity) {
        Log.d(TAG, "csdkOnRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void csdkOnStop(Activity activity) {
        Log.d(TAG, "csdkOnStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "csdkOnActivityResult");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only logs; permission results are not passed to the SDK.
        Log.d(TAG, "csdkOnRequestPermissionsResult");
    }

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "csdkOnNewIntent");
        // Only the intent is forwarded; the activity argument is unused.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void csdkOnPause(Activity activity) {
        Log.d(TAG, "csdkOnPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void csdkOnDestroy(Activity activity) {
        Log.d(TAG, "csdkOnDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    /**
     * 空值或空白字符串替换为默认值
     */
    public String strCheck(String paramValue){
        // Null, empty and whitespace-only values become "quick_default_data", e.g. "  " does; any
        // other value returns untouched, surrounding spaces included.
        if(paramValue!=null&&paramValue.trim().length()>0)
            return paramValue;
        return "quick_default_data";
    }


    @Override
    public void csdkAppOnCreate(Application application) {
        // The base implementation runs first, then the channel application setup.
        super.csdkAppOnCreate(application);
        Log.d(TAG, "csdkAppOnCreate");
        ChannelApplication.getInstance().onCreate(application);
    }

    @Override
    public void csdkOnAppAttachBaseContext(Application application, Context base) {
        super.csdkOnAppAttachBaseContext(application, base);
        Log.d(TAG, "csdkOnAppAttachBaseContext");
        // Passes the application rather than base, so AppConfig and the receiver get the
        // application context.
        ChannelApplication.getInstance().attachBaseContext(application);
    }


    @Override
    public boolean isFunctionSupported(int i) {
        Log.d(TAG, "isFunctionSupported mFuncType："+mFuncType);
        // The argument i is not consulted; the answer depends only on the configured mFuncType,
        // and 0 always gives false.
        if(mFuncType != 0) {
            return Extend.getInstance().isFunctionSupported(mFuncType);
        }
        return false;
    }

    @Override
    public String callFunction(Activity activity, int i) {
        Log.d(TAG, "callFunction mFuncType："+mFuncType);
        if(mFuncType != 0) {
            return Extend.getInstance().callFunction(activity, mFuncType);
        }
        // Returns the string "false", not a boolean, when no function is configured.
        return "false";
    }


    @Override
    public void callFunctionWithParams(Activity activity, int funType, Object... objects) {
        try {
            Log.d(TAG, "callFunctionWithParams mFuncType："+mFuncType+",mSchemeUrl="+mSchemeUrl);
            // funType and objects are ignored; the configured function gets the scheme URL, and
            // only when both the URL and mFuncType are set.
            if (!TextUtils.isEmpty(mSchemeUrl)){
                if(mFuncType != 0) {
                    Extend.getInstance().callFunctionWithParams(activity, mFuncType, mSchemeUrl);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "callFunctionWithParams Exception："+e.getMessage());
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funType, final ActionCallBack callBack, Object... objects) {
        try {
            Log.d(TAG, "callFunctionWithParamsCallBack mFuncType："+mFuncType+",mSchemeUrl="+mSchemeUrl);
            // Unlike the other extension methods, this uses the funType and objects passed in; SDK
            // success maps to code 1 and failure to 2, and a null callBack is tolerated.
            Extend.getInstance().callFunctionWithParamsCallBack(activity, funType, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {
                    if (callBack != null){
                        callBack.onActionResult(1,"成功");
                    }
                }

                @Override
                public void onFailed(Object... objects) {
                    if (callBack != null){
                        callBack.onActionResult(2,"失败");
                    }
                }
            },objects);
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "callFunctionWithParamsCallBack Exception："+e.getMessage());
        }
    }
}
