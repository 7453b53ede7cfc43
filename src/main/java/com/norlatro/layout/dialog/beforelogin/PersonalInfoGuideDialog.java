/*
 * Shows a consent prompt that cannot be cancelled, with text that makes the two agreement titles
 * clickable and buttons to exit or continue. The continue button stays disabled until a countdown
 * finishes. Exit reports status 2 and continue reports status 1, each after closing the prompt
 * through the dialog manager. init must call setupAgreementText first, because it looks up the
 * views that the button binding and the countdown use.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.manager.DialogManager;

/**
 * 用户信息与隐私政策弹窗
 */
public class PersonalInfoGuideDialog extends BaseDialog {
	private TextView infoText;
	private TextView exitButton;
	private TextView continueButton;
	private ActionCallBack callback;
	
	public PersonalInfoGuideDialog(Context context, ActionCallBack callback) {
		super(context);
		
		this.callback = callback;
		
		// Without cancel, only the two buttons can close the prompt.
		setCancelable(false);
	}
	
	private void startCountdown() {
		// Runs for 7000 ms with a tick every 1000 ms. At about 4500 ms left, countdown is 4 and
		// the label shows "(3s)". Once less than 2000 ms remain, countdown is 1 or less, so the
		// suffix is dropped and the button is enabled. The button is enabled only in onTick,
		// because onFinish does nothing.
		CountDownTimer timer = new CountDownTimer(7000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long countdown = millisUntilFinished / 1000;
				if (countdown <= 1) {
					continueButton.setText("同意并继续");
					
					continueButton.setEnabled(true);
				} else {
					continueButton.setText("同意并继续(" + (countdown - 1) + "s)");
				}
			}
			
			@Override
			public void onFinish() { }
		};
		
		timer.start();
	}
	
	private void bindButtons() {
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissPromptDialog();
				
				// Status 2 means the user chose to exit; the prompt is dismissed before the
				// callback runs.
				callback.onActionResult(2, null);
			}
		});
		
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissPromptDialog();
				
				callback.onActionResult(1, null);
			}
		});
	}
	
	private void setupAgreementText() {
		infoText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_auth_personal_Info_guide_text_content");
		exitButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_auth_personal_Info_guide_tv_exit");
		continueButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_auth_personal_Info_guide_tv_continue");
		
		// Stays disabled until the countdown in startCountdown enables it.
		continueButton.setEnabled(false);
		
		// The span offsets below index into this exact string, so changing its wording means
		// recomputing them.
		String infoTxt = "我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ";
		// 创建指定字符串的SpannableStringBuilder，可编辑的内容序列
		SpannableStringBuilder ssb = new SpannableStringBuilder(infoTxt);
		// Covers characters 39 to 44 (the end index 45 is excluded), which is the six-character
		// 《用户协议》.
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// The address is read from prefs at click time; if it is empty a toast is shown,
				// otherwise the address goes to the dialog manager's alert.
				String userAgreement = InterfacePrefs.getInstance().getStringValue("USER_AGREEMENT");
				if (TextUtils.isEmpty(userAgreement)) {
					ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
				} else {
					DialogManager.getInstance().alert(context, userAgreement);
				}
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				// Draws the link in blue without an underline instead of the default link style.
				ds.setColor(Color.parseColor("#4894FF"));
				ds.setUnderlineText(false);
			}
		}, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Covers characters 46 to 51, the six-character 《隐私政策》, which opens through
		// showLoadingDialog rather than alert.
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				String privacyAgreement = InterfacePrefs.getInstance().getStringValue("PRIVACY_AGREEMENT");
				if (TextUtils.isEmpty(privacyAgreement)) {
					ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
				} else {
					DialogManager.getInstance().showLoadingDialog(context, privacyAgreement);
				}
			}
			
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#4894FF"));
				ds.setUnderlineText(false);
			}
		}, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// 协议以及隐私可点击
		infoText.setMovementMethod(LinkMovementMethod.getInstance());
		// 设置富文本内容
		infoText.setText(ssb);
		// 设置点击时的高亮背景颜色为透明
		infoText.setHighlightColor(Color.parseColor("#00ffffff"));
	}
	
	@Override
	public View createView() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_auth_personal_info_guide");
	}
	
	@Override
	public void init() {
		setupAgreementText();
		bindButtons();
		startCountdown();
	}
}
