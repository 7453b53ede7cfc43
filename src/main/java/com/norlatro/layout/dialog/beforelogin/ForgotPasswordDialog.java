/*
 * First step of password recovery, where the user enters a phone number and a verification code.
 * The code control checks the phone number, starts its countdown and sends a code request; the
 * code callback stops the countdown when the result is not a success. The confirm control checks
 * both inputs, shows a progress dialog and asks for the accounts tied to that phone number. The
 * reset callback then closes this dialog and opens either the reset page for a single account or
 * an account chooser for several. The back control and a cancel both close the dialog and fall
 * back to logging in with the saved account.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.app.Activity;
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
import com.norlatro.layout.bean.UserName;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.AccountListController;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.TimeTextView;

import java.util.ArrayList;

/**
 * Description：忘记密码
 */
public class ForgotPasswordDialog extends BaseNothingDialog implements View.OnClickListener {
	private ImageView backButton;
	private EditText accountInput;
	private EditText codeInput;
	private TimeTextView getCodeButton;
	private TextView confirmButton;
	// 获取验证码管理器
	private VerifyCodeController codeController;
	// 发送验证码回调
	private ActionCallBack codeCallback;
	// 查询账号回调
	private ActionCallBack resetCallback;
	/**
	 * Holds the latest account list request; each confirm tap replaces it with a new controller.
	 */
	private AccountListController resetController;
	
	public ForgotPasswordDialog(Context context) {
		super(context);
		
		// Cancelable, so the back key fires the cancel listener below.
		setCancelable(true);
	}
	
