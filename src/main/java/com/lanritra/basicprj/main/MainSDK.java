package com.lanritra.basicprj.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.lanritra.basicprj.bean.AuthorInfoBean;
import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.BeforeLoginInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.AuthorizeCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.callback.LogoutCallBack;
import com.lanritra.basicprj.callback.PayCallBack;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.control.BeforeLoginControl;
import com.lanritra.basicprj.control.DeepCreateOrderControl;
import com.lanritra.basicprj.control.DeepSubmitRoleControl;
import com.lanritra.basicprj.control.GetAdDataControl;
import com.lanritra.basicprj.control.GetAllInterfaceControl;
import com.lanritra.basicprj.control.SimpleLoginCtol;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.lanritra.basicprj.manager.DialogManager;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.LogUtil;

import org.json.JSONObject;

/**
 * 联屏SDK入口：初始化、登录、支付、角色上报、退出及生命周期，渠道功能转发给 YL-CsdkPramsConfig.ini 中 CLASS_MAIN 配置的渠道类
 */
public class MainSDK {

    /** 渠道实现 */
    private static CsdkViewInf sInf;

    private static Activity sActivity;

    /** 是否初始化成功 */
    private static boolean isInit = false;

    private static AuthorizeCallBack authorizeCallBack;
    private static LoginCallBack loginCallBack;
    private static LogoutCallBack logoutCallBack;
    private static ExitCallBack exitCallBack;
    private static PayCallBack payCallBack;

    /**
     * 渠道回调
     */
    private static final CallBackAll callBackAll = new CallBackAll() {
        @Override
        public void authSuccess() {
            LogUtil.i("authSuccess");
            isInit = true;
            if (authorizeCallBack != null) {
                authorizeCallBack.onSuccess();
            }
        }

        @Override
        public void authFail(int code, String msg) {
            LogUtil.e("authFail:" + msg);
            isInit = false;
            if (authorizeCallBack != null) {
                authorizeCallBack.onFail(code, msg);
            }
        }

        @Override
        public void loginSuccess(final CsdkLoginBean csdkLoginBean) {
            LogUtil.i("loginSuccess:" + csdkLoginBean);
            if (csdkLoginBean.isNeedGetUid()) {
                // 需要先从服务端获取用户信息
                new BeforeLoginControl(sActivity).requestBeforeLogin(csdkLoginBean.getGetUidMsg(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int result, Object obj) {
                        if (result == 1) {
                            UserHelper.setServerUserInfo((BeforeLoginInfoBean) obj);
                            deepLogin(csdkLoginBean);
                        } else if (loginCallBack != null) {
                            loginCallBack.loginFaild(result, (String) obj);
                        }
                    }
                });
            } else {
                deepLogin(csdkLoginBean);
            }
        }

        @Override
        public void loginCancel() {
            if (loginCallBack != null) {
                loginCallBack.loginCancel();
            }
        }

        @Override
        public void loginFaild(int code, String msg) {
            LogUtil.e("loginFaild:" + msg);
            if (loginCallBack != null) {
                loginCallBack.loginFaild(code, msg);
            }
        }

        @Override
        public void logoutSuccess() {
            UserHelper.clearUserMsg();
            closeFloatView(sActivity);
            if (logoutCallBack != null) {
                logoutCallBack.logoutSuccess();
            }
        }

        @Override
        public void logoutFaild(int code, String msg) {
            if (logoutCallBack != null) {
                logoutCallBack.logoutFaild(code, msg);
            }
        }

        @Override
        public void logoutCancel() {
            if (logoutCallBack != null) {
                logoutCallBack.logoutCancel();
            }
        }

        @Override
        public void paySuccess(String msg) {
            if (payCallBack != null) {
                payCallBack.paySuccess(msg);
            }
        }

        @Override
        public void payCancel() {
            if (payCallBack != null) {
                payCallBack.payCancel();
            }
        }

        @Override
        public void payFail(int code, String msg) {
            if (payCallBack != null) {
                payCallBack.payFail(code, msg);
            }
        }

        @Override
        public void exit() {
            if (exitCallBack != null) {
                exitCallBack.exitSuccess();
            }
        }

