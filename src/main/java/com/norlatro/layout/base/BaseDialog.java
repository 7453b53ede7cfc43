/*
 * Abstract full-screen dialog base with an optional title bar and an empty-state placeholder, all
 * looked up by resource name inside a view that a subclass supplies. The constructor prepares a
 * titleless, transparent, full-screen window. onCreate then gets the view from createContentView,
 * installs it, binds the title-bar and placeholder widgets through ReflectResource, and runs the
 * subclass hooks in a fixed order. Every setter and show helper acts on those bound fields and
 * does nothing while a field is null, so before onCreate binds them the helpers have no effect.
 * show() displays the dialog only for a live Activity and stretches the window to fill the screen.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * 基本的Dialog, 添加回退按钮
 */
public abstract class BaseDialog extends Dialog {


  /**
   * The constructor's context; show() tests it for a live Activity, and bindViews and the image
   * setters pass it to ReflectResource.
   */
  protected Context context;
  // 内容主区域: 内容
  public View contentView;
  // 内容主区域: 内容(同contentView)
  public View rootView;
  // 内容主区域: 无内容显示
  protected EmptyLayout emptyLayout;

  // 标题栏: 返回按钮
  public ImageView backButton;
  // 标题栏: 返回上一级按钮
  public ImageView backAllImage;
  // 标题栏: 中部文本显示
  public TextView titleText;
  // 标题栏: 中部图片显示
  public ImageView titleRightImage;
  // 标题栏: 右侧文本按钮
  public TextView rightText;
  // 标题栏: 右侧图片按钮
  public ImageView rightImage;

