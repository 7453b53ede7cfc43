/*
 * Shows a small loading box while deciding whether a payment may go ahead, and reports the outcome
 * through the caller's ActionCallBack: 1 lets the payment proceed and 3 stops it. initContent
 * binds the message views and starts real-name control. The check itself starts when the window is
 * attached. When certification is required and payment is restricted, user info is fetched and its
 * verification status picks the path; otherwise 1 is reported at once. Cancelling the dialog stops
 * the pending fetch and reports 3.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DensityUtil;

public class LoadingDialog extends BaseNothingDialog implements android.content.DialogInterface.OnCancelListener {
	/**
	 * Window size in dp, converted to pixels in show().
	 */
	private final int dialogWidth = 260;
	private final int dialogHeight = 80;

	private TextView loadingMessage;
	private View loadingContent;
	/**
	 * Told 1 to proceed with payment or 3 to stop.
	 */
	private ActionCallBack callback;

	private UserInfoController verifyController;
	
	public LoadingDialog(Context context, ActionCallBack callback) {
		super(context);
		// Neither the back key nor an outside tap cancels the dialog, so onCancel runs only when
		// code calls cancel().
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);
		this.context = context;
		this.callback = callback;
	}
	
	private void checkIdVerification() {
		// 支付限制
		if (SessionCache.isCertificationRequired()) {
			if (SessionCache.isPayRestricted()) {
				verifyController = new UserInfoController(context);
				verifyController.loadUserInfo(null, new ActionCallBack() {
					
					@Override
					public void onActionResult(int actionType, Object result) {
						if (actionType == 1) {
							UserInfo userInfo = (UserInfo)result;
							// The status string picks the path. "1" passes; "0" or "3" means not
							// yet verified and leads to the payment-permit hint. Any other value,
							// null included, counts as rejected and reports 3.
							String isIdVerified = userInfo.getIsIdVerified();
				
							//认证通过
							if ("1".equals(isIdVerified)) {
								// The timer is registered only if it is not already running and
								// certification is still required.
								if(!SystemTimerReceiver.isRegistered()&&SessionCache.isCertificationRequired()){
									SystemTimerReceiver.registerTimer(MixSDK.getContext());
								}
								callback.onActionResult(1, null);
								
							}else if("0".equals(isIdVerified) || "3".equals(isIdVerified)){
								//未认证
								if(SystemTimerReceiver.isRegistered()){
									SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
								}
								// A one-element array lets the click listener, built inside the
								// constructor call, reach the dialog assigned afterwards, because
								// a captured local must be effectively final.
								final ConfirmDialog[] dialog = { null };
								dialog[0] = new ConfirmDialog(context, "提示", "您需要完成实名认证才可以继续支付", "", "知道了", null, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog[0].dismiss();
										requestPaymentPermit();
									}
								});
								dialog[0].show();
							}else {
								//认证未通过
								if(SystemTimerReceiver.isRegistered()){
									SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
								}
								final ConfirmDialog[] dialog = { null };
								dialog[0] = new ConfirmDialog(context, "提示", "您当前实名认证尚未通过，无法发起支付", "", "知道了", null, new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog[0].dismiss();
										callback.onActionResult(3, null);
									}
								});
								dialog[0].show();
							}	
							
						}else {
							// When user info cannot be loaded, the user is sent to the
							// payment-permit hint instead of being blocked outright.
							requestPaymentPermit();
						}
						
					}
				});
				
			}else {
				callback.onActionResult(1, null);
			}
		}else {
			callback.onActionResult(1, null);
		}
		
	}
	
	private void initLoadingViews() {
		loadingContent = ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_laoding_content");
		loadingMessage = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_loading_tv_msg");
		setMessage("数据加载中...");
	}
	
	/**
	 * Needs initContent to have run first, because loadingMessage is set there.
	 */
	public void setMessage(CharSequence message) {
		loadingMessage.setText(message);
	}
	
	public void setMessageRes(int messageRes) {
		loadingMessage.setText(messageRes);
	}
	
	private void requestPaymentPermit() {
		// The loading content is hidden so that only the hint dialog is seen. A result of 1 passes
		// through; anything else closes the callback dialog and reports 3.
		loadingContent.setVisibility(View.INVISIBLE);
		DialogManager.getInstance().showHintDialog(context, true, 7, null, new ActionCallBack() {
			@Override
			public void onActionResult(int actionType, Object result) {
				if (actionType == 1) {
					callback.onActionResult(1, null);
				}else {
					DialogManager.getInstance().dismissCallbackDialog();
					callback.onActionResult(3, null);
				}
			}
		});
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		checkIdVerification();
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		
		if (window != null) {
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// For example, 260 by 80 dp is converted to pixels for the current display and
			// centred. The values are set after super.show() so they apply to the window now on
			// screen.
			layoutParams.width = DensityUtil.dpToPx(context, dialogWidth);
			layoutParams.height = DensityUtil.dpToPx(context, dialogHeight);
			layoutParams.gravity = Gravity.CENTER;
			window.setAttributes(layoutParams);
		}
	}

	@Override
	public View getLayout() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_loading");
	}

	@Override
	public void initContent() {
		initLoadingViews();
		ControlManager.getInstance().startRealNameControl(context);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels a user-info fetch that is still pending and drops the controller before 3 is
		// reported.
		if (verifyController != null) {
			verifyController.cancelRequest();
			verifyController = null;
		}
		DialogManager.getInstance().dismissCallbackDialog();
		callback.onActionResult(3, null);
	}

}