        @Override
        public void exitFail(int code, String msg) {
            if (exitCallBack != null) {
                exitCallBack.exitFail(code, msg);
            }
        }
    };

    /**
     * 渠道登录成功后登录聚合平台
     */
    private static void deepLogin(CsdkLoginBean csdkLoginBean) {
        String loginTime = csdkLoginBean.getLogintime();
        if (TextUtils.isEmpty(loginTime)) {
            loginTime = String.valueOf(System.currentTimeMillis());
        }
        new SimpleLoginCtol(sActivity, loginCallBack).login(csdkLoginBean.getOpenId(), csdkLoginBean.getToken(), loginTime);
    }

    //------------------ Application ------------------

    public static void bindCsdkManager(CsdkViewInf inf) {
        sInf = inf;
    }

    public static void onAppAttachBaseContext(Application app, Context base) {
        if (sInf != null) {
            sInf.csdkOnAppAttachBaseContext(app, base);
        }
    }

    public static void onAppOnCreate(Application app) {
        if (sInf != null) {
            sInf.csdkAppOnCreate(app);
        }
    }

    public static void onAppConfigurationChanged(Application app, Configuration newConfig) {
        if (sInf != null) {
            sInf.csdkOnAppConfigurationChanged(app, newConfig);
        }
    }

    //------------------ 回调 ------------------

    public static void setLoginCallBack(LoginCallBack callBack) {
        loginCallBack = callBack;
    }

    public static void setLogoutCallBack(LogoutCallBack callBack) {
        logoutCallBack = callBack;
    }

    public static void setExitCallBack(ExitCallBack callBack) {
        exitCallBack = callBack;
    }

    //------------------ 初始化 ------------------

    /**
     * 游戏Activity创建时绑定渠道实现
     */
    public static void initCsdk(Activity activity, CsdkViewInf inf) {
        sActivity = activity;
        if (inf != null) {
            sInf = inf;
        }
        CsdkContants.PACKAGE_NAME = activity.getPackageName();
        LogUtil.initLog(activity);
    }

    /**
     * SDK初始化：获取接口密钥、公告，再初始化渠道
     */
    public static void initSdk(final Activity activity, AuthorInfoBean authorInfoBean, AuthorizeCallBack callBack) {
        sActivity = activity;
        authorizeCallBack = callBack;
        CsdkContants.PID = authorInfoBean.getPid();
        CsdkContants.PKEY = authorInfoBean.getpKey();
        if (!TextUtils.isEmpty(authorInfoBean.getDeepChannel())) {
            CsdkContants.DEEP_CHANNEL = authorInfoBean.getDeepChannel();
        }
        if (!TextUtils.isEmpty(authorInfoBean.getIntroduction())) {
            CsdkContants.INTRODUCTION = authorInfoBean.getIntroduction();
        }
        if (!TextUtils.isEmpty(authorInfoBean.getSourceId())) {
            CsdkContants.SOURCEID = authorInfoBean.getSourceId();
        }
        if (!TextUtils.isEmpty(authorInfoBean.getOther())) {
            CsdkContants.OTHER = authorInfoBean.getOther();
        }
        try {
            CsdkContants.SCREEN_TYPE = Integer.parseInt(authorInfoBean.getScreentype());
        } catch (Exception e) {
            CsdkContants.SCREEN_TYPE = CsdkContants.SCREEN_LAND;
        }
        CsdkContants.FULL_SCREEN = Boolean.parseBoolean(authorInfoBean.getFullScreen());
        CsdkContants.SWITCH_FUNCTION = !"false".equals(authorInfoBean.getSwitchAco());
        // 接入平台序号（1~9），决定接口地址与签名方式，须在首次请求前设置
        AppFlags.serverIndex = FileUtil.getIntConfigFassets(activity, "ServerIndex");
        AppFlags.needCheckLogin = Boolean.parseBoolean(FileUtil.getStrConfigFassets(activity, "IS_CHECK_LOGIN"));

        if (sInf == null) {
            callBack.onFail(0, "CLASS_MAIN 路径错误！");
            return;
        }
        new GetAllInterfaceControl(activity).fetchAllInterface(new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                if (result == 1) {
                    new GetAdDataControl(activity).getAdData(new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            // 公告获取失败不影响初始化
                            sInf.csdkInit(activity, callBackAll);
                        }
                    });
                } else {
                    authorizeCallBack.onFail(result, (String) obj);
                }
            }
        });
    }

    public static boolean isYLSdkInit() {
        return isInit;
    }

    //------------------ 登录、注销 ------------------

    /**
     * 登录：有登录前公告时先显示公告，关闭后调用渠道登录
     */
    public static void checkAndLogin(final Activity activity) {
        sActivity = activity;
        if (!isInit || sInf == null) {
            if (loginCallBack != null) {
                loginCallBack.loginFaild(0, "SDK未初始化");
            }
            return;
        }
        NoticeBean noticeBean = UserHelper.getNoticeBean();
        if (noticeBean != null && noticeBean.getShowWhere() != 1) {
            DialogManager.getInstance().showNotice(activity, noticeBean, new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object obj) {
                    sInf.csdkLogin(activity, loginActionCallBack);
                }
            });
        } else {
            sInf.csdkLogin(activity, loginActionCallBack);
        }
    }

    /**
     * 渠道登录的直接结果，登录成功通过 CallBackAll.loginSuccess 返回
     */
    private static final ActionCallBack loginActionCallBack = new ActionCallBack() {
        @Override
        public void onActionResult(int result, Object obj) {
            if (result == 2) {
                callBackAll.loginFaild(result, String.valueOf(obj));
            } else if (result == 3) {
                callBackAll.loginCancel();
            }
        }
    };

    public static void logout(Activity activity) {
        if (sInf != null) {
            sInf.csdkLogout(activity, new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object obj) {
                    if (result == 2) {
                        callBackAll.logoutFaild(result, String.valueOf(obj));
                    } else if (result == 3) {
                        callBackAll.logoutCancel();
                    }
                }
            });
        }
    }

    public static boolean isLogin() {
        return UserHelper.isLogin();
    }

    public static UserInfoBean getUserInfo() {
        return UserHelper.getUserInfo();
    }

    //------------------ 角色、支付、退出 ------------------

    /**
     * 上报角色：聚合平台与渠道
     */
    public static void upRoleMsg(Activity activity, RoleInfoBean roleInfoBean) {
        ActionCallBack callBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                LogUtil.i("upRoleMsg result:" + result);
            }
        };
        UserInfoBean userInfo = UserHelper.getUserInfo();
        if (userInfo != null) {
            new DeepSubmitRoleControl(activity).submitRole(userInfo.getUsername(), roleInfoBean, callBack);
        }
        if (sInf != null) {
            sInf.csdkUpRoleMsg(activity, roleInfoBean, callBack);
        }
    }

    /**
     * 支付：聚合平台下单后调用渠道支付，结果通过 CallBackAll 返回
     */
    public static void pay(final Activity activity, final PayOrderInfoBean orderInfoBean, PayCallBack callBack) {
        payCallBack = callBack;
        new DeepCreateOrderControl(activity).createDeepOrder(orderInfoBean, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                if (result == 1) {
                    sInf.csdkPay(activity, orderInfoBean, (DeepCreateResponse) obj, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            if (result == 1) {
                                callBackAll.paySuccess(String.valueOf(obj));
                            } else if (result == 2) {
                                callBackAll.payFail(result, String.valueOf(obj));
                            } else if (result == 3) {
                                callBackAll.payCancel();
                            } else if (result == 4 && payCallBack != null) {
                                payCallBack.payChecking();
                            }
                        }
                    });
                } else {
                    callBackAll.payFail(0, (String) obj);
                }
            }
        });
    }

    /**
     * 退出：渠道无退出框时（回调5）显示SDK退出框
     */
    public static void exit(final Activity activity) {
        ActionCallBack callBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                if (result == 5) {
                    DialogManager.getInstance().showExit(activity, exitCallBack);
                } else if (result == 1) {
                    callBackAll.exit();
                } else if (result == 2) {
                    callBackAll.exitFail(result, String.valueOf(obj));
                } else if (result == 3 && exitCallBack != null) {
                    exitCallBack.exitCancel();
                }
            }
        };
        if (sInf != null) {
            sInf.csdkExit(activity, callBack);
        } else {
            callBack.onActionResult(5, "");
        }
    }

    /**
     * 确认退出后释放资源
     */
    public static void exitSDK(Activity activity) {
        closeFloatView(activity);
        if (sInf != null) {
            sInf.csdkExitFinish(activity);
        }
    }

    public static void showFloatView(Activity activity) {
        if (sInf != null) {
            sInf.csdkShowFloatView(activity);
        }
    }

    public static void closeFloatView(Activity activity) {
        if (sInf != null) {
            sInf.csdkCloseFloatView(activity);
        }
    }

    /**
     * 渠道参数，渠道未实现时使用原始参数
     */
    public static JSONObject setChannelParams(JSONObject originJson) {
        if (sInf == null) {
            return originJson;
        }
        return sInf.setChannelParams(originJson);
    }

    //------------------ Activity生命周期 ------------------

    public static void onStart(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnStart(activity);
        }
    }

    public static void onRestart(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnRestart(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnPause(activity);
        }
    }

    public static void onStop(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnStop(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnDestroy(activity);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (sInf != null) {
            sInf.csdkOnNewIntent(activity, intent);
        }
    }

    public static void onBackPressed(Activity activity) {
        if (sInf != null) {
            sInf.csdkOnBackPressed(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (sInf != null) {
            sInf.csdkOnActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (sInf != null) {
            sInf.csdkOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    //------------------ 微信 ------------------

    public static String getWXAppId() {
        String appId = sInf == null ? null : sInf.getWXAppId();
        return appId == null ? "" : appId;
    }

    public static void payResultFromWechat(int code) {
        if (sInf != null) {
            sInf.payResultFromWechat(code);
        }
    }

    public static void wechatShareResult(int code) {
        if (sInf != null) {
            sInf.wechatShareResult(code);
        }
    }

    public static void authWechatRestlt(String nickname, String openId, int newServer) {
        if (sInf != null) {
            sInf.authWechatRestlt(nickname, openId, newServer);
        }
    }

    //------------------ 扩展功能 ------------------

    public static boolean isFunctionSupported(int funcFlag) {
        return sInf != null && sInf.isFunctionSupported(funcFlag);
    }

    public static String callFunction(Activity activity, int funcFlag) {
        return sInf == null ? "" : sInf.callFunction(activity, funcFlag);
    }

    public static void callFunctionWithParams(Activity activity, int funcFlag, Object... params) {
        if (sInf != null) {
            sInf.callFunctionWithParams(activity, funcFlag, params);
        }
    }

    public static void callFunctionWithParamsCallBack(Activity activity, int funcFlag, ActionCallBack actionCallBack, Object... params) {
        if (sInf != null) {
            sInf.callFunctionWithParamsCallBack(activity, funcFlag, actionCallBack, params);
        }
    }
}
