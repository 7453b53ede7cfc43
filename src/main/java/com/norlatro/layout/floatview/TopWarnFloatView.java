/*
 * Shows a banner floating at the top centre of the screen with text from a TopContentInfo.
 * onCreateView builds a TopWarnView whose close callback removes the banner through
 * FloatViewManager, and an upward swipe past a threshold does the same. Horizontal dragging is
 * ignored because x is always pinned to the centre, enter and exit animations run on attach and
 * detach, and a short upward drag springs back to the stored y.
 */
package com.norlatro.layout.floatview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.MathUtils;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.TopWarnView;

public class TopWarnFloatView extends BaseFloatingView {

    private TopWarnView contentView;
    private ActionCallBack cancelCallBack;
    /**
     * Banner height in dp, converted to pixels for the swipe-dismiss threshold; it is public and
     * static, so changing it affects every instance.
     */
    public static int HEIGHT_SIZE = 35;//高度，单位dp

    /**
     * @param context j家 得是主类的上下文
     */
    public TopWarnFloatView(Context context, TopContentInfo bean) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("TopWarnFloatView of Context can't be ApplicationContext!!!");
        }
        // contentView is created in onCreateView and must already be set when the constructor
        // reaches this line.
        contentView.setDrawContent(bean.getTopContent());
        // A positive id gives the banner an empty click listener, which makes it clickable while a
        // tap does nothing.
        if (bean.getId() > 0) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //只拦截点击，不做处理
                }
            });
        }
    }

    @Override
    public View onCreateView() {
        initCallBack();
        contentView = new TopWarnView(mBaseContext, "", cancelCallBack);
        return contentView;
    }


    @Override
    protected void updateViewPosition() {
        //总是水平居中，y轴使用传进来的值
        mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Gravity and x are fixed so drags can only change y, and the layout is updated only while
        // attached, since WindowManager rejects updates for views it does not hold.
        mParams.x = 0;
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "mixsdk_anim_topwarn_enter"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        startAnimation(ReflectResource.getInstance(mBaseContext).getAnim(mBaseContext, "mixsdk_anim_topwarn_exit"));
    }

    private void initCallBack() {
        //关闭按钮的点击
        cancelCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object actionData) {
                FloatViewManager.getInstance().removeTopWarnView();
            }
        };

    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();

        //调整位置
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // If the finger moved up by more than the threshold computed from 35 dp in pixels and 3.0,
        // the banner is removed; a smaller upward move or any downward move puts it back at
        // mParams.y.
        if (yInScreen < yDownInScreen) {
            if (yDownInScreen - yInScreen > MathUtils.getThreshold(DensityUtil.dp2px(MixSDK.getApplicationContext(), HEIGHT_SIZE), 3.0)) {
                FloatViewManager.getInstance().removeTopWarnView();
            } else {
                updateViewPositionY(mParams.y);
            }
        } else {
            updateViewPositionY(mParams.y);
        }
    }

}
