/*
 * Walks the signed-in user through cancelling their account in three screens that share one
 * layout, showing one step's container at a time. Step one shows the avatar and name; its confirm
 * button asks AccountCancelSubmit for a code. Step two verifies identity by SMS code or password
 * and gets a new code back. Step three requires the agreement checkbox, then submits through
 * AccountCancelQuery. On success, a dialog clears auto-login and logs out. Each step's click
 * listeners are set when that step is shown, so each handler uses the code returned by the step
 * before it.
 */
package com.norlatro.layout.fragment.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.AuditDaysInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.AccountCancelQuery;
import com.norlatro.layout.control.AccountCancelSubmit;
import com.norlatro.layout.control.CodeInfo;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.personal.LogoutAgreementWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.NumberFormatUtil;
import com.norlatro.layout.widget.CircleImageView;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 安全中心注销账号fragment
 */
public class LogoutAccountFragment extends BaseSimpleFragment {

    /**
     * 第一步
     */
    View stepOneLayout;

    /**
     * Avatar shown in step one; showStepOne only loads it when the session's picture URL is http
     * or https, otherwise the layout's default image stays.
     */
    CircleImageView avatarImage;

    /**
     * 账号名称
     */
    TextView accountNameText;

    /**
     * 确定账号
     */
    TextView stepOneConfirm;


    /**
     * 第二步
     */
    View stepTwoLayout;

    /**
     * 验证码布局
     */
    View codeLayout;

    /**
     * Shadow image paired with codeLayout; every branch that shows or hides codeLayout does the
     * same to this view, so they always change together.
     */
    ImageView codeShadow;
    /**
     * 验证码提示
     */
    TextView codeTipText;

    /**
     * 验证码输入框
     */
    EditText codeEdit;

    /**
     * 获取验证码
     */
    TimeTextView getCodeButton;

    /**
     * 显示密码校对按钮
     */
    TextView switchToPasswordButton;

    /**
     * 验证码身份校验
     */
    TextView confirmCodeButton;

    /**
     * 密码校验布局
     */
    View passwordLayout;

    /**
     * Shadow image paired with passwordLayout, toggled in the same branches as that layout.
     */
    ImageView passwordShadow;
    /**
     * 密码校验提示
     */
    TextView passwordTipText;

    /**
     * 密码输入框
     */
    EditText passwordEdit;

    /**
     * 显示验证码校对按钮
     */
    TextView switchToCodeButton;

    /**
     * 密码身份校验
     */
    TextView confirmPasswdButton;

    /**
     * 第三步
     */
    View stepThreeLayout;

    /**
     * Step-three tip text whose agreement title becomes a clickable span in showStepThree.
     */
    TextView agreementTip;

    /**
     * Must be checked before the step-three confirm button submits the request; otherwise only a
     * toast is shown.
     */
    CheckBox agreementCheckBox;
    /**
     * 协议
     */
    TextView agreementText;

    /**
     * 申请按钮
     */
    TextView stepThreeConfirm;

