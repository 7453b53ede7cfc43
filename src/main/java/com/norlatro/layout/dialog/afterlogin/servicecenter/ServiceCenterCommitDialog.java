/*
 * Shows a submit-success prompt whose confirm control reports status 1 with an empty message to
 * the caller's callback and then closes the service center dialog through the dialog manager.
 */
package com.norlatro.layout.dialog.afterlogin.servicecenter;

import android.content.Context;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;

/**
 * 客服中心-提交成功
 */
public class ServiceCenterCommitDialog extends BaseNothingDialog {
	/**
	 * Called on every tap of the confirm control, so it must not be null.
	 */
	private final ActionCallBack callback;
	
	public ServiceCenterCommitDialog(Context context, ActionCallBack callback) {
		super(context);
		
		this.callback = callback;
	}
	
	@Override
	public View createView() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_commit_succeed");
	}
	
	@Override
	public void init() {
		bindCommitButton();
	}
	
	private void bindCommitButton() {
		View commitButton = ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_affirm");
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before the dismissal, while this prompt and the service center
				// dialog are still shown.
				callback.onActionResult(1, "");
				
				// 退出当前界面
				DialogManager.getInstance().dismissServiceCenterDialog();
			}
		});
	}
}
