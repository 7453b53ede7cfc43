package com.norlatro.layout.base;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.notch.NotchUtil;

/**
 * 悬浮窗基类: 由FloatViewManager添加到WindowManager, 可拖动, 区分点击与拖动
 */
public abstract class BaseFloatingView extends FrameLayout {

    protected Context mBaseContext;
    protected Context mContext;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams mParams;
    // 点击(未拖动)时回调
    protected View.OnClickListener onClickListener;

    // 手指当前在屏幕上的位置
    protected float xInScreen;
    protected float yInScreen;
    // 手指按下时在屏幕上的位置
    protected float xDownInScreen;
    protected float yDownInScreen;
    // 手指按下时在悬浮窗中的位置
    protected float xInView;
    protected float yInView;
    // 横屏刘海屏时靠左的最小位置
    protected int mNotchLocationX = 0;

    // 悬浮窗坐标原点在屏幕上的位置(状态栏等)
    private float windowOriginY;
    private boolean isMoved;
    private final int touchSlop;

    public BaseFloatingView(Context context) {
        super(context);
        mBaseContext = context;
        mContext = getContext();
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND && NotchUtil.hasNotch(context)) {
            mNotchLocationX = NotchUtil.getNotchHeight(context);
        }
        View contentView = onCreateView();
        if (contentView != null) {
            addView(contentView);
        }
    }

    /**
     * 创建悬浮窗内容
     */
    public abstract View onCreateView();

    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onAfterView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 触摸统一由悬浮窗处理
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoved = false;
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = xDownInScreen;
                yInScreen = yDownInScreen;
                windowOriginY = yDownInScreen - yInView - (mParams == null ? 0 : mParams.y);
                doChildHandleDown();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                if (!isMoved && (Math.abs(xInScreen - xDownInScreen) > touchSlop
                        || Math.abs(yInScreen - yDownInScreen) > touchSlop)) {
                    isMoved = true;
                }
                if (isMoved) {
                    updateViewPosition();
                }
                break;
            case MotionEvent.ACTION_UP:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                if (!isMoved) {
                    if (onClickListener != null) {
                        onClickListener.onClick(this);
                    }
                } else {
                    doChildHandleUp();
                }
                doOnTouchUp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖动时更新位置: 默认跟随手指
     */
    protected void updateViewPosition() {
        if (mParams == null) {
            return;
        }
        mParams.x = toParamsX((int) (xInScreen - xInView));
        mParams.y = (int) (yInScreen - yInView - windowOriginY);
        updateLayout();
    }

    /**
     * 水平移动到屏幕上的位置(悬浮窗左边缘), 超出屏幕时靠边
     */
    public void updateViewPositionX(int x) {
        if (mParams == null) {
            return;
        }
        int maxX = getResources().getDisplayMetrics().widthPixels - getWidth();
        int left = Math.max(mNotchLocationX, Math.min(x, maxX));
        mParams.x = toParamsX(left);
        updateLayout();
    }

    /**
     * 竖直移动到指定位置
     */
    public void updateViewPositionY(int y) {
        if (mParams == null) {
            return;
        }
        mParams.y = y;
        updateLayout();
    }

    /**
     * 屏幕上的左边缘位置换算为LayoutParams.x(靠右时从右边算起)
     */
    private int toParamsX(int left) {
        int gravity = Gravity.getAbsoluteGravity(mParams.gravity, getLayoutDirection());
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            return getResources().getDisplayMetrics().widthPixels - left - getWidth();
        }
        return left;
    }

    private void updateLayout() {
        if (getParent() != null) {
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * 按下时, 子类处理
     */
    protected void doChildHandleDown() {
    }

    /**
     * 拖动后抬起时, 子类处理
     */
    public void doChildHandleUp() {
    }

    /**
     * 每次抬起时, 子类处理
     */
    public void doOnTouchUp() {
    }

    /**
     * 悬浮窗显示后, 子类处理
     */
    public void onAfterView() {
    }
}