	@Override
	public View createView() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_forgot_passwd_step_one");
	}
	/*
		初始化成员变量
		绑定相应事件
		初始化回调参数
	 */
	@Override
	public void init() {
		// findViews must run first, since bindListeners attaches handlers to the views it looks
		// up.
		findViews();
		bindListeners();
		// The callbacks are only read when a click happens, so creating them after the listeners
		// are bound is enough.
		initCallbacks();
	}
	
	private void bindListeners() {
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling takes the same path as the back control.
				DialogManager.getInstance().dismissBindDialog();
				
				SessionCache.loginWithSavedAccount(context);
			}
		});
		
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	private void findViews() {
		// 返回控件
		backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_forgot_iv_back");
		// 账号编辑框
		accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_forgot_et_account");
		// 验证码编辑框
		codeInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_forgot_et_code");
		// 发送验证码文本框
		getCodeButton = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_forgot_tv_get_code");
		// 重置文本框
		confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_forgot_tv_confirm");
		// 过滤非法字符(空格)
		Validator.setNoSpaceFilter(accountInput);
		Validator.setNoSpaceFilter(codeInput);
	}
	
	private void submitReset() {
		try {
			// 隐藏虚拟键盘
			if (context instanceof Activity)
				DeviceUtils.hideSoftKeyboard(context, ((Activity) context).getWindow().getDecorView());
			else if (MixSDK.getLoginActivity() != null)
				DeviceUtils.hideSoftKeyboard(context, MixSDK.getLoginActivity().getWindow().getDecorView());
		} catch (Exception e) {
		}
		
		String userName = accountInput.getText().toString();
		// 检查手机号输入是否合法
		if (TextUtils.isEmpty(userName)) {
			ToastUtils.show("(MixSDK)请输入手机号");
			return;
		} else if (!Validator.isPhoneNumber(userName)) {
			ToastUtils.show("(MixSDK)请输入正确的手机号");
			return;
		}
		
		String captcha = codeInput.getText().toString();
		// 检查验证码输入是否为有效验证码
		String captchaError = Validator.validateCaptcha(captcha);
		if (!TextUtils.isEmpty(captchaError)) {
			ToastUtils.show(captchaError);
			return;
		}
		
		// 请求数据
		DialogManager.getInstance().showProgressDialog(context, "加载中...");
		
		// The earlier request is cancelled before a new controller is built for this tap.
		if (resetController != null) {
			// 取消上一次请求
			resetController.cancelRequest();
		}
		// 请求该手机号下的账号列表
		resetController = new AccountListController(context);
		// The result arrives in resetCallback, which also removes the progress dialog shown above.
		resetController.loadAccountList(userName, captcha, resetCallback);
	}
	
	@Override
	public void onClick(View view) {
		// Matches the clicked view's id against the bound views, because this dialog is the single
		// listener for all three.
		int id = view.getId();
		if (id == backButton.getId()) {
			DialogManager.getInstance().dismissBindDialog();
			
			SessionCache.loginWithSavedAccount(context);
		} else if (id == getCodeButton.getId()) {
			// The phone number is read from the account field at click time.
			requestCode(accountInput.getText().toString());
		} else if (id == confirmButton.getId()) {
			submitReset();
		}
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Only the verification code request is cancelled when the dialog leaves the window.
		super.onDetachedFromWindow();
		
		if (codeController != null) {
			// 取消上一次请求
			codeController.cancelRequest();
		}
	}
	
	private void requestCode(String phone) {
		try {
			// 隐藏虚拟键盘
			if (context instanceof Activity)
				DeviceUtils.hideSoftKeyboard(context, ((Activity) context).getWindow().getDecorView());
			else if (MixSDK.getLoginActivity() != null)
				DeviceUtils.hideSoftKeyboard(context, MixSDK.getLoginActivity().getWindow().getDecorView());
		} catch (Exception e) {
		}
		// 检查手机号是否为空和手机号格式是否正确
		if (TextUtils.isEmpty(phone)) {
			// 手机号码空提示
			ToastUtils.show("(MixSDK)请输入手机号");
			return;
		} else if (!Validator.isPhoneNumber(phone)) {
			// 非手机号码提示
			ToastUtils.show("(MixSDK)请输入正确的手机号");
			return;
		}
		
		// The countdown starts before the request is sent; codeCallback stops it again if the send
		// does not succeed.
		getCodeButton.starRun();
		
		if (codeController != null) {
			codeController.cancelRequest();
		}
		codeController = new VerifyCodeController(context);
		// 发送验证码请求
		codeController.sendVerifyCode(phone, false, codeCallback);
	}
	
	private void initCallbacks() {
		codeCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int status, Object msg) {
				// 请求失败时结束倒计时
				if (status != 1) {
					getCodeButton.stopRun();
				}
			}
		};
		
		resetCallback = new ActionCallBack() {
			@Override
			public void onActionResult(int status, Object msg) {
				DialogManager.getInstance().dismissProgressDialog();
				// Any status other than 1 only hides the progress dialog, and this dialog stays
				// open.
				if (status == 1) {
					// 将返回的账号添加入列表
					@SuppressWarnings("unchecked")
					ArrayList<String> userNameList = (ArrayList<String>) msg;
					// A null or empty list leaves this dialog open with nothing more done.
					if (userNameList == null || userNameList.size() <= 0) {
						return;
					}
					
					DialogManager.getInstance().dismissBindDialog();
					// 选择账号页 改密码页
					if (userNameList.size() == 1) {
						// 重置密码
						DialogManager.getInstance().showResetPasswordDialog(context, userNameList.get(0), codeInput.getText().toString());
					} else {
						// Each name is wrapped with flag "0" and the first is then set to "1"; for
						// example ["a", "b"] gives a marked "1" and b marked "0", so the chooser
						// opens with one entry already selected.
						ArrayList<UserName> userNames = new ArrayList<>();
						for (String userName : userNameList) {
							userNames.add(new UserName(userName, "0"));
						}
						
						userNames.get(0).setIsSelect("1");
						DialogManager.getInstance().showUserNameDialog(context, userNames, codeInput.getText().toString());
					}
				}
			}
		};
	}
}
