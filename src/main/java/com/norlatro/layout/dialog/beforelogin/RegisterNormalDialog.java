/*
 * Plain account registration: fills in a generated account name, takes a password and the
 * agreement checkbox, and hands them to a RegisterPresenter built with this dialog. It passes null
 * where the phone form sends a verification code. Other buttons switch to another registration
 * dialog, open the user agreement or privacy pages whose addresses are read from InterfacePrefs,
 * or go back. Back and cancel both dismiss the bottom dialog and try to log in with the saved
 * account. The keyboard is hidden before every button action.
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
import com.norlatro.layout.util.DateParser;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;

import java.util.Date;

/**
 * Description: 普通注册
 */
public class RegisterNormalDialog extends BaseNothingDialog implements View.OnClickListener {

	/**
	 * The fields are public, so any holder of the dialog can reach them. They stay null until
	 * initContentView runs initViews.
	 */
	public ImageView backButton;
	public EditText accountEdit;
	public EditText passwordEdit;
	public TextView confirmButton;
	public TextView telButton;
	public CheckBox agreementCheckBox;
	public TextView agreementText;
	public TextView privacyText;

	private RegisterPresenter presenter;

	public RegisterNormalDialog(Context context) {
		super(context);
		setCancelable(true);
		// The presenter is created here, before any view exists, and it receives this dialog.
		presenter = new RegisterPresenter(this);
	}

	@Override
	public View createContentView() {
		return ReflectResource.getInstance(context).getLayoutView(
				"mixsdk_dialog_register_nomal");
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
		telButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		privacyText.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_iv_back");
		accountEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_et_account");
		passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_et_passwd");
		confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_tv_confirm");
		telButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_tv_tel");
		agreementCheckBox = (CheckBox) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_register_nomal_cbx_agreement");
		agreementText = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_nomal_tv_agreement");
		privacyText = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_register_nomal_tv_privacy");
		// The default account is three randomCode values followed by the last six characters of a
		// yyyyMMddHHmmss stamp. The stamp is 14 characters long, so substring(8) keeps only hour,
		// minute and second; at 13:45:07 it yields "134507".
		Date currentTime = new Date();
		String timeStr = DateParser.format(currentTime, "yyyyMMddHHmmss");
		String resultStr = timeStr.substring(8, timeStr.length());
		String account = "" + DateParser.randomCode()
				+ DateParser.randomCode()
				+ DateParser.randomCode()
				+ resultStr;
		accountEdit.setText(account);
		Validator.setNoSpaceFilter(accountEdit);
		Validator.setNoSpaceFilter(passwordEdit);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == backButton.getId()) {
			//退出时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().dismissBottomDialog();
			SessionCache.loginWithSavedAccount(context);
		} else if (id == confirmButton.getId()) {
			//确定注册时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			// The raw, untrimmed text and the checkbox state go to the presenter. The null marks
			// that this form has no SMS code.
			presenter.submitRegister(accountEdit.getText().toString(),
					passwordEdit.getText().toString(), null, agreementCheckBox.isChecked());

		} else if (id == telButton.getId()) {
			//切换注册类型时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().dismissBottomDialog();
			// Switching forms replaces this bottom dialog with the one that showSelectDialog
			// opens.
			DialogManager.getInstance().showSelectDialog(context);
		} else if(id == agreementText.getId()) {
			//用户协议时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			// The agreement text opens through alert and the privacy text opens through
			// showLoadingDialog. Each one is given the address stored under its own key.
			DialogManager.getInstance().alert(context,InterfacePrefs.getInstance().getStringValue("USER_AGREEMENT"));
		} else if(id == privacyText.getId()) {
			//隐私协议时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().showLoadingDialog(context,InterfacePrefs.getInstance().getStringValue("PRIVACY_AGREEMENT"));
		}
	}

}
