/*
 * Adapts the game-facing JH* request and callback types onto static MainSDK calls, kept as one
 * shared instance. Auth, login, pay, exit and logout handlers store the caller's callback in
 * DeepCallBackManager, then call MainSDK with a callback taken from CsdkCallBackManager, so
 * results come back through those two managers. Activity and Application lifecycle events are
 * forwarded to MainSDK. A channel main class named by the assets key CLASS_MAIN is loaded by
 * reflection at most once and shared between appAttachBaseContext and onCreate. The reflection
 * probes set flags that decide which Application and WeChat calls are forwarded.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanritra.basicprj.bean.AuthorInfoBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.bean.JHPayInfo;
import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;
import com.raldanor.toast.ToastUtils;

public class DKPSDK {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DKPSDK instance;

    /**
     * Holds the role last reported by setUserGameRole, or a placeholder built by pay when no role
     * was reported; pay reads its level.
     */
    private RoleInfoBean mRoleInfo;

    /**
     * Set only by login or loginDefault; until then logoutAccount only shows a toast and
     * onBackPressed does nothing.
     */
    private Activity mActivity;

    /**
     * Once non-null, loadCsdkMainInfClass returns this object instead of loading the class again,
     * so the attach and onCreate paths share one instance.
     */
    private CsdkViewInf mChannelMainInf;

    /**
     * These flags start true and are only ever set to false, by loadCsdkMainInfClass, when the
     * loaded class does not itself declare the probed method.
     */
    private boolean hasApplicationAttachMethod = true;

    private boolean hasApplicationCreateMethod = true;

    private boolean hasApplicationConfigurationMethod = true;

    /**
     * Gates all four WeChat forwards, but is set from a probe for wechatShareResult alone.
     */
    private boolean hasWechatMethod = true;

    public static DKPSDK getInstance() {
        if (instance == null) {
            instance = new DKPSDK();
        }
        return instance;
    }

    /**
     * Copies JHAuthInfo into an AuthorInfoBean; screen type and full-screen values become strings
     * by concatenating with "", so 1 becomes "1". The callback is registered before initSdk so an
     * init result has somewhere to go.
     */
    public void auth(final Activity context, JHAuthInfo authInfo, JHAuthCallBack jhAuthCallBack) {
        AuthorInfoBean autoInfoBean = new AuthorInfoBean();
        autoInfoBean.setScreentype(authInfo.getScreenType() + "");
        autoInfoBean.setFullScreen(authInfo.getFullScreen() + "");
        autoInfoBean.setPid(authInfo.getPid());
        autoInfoBean.setpKey(authInfo.getPKey());
        autoInfoBean.setIntroduction(authInfo.getIntroduction());
        autoInfoBean.setSourceId(authInfo.getSourceId());
        autoInfoBean.setOther(authInfo.getOther());
        autoInfoBean.setSwitchAco(authInfo.getSwitch());
        autoInfoBean.setChannelKey(authInfo.getChannelKey());
        autoInfoBean.setDeepChannel(authInfo.getDeepChannel());

        //初始化回调
        DeepCallBackManager.getInstance().setAuthCallBack(jhAuthCallBack);
        //sdk初始化
        MainSDK.initSdk(context, autoInfoBean, CsdkCallBackManager.getInstance().getAuthorizeCallBack());
    }


    /**
     * Remembers the Activity for logoutAccount and onBackPressed, registers the callback, then
     * starts the channel login.
     */
    public void login(final Activity context, JHLoginCallBack loginCallBack) {

        mActivity = context;
        //渠道登陆
        DeepCallBackManager.getInstance().setLoginCallBack(loginCallBack);
        MainSDK.checkAndLogin(context);

    }

    /**
     * Does the same as login, with the first two steps in the opposite order.
     */
    public void loginDefault(final Activity context, JHLoginCallBack loginCallBack) {

        //渠道登陆
        DeepCallBackManager.getInstance().setLoginCallBack(loginCallBack);
        mActivity = context;
        MainSDK.checkAndLogin(context);

    }

    public void pay(final Activity context, JHPayInfo payParams, JHPayCallBack payCallBack) {
        //初始化回调
        DeepCallBackManager.getInstance().setPayCallBack(payCallBack);

        // getUserName returns "" when there is no user info, so paying before login fails this
        // check. On a mismatch no order reaches MainSDK; the caller gets onPayCancel if a callback
        // was given. The username in payParams must be non-null, since equals is called on it.
        if (!payParams.getUsername().equals(getUserName())) {
            Toast.makeText(context, "用户信息不正确，请退出游戏重新登录!(username)", Toast.LENGTH_SHORT).show();
            if (payCallBack != null) {
                payCallBack.onPayCancel();
            }
            return;
        }

        // Builds a placeholder role of type 3 and level 0 from the pay parameters. It stays in
        // mRoleInfo, so later payments reuse it until setUserGameRole replaces it.
        if (mRoleInfo == null) {
            LogUtil.e("游戏接入不规范，进入游戏未调用角色采集接口");
            mRoleInfo = new RoleInfoBean();
            mRoleInfo.setRole_type(3);
            mRoleInfo.setRole_id(payParams.getRoleId());
            mRoleInfo.setRole_level(0);
            mRoleInfo.setRole_name(payParams.getRoleName());
            mRoleInfo.setServer_id(payParams.getGameServerId());//角色的服务器编号
            mRoleInfo.setServer_name(payParams.getGameServerName());//角色的服务器名称
            // Time in whole seconds: 1700000000123 ms becomes 1700000000.
            mRoleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000);//角色创建时间
            mRoleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000);//角色修改时间
        }
        //支付信息
        PayOrderInfoBean payInfo = new PayOrderInfoBean();
        // The amount goes through its string form before parsing, so 6 becomes "6" and then 6.0f.
        float moneyF = Float.parseFloat(payParams.getAmount() + "");
        payInfo.setAmount(moneyF);//充值金额
        payInfo.setProductName(payParams.getProductName());//商品名称
        payInfo.setProductDesc(payParams.getProductDesc());//商品描述
        payInfo.setProductSum(1);//购买数量
        // An empty or null product id is sent as "1".
        if (!TextUtils.isEmpty(payParams.getProductId())) {
            payInfo.setProductId(payParams.getProductId());
        } else {
            payInfo.setProductId("1");//商品ID
        }
        payInfo.setExchangeRate(0);//比例
        payInfo.setCurrencyName(payParams.getCurrency());//货币名称
        payInfo.setServerNum(payParams.getGameServerId());//用户游戏服务器ID
        payInfo.setServerName(payParams.getGameServerName());//用户游戏服务器名称
        payInfo.setPlayerCode(payParams.getRoleId());//用户游戏角色ID
        payInfo.setPlayerName(payParams.getRoleName());//用户游戏角色名称
        // Takes the level from the stored role, which is "0" when the placeholder above was used.
        payInfo.setPlayerLevel(String.valueOf(mRoleInfo.getRole_level()));//用户游戏角色等级
        payInfo.setOrder(payParams.getOrderId());//CP订单号
        payInfo.setExtra(payParams.getExtra());//自定义透传参数
        payInfo.setUserName(payParams.getUsername());

        //开始支付
        MainSDK.pay(context, payInfo, CsdkCallBackManager.getInstance().getPayCallBack());

    }

    //注销账号
    public void logoutAccount() {
        // Logout needs the Activity saved by a prior login call.
        if (mActivity != null) {
            MainSDK.logout(mActivity);
        } else {
            ToastUtils.show("未调用过登录接口，请勿调用注销接口！");
        }
    }

    //设置角色属性
    public void setUserGameRole(Context context, String userName, final JHRoleInfo info) {
        //角色信息

        mRoleInfo = new RoleInfoBean();
        // Each call replaces mRoleInfo with a fresh object, so pay then uses this role's level.
        mRoleInfo.setRole_type(info.getSubmitType());
        mRoleInfo.setRole_id(info.getRoleId());//角色id
        mRoleInfo.setRole_level(info.getRoleLevel());//角色的等级
        mRoleInfo.setRole_name(info.getRoleName());//角色名
        mRoleInfo.setServer_id(info.getServiceId());//角色的服务器编号
        mRoleInfo.setServer_name(info.getServiceName());//角色的服务器名称
        mRoleInfo.setRolelevel_ctime(System.currentTimeMillis() / 1000);//角色创建时间
        mRoleInfo.setRolelevel_mtime(System.currentTimeMillis() / 1000);//角色修改时间
        mRoleInfo.setRoleCreateTime(info.getRoleCreateTime());//角色创建时间
        mRoleInfo.setOtherJsonData(info.getOtherJsonData());//json扩展数据
        // The balance is narrowed to float before storing.
        mRoleInfo.setRole_balence((float) info.getBalance());
        try {
            // Gender 1 maps to 男 and any other value to 女; if reading it throws, 男 is used.
            if (info.getGender() == 1) {
                mRoleInfo.setRole_sex("男");
            } else {
                mRoleInfo.setRole_sex("女");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRoleInfo.setRole_sex("男");
        }
        mRoleInfo.setVipLevel(info.getVip() + "");//用户游戏VIP等级
        mRoleInfo.setProfession(info.getProfession());//职业
        mRoleInfo.setProfessionId(info.getProfessionId());//职业id
        mRoleInfo.setPartyId(info.getPartyId());//帮派id
        mRoleInfo.setPartyName(info.getPartyName());//帮派名称
        mRoleInfo.setPartyRoleId(info.getPartyRoleId());//帮派等级id
        mRoleInfo.setPartyRoleName(info.getPartyRoleName());//帮派等级名称
        // The context is cast to Activity here, so a non-Activity context throws
        // ClassCastException.
        MainSDK.upRoleMsg((Activity) context, mRoleInfo);


    }


    //设置注销回调
    public void registerLogoutCallBack(JHLogoutCallBack logoutCallBack) {
        // Only stores the callback; MainSDK is given the matching CsdkCallBackManager callback in
        // onCreate.
        DeepCallBackManager.getInstance().setLogoutCallBack(logoutCallBack);
    }


    //退出游戏
    public void exit(Context mContext, JHExitCallBack exitCallBack) {
        DeepCallBackManager.getInstance().setExitCallBack(exitCallBack);
        // The exit callback is registered even when the context is not an Activity, in which case
        // exit is only logged and not started.
        if (mContext instanceof Activity) {
            MainSDK.exit((Activity) mContext);
        } else {
            LogUtil.e("请传入Activity context");
        }
    }

    //是否登录
    public boolean isLogin() {
        return MainSDK.isLogin();
    }

    //是否授权
    public boolean isAuthed() {
        return MainSDK.isYLSdkInit();
    }

    //token
    public String getToken() {
        UserInfoBean mUserInfo = MainSDK.getUserInfo();
        // Returns "" rather than null when no user info is available.
        return mUserInfo == null ? "" : mUserInfo.getToken();
    }

    //username
    public String getUserName() {
        UserInfoBean mUserInfo = MainSDK.getUserInfo();
        // pay compares against this value, so "" here means no logged-in user.
        return mUserInfo == null ? "" : mUserInfo.getUsername();
    }

    //sdk版本
    public String getSDKVersion() {
        // Fixed string; it does not come from MainSDK.
        return "csdk_1.0";
    }

    //sdk版本号
    public String getFixSDKVersion() {
        return "csdk_1.0";
    }

    //渠道gameid
    public String getGameId() {
        // Fixed value "0".
        return "0";
    }

    /**
     * The three callbacks are handed to MainSDK here, so login, logout and exit results reach
     * DeepCallBackManager only after onCreate has run. If loading fails, initCsdk still runs, with
     * a null view object.
     */
    public void onCreate(Activity activity) {
        MainSDK.setLoginCallBack(CsdkCallBackManager.getInstance().getLoginCallBack());
        MainSDK.setLogoutCallBack(CsdkCallBackManager.getInstance().getLogoutCallBack());
        MainSDK.setExitCallBack(CsdkCallBackManager.getInstance().getExitCallBack());
        if (mChannelMainInf == null) {
            mChannelMainInf = (CsdkViewInf) loadCsdkMainInfClass(activity);
            if (mChannelMainInf == null) {
                //初始化渠道Activity代理失败
                Toast.makeText(activity, "CLASS_MAIN 路径错误！", Toast.LENGTH_SHORT).show();
            }
        }
        MainSDK.initCsdk(activity, mChannelMainInf);
    }


    public void onStart(Activity activity) {
        MainSDK.onStart(activity);
    }

    public void onRestart(Activity activity) {
        MainSDK.onRestart(activity);
    }


    public void onResume(Activity activity) {
        MainSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        MainSDK.onPause(activity);
    }

    public void onStop(Activity activity) {
        MainSDK.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        MainSDK.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        MainSDK.onNewIntent(activity, intent);
    }

    /**
     * Any Throwable from MainSDK is swallowed, so a failure here is not reported.
     */
    public void onAppCreate(Application application) {
        try {
            MainSDK.onAppOnCreate(application);
        } catch (Throwable t) {

        }
    }

    /**
     * Loads the channel class from base, the context passed in during attach, and binds it even if
     * it is null. The attach call is forwarded only when the class declares
     * csdkOnAppAttachBaseContext. Every Throwable is swallowed.
     */
    public void appAttachBaseContext(Application application, Context base) {
        try {
            if (mChannelMainInf == null) {
                mChannelMainInf = (CsdkViewInf) loadCsdkMainInfClass(base);
                if (mChannelMainInf == null) {
                    //初始化渠道Application代理失败
                    Toast.makeText(application, "CLASS_MAIN 路径错误！", Toast.LENGTH_SHORT).show();
                }
            }
            MainSDK.bindCsdkManager(mChannelMainInf);
            if (hasApplicationAttachMethod) {
                MainSDK.onAppAttachBaseContext(application, base);
            }
        } catch (Throwable t) {

        }
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        try {
            // Skipped when the loaded class does not declare csdkOnAppConfigurationChanged.
            if (hasApplicationConfigurationMethod) {
                MainSDK.onAppConfigurationChanged(application, newConfig);
            }
        } catch (Throwable t) {

        }
    }

    public void onBackPressed() {
        // Does nothing before login has stored an Activity.
        if (mActivity != null) {
            MainSDK.onBackPressed(mActivity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MainSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MainSDK.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Returns "" when the WeChat probe failed or the call throws.
     */
    public String getWXAppId() {
        try {
            if (hasWechatMethod) {
                return MainSDK.getWXAppId();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Like the other WeChat forwards, this is skipped when hasWechatMethod is false, and anything
     * it throws is swallowed.
     */
    public void payResultFromWechat(int code) {
        try {
            if (hasWechatMethod) {
                MainSDK.payResultFromWechat(code);
            }
        } catch (Throwable t) {
        }
    }

    public void wxShareResult(int code) {
        try {
            if (hasWechatMethod) {
                MainSDK.wechatShareResult(code);
            }
        } catch (Throwable t) {
        }
    }

    public void authWechatRestlt(String wxCode, String wxErrorCode, int ylwlCode) {
        try {
            if (hasWechatMethod) {
                MainSDK.authWechatRestlt(wxCode, wxErrorCode, ylwlCode);
            }
        } catch (Throwable t) {
        }
    }

    public boolean isFunctionSupported(int funcType) {
        return MainSDK.isFunctionSupported(funcType);
    }

    public String callFunction(Activity activity, int funcType) {
        return MainSDK.callFunction(activity, funcType);
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... infos) {
        MainSDK.callFunctionWithParams(activity, funcType, infos);
    }

    /**
     * The result is reduced to two outcomes: code 1 calls onAuthSuccess and any other code calls
     * onAuthFailed. callBack must be non-null by the time a result arrives.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, final JHAuthCallBack callBack, Object... infos) {
        MainSDK.callFunctionWithParamsCallBack(activity, funcType, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if (resultCode == 1) {
                    callBack.onAuthSuccess();
                } else {
                    callBack.onAuthFailed();
                }
            }
        }, infos);
    }

    /**
     * The assets value is accepted only if it starts with com.lanritra. The class must have a
     * no-argument constructor that newInstance can reach. ClassNotFound, IllegalAccess and
     * Instantiation failures return null, but exceptions thrown inside the constructor are not
     * caught here. Callers cast the result to CsdkViewInf, so a class that does not implement it
     * throws at their cast.
     */
    public Object loadCsdkMainInfClass(Context context) {
        if (mChannelMainInf != null) {
            // 已加载则直接返回
            return mChannelMainInf;
        }

        // 从assets配置中读取渠道sdk的主类名
        String className = FileUtil.getStrConfigFassets(context, "CLASS_MAIN");
        // A missing key or a name outside the package shows a toast and returns null; the flags
        // keep their current values.
        if (className == null || !className.startsWith("com.lanritra")) {
            //请先配置 CLASS_MAIN 路径！
            Toast.makeText(context, "请先配置 CLASS_MAIN 路径！", Toast.LENGTH_SHORT).show();
            return null;
        }

        try {
            Class<?> localClass = Class.forName(className);
            try {
                // getDeclaredMethod sees only methods declared on this class itself, so inherited
                // methods count as absent and turn the flag off.
                localClass.getDeclaredMethod("csdkOnAppAttachBaseContext", Application.class, Context.class);
            } catch (NoSuchMethodException e) {
                hasApplicationAttachMethod = false;
            }
            try {
                localClass.getDeclaredMethod("csdkAppOnCreate", Application.class);
            } catch (NoSuchMethodException e) {
                hasApplicationCreateMethod = false;
            }
            try {
                localClass.getDeclaredMethod("csdkOnAppConfigurationChanged", Application.class, Configuration.class);
            } catch (NoSuchMethodException e) {
                hasApplicationConfigurationMethod = false;
            }
            try {
                localClass.getDeclaredMethod("wechatShareResult", Integer.TYPE);
            } catch (NoSuchMethodException e) {
                hasWechatMethod = false;
            }
            // The flags are set before instantiation, so a failure below still leaves them
            // reflecting the class.
            return localClass.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }
}
