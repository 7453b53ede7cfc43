/*
 * Holds one handler each for the CSDK's authorize, login, logout, exit and pay callback types and
 * hands them out through getters. When a handler fires, it looks up the matching listener in
 * DeepCallBackManager at that moment, logs a line, and calls the corresponding listener method. If
 * the getter returns null, the event is dropped silently. Error codes, messages and other
 * arguments are not carried over, and only login success converts its payload, turning the CSDK
 * user bean into a JHUserInfo. Some events, such as logout cancel, switch cancel or failure, and
 * exit cancel or failure, are only logged.
 */
package com.dranolix.bridgecsdk;

import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.callback.AuthorizeCallBack;
import com.lanritra.basicprj.callback.ExitCallBack;
import com.lanritra.basicprj.callback.LoginCallBack;
import com.lanritra.basicprj.callback.LogoutCallBack;
import com.lanritra.basicprj.callback.PayCallBack;
import com.lanritra.basicprj.utils.LogUtil;
import com.raldanor.juhe.bean.JHUserInfo;

/**
 * Forwards CSDK callbacks to the callbacks registered in DeepCallBackManager.
 */
public class CsdkCallBackManager {

    /**
     * Created lazily on the first getInstance call and kept for the process. The handler fields
     * are instance fields, so the getters below return the same handler objects every time.
     */
    private static CsdkCallBackManager callBackManager;

    private CsdkCallBackManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static CsdkCallBackManager getInstance() {
        if (callBackManager == null)
            callBackManager = new CsdkCallBackManager();
        return callBackManager;
    }


    /**
     * Both methods drop the CSDK's result details: onFail's code and errorMsg are not passed on,
     * because onAuthFailed takes no arguments here.
     */
    AuthorizeCallBack authorizeCallBack = new AuthorizeCallBack() {
        @Override
        public void onSuccess() {
            // The listener is read from DeepCallBackManager on each event rather than captured
            // once, so a listener registered after this handler was built still receives the
            // event.
            if (DeepCallBackManager.getInstance().getAuthCallBack() != null) {
                LogUtil.i("CallBack Method authorizeCallBack onSuccess");
                DeepCallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
            }

        }

        @Override
        public void onFail(int code, String errorMsg) {
            if (DeepCallBackManager.getInstance().getAuthCallBack() != null) {
                LogUtil.i("CallBack Method authorizeCallBack onFail");
                DeepCallBackManager.getInstance().getAuthCallBack().onAuthFailed();
            }

        }
    };


    public AuthorizeCallBack getAuthorizeCallBack() {
        return authorizeCallBack;
    }

    LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void loginSuccess(Object userInfo) {
            // The cast runs before the listener check, so a payload of any other type throws
            // ClassCastException even when no listener is registered. A null payload passes the
            // cast and fails at getUsername only if a listener exists.
            UserInfoBean userInfoBean = (UserInfoBean) userInfo;

            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                // Only the username and token are copied across: a bean with username "a" and
                // token "t" reaches the listener as a JHUserInfo holding just those two values.
                JHUserInfo jhUserInfo = new JHUserInfo();
                jhUserInfo.setUserName(userInfoBean.getUsername());
                jhUserInfo.setToken(userInfoBean.getToken());
                LogUtil.i("CallBack Method loginSuccess");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginSuccess(jhUserInfo);
            }
        }

        @Override
        public void loginFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                LogUtil.i("CallBack Method loginFaild");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginFailed();
            }
        }

        @Override
        public void loginCancel() {
            if (DeepCallBackManager.getInstance().getLoginCallBack() != null) {
                LogUtil.i("CallBack Method loginCancel");
                DeepCallBackManager.getInstance().getLoginCallBack().onLoginCanceled();
            }
        }
    };


    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }


    private LogoutCallBack logoutCallBack = new LogoutCallBack() {
        @Override
        public void logoutSuccess() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method LogoutSuccess");
                DeepCallBackManager.getInstance().getLogoutCallBack().onLogoutSuccess();
            }
        }

        // Cancel only writes a log line; the logout listener is not told.
        @Override
        public void logoutCancel() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method LogoutCancel null");
            }

        }

        @Override
        public void logoutFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {

                LogUtil.i("CallBack Method LogoutFaild");
                DeepCallBackManager.getInstance().getLogoutCallBack().onLogoutFail();
            }

        }

        // A successful account switch is reported through the logout listener's onSwitch, so
        // switching and logging out reach the same listener.
        @Override
        public void switchAccountSuccess() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountSuccess");
                DeepCallBackManager.getInstance().getLogoutCallBack().onSwitch();
            }
        }

        // Switch cancel and switch failure are only logged, so the code and message of a failed
        // switch go nowhere.
        @Override
        public void switchAccountCancel() {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountCancel null");
            }
        }

        @Override
        public void switchAccountFaild(int code, String message) {
            if (DeepCallBackManager.getInstance().getLogoutCallBack() != null) {
                LogUtil.i("CallBack Method SwitchAccountFaild null");
            }
        }
    };


    public LogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }


    private ExitCallBack exitCallBack = new ExitCallBack() {
        @Override
        public void exitSuccess() {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitSuccess");
                DeepCallBackManager.getInstance().getExitCallBack().onExit();
            }
        }

        // Exit cancel and exit failure only log; exitSuccess is the only exit event that reaches
        // the listener's onExit.
        @Override
        public void exitCancel() {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitCancel null");
            }
        }

        @Override
        public void exitFail(int code, String message) {
            if (DeepCallBackManager.getInstance().getExitCallBack() != null) {
                LogUtil.i("CallBack Method exitFail null");
            }

        }
    };

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }


    private PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void paySuccess(String s) {
            // The string the CSDK passes with a successful payment is dropped, because
            // onPaySuccess takes no arguments here.
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method paySuccess null");
                DeepCallBackManager.getInstance().getPayCallBack().onPaySuccess();
            }
        }

        @Override
        public void payChecking() {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payChecking");
                DeepCallBackManager.getInstance().getPayCallBack().onPayChecking();
            }
        }

        @Override
        public void payCancel() {
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payCancel");
                DeepCallBackManager.getInstance().getPayCallBack().onPayCancel();
            }
        }

        @Override
        public void payFail(int code, String message) {

            // The code and message are dropped, so the listener learns only that the payment
            // failed, not why.
            if (DeepCallBackManager.getInstance().getPayCallBack() != null) {
                LogUtil.i("CallBack Method payFail");
                DeepCallBackManager.getInstance().getPayCallBack().onPayFailed();
            }
        }
    };

    public PayCallBack getPayCallBack() {
        return payCallBack;
    }
}
