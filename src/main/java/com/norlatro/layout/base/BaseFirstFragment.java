package com.norlatro.layout.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * 悬浮窗一级页面的基类(BaseHViewPagerFragment的首页)
 * <p>
 * 页面切换由悬浮窗页面通知: onPageHidden() 本页切换到前台, onPageVisible() 本页离开(上报停留时长).
 * 子类按需重写对应的钩子方法, 未重写的为空实现.
 */
public abstract class BaseFirstFragment extends Fragment {

    // 停留时长超过该值(毫秒)才上报
    protected final long activityCreated = 1000L;
    protected final long minDurationMillis = 1000L;

    protected Context context;
    protected Context hostContext;

    // 页面根视图
    public View rootView;
    public View titleView;

    // 视图已创建
    protected boolean visible = false;
    protected boolean isShown = false;
    protected boolean viewReady = false;
    protected boolean isInitialized = false;

    protected EmptyLayout emptyLayout;
    // 标题栏: 返回按钮
    public ImageView backButton;
    // 标题栏: 关闭全部按钮
    public ImageView backAllImage;
    // 标题栏: 标题
    public TextView titleBar;
    // 标题栏: 右侧文本按钮
    public TextView rightText;
    // 标题栏: 右侧图片按钮
    public ImageView rightImage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getCustomView();
        titleView = rootView;
        bindViews();
        initView();
        initContent();
        onViewInit();
        visible = true;
        isShown = true;
        viewReady = true;
        isInitialized = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        visible = false;
        isShown = false;
        viewReady = false;
        isInitialized = false;
    }

    /**
     * 绑定标题栏等公共控件, 布局中没有时为null
     */
    private void bindViews() {
        if (rootView == null) {
            return;
        }
        emptyLayout = (EmptyLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_empty_layout");
        backButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_img_back");
        backAllImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_back_all");
        titleBar = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_title");
        rightText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_right");
        rightImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_img_right");
    }

    /**
     * 创建页面视图: 子类实现 getCustomView / createContentView / createView 其中之一
     */
    public View getCustomView() {
        View view = createContentView();
        return view != null ? view : createView();
    }

    public View createContentView() {
        return null;
    }

    public View createView() {
        return null;
    }

    /**
     * 初始化页面: 子类实现 initView / initContent / onViewInit 其中之一
     */
    public void initView() {
    }

    public void initContent() {
    }

    public void onViewInit() {
    }

    /**
     * 悬浮窗通知: 本页切换到前台
     */
    public void onPageHidden() {
        onShow();
        onLeave();
        onFragmentResume();
        onShowView();
        onPageShow();
        onFirstVisible();
    }

    /**
     * 悬浮窗通知: 本页离开前台
     */
    public void onPageVisible() {
        reportStay();
        reportStayTime();
        onFragmentPause();
        onHideView();
        reportStayDuration();
        removeRootView();
    }

    // 切换到前台的钩子, 子类重写其中之一(记录开始时间、刷新数据)
    public void onShow() {
    }

    public void onLeave() {
    }

    public void onFragmentResume() {
    }

    public void onShowView() {
    }

    public void onPageShow() {
    }

    public void onFirstVisible() {
    }

    // 离开前台的钩子, 子类重写其中之一(上报停留时长)
    public void reportStay() {
    }

    public void reportStayTime() {
    }

    public void onFragmentPause() {
    }

    public void onHideView() {
    }

    public void reportStayDuration() {
    }

    public void removeRootView() {
    }

    public void setTitle(String title) {
        if (titleBar == null) {
            return;
        }
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setText(String.valueOf(title));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setBackListener(View.OnClickListener listener) {
        if (backButton == null) {
            return;
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (rightText == null) {
            return;
        }
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(String.valueOf(text));
        rightText.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    public void setRightImage(String drawableName, View.OnClickListener listener) {
        if (rightImage == null) {
            return;
        }
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable(drawableName));
        rightImage.setOnClickListener(listener);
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
     * 隐藏缺省内容图层
     */
    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.hide();
        }
    }
}
