/*
 * Phone-number registration: the account field holds the number, and the code button asks the
 * presenter to send an SMS code to it. Confirm passes the number, password, code and agreement
 * state to the same RegisterPresenter type the plain form uses. startCountdown and stopCountdown
 * are public, so the countdown on the code button can be driven from outside the click handler.
 * onDetachedFromWindow releases the presenter's SMS controller when the dialog goes away. Back and
 * cancel try the saved-account login, and the normal-register button switches to the bottom
 * dialog.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.presenter.RegisterPresenter;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.TimeTextView;

/**
 * Description: 手机注册
 */
public class RegisterTelDialog extends BaseNothingDialog implements View.OnClickListener {

	/**
	 * The fields are public and are filled only in initViews, so they are null until
	 * initContentView has run.
	 */
	public ImageView backButton;
	public EditText accountEdit;
	public EditText passwordEdit;
	public TimeTextView codeButton;
	public EditText codeEdit;
	public TextView confirmButton;
	public TextView normalRegisterButton;
	public CheckBox agreementCheckBox;
	public TextView agreementText;
	public TextView privacyText;

	private RegisterPresenter presenter;

	public RegisterTelDialog(Context context) {
		super(context);
		setCancelable(true);
		// The presenter receives this dialog and is the only route to registration and SMS
		// requests from here.
		presenter = new RegisterPresenter(this);
	}

	@Override
	public View createContentView() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_register_tel");
	}

	@Override
	public void initContentView() {
		initViews();
		bindEvents();
	}

	private void bindEvents() {
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().dismissBottomDialog();
				SessionCache.loginWithSavedAccount(context);
			}
		});
		confirmButton.setOnClickListener(this);
		normalRegisterButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		// 获取验证码
		codeButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_iv_back");
		accountEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_et_account");
		passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_et_passwd");
		codeButton = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_tv_get_code");
		codeEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_et_code");
		confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_tv_confirm");
		normalRegisterButton = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_tv_nomal");
		agreementCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_cbx_agreement");
		agreementText = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_tv_agreement_text");
		privacyText = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_tel_tv_privacy_text");
		// Space filters on all three inputs keep blanks out of the number, password and code as
		// they are typed.
		Validator.setNoSpaceFilter(accountEdit);
		Validator.setNoSpaceFilter(passwordEdit);
		Validator.setNoSpaceFilter(codeEdit);
	}

	/**
	 * 开始计时器
	 */
	public void startCountdown() {
		codeButton.starRun();

	}

	/**
	 * 结束计时器
	 */
	public void stopCountdown() {
		codeButton.stopRun();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Going back closes this form through dismissSelectDialog and then tries the saved-account
		// login.
		if (id == backButton.getId()) {
			//退出时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().dismissSelectDialog();
			SessionCache.loginWithSavedAccount(context);
		} else if (id == confirmButton.getId()) {
			//确定注册时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			// The text goes untrimmed. The code field's contents take the place of the null that
			// the plain form sends.
			presenter.submitRegister(accountEdit.getText().toString(),
					passwordEdit.getText().toString(), codeEdit
					.getText().toString(), agreementCheckBox.isChecked());
		} else if (id == normalRegisterButton.getId()) {
			//切换注册类型时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().dismissSelectDialog();
			DialogManager.getInstance().showBottomDialog(context);
		} else if (id == codeButton.getId()) {
			//获取验证码发送手机号时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			// The account field doubles as the phone number for the SMS request. This handler does
			// not start the countdown itself.
			presenter.sendVerificationCode(accountEdit.getText().toString());
		} else if(id == agreementText.getId()) {
			//用户协议时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().alert(context,InterfacePrefs.getInstance().getStringValue("USER_AGREEMENT"));
		} else if(id == privacyText.getId()) {
			//隐私协议时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().showLoadingDialog(context,InterfacePrefs.getInstance().getStringValue("PRIVACY_AGREEMENT"));
		}

	}

	@Override
	public void onDetachedFromWindow() {
		// 屏幕退出，取消验证码倒计时
		super.onDetachedFromWindow();
		// This runs on every detach, whether the dialog was closed by back, by cancel or by a
		// switch to the other form.
		presenter.releaseSmsController();
	}

}
