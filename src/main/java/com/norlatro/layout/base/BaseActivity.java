package com.norlatro.layout.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.ActivityStack;

/**
 * 页面基类: 横竖屏、标题栏, 并登记到ActivityStack(按类名查找)
 */
public abstract class BaseActivity extends FragmentActivity {

    // 页面内容
    protected View mContentView;
    // 标题栏: 返回按钮
    protected ImageView mImgBack;
    // 标题栏: 标题
    protected TextView mTvTitle;
    // 标题栏: 右侧图片按钮
    protected ImageView mImgRight;

    /**
     * 创建页面内容: 等待子类实现
     */
    public abstract View getContentView();

    /**
     * 初始化页面: 等待子类实现
     */
    public abstract void initActivity();

    /**
     * 创建页面之前读取数据(如Intent参数)
     */
    public void initPreData() {
    }

    /**
     * 是否必须横屏
     */
    public boolean isMustLandActivity() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreData();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isMustLandActivity() || ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        mContentView = getContentView();
        setContentView(mContentView);
        bindTitleViews();
        ActivityStack.getInstance().addActivity(getClass().getName(), this);
        initActivity();
    }

    /**
     * 绑定标题栏控件, 布局中没有时为null
     */
    private void bindTitleViews() {
        mImgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_img_back");
        mTvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_title");
        mImgRight = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_img_right");
    }

    /**
     * 设置标题
     */
    public void setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setBackOnClickListener(View.OnClickListener listener) {
        if (mImgBack != null) {
            mImgBack.setVisibility(View.VISIBLE);
            mImgBack.setOnClickListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityStack.getInstance().getActivity(getClass().getName()) == this) {
            ActivityStack.getInstance().removeActivity(getClass().getName());
        }
    }
}
