/*
 * Takes a register dialog (phone with SMS code, or plain account) through to a reported login. It
 * validates input, optionally passes through a risk dialog, calls RegisterController, stores the
 * new user through UserInfoDao, and then applies real-name and phone-binding checks. SessionCache
 * flags decide which follow-up dialog appears and whether login is reported before or after it.
 * Every route ends in saveLoginAndFinish, which fires the login-success callback, or in
 * notifyLoginCancel or MixSDK.logoutAccount. The presenter holds the view plus at most one live
 * SMS controller and one live register controller, cancelling the old one before starting another.
 */
package com.norlatro.layout.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.control.RegisterController;
import com.norlatro.layout.control.RealNameController;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.UserInfoDao;
import com.norlatro.layout.dialog.beforelogin.RegisterNormalDialog;
import com.norlatro.layout.dialog.beforelogin.RegisterTelDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;

public class RegisterPresenter {
    /**
     * Package-visible because VerificationCallback reaches view.rootView to post the delayed
     * retry.
     */
    BaseNothingDialog view;
    private VerifyCodeController smsController;
    private RegisterController registerController;

    public RegisterPresenter(BaseNothingDialog view) {
        this.view = view;
    }

    /**
     * Shows option dialog type 2. With isLogin true, login was already reported: 1 runs the
     * post-login setup, 12 opens the hint dialog in the same mode, anything else logs out. With
     * isLogin false, 1 saves and reports login, 12 opens the hint dialog, anything else reports a
     * cancel.
     */
    private void resetAndRelogin(final Context context, final UserInfo userInfo, final UserInfo loginUserInfo, final boolean isLogin) {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        DialogManager.getInstance().showOptionDialog(context, 2, userInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                if (isLogin) {
                    if (1 == resultCode) {
                        clearLoginState();
                    } else if (resultCode == 12) {
                        resetSessionForLogin(context, userInfo, loginUserInfo, true);
                    } else {//退出
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        saveLoginAndFinish(userInfo, loginUserInfo, true);
                    } else if (resultCode == 12) {
                        resetSessionForLogin(context, userInfo, loginUserInfo, false);
                    } else {//退出
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * Cancels a pending SMS request and drops the reference; does nothing when none is held.
     */
    public void releaseSmsController() {
        if (smsController != null) {
            smsController.cancelRequest();
            smsController = null;
        }
    }

    /**
     * Shows hint dialog type 5 with two outcomes: 1 continues, either with post-login setup or
     * with save and report depending on isLogin; anything else logs out or reports a cancel.
     */
    private void resetSessionForLogin(final Context context, final UserInfo userInfo, final UserInfo loginUserInfo, final boolean isLogin) {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        DialogManager.getInstance().showHintDialog(context, true, 5, userInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                if (isLogin) {
                    if (1 == resultCode) {
                        clearLoginState();
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        saveLoginAndFinish(userInfo, loginUserInfo, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * Hides the keyboard using the activity's decor view when the dialog context is an Activity,
     * otherwise the login activity's, otherwise the dialog's rootView. Exceptions there are
     * ignored so validation still runs.
     */
    public void sendVerificationCode(final String phone) {
        try {
            if (view.getContext() instanceof Activity) {
                DeviceUtils.hideSoftInput(view.getContext(), ((Activity) view.getContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    DeviceUtils.hideSoftInput(view.getContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    DeviceUtils.hideSoftInput(view.getContext(), view.rootView);
                }
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!Validator.isPhoneNumber(phone)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the request is sent and only for the phone dialog.
        if (view instanceof RegisterTelDialog) {
            ((RegisterTelDialog) view).startCountdown();
        }
        // Cancelling the old controller means only the latest request's result can stop the
        // countdown.
        if (smsController != null) {
            smsController.cancelRequest();
            smsController = null;
        }
        smsController = new VerifyCodeController(view.getContext());
        smsController.sendVerifyCode(phone, false, new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object bean) {
                // Any result other than 1 stops the countdown.
                if (type != 1) {
                    ((RegisterTelDialog) view).stopCountdown();
                }
            }
        });
    }

    /**
     * When certification is required, the real-name status is fetched for the user name; a
     * RealNameVerifiedInfo result goes to routing, anything else reports a cancel. Otherwise login
     * is saved and reported at once with post-login setup.
     */
    private void checkRealName(final UserInfo userInfo, final UserInfo loginUserInfo) {
        if (SessionCache.isCertificationRequired()) {
            DialogManager.getInstance().showProgressDialog(view.getContext(), "加载中...");
            RealNameController controller = new RealNameController(view.getContext());
            controller.verifyRealName(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object somebody) {
                    DialogManager.getInstance().dismissProgressDialog();
                    if (somebody instanceof RealNameVerifiedInfo && somebody != null) {
                        RealNameVerifiedInfo info = (RealNameVerifiedInfo) somebody;
                        routeByBindingStatus(info, view.getContext(), userInfo, loginUserInfo);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }, userInfo.getUserName());
        } else {
            saveLoginAndFinish(userInfo, loginUserInfo, true);
        }
    }

    /**
     * Runs the post-login UI setup. The logo float is shown outright below API 23 or when the app
     * targets below 23, because overlay permission is not checked at runtime there; otherwise it
     * is shown only when canDrawOverlays is true.
     */
    private void clearLoginState() {
        if (Build.VERSION.SDK_INT < 23 || view.getContext().getApplicationInfo().targetSdkVersion < 23) {
            FloatViewManager.getInstance().showLogoFloat(view.getDialogContext());
        } else {
            // Settings.canDrawOverlays exists only from API 23, so the call stays behind this
            // version check.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    if (Settings.canDrawOverlays(view.getContext())) {
                        FloatViewManager.getInstance().showLogoFloat(view.getDialogContext());
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // Starts the notice, service-centre and top-content controls, and refreshes user info
        // through SystemTimerReceiver only when certification is required.
        ControlManager.getInstance().startNoticeControl(view.getDialogContext(), null);
        ControlManager.getInstance().startServiceCenterControl(view.getContext(), null);
        ControlManager.getInstance().startTopContentControl(view.getContext(), null);
        if (SessionCache.isCertificationRequired()) {
            SystemTimerReceiver.refreshUserInfo(view.getContext());
        }
    }

    /**
     * auth false stops with a toast asking the user to accept the agreement and privacy policy.
     * The phone dialog needs a valid phone and a non-empty code; the other dialogs use
     * Validator.validateAccount, and any non-empty message it returns is shown as the error.
     */
    public void submitRegister(final String username, final String pwd, final String code, boolean auth) {
        try {
            if (view.getContext() instanceof Activity) {
                DeviceUtils.hideSoftInput(view.getContext(), ((Activity) view.getContext()).getWindow().getDecorView());
            } else {
                if (MixSDK.getLoginActivity() != null) {
                    DeviceUtils.hideSoftInput(view.getContext(), MixSDK.getLoginActivity().getWindow().getDecorView());
                } else {
                    DeviceUtils.hideSoftInput(view.getContext(), view.rootView);
                }
            }
        } catch (Exception ignored) {
        }
        if (!auth) {
            String dsc = "请先阅读并同意用户协议和隐私政策";
            ToastUtils.show("(MixSDK)" + dsc);
            return;
        }
        if (view instanceof RegisterTelDialog) {
            if (TextUtils.isEmpty(username)) {
                ToastUtils.show("(MixSDK)请输入手机号");
                return;
            }
            if (!Validator.isPhoneNumber(username)) {
                ToastUtils.show("(MixSDK)请输入正确的手机号");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show("(MixSDK)请输入验证码");
                return;
            }
        } else {
            String dsc = Validator.validateAccount(username);
            if (!TextUtils.isEmpty(dsc)) {
                ToastUtils.show(dsc);
                return;
            }
        }
        String dsc = Validator.validatePassword(pwd);
        if (!TextUtils.isEmpty(dsc)) {
            ToastUtils.show(dsc);
            return;
        }
        // Verification status "1" puts a risk dialog first; VerificationCallback keeps the
        // credentials and calls registerAccount later. Any other status registers at once.
        if ("1".equals(SessionCache.getNowTimeInfo().getVerificationStatus())) {
            DialogManager.getInstance().showRiskDialog(view.getContext(), new VerificationCallback(this, username, pwd, code), true);
        } else {
            registerAccount(username, pwd, code);
        }
    }

    // 供 VerificationCallback 延迟调用，因此为包内可见
    void registerAccount(final String username, final String pwd, final String code) {
        // The progress dialog cannot be cancelled, and an earlier register request is cancelled,
        // so only one callback stays live.
        DialogManager.getInstance().showProgressDialog(view.getContext(), "注册中...").setCancelable(false);
        if (registerController != null) {
            registerController.cancelRegister2();
            registerController = null;
        }
        registerController = new RegisterController(view.getContext());
        registerController.register(username, pwd, code, new ActionCallBack() {
            @Override
            public void onActionResult(int type, Object bean) {
                // Success carries a HashMap with "KEY_CHANNEL" and "KEY_JUHE" UserInfo entries; a
                // non-map result or a missing channel entry reports a cancel.
                if (type == 1) {
                    if (!(bean instanceof HashMap)) {
                        notifyLoginCancel();
                        return;
                    }
                    HashMap<String, Object> dataMap = (HashMap<String, Object>) bean;
                    final UserInfo channelUserInfo = (UserInfo) dataMap.get("KEY_CHANNEL");
                    final UserInfo juheUserInfo = (UserInfo) dataMap.get("KEY_JUHE");
                    if (channelUserInfo != null) {
                        SessionCache.getNowTimeInfo().setForceBindPhoneByRegister("1".equals(channelUserInfo.getForceBindPhone()));
                    }
                    UserInfoDao userInfoDao = new UserInfoDao(view.getContext());
                    if (channelUserInfo == null) {
                        notifyLoginCancel();
                        return;
                    }
                    // A copy of the channel user, holding the entered account, the password, the
                    // current time in milliseconds and login type 1, is saved to the local store,
                    // and the DAO is closed right after.
                    final UserInfo userInfo = new UserInfo(channelUserInfo, false);
                    userInfo.setAccount(username);
                    userInfo.setPassword(pwd);
                    userInfo.setLastLoginTime(System.currentTimeMillis() + "");//保存最近登录时间
                    userInfo.setLoginType(1);
                    userInfoDao.saveUser(userInfo);
                    userInfoDao.close();
                    final UserInfo loginUserInfo = UserInfo.getUserInfoByJH(juheUserInfo);
                    // The plain dialog first shows the new account and password. Checks continue
                    // only after that dialog is dismissed, and only if the login activity still
                    // exists and is not finishing or destroyed; otherwise a cancel is reported.
                    if (view instanceof RegisterNormalDialog) {
                        DialogManager.getInstance().dismissBottomDialog();
                        DialogManager.getInstance().dismissProgressDialog();
                        DialogManager.getInstance().showRegisterSuccessDialog(view.getContext(), userInfo.getAccount(), userInfo.getPassword()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // 判断当前界面是否销毁
                                if (MixSDK.getLoginActivity() != null && !MixSDK.getLoginActivity().isFinishing()
                                        && !MixSDK.getLoginActivity().isDestroyed()) {
                                    checkRealNameThenLogin(userInfo, loginUserInfo);
                                } else {
                                    notifyLoginCancel();
                                }
                            }
                        });
                    } else {
                        checkRealNameThenLogin(userInfo, loginUserInfo);
                    }
                } else {
                    // On failure only the progress dialog is dismissed; no cancel callback is
                    // fired.
                    DialogManager.getInstance().dismissProgressDialog();
                }
            }
        });
    }

    private void checkRealNameThenLogin(UserInfo userInfo, UserInfo loginUserInfo) {
        checkRealName(userInfo, loginUserInfo);
    }

    private void routeByBindingStatus(RealNameVerifiedInfo data, Context context, UserInfo userInfo, UserInfo loginUserInfo) {
        // isIdVerified values "1" and "2" count as verified; anything else, null included, takes
        // the unverified branch.
        if (!"1".equals(data.getIsIdVerified()) && !"2".equals(data.getIsIdVerified())) {//未实名认证
            // The unverified branch reads the register force-bind flag, which registerAccount set
            // from the channel user; the verified branch below reads the login flag instead.
            if (SessionCache.getNowTimeInfo().isForceBindPhoneByRegister()) {//必须绑定手机号
                boolean autoCompose = false;
                String localPhone = userInfo.getBindingPhone();
                if (TextUtils.isEmpty(localPhone)) {
                    autoCompose = true;
                }
                // Example: unverified, force-bind on, no bound phone and auth-on-login set gives
                // saveLoginAndFinish(false), followed by the option dialog with isLogin true.
                // Without auth-on-login only the option dialog opens, and login is reported only
                // if it is confirmed.
                if (autoCompose) {
                    if (SessionCache.isAuthOnLogin()) {
                        //先直接登录，再进行提示
                        saveLoginAndFinish(userInfo, loginUserInfo, false);
                        resetAndRelogin(context, userInfo, loginUserInfo, true);
                    } else {
                        resetAndRelogin(context, userInfo, loginUserInfo, false);
                    }
                } else {
                    if (SessionCache.isAuthOnLogin()) {
                        //先直接登录，再进行提示
                        saveLoginAndFinish(userInfo, loginUserInfo, false);
                        resetSessionForLogin(context, userInfo, loginUserInfo, true);
                    } else {
                        resetSessionForLogin(context, userInfo, loginUserInfo, false);
                    }
                }
            } else {
                // Unverified without forced binding still shows the hint dialog, either after or
                // before reporting login.
                if (SessionCache.isAuthOnLogin()) {
                    //先直接登录，再进行提示
                    saveLoginAndFinish(userInfo, loginUserInfo, false);
                    resetSessionForLogin(context, userInfo, loginUserInfo, true);
                } else {
                    resetSessionForLogin(context, userInfo, loginUserInfo, false);
                }
            }
        } else {//已经实名
            // A verified user with a bound phone, or with no forced binding, is saved and reported
            // at once; only a missing phone under forced binding opens the user dialog.
            if (SessionCache.getNowTimeInfo().isForceBindPhoneByLogin()) {//需要强制绑定手机号
                if (!TextUtils.isEmpty(userInfo.getBindingPhone())) {
                    saveLoginAndFinish(userInfo, loginUserInfo, true);
                } else {
                    if (SessionCache.isAuthOnLogin()) {
                        //先直接登录，再进行提示
                        saveLoginAndFinish(userInfo, loginUserInfo, false);
                        // 直接跳转绑定界面
                        bindPhoneThenLogin(context, userInfo, loginUserInfo, true);
                    } else {
                        bindPhoneThenLogin(context, userInfo, loginUserInfo, false);
                    }
                }
            } else {
                saveLoginAndFinish(userInfo, loginUserInfo, true);
            }
        }
    }

    /**
     * Shows the user dialog with two outcomes: 1 continues, anything else logs out or reports a
     * cancel, depending on isLogin.
     */
    private void bindPhoneThenLogin(Context context, final UserInfo userInfo, final UserInfo loginUserInfo, final boolean isLogin) {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        DialogManager.getInstance().showUserDialogWithCallBack(context, userInfo, false, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                if (isLogin) {
                    if (1 == resultCode) {
                        clearLoginState();
                    } else {
                        MixSDK.logoutAccount();
                    }
                } else {
                    if (1 == resultCode) {
                        saveLoginAndFinish(userInfo, loginUserInfo, true);
                    } else {
                        notifyLoginCancel();
                    }
                }
            }
        });
    }

    /**
     * Dismisses open dialogs and records the user name through SessionCache.login.
     */
    private void saveLoginHistory(Context context, String username) {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        SessionCache.login(context, username, "");
    }

    /**
     * isLogin false is used when a follow-up dialog will run clearLoginState itself once
     * confirmed.
     */
    private void saveLoginAndFinish(final UserInfo userInfo, final UserInfo loginUserInfo, final boolean isLogin) {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        String lastLoginAccount = PrefsStore.getInstance(view.getContext()).getString(PrefsStore.KEY_LAST_LOGIN_NAME);
        // Example: last login "acc1" and new account "acc2" clears the web cache; the same account
        // keeps it.
        if (!userInfo.getAccount().equals(lastLoginAccount)) {
            WebSettingsUtils.clearWebCache(view.getContext(), null);// 切换用户后清除缓存
        }
        PrefsStore.getInstance(view.getContext()).putString(PrefsStore.KEY_LAST_LOGIN_NAME, userInfo.getAccount());
        PrefsStore.getInstance(view.getContext()).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, true);
        // The session gets a copy of userInfo; the login user is stored only when present.
        SessionCache.setUserInfo(new UserInfo(userInfo, false));
        if (loginUserInfo != null) {
            SessionCache.setLoginUserInfo(loginUserInfo);
        }
        if (isLogin) {
            clearLoginState();
        }
        if (CallBackManager.getInstance().getLoginCallBack() != null) {
            UserInfo loginUser = new UserInfo();
            // In deep mode the name and token come from loginUserInfo, which must then be
            // non-null; otherwise they come from userInfo.
            if (RuntimeFlags.isDeepMode) {
                loginUser.setUserName(loginUserInfo.getUserName());
                loginUser.setToken(loginUserInfo.getToken());
            } else {
                loginUser.setUserName(userInfo.getUserName());
                loginUser.setToken(userInfo.getToken());
            }
            CallBackManager.getInstance().getLoginCallBack().onLoginSuccess(loginUser);
        }
    }

    /**
     * Dismisses progress, bottom and select dialogs, then fires the login-cancel callback when one
     * is registered.
     */
    private void notifyLoginCancel() {
        DialogManager.getInstance().dismissProgressDialog();
        DialogManager.getInstance().dismissBottomDialog();
        DialogManager.getInstance().dismissSelectDialog();
        if (CallBackManager.getInstance().getLoginCallBack() != null) {
            CallBackManager.getInstance().getLoginCallBack().onLoginCancel();
        }
    }

}
