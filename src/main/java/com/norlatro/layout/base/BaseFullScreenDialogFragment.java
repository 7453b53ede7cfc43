/*
 * Hosts a dialog fragment whose window fills the screen, sharing one title bar and one EmptyLayout
 * across subclasses. The constructor resolves the Activity behind the given Context. onCreateView
 * then gets the root from the subclass's createView, binds the shared views by resource name, and
 * calls initViews. Every title, button and loading, empty or error helper first checks its bound
 * view and does nothing while it is null. onStart resizes the window on each start from
 * ApiConstants.screenOrientation, and showDialog shows the fragment through the resolved
 * Activity's support fragment manager.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.EmptyLayout;

public abstract class BaseFullScreenDialogFragment extends DialogFragment{
	
	public View rootView;
	
    protected EmptyLayout emptyLayout;
	
	/**
	 * Holds the result of findActivity, typed as Context; it is null when no Activity wraps the
	 * given context, and it is the context passed to every ReflectResource lookup.
	 */
	protected Context activity;
	
	public ImageView backImage;
	public ImageView backAllImage;
	public TextView titleView;
	public ImageView rightImage;
	public TextView rightView;
	
	/**
	 * Rejects a context equal to its own application context before unwrapping it; a null ctx
	 * throws NullPointerException at the first call on it.
	 */
	public BaseFullScreenDialogFragment(Context ctx){
		if (ctx.getClass().equals("Application") || ctx.equals(ctx.getApplicationContext())) {
			throw new IllegalArgumentException("BaseFullScreenDialogFragment of Context can't be ApplicationContext!!!");
		}
		activity = findActivity(ctx);
	}
	
	/**
	 * 初始化UI，窗口风格
	 * 
	 * @return
	 */
	public abstract View createView();
	
	public abstract void initViews();
	
	/**
	 * 查找一个上下文对应的Activity，可能会递归查找
	 * 
	 * @param context
	 * @return
	 */
	private Activity findActivity(Context context) {
		// Each call unwraps one ContextWrapper layer, so a ContextThemeWrapper around an Activity
		// returns that Activity on the second call; a context that is neither an Activity nor a
		// wrapper yields null.
		if (context == null)
			return null;
		
		if (context instanceof Activity)
			return (Activity) context;
		 
		if (context instanceof ContextWrapper) {
			ContextWrapper wrapper = (ContextWrapper) context;
			return findActivity(wrapper.getBaseContext());
		}
		
		return null;
	}
	
	/**
	 * 绑定布局中的视图资源
	 */
	private void bindViews() {
		if(rootView == null) {
			return ;
		}
		// Each view is fetched by name through ReflectResource and cast to the type used here; a
		// mismatched type throws ClassCastException, which the catch in onCreateView turns into a
		// null view.
		emptyLayout = (EmptyLayout) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_empty_layout");
		backImage = (ImageView) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_img_back");
		backAllImage = (ImageView) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_tv_back_all");
		titleView = (TextView) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_tv_title");
		rightView = (TextView) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_tv_right");
        rightImage = (ImageView) ReflectResource.getInstance(activity).getWidgetView(rootView, "mixsdk_img_right");
	}
	
	/**
	 * 设置错误点击重试监听器
	 * 
	 * @param listener
	 */
	public void setOnRetryListener(EmptyLayout.OnRetryListener listener){
		if(emptyLayout != null)
			emptyLayout.setRetryListener(listener);
	}
	
	public void setRightText(String rightText){
        if(rightView == null){
            return;
        }
		rightView.setVisibility(View.VISIBLE);
		// String.valueOf turns a null argument into the text "null" rather than clearing the view.
		rightView.setText(String.valueOf(rightText));
	}
	
	/**
	 * 隐藏空界面
	 */
	public void hideEmptyLayout(){
		if(emptyLayout != null) {
			emptyLayout.hide();
		}
	}
	
	/**
	 * 通过图片显示界面数据为空
	 * 
	 * @param note 文字提示
	 * @param image 图片提示
	 */
	public void showNoDataWithImage(String note, Drawable image){
		if(emptyLayout != null)
			emptyLayout.showNoDataView(note, image);
	}
	
	/**
	 * 显示界面数据为空
	 */
	public void showNoData(String emptyNote){
		if(emptyLayout != null)
            emptyLayout.showNoDataView(emptyNote);
	}
	
	/**
	 * 显示界面正在加载（转圈效果+提示消息）
	 */
	public void showLoadingWithMessage(String msg){
		if(emptyLayout != null)
            emptyLayout.showLoadingView(msg);
	}
	
	/**
	 * 显示界面正在加载（转圈效果）
	 */
	public void showLoading(){
		if(emptyLayout != null)
            emptyLayout.showLoadingView();
	}
	
	/**
	 * 显示界面加载失败（包括网络异常和服务器数据）
	 */
	public void showLoadFailed(){
		if(emptyLayout != null) {
            // Switches to the error view first and then replaces its message with a fixed two-line
            // string; showNoNetwork keeps the same order with a different string.
            emptyLayout.showErrorView();
            emptyLayout.setErrMessage("\u5443\uff0c\u6570\u636e\u52a0\u8f7d\u5931\u8d25~\n\u70b9\u51fb\u9875\u9762\u91cd\u8bd5");
        }
	}
	
	/**
	 * 显示界面数据为空
	 */
	public void showEmpty(){
		if(emptyLayout != null)
            emptyLayout.showNoDataView();
	}
	
	/**
	 * 显示没有网络
	 */
	public void showNoNetwork(){
		if(emptyLayout != null) {
            emptyLayout.showErrorView();
            emptyLayout.setErrMessage("\u6682\u65e0\u7f51\u7edc\n\u70b9\u51fb\u9875\u9762\u91cd\u8bd5");
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setStyle has to run here, before the dialog is built; STYLE_NO_INPUT makes the window
		// unfocusable, and onStart clears FLAG_NOT_FOCUSABLE again so soft input can appear.
		super.onCreate(savedInstanceState);
		// 无边框且不接收输入
		setStyle(STYLE_NO_INPUT, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Any exception from the subclass hooks or the window setup is swallowed and null
		// returned, so the dialog then shows without content.
		try{
			Window window = getDialog().getWindow();
			rootView = createView();
			bindViews();
			initViews();
	        if(window != null){
	        	window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	        }
			return rootView;
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * 展示窗口
	 */
	public void showDialog() {
		try {
			// An empty tag is used; if activity is null or not a FragmentActivity, the resulting
			// exception is only logged and nothing is shown.
			show(((FragmentActivity)activity).getSupportFragmentManager(), "");
		} catch (Exception ex) {
            Logger.e(ex.getMessage());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if (getDialog().getWindow() == null) {
			return;
		}
		
		WindowManager.LayoutParams params= getDialog().getWindow().getAttributes();
		// In landscape the longer reported side becomes the width, and the shorter side becomes
		// the height, with the navigation bar height added when width is the shorter one. With
		// 1080 by 1920 and a bar of 126 the window is 1920 by 1206; with 1920 by 1080 reported it
		// is 1920 by 1080.
		if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
			int width = DensityUtil.getScreenWidth(activity);
			int height = DensityUtil.getScreenHeight(activity);
			params.width = (width > height) ? width : height;
			int barHeight = DensityUtil.getNavigationBarHeight(activity);
			params.height = (width < height) ? (width + barHeight) : height;
		} else {
			params.width = DensityUtil.getScreenWidth(activity);
			params.height = DensityUtil.getScreenHeight(activity);
		}
		params.dimAmount = 0;
        getDialog().getWindow().setAttributes(params);

        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Clearing these flags makes the window focusable and able to take input again, and the
        // soft input mode asks for the keyboard to show.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	public void setTitle(String title){
		if(titleView == null)
			return ;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(String.valueOf(title));
	}
	
	public void setBackClickListener(View.OnClickListener listener){
		if(backImage == null)
			return ;
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(listener);
	}
	
	public void setRightTextAndListener(String rightText, View.OnClickListener listener){
		if(rightView == null)
			return ;
		rightView.setVisibility(View.VISIBLE);
		rightView.setText(String.valueOf(rightText));
		rightView.setOnClickListener(listener);
	}
	
	public void setRightImage(String imageName){
		if(rightImage == null)
			return ;
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageDrawable(ReflectResource.getInstance(activity).getDrawable(imageName));
	}

	public void setRightImageAndListener(String imageName, View.OnClickListener listener){
		if(rightImage == null)
			return ;
		rightImage.setVisibility(View.VISIBLE);
		rightImage.setImageDrawable(ReflectResource.getInstance(activity).getDrawable(imageName));
		rightImage.setOnClickListener(listener);
	}
}
