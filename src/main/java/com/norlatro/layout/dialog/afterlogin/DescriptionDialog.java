/*
 * Shows a dialog from a named layout resource and gives its close text view the listener the
 * caller supplied.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;

public class DescriptionDialog extends BaseNothingDialog {
	
	private Context context;
	private View.OnClickListener closeListener;
	
	public DescriptionDialog(Context context,View.OnClickListener closeListener) {
		super(context);
		this.context = context;
		this.closeListener = closeListener;
	}

	@Override
	public View getLayout() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_des_fafang");
	}

	@Override
	public void initContent() {
		TextView text = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_des_tv_close");
		// Clicks go straight to the caller's listener, and nothing in this class dismisses the
		// dialog.
		text.setOnClickListener(closeListener);
	}

	
}