  public BaseDialog(Context context) {
    super(context);
    // Throws IllegalArgumentException when the context equals its own application context, so the
    // dialog must be built from a narrower context such as an Activity.
    if (context.getClass().equals("Application") || context
        .equals(context.getApplicationContext())) {
      throw new IllegalArgumentException(
          "BaseFullScreenDialog of Context can't be ApplicationContext!!!");
    }
    // 注意!!! 这里必须在setContentView之前调用
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // getWindow() is null-checked before use; the transparent background keeps the default dialog
    // frame from drawing behind the content view.
    if (getWindow() != null) {
      // 隐藏状态栏
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    this.context = context;
    // The back key cancels the dialog, but touches outside the window do not.
    setCancelable(true);
    setCanceledOnTouchOutside(false);
  }

  /**
   * 绑定必要控件
   */
  private void bindViews() {
    // Returns early without a content view, leaving every widget field unchanged (null on first
    // creation). Otherwise each widget is fetched by resource name and cast to its expected type;
    // a view of another type throws ClassCastException, which onCreate catches, and initViews then
    // does not run.
    if (contentView == null) {
      return;
    }
    // 内容主区域: 用于没有内容时的占位符
    emptyLayout = (EmptyLayout) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_empty_layout");
    // 标题栏: 返回按钮
    backButton = (ImageView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_img_back");
    // 标题栏: 返回上一级按钮
    backAllImage = (ImageView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_tv_back_all");
    // 标题栏: 中部文本显示
    titleText = (TextView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_tv_title");
    // 标题栏: 中部图片显示
    titleRightImage = (ImageView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_tv_title_right_img");
    // 标题栏: 右侧文本按钮
    rightText = (TextView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_tv_right");
    // 标题栏: 右侧图片按钮
    rightImage = (ImageView) ReflectResource.getInstance(context)
        .getWidgetView(contentView, "mixsdk_img_right");

  }

  /**
   * Call after onCreate: emptyLayout is null until bindViews sets it, and before that the listener
   * is silently dropped.
   */
  public void setOnRetryListener(EmptyLayout.OnRetryListener onRetryListener) {
    if (emptyLayout != null) {
      emptyLayout.setRetryListener(onRetryListener);
    }
  }

  /**
   * 创建内容视图: 等待子类实现
   * 子类实现 createContentView / createView 其中之一
   */
  public View createContentView() {
    // Falls back to createView, which returns null unless a subclass overrides one of the two.
    return createView();
  }

  public View createView() {
    return null;
  }

  /**
   * 初始化主视图: 等待子类实现
   * 依次调用子类实现的初始化方法
   */
  void initViews() {
    // The hooks run in this fixed order after bindViews, so each hook already sees the bound
    // title-bar and placeholder fields; all five are empty by default, and a subclass overrides
    // only the ones it needs.
    init();
    initContent();
    initDialog();
    initView();
    setupDialog();
  }

  /**
   * 初始化主视图: 子类实现 init / initContent / initDialog / initView / setupDialog 其中之一
   */
  public void init() {
  }

  public void initContent() {
  }

  public void initDialog() {
  }

  public void initView() {
  }

  public void setupDialog() {
  }

  /**
   * 隐藏缺省内容图层
   */
  public void hideEmptyLayout() {
    // Each placeholder method below delegates to emptyLayout and silently does nothing when the
    // layout has no such widget or it is not yet bound.
    if (emptyLayout != null) {
      emptyLayout.hide();
    }
  }

  /**
   * 展示加载消息
   */
  public void showLoadingMessage(String loadingMessage) {
    if (emptyLayout != null) {
      emptyLayout.showLoadingView(loadingMessage);
    }
  }

  /**
   * 展示缺省内容: 加载中...
   */
  public void showLoading() {
    if (emptyLayout != null) {
      emptyLayout.showLoadingView();
    }
  }

  /**
   * 展示缺省内容: 加载失败
   */
  public void showLoadFailed() {
    // The error view is shown first and its message then replaced with fixed load-failure text
    // asking the user to tap to retry; showNoNetwork uses the same two steps with no-network text.
    if (emptyLayout != null) {
      emptyLayout.showErrorView();
      emptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
    }
  }

  /**
   * 展示缺省内容: 无数据
   */
  public void showNoData() {
    if (emptyLayout != null) {
      emptyLayout.showNoDataView();
    }
  }

  /**
   * 展示缺省内容: 无网络
   */
  public void showNoNetwork() {
    if (emptyLayout != null) {
      emptyLayout.showErrorView();
      emptyLayout.setErrMessage( "暂无网络\n点击页面重试");
    }
  }


  /**
   * 初始化View
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The view is created, installed, bound and initialized in this order, because bindViews
    // searches contentView and the hooks use the fields it binds.
    super.onCreate(savedInstanceState);
    // An exception from any step is caught and discarded, so a failure skips the remaining steps
    // without reaching the caller.
    try {
      contentView = createContentView();
      // rootView is only an alias, so both fields point to the same view.
      rootView = contentView;
      setContentView(contentView);

      bindViews();
      initViews();
    } catch (Exception e) {
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  /**
   * 显示
   */
  @Override
  public void show() {
    // Shows the dialog only when the stored context is an Activity that is not finishing, and
    // otherwise tries the context from MixSDK.getContext() with the same test. If both fail,
    // super.show() is skipped, but the window settings below are still applied.
    if (context instanceof Activity && !((Activity) context).isFinishing()) {
      super.show();
    } else if (MixSDK.getContext() instanceof Activity && !((Activity) MixSDK.getContext())
        .isFinishing()) {
      super.show();
    }
    if (getWindow() != null) {
      // Full width and height with dimAmount 0 make the dialog cover the screen without darkening
      // what lies behind it.
      WindowManager.LayoutParams lay = getWindow().getAttributes();
      lay.width = WindowManager.LayoutParams.MATCH_PARENT;
      lay.height = WindowManager.LayoutParams.MATCH_PARENT;
      lay.dimAmount = 0.0f;
      getWindow().setAttributes(lay);
      // Clearing these two flags lets the window take focus and work with the input method;
      // SOFT_INPUT_STATE_VISIBLE asks for the soft keyboard when the window gains focus.
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
  }

  /**
   * 显示无数据
   */
  public void showNoDataWithIcon(String hint, Drawable icon) {
    if (emptyLayout != null) {
      emptyLayout.showNoDataView(hint, icon);
    }

  }

  /**
   * 设置标题右侧文本
   */
  public void setRightText(String text) {
    if (rightText == null) {
      return;
    }
    rightText.setVisibility(View.VISIBLE);
    // String.valueOf turns a null argument into the text "null", so passing null displays "null"
    // rather than clearing the label.
    rightText.setText(String.valueOf(text));
  }

  /**
   * 显示无数据
   */
  public void showNoDataMessage(String hint) {
    if (emptyLayout != null) {
      emptyLayout.showNoDataView(hint);
    }
  }

  /**
   * 设置缺省图片是否缩小
   */
  public void setImageLessen(boolean isLessen) {
    if (emptyLayout != null) {
      emptyLayout.setImageLessen(isLessen);
    }
  }

  /**
   * 设置返回图标点击事件
   */
  public void setBackClickListener(View.OnClickListener clickListener) {
    if (backButton == null) {
      return;
    }
    // The icon becomes visible whenever this is called, even with a null listener.
    backButton.setVisibility(View.VISIBLE);
    backButton.setOnClickListener(clickListener);
  }

  /**
   * 设置标题右侧文本和点击事件
   */
  public void setRightTextWithClick(String text, View.OnClickListener clickListener) {
    if (rightText == null) {
      return;
    }
    rightText.setVisibility(View.VISIBLE);
    rightText.setText(String.valueOf(text));
    rightText.setOnClickListener(clickListener);
  }

  /**
   * 设置标题文本
   */
  public void setTitleText(String text) {
    if (titleText == null) {
      return;
    }
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(String.valueOf(text));
  }

  /**
   * 设置标题右侧文本按钮
   */
  public void setRightButton(String text, View.OnClickListener clickListener) {
    // Delegates to setRightTextWithClick with the same null handling.
    setRightTextWithClick(text, clickListener);
  }

  /**
   * 设置关闭图标点击事件
   */
  public void setCloseClickListener(View.OnClickListener clickListener) {
    if (backAllImage == null) {
      return;
    }
    backAllImage.setVisibility(View.VISIBLE);
    backAllImage.setOnClickListener(clickListener);
  }

  /**
   * 设置标题右侧图片
   */
  public void setRightImage(String drawableName) {
    if (rightImage == null) {
      return;
    }
    rightImage.setVisibility(View.VISIBLE);
    // The drawable is looked up by resource name through ReflectResource on every call; nothing is
    // cached.
    rightImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(drawableName));

  }

  /**
   * 设置标题右侧图片按钮点击事件
   */
  public void setRightImageClickListener(View.OnClickListener clickListener) {
    if (rightImage == null) {
      return;
    }
    // Only shows the view and attaches the listener; the image stays whatever the layout or an
    // earlier setRightImage call gave it.
    rightImage.setVisibility(View.VISIBLE);
    rightImage.setOnClickListener(clickListener);

  }

  /**
   * 设置标题右侧图片和点击事件
   */
  public void setRightImageWithClick(String drawableName,
      View.OnClickListener clickListener) {
    if (rightImage == null) {
      return;
    }
    rightImage.setVisibility(View.VISIBLE);
    rightImage.setImageDrawable(ReflectResource.getInstance(context).getDrawable(drawableName));
    rightImage.setOnClickListener(clickListener);
  }

  /**
   * 寻找Activity
   */
  private Activity findActivity(Context context) {
    // Unwraps ContextWrapper base contexts recursively until it reaches an Activity; a null
    // context, or one that is neither an Activity nor a wrapper, yields null. Example: a
    // ContextThemeWrapper around an Activity returns that Activity after one step.
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return findActivity(((ContextWrapper) context).getBaseContext());
    }
    return null;
  }
}
