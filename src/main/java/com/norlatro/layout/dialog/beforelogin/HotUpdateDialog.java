/*
 * Dialog offering a hot update. It shows the update description with a right button and, for
 * non-mandatory updates, a left button as well; both buttons run listeners passed in by the
 * caller. The caller can later call showLoading to replace the buttons and text with a loading
 * panel in the same dialog.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.HotUpdataResponse;

/**
 * 热更新弹窗
 */
public class HotUpdateDialog extends BaseNothingDialog  {

	private HotUpdataResponse updateInfo;
	private View loadingView;
	private View commitView;
	private ScrollView scrollView;

	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;

	public HotUpdateDialog(Context context, HotUpdataResponse updateInfo, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		super(context);
		this.updateInfo = updateInfo;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}

	@Override
	public View createContentView() {
		return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_hot");
	}

	@Override
	public void initContentView() {
		loadingView = ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_layout_loading");

		commitView = ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_layout_commit");

		scrollView = (ScrollView) ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_sv_message");

		TextView tv_str = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_tv_message");

		TextView tv_left = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_tv_left");

		TextView tv_right = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_tv_right");

		View v_padding = ReflectResource.getInstance(context).getWidgetView(contentView,"mixsdk_hot_v_padding");

		// The dialog starts in the prompt state: the loading panel is hidden and the action row
		// and message are shown.
		loadingView.setVisibility(View.GONE);
		commitView.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);

		// A mandatory flag of 1 hides the left button and its spacer, so only the right action
		// remains; any other value shows both. The left listener is still attached below even when
		// that button is hidden.
		if(1 == updateInfo.getMandatoryUpdate()){
			tv_left.setVisibility(View.GONE);
			v_padding.setVisibility(View.GONE);
		}else {
			tv_left.setVisibility(View.VISIBLE);
			v_padding.setVisibility(View.VISIBLE);
		}

		// A null or empty description leaves the layout's own text in place.
		if(!TextUtils.isEmpty(updateInfo.getUpdateDesc())){
			tv_str.setText(updateInfo.getUpdateDesc());
		}

		tv_left.setOnClickListener(leftListener);
		tv_right.setOnClickListener(rightListener);

	}

	/**
	 * Relies on views found in initContentView, so it must not be called before the content has
	 * been built.
	 */
	public void showLoading(){
		loadingView.setVisibility(View.VISIBLE);
		commitView.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
	}


}
