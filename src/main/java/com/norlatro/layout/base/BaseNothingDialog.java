/*
 * Abstract plain dialog base with no title bar or placeholder: it gets a content view from
 * subclass hooks, installs it in onCreate and then runs initialization hooks. The constructor sets
 * up a titleless, transparent window that neither the back key nor an outside touch can cancel.
 * show() uses the same Activity liveness test as BaseDialog, but leaves the window size alone and
 * dims the screen behind it by half.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norlatro.layout.main.MixSDK;

/**
 * 基本的Dialog
 */
public abstract class BaseNothingDialog extends Dialog {


  /**
   * Returned by getDialogContext and tested by show() for a live Activity.
   */
  protected Context context;
  // 内容主区域: 内容
  public View contentView;
  // 内容主区域: 内容(同contentView)
  public View rootView;


  public BaseNothingDialog(Context context) {
    super(context);
    if (context.getClass().equals("Application") || context
        .equals(context.getApplicationContext())) {
      throw new IllegalArgumentException(
          "BaseNothingDialog of Context can't be ApplicationContext!!!");
    }
    this.context = context;
    // 注意!!! 这里必须在setContentView之前调用
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // 点击手机返回键，不取消Dialog
    setCancelable(false);
    setCanceledOnTouchOutside(false);

  }

  /**
   * 获取Dialog中的 context
   */
  public Context getDialogContext() {
    return this.context;
  }

  /**
   * 绑定必要控件: 此处无需绑定
   */
  private void bindViews() {

  }

  /**
   * 创建内容视图: 等待子类实现
   * 子类实现 createContentView / getContentView / getLayout / createView 其中之一
   */
  public View createContentView() {
    // The first non-null result wins, tried in the order getContentView, getLayout, createView.
    // Example: a subclass that overrides only getLayout gets null from getContentView and so uses
    // its getLayout view.
    View view = getContentView();
    if (view == null) {
      view = getLayout();
    }
    if (view == null) {
      view = createView();
    }
    return view;
  }

  public View getContentView() {
    return null;
  }

  public View getLayout() {
    return null;
  }

  public View createView() {
    return null;
  }

  /**
   * 初始化主视图: 等待子类实现
   * 依次调用子类实现的初始化方法
   */
  void initViews() {
    // Same pattern as BaseDialog but in a different order: init runs last here, after setupDialog.
    initContent();
    initContentView();
    setUpContent();
    setupDialog();
    init();
  }

  /**
   * 初始化主视图: 子类实现 initContent / initContentView / setUpContent / setupDialog / init 其中之一
   */
  public void initContent() {
  }

  public void initContentView() {
  }

  public void setUpContent() {
  }

  public void setupDialog() {
  }

  public void init() {
  }

  /**
   * 初始化View
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      contentView = createContentView();
      rootView = contentView;
      setContentView(contentView);

      // bindViews is empty here, so initViews follows setContentView directly; an exception stops
      // the remaining steps and is discarded.
      bindViews();
      initViews();
    } catch (Exception e) {
      // 忽略初始化异常
    }
  }

  /**
   * 显示
   */
  @Override
  public void show() {
    if (context instanceof Activity && !((Activity) context).isFinishing()) {
      super.show();
    } else if (MixSDK.getContext() instanceof Activity && !((Activity) MixSDK.getContext())
        .isFinishing()) {
      super.show();
    }
    // Runs even when super.show() was skipped above.
    if (getWindow() != null) {
      WindowManager.LayoutParams lay = getWindow().getAttributes();
      // Full opacity, dimAmount 0.5 and FLAG_DIM_BEHIND darken the content behind the window by
      // half; width and height are not changed.
      lay.alpha = 1.0f;
      lay.dimAmount = 0.5f;
      getWindow().setAttributes(lay);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
          | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

  }
}
