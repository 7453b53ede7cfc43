/*
 * Provides a fragment base that binds a standard title bar and an EmptyLayout from rootView, with
 * helpers to fill them and a hook for first visibility. findViews works only once rootView has
 * been assigned, and it looks each child widget up by resource name. Every helper afterwards does
 * nothing when its widget was not found. onActivityCreated and onResume together decide when
 * onFirstVisible runs, and onDestroyView detaches rootView from its parent and clears it.
 */
package com.norlatro.layout.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.widget.EmptyLayout;

/**
 * @story 简单的Fragment基类
 */
public class BaseSimpleFragment extends Fragment {
    /**
     * Never assigned in this class; findViews needs it set first, and removeRootView sets it back
     * to null after detaching.
     */
    public View rootView;


    public void showNoDataWithIcon(String info, Drawable drawable) {
        if (emptyLayout != null) {
            emptyLayout.showNoDataView(info, drawable);
        }
    }

    /**
     * Switches between the loading, no-data and error states; each show method is a no-op while
     * this is null.
     */
    protected EmptyLayout emptyLayout;
    public TextView titleView;
    public ImageView backImage;
    public ImageView rightImage;
    public ImageView titleRightImage;
    public ImageView backAllImage;
    public TextView rightText;

    /**
     * String.valueOf means a null argument shows the text "null" rather than clearing the view.
     */
    public void setRightText(String rightText) {
        if (this.rightText == null) {
            return;
        }
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setText(String.valueOf(rightText));
    }

    public void setRightText(String rightText, View.OnClickListener listener) {
        if (this.rightText == null) {
            return;
        }
        this.rightText.setVisibility(View.VISIBLE);
        this.rightText.setText(String.valueOf(rightText));
        this.rightText.setOnClickListener(listener);
    }

    /**
     * The drawable is resolved by its resource name through ReflectResource, using the fragment's
     * current context.
     */
    public void setRightImage(String drawableName) {
        if (rightImage == null) {
            return;
        }
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable(drawableName));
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
     * 判断fragment是否已经调用过onActivityCreated方法,用于处理可见状态监听
     */
    public boolean activityCreated = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, rootView is null whenever its parent was a view group, so findViews returns
        // early until rootView is assigned again.
        removeRootView();
    }


    protected void findViews() {
        if (rootView == null) {
            return;
        }
        // The setters and show methods check each of these fields for null before using it.
        emptyLayout = (EmptyLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_empty_layout");
        backImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_img_back");
        backAllImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_back_all");
        titleView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_title");
        titleRightImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_title_right_img");
        rightText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_right");
        rightImage = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_img_right");
    }

    public void showLoadingView() {
        if (emptyLayout != null) {
            emptyLayout.showLoadingView();
        }
    }

    public void showLoadingMessage(String info) {
        if (emptyLayout != null) {
            emptyLayout.showLoadingView(info);
        }
    }


    public void showLoadError() {
        if (emptyLayout != null) {
            emptyLayout.showErrorView();
            emptyLayout.setErrMessage("呃，数据加载失败~\n点击页面重试");
        }
    }

    public void showNoData() {
        if (emptyLayout != null) {
            emptyLayout.showNoDataView();
        }
    }

    public void showNoDataMessage(String info) {
        if (emptyLayout != null) {
            emptyLayout.showNoDataView(info);
        }
    }

    public void showNetworkError() {
        if (emptyLayout != null) {
            emptyLayout.showErrorView();
            emptyLayout.setErrMessage("暂无网络\n点击页面重试");
        }
    }

    public void hideEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.hide();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the next onResume as the first one since the view hierarchy was created.
        activityCreated = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after, so onFirstVisible runs once for each onActivityCreated.
        // In the sequence create, resume, pause, resume it fires only on the first resume.
        if (activityCreated) {
            onFirstVisible();
        }
        activityCreated = false;
    }


    public void onFirstVisible() {
        // 此方法执行在onActivityCreated之后的第一次onResume中
        // 子类实现此方法，实现处理第一次可见时的逻辑
    }


    public void setTitle(String sTitle) {
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(String.valueOf(sTitle));
    }

    /**
     * The back button becomes visible only when a listener is set here; passing null shows it with
     * no click handling.
     */
    public void setBackListener(View.OnClickListener onClickListener) {
        if (backImage == null) {
            return;
        }
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(onClickListener);
    }


    /**
     * fragment remove the view
     */
    public void removeRootView() {
        // With no parent there is nothing to detach, and rootView is kept as it is.
        if (rootView == null || rootView.getParent() == null) {
            return;
        }
        // The checks go from specific container types to the general ViewGroup. Removal and
        // clearing rootView happen only when the parent matches one of them, so a parent that is
        // not a ViewGroup leaves rootView in place.
        if (rootView.getParent() instanceof ViewPager) {
            ((ViewPager) rootView.getParent()).removeView(rootView);
            rootView = null;
        } else if (rootView.getParent() instanceof LinearLayout) {
            ((LinearLayout) rootView.getParent()).removeView(rootView);
            rootView = null;
        } else if (rootView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) rootView.getParent()).removeView(rootView);
            rootView = null;
        } else if (rootView.getParent() instanceof FrameLayout) {
            ((FrameLayout) rootView.getParent()).removeView(rootView);
            rootView = null;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        } else if (rootView.getParent() instanceof TabHost) {
            ((TabHost) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }


}
