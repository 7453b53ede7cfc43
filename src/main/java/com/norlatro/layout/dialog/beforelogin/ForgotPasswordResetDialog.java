/*
 * Final step of password recovery: takes a new password for the account and code chosen earlier,
 * validates it, and sends a reset request through a ResetPasswordController. initContentView sets
 * up views, then listeners, then the result callback, and the callback has to exist before submit
 * can hand it to the controller. A successful result closes the dialog and logs in with the new
 * password. Back or cancel instead close it and fall back to logging in with the saved account.
 * Only the latest controller is kept, and it is cancelled when the dialog leaves the window.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.ResetPasswordController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;

/**
 * Description: 忘记密码，重置密码
 */
public class ForgotPasswordResetDialog extends BaseNothingDialog implements View.OnClickListener {

	private ImageView backButton;
	private EditText passwordEdit;
	private TextView confirmButton;
	private String account;
	private String code;
	private String password;
	private ActionCallBack callback;
	/**
	 * Holds the controller of the latest submit. It is replaced on each submit and nulled on
	 * detach, so null means none was made yet or the last one was cancelled on detach.
	 */
	private ResetPasswordController presenter;

	public ForgotPasswordResetDialog(Context context, String account,
			String code) {
		super(context);
		setCancelable(true);
		this.account = account;
		this.code = code;
	}

	@Override
	public View createContentView() {
		return ReflectResource.getInstance(context).getLayoutView(
				"mixsdk_dialog_forgot_passwd_step_three");
	}

	@Override
	public void initContentView() {
		initViews();
		bindEvents();
		createCallback();
	}

	private void bindEvents() {
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				DialogManager.getInstance().dismissResetPasswordDialog();
				SessionCache.loginWithSavedAccount(context);
			}
		});
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_three_iv_back");
		passwordEdit = (EditText) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_three_et_passwd");
		confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(
				contentView, "mixsdk_forgot_three_tv_confirm");
		Validator.setNoSpaceFilter(passwordEdit);
	}

	private void submit() {
		//提交时隐藏键盘
		DeviceUtils.hideKeyboard(context,passwordEdit);
		String password = passwordEdit.getText().toString().trim();
		String msg = Validator.validatePassword(password);
		// validatePassword returns an error text for bad input. isEmpty treats both null and "" as
		// no error, so either one lets the request go out.
		if (TextUtils.isEmpty(msg)) {
			DialogManager.getInstance().showProgressDialog(context,"正在提交...");
			// 提交重置密码的请求
			if(presenter != null) {
				// An earlier controller is cancelled before it is replaced, so only the newest
				// request's controller is kept.
				presenter.cancelRequest();
			}
			presenter = new ResetPasswordController(context);
			presenter.resetPassword(account, password, code, callback);
		} else {
			ToastUtils.show(msg);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == backButton.getId()) {
			//退出忘记密码的界面时隐藏键盘
			DeviceUtils.hideKeyboard(context,passwordEdit);
			DialogManager.getInstance().dismissResetPasswordDialog();
			SessionCache.loginWithSavedAccount(context);
		} else if (id == confirmButton.getId()) {
			submit();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(presenter != null) {
			presenter.cancelRequest();
			presenter = null;
		}
	}

	private void createCallback() {
		// Built once and reused for every submit. The progress dialog is dismissed for any result
		// code, but only code 1 goes on to close the dialog and log in.
		callback = new ActionCallBack() {
			@Override
			public void onActionResult(int code, Object obj) {
				DialogManager.getInstance().dismissProgressDialog();
				// 找回密码成功
				if(code == 1) {
					// The password is read again from the field here, because the trimmed value in
					// submit is a local and is not kept.
					password = passwordEdit.getText().toString().trim();
					// 关闭对话框
					DialogManager.getInstance().dismissResetPasswordDialog();
					//重置密码同时帮用户登录
					SessionCache.login(context, account, password);
				}
			}
		};
	}

}