    /**
     * First server check: a progress dialog covers the request, and a result of 1 with CodeInfo
     * data moves to step two carrying that code.
     */
    private void checkAccountStatus() {
        DialogManager.getInstance().showProgressDialog(getContext(), "正在检查账号状态...");
        // 判断账号状态
        AccountCancelSubmit cancelController = new AccountCancelSubmit(getContext());
        // The four trailing nulls mean this call sends no prior code, password, SMS code or phone;
        // verifyIdentity reuses the same controller call with those filled in.
        cancelController.cancelAccount(
            new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object data) {
                    DialogManager.getInstance().dismissProgressDialog();
                    String message = null;
                    if (result == 1 && data != null) {
                        CodeInfo codeInfo = (CodeInfo) data;
                        // 显示第二步界面
                        showStepTwo(codeInfo.getCode());
                    } else {
                        // A String payload is treated as the server's reason and shown as is; any
                        // other failure shows a toast and a fixed risk message instead.
                        if (data != null && data instanceof String) {
                            message = (String) data;
                        } else {
                            ToastUtils.show("(MixSDK)检查账号状态失败，请稍后重试");
                            message = "注销失败，该账号近期修改过密码、手机号码等敏感信息，账号可能存在风险，暂时无法注销账号。";
                        }

                        // A one-element array lets the anonymous listener refer to the dialog that
                        // is being built with it, since a plain local would not yet be assigned.
                        final ConfirmDialog[] dialog = new ConfirmDialog[]{null};
                        dialog[0] = new ConfirmDialog(getContext(), "提示", message, "", "知道了", null, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog[0].dismiss();
                            }
                        }
                        );
                        dialog[0].show();
                    }
                }
            }, null, null, null, null
        );
    }

    /**
     * Switches to step three, making the agreement title clickable and wiring the confirm button
     * to submit with the code from identity verification.
     */
    private void showStepThree(String code, boolean isPasswordTab) {
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.VISIBLE);

        String tip = "【温馨提示】在注销账号前，请您务必仔细阅读《账号注销协议》并在同意全部条款后方可进行下一步注销操作";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                openAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets 21 to 29 (end exclusive) cover the eight characters 《账号注销协议》: the 21 characters
        // before it run from 【 to 读. Editing the tip text means recounting these bounds.
        spannableStringBuilder.setSpan(clickableSpan, 21, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the TextView passes no taps to the ClickableSpan, so the
        // link would not open.
        agreementTip.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTip.setText(spannableStringBuilder);
        // 更改背景颜色
        agreementTip.setHighlightColor(Color.parseColor("#00ffffff"));

        // One listener for both views, told apart by view id; it captures code and isPasswordTab
        // from this call.
        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == agreementText.getId()) {
                    openAgreement();
                } else if (id == stepThreeConfirm.getId()) {
                    // The checkbox is the only gate; an unchecked box never reaches the server.
                    if (agreementCheckBox.isChecked()) {
                        applyCancellation(code, isPasswordTab);
                    } else {
                        ToastUtils.show("(MixSDK)请先阅读并同意《账号注销协议》");
                    }
                }
            }
        };

        agreementText.setOnClickListener(clickListener);
        stepThreeConfirm.setOnClickListener(clickListener);
    }

    /**
     * Shows step two with both inputs cleared; whether a phone is bound picks the first
     * verification method shown, and the switch buttons move between methods.
     */
    private void showStepTwo(String code) {
        passwordEdit.setText("");
        codeEdit.setText("");

        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.VISIBLE);
        stepThreeLayout.setVisibility(View.GONE);

        // Captured final so the listener below can pass the same phone to verifyIdentity for SMS
        // verification.
        final String bindingPhone = SessionCache.getUserInfo().getBindingPhone();
        passwordTipText.setText("账号" + SessionCache.getUserInfo().getUserName() + "的登录密码");

        // With no bound phone, only password verification is offered: switchToCodeButton is
        // hidden, so the user cannot reach the code view.
        if (TextUtils.isEmpty(bindingPhone)) {
            // 没绑定手机号，显示密码校验
            passwordLayout.setVisibility(View.VISIBLE);
            passwordShadow.setVisibility(View.VISIBLE);

            codeLayout.setVisibility(View.GONE);
            codeShadow.setVisibility(View.GONE);
            switchToCodeButton.setVisibility(View.GONE);
        } else {
            // 绑定了手机号，显示验证码校验
            passwordLayout.setVisibility(View.GONE);
            passwordShadow.setVisibility(View.GONE);
            codeLayout.setVisibility(View.VISIBLE);
            codeShadow.setVisibility(View.VISIBLE);
            switchToPasswordButton.setVisibility(View.VISIBLE);

            // The phone is shown through NumberFormatUtil.maskPhone, not in full.
            codeTipText.setText("接收验证码的手机号:" + NumberFormatUtil.maskPhone(bindingPhone));
        }

        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Listeners are replaced on every call to showStepTwo, so the code used here
                // always comes from the latest step-one check.
                if (id == getCodeButton.getId()) {
                    // 发送验证码
                    sendVerifyCode();
                } else if (id == switchToPasswordButton.getId()) {
                    // 切换到密码页面
                    passwordEdit.setText("");
                    codeEdit.setText("");

                    passwordLayout.setVisibility(View.VISIBLE);
                    passwordShadow.setVisibility(View.VISIBLE);
                    switchToCodeButton.setVisibility(View.VISIBLE);

                    codeLayout.setVisibility(View.GONE);
                    codeShadow.setVisibility(View.GONE);
                } else if (id == confirmCodeButton.getId()) {
                    // 验证身份
                    String inputCode = codeEdit.getText().toString();
                    // An empty code stops here with a toast and no request.
                    if (TextUtils.isEmpty(inputCode)) {
                        ToastUtils.show("(MixSDK)请输入验证码");
                        return;
                    }

                    // The SMS path passes a null password, so verifyIdentity later reports
                    // isPasswordTab as false to step three.
                    verifyIdentity(code, null, codeEdit.getText().toString(), bindingPhone);
                } else if (id == switchToCodeButton.getId()) {
                    // 切换到验证码校验页面
                    passwordEdit.setText("");
                    codeEdit.setText("");

                    passwordLayout.setVisibility(View.GONE);
                    passwordShadow.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.VISIBLE);
                    codeShadow.setVisibility(View.VISIBLE);
                    switchToPasswordButton.setVisibility(View.VISIBLE);
                } else if (id == confirmPasswdButton.getId()) {
                    // 使用密码验证身份
                    String inputPasswd = passwordEdit.getText().toString();
                    if (TextUtils.isEmpty(inputPasswd)) {
                        ToastUtils.show("(MixSDK)请输入密码");
                        return;
                    }

                    // The password path sends no SMS code or phone; the non-empty password makes
                    // isPasswordTab true in step three.
                    verifyIdentity(code, inputPasswd, null, null);
                }
            }
        };

        // These five buttons share the dispatcher above.
        getCodeButton.setOnClickListener(clickListener);
        switchToPasswordButton.setOnClickListener(clickListener);
        confirmCodeButton.setOnClickListener(clickListener);
        switchToCodeButton.setOnClickListener(clickListener);
        confirmPasswdButton.setOnClickListener(clickListener);
    }

    /**
     * The back arrow returns to the previous child fragment of the hosting
     * Float$TransPluginActivity.
     */
    private void bindBackButton() {
        setBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }

    /**
     * Looks up every widget by its resource name through ReflectResource, then calls showStepOne
     * last, because that method needs the step layouts and step-one views already assigned.
     */
    private void initViews() {
        // 标题
        setTitle("注销账号");

        /** step 1 **/
        stepOneLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_logout_account_step1");

        avatarImage = (CircleImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step1_iv_head");

        accountNameText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step1_tv_account");

        stepOneConfirm = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step1_tv_confirm");

        /** step 2 **/
        stepTwoLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_logout_account_step2");

        codeLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_layout_confim_code");

        codeShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_layout_confim_code_shadow");
        codeTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_code_tv_tip");

        codeEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_et_code");

        getCodeButton = (TimeTextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_tv_get_code");

        switchToPasswordButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_tv_check_passwd");

        confirmCodeButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_tv_confirm");

        passwordLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_layout_confim_passwd");

        passwordShadow = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_layout_confim_passwd_shadow");

        passwordTipText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_passwd_tv_tip");

        passwordEdit = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_passwd_et_code");

        switchToCodeButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_tv_check_code");

        confirmPasswdButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step2_tv_confirm_passwd");

        // The password box background is set from a named drawable at runtime, not from the
        // layout.
        passwordEdit.setBackground(
            ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_f1f4f7_radius_12"));

        /** step 3 **/
        stepThreeLayout = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_logout_account_step3");

        agreementTip = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step3_tv_tip");

        agreementCheckBox = (CheckBox) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step3_cbx_agreement");

        agreementText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step3_tv_agreement_text");

        stepThreeConfirm = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
            "mixsdk_logout_account_step3_tv_confirm");

        showStepOne();
    }

    /**
     * Sends the step-one code plus either a password, or an SMS code and phone. A result of 1 with
     * CodeInfo data advances to step three with the newly returned code.
     */
    private void verifyIdentity(String code, final String password, String codeToVerify, String bindPhone) {
        DialogManager.getInstance().showProgressDialog(getContext(), "验证中...");
        AccountCancelSubmit cancelController = new AccountCancelSubmit(getContext());
        cancelController.cancelAccount(
            new ActionCallBack() {
                @Override
                public void onActionResult(int result, Object data) {
                    DialogManager.getInstance().dismissProgressDialog();
                    if (result == 1 && data != null) {
                        // 验证成功
                        CodeInfo codeInfo = (CodeInfo) data;
                        // 显示第三步操作
                        showStepThree(codeInfo.getCode(), !TextUtils.isEmpty(password));
                    } else {
                        // A String payload is the server's message and is toasted as is; anything
                        // else gets a generic failure toast.
                        if (data != null && data instanceof String) {
                            ToastUtils.show(String.valueOf(data));
                        } else {
                            ToastUtils.show("(MixSDK)验证失败，请稍后重试");
                        }
                    }
                }
            }, code, password, codeToVerify, bindPhone
        );
    }

    /**
     * Submits the cancellation with the step-two code and verification method; on success it shows
     * how many days the user must stay logged out.
     */
    private void applyCancellation(String code, boolean isPasswordTab) {
        DialogManager.getInstance().showProgressDialog(getContext(), "正在申请...");
        AccountCancelQuery cancelController = new AccountCancelQuery(getContext());
        cancelController.queryAuditDays(new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                if (result == 1) {
                    // Defaults to 15 days unless the result holds AuditDaysInfo with a non-empty
                    // value; e.g. auditDays "7" yields "请在7天内不要再登录此账号".
                    String day = "15";
                    if (data instanceof AuditDaysInfo
                        && !TextUtils.isEmpty(((AuditDaysInfo) data).getAuditDays())) {
                        AuditDaysInfo auditDaysInfo = (AuditDaysInfo) data;
                        day = auditDaysInfo.getAuditDays();
                    }

                    // 申请成功
                    String message = "您的账号注销申请已提交，请在" + day + "天内不要再登录此账号，以保证成功注销。如果再次登录账号，"
                        + "将会撤回注销申请。";
                    final ConfirmDialog[] dialog = new ConfirmDialog[]{null};
                    // The dialog's only button clears auto-login before logging out, so the app
                    // does not sign back in on its own, which the message says would withdraw the
                    // request.
                    dialog[0] = new ConfirmDialog(getContext(), "提示", message, "", "退出登录", null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog[0].dismiss();
                            PrefsStore.getInstance(getContext()).putBoolean(PrefsStore.KEY_IS_AUTO_LOGIN, false);
                            MixSDK.logoutAccount();
                        }
                    }
                    );
                    dialog[0].show();
                } else {
                    if (data != null && data instanceof String) {
                        ToastUtils.show(String.valueOf(data));
                    } else {
                        ToastUtils.show("(MixSDK)申请失败，请稍后重试");
                    }
                }
            }
        }, code, isPasswordTab);
    }

    /**
     * The countdown starts before the request is sent; any result other than 1 stops it so the
     * user can ask for a code again.
     */
    private void sendVerifyCode() {
        getCodeButton.starRun();
        VerifyCodeController vcController = new VerifyCodeController(getContext());
        // The code is sent to the session's bound phone, the same value step two shows masked.
        vcController.sendVerifyCode(SessionCache.getUserInfo().getBindingPhone(), true, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                if (result != 1) {
                    getCodeButton.stopRun();
                }
            }
        });
    }

    /**
     * Shows step one with the session user's name and avatar; its confirm button starts the
     * account-status check.
     */
    private void showStepOne() {
        stepOneLayout.setVisibility(View.VISIBLE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);

        // 加载头像图标
        ImageLoader imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
        String picUrl = SessionCache.getUserInfo().getAvatarPicture();
        // A null or non-http(s) URL is skipped rather than passed to the loader.
        if (picUrl != null && (picUrl.startsWith("http://") || picUrl.startsWith("https://"))) {
            imageLoader.loadImage(SessionCache.getUserInfo().getAvatarPicture(), avatarImage, true);
        }
        accountNameText.setText(SessionCache.getUserInfo().getUserName());
        stepOneConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAccountStatus();
            }
        });
    }

    /**
     * Opens the agreement page as a child fragment, passing the title and the URL stored under
     * CANCELLATION_AGREEMENT in InterfacePrefs.
     */
    private void openAgreement() {
        LogoutAgreementWebFragment agreementFragment = new LogoutAgreementWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", "账号注销协议");
        String url = InterfacePrefs.getInstance().getStringValue("CANCELLATION_AGREEMENT");
        bundle.putString("url", url);
        agreementFragment.setArguments(bundle);
        ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(agreementFragment);
    }

    /**
     * Chooses the landscape or portrait layout from ApiConstants.screenOrientation, then runs
     * findViews, initViews and bindBackButton in that order; initViews needs rootView set first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext())
                .getLayoutView("mixsdk_fragment_logout_account_step_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_logout_account_step");
        }
        findViews();
        initViews();
        bindBackButton();
        return rootView;
    }

    /**
     * Clears both inputs and makes both switch buttons visible whenever the fragment first becomes
     * visible; the input fields are null-checked first.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // 清空输入缓存
        if (codeEdit != null) {
            codeEdit.setText("");
        }
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }

        // 还原验证码和密码页的切换按钮
        switchToCodeButton.setVisibility(View.VISIBLE);
        switchToPasswordButton.setVisibility(View.VISIBLE);
    }

}
