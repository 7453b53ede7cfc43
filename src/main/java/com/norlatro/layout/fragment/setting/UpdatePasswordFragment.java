/*
 * Shows the change-password page in one of two modes, chosen from whether the session user has a
 * bound phone. With a phone, the old-password row is hidden and a verification-code row is shown;
 * without one, the old password is required and the code row is hidden. The confirm button runs a
 * fixed chain of checks, calls PasswordChangeControl, and after a success turns off auto-login and
 * logs the account out one second later. The code button starts the countdown before the request
 * is sent and stops it if sending fails. onDestroy cancels both controllers and stops the
 * countdown.
 */
package com.norlatro.layout.fragment.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.control.setting.PasswordChangeControl;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 重设密码页面
 *
 */
public class UpdatePasswordFragment extends BaseSimpleFragment {

    /**
     * Password inputs; onFirstVisible clears these three but not the verification code field.
     */
    private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;

    private EditText verificationCodeEdit;

    private TimeTextView sendCodeView;

    private TextView confirmButton;

    /**
     * Both controllers are created only on first use and are cancelled and set to null in
     * onDestroy.
     */
    private VerifyCodeController verificationController;
    private PasswordChangeControl loadControl;

    private void bindClickListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no session user the click does nothing: no countdown starts and no code is
                // sent.
                if (SessionCache.getUserInfo()==null) {
                    return;
                }
                if (verificationController ==null) {
                    verificationController =new VerifyCodeController(getContext());
                }
                // The countdown starts before the request so the button changes at once; the
                // callback stops it again when the result code is not 1.
                startCountdown();
                verificationController.sendVerifyCode(SessionCache.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        if (resultCode!=1) {
                            //重置按钮显示
                            stopCountdown();
                        }
                    }
                });
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordEdit.getText().toString();
                String verifyCode = verificationCodeEdit.getText().toString();
                // The old password is required only when there is no user or no bound phone; in
                // phone mode an empty old password passes this check.
                if ((SessionCache.getUserInfo()==null
                        || TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone()))
                        && TextUtils.isEmpty(oldPassword)) {
                    ToastUtils.show("(MixSDK)请输入原密码");
                    return;
                }

                String newPassword = newPasswordEdit.getText().toString();
                // The new password must be 6 to 20 characters long: 5 characters fails, and both 6
                // and 20 pass.
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show("(MixSDK)请输入6-20位新密码");
                } else if (newPassword.length()>20 || newPassword.length()<6) {
                    ToastUtils.show("(MixSDK)新密码请输入6-20位数字、字母、字符或组合");
                } else {
                    // In no-phone mode the new password must differ from the old one; in phone
                    // mode this check is skipped.
                    if (TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())
                            && oldPassword.equals(newPassword)) {
                        ToastUtils.show("(MixSDK)新密码不能与原密码一致");
                        return;
                    }
                    // The confirmation must be filled in and match exactly; an empty confirmation
                    // gets its own message before the match test.
                    if (TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                        ToastUtils.show("(MixSDK)请输入确认新密码");
                    } else {
                        if (!confirmPasswordEdit.getText().toString().equals(newPassword)) {
                            ToastUtils.show("(MixSDK)两次密码不一致");
                        } else {
                            // A verification code is required only in phone mode, and this is the
                            // last check before the request.
                            if (SessionCache.getUserInfo()!=null
                                    && !TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())
                                    && TextUtils.isEmpty(verifyCode)) {
                                ToastUtils.show("(MixSDK)请输入验证码");
                                return;
                            }

                            if (loadControl==null) {
                                loadControl=new PasswordChangeControl(getContext());
                            }
                            DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
                            // The same three values are sent in both modes; one of oldPassword or
                            // verifyCode may be empty, depending on the mode.
                            loadControl.changePassword(oldPassword, newPassword, verifyCode, new ActionCallBack() {
                                @Override
                                public void onActionResult(int resultCode, Object data) {
                                    DialogManager.getInstance().dismissProgressDialog();
                                    if (resultCode==1) {
                                        ToastUtils.show("(MixSDK)密码修改成功");
                                        // The one-second delay leaves the success toast visible
                                        // before auto-login is turned off and the account is
                                        // logged out.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                //密码修改成功之后，执行注销操作
                                                PrefsStore.getInstance(getContext()).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN,false);
                                                MixSDK.logoutAccount();
                                            }
                                        }, 1000);
                                    } else {
                                        // On failure the callback's data text is shown if present,
                                        // otherwise a fixed message.
                                        ToastUtils.show(data!=null?data.toString():"(MixSDK)修改密码失败，请稍后再试");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        oldPasswordEdit = (EditText)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_old_password");
        newPasswordEdit = (EditText)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_new_password");
        confirmPasswordEdit = (EditText)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_confirm_password");
        verificationCodeEdit = (EditText)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_verification_code");
        LinearLayout oldLayout = (LinearLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_old_password_layout");
        LinearLayout newLayout = (LinearLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_new_password_layout");
        ImageView olShadow = (ImageView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_old_password_layout_shadow");
        LinearLayout certLayout = (LinearLayout)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_certification_layout");
        ImageView certShadow = (ImageView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_certification_layout_shadow");
        sendCodeView = (TimeTextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_send_verification_code");
        confirmButton = (TextView)
                ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_confirm");

        // The new-password row's top margin follows the mode: 15dp when the code row is shown,
        // -13dp when the old-password row is shown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newLayout.getLayoutParams();
        // The mode is read once, here, from the session user at view creation; a phone bound later
        // is not picked up until the view is created again.
        if (SessionCache.getUserInfo()!=null
                && !TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())) {
            layoutParams.topMargin = DensityUtil.dp2px(getContext(),15F);
            oldLayout.setVisibility(View.GONE);
            olShadow.setVisibility(View.GONE);
            certLayout.setVisibility(View.VISIBLE);
            certShadow.setVisibility(View.VISIBLE);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(getContext(),-13F);
            oldLayout.setVisibility(View.VISIBLE);
            olShadow.setVisibility(View.VISIBLE);
            certLayout.setVisibility(View.GONE);
            certShadow.setVisibility(View.GONE);
        }
        newLayout.setLayoutParams(layoutParams);

        setTitle("修改密码");
    }

    /**
     * 启动计时器
     */
    private void startCountdown() {
        // Starts the countdown display on the send-code button.
        sendCodeView.starRun();

    }
    /**
     * 停止计时
     */
    private void stopCountdown() {
        // Stops the countdown display; onDestroy also calls this.
        sendCodeView.stopRun();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_update_password");
        }
        // initViews must run before bindClickListeners, which sets listeners on sendCodeView and
        // confirmButton.
        findViews();
        initViews();
        bindClickListeners();
        return rootView;
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Each field is null-checked because this can run when the views have not been created
        // yet.
        if (oldPasswordEdit!=null) {
            oldPasswordEdit.setText("");
        }
        if (newPasswordEdit!=null) {
            newPasswordEdit.setText("");
        }
        if (confirmPasswordEdit!=null) {
            confirmPasswordEdit.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending requests so their callbacks do not reach a destroyed fragment, then
        // sets the fields to null.
        if (verificationController!=null) {
            verificationController.cancelRequest();
            verificationController =null;
        }
        if (loadControl!=null) {
            loadControl.cancelTask();
            loadControl = null;
        }
        stopCountdown();
    }
}
