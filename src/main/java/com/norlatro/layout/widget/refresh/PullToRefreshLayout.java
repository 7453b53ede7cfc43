package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器，内容视图须实现 {@link Pullable}
 * 头部(刷新)和底部(加载)提示在这里创建
 */
public class PullToRefreshLayout extends RelativeLayout {
    // 初始状态
    public static final int INIT = 0;
    // 释放刷新
    public static final int RELEASE_TO_REFRESH = 1;
    // 正在刷新
    public static final int REFRESHING = 2;
    // 释放加载
    public static final int RELEASE_TO_LOAD = 3;
    // 正在加载
    public static final int LOADING = 4;
    // 操作完毕
    public static final int DONE = 5;

    // 刷新成功
    public static final int SUCCEED = 0;
    // 刷新失败
    public static final int FAIL = 1;

    private static final int HEAD_HEIGHT = 50; // 头部、底部高度，单位dp

    private int state = INIT;
    private OnRefreshListener refreshListener;

    private float lastY;
    // 下拉的距离
    private float pullDownY = 0;
    // 上拉的距离，为负值
    private float pullUpY = 0;
    // 释放刷新、加载的距离
    private float refreshDist;
    private float loadmoreDist;
    // 手指滑动距离与下拉距离的比例
    private float radio = 2;
    // 刷新、加载过程中是否还在触摸
    private boolean isTouch = false;
    private boolean canPullDown = true;
    private boolean canPullUp = true;
    // 过滤多点触碰
    private int events;

    private TextView refreshView;
    private TextView loadmoreView;
    private View pullableView;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 回弹
     */
    private final Runnable backRunnable = new Runnable() {
        @Override
        public void run() {
            float height = Math.max(getMeasuredHeight(), 1);
            float moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / height * (pullDownY + Math.abs(pullUpY))));
            boolean over = false;
            if (!isTouch) {
                if (state == REFRESHING && pullDownY <= refreshDist) {
                    pullDownY = refreshDist;
                    over = true;
                } else if (state == LOADING && -pullUpY <= loadmoreDist) {
                    pullUpY = -loadmoreDist;
                    over = true;
                }
            }
            if (!over) {
                if (pullDownY > 0) {
                    pullDownY -= moveSpeed;
                } else if (pullUpY < 0) {
                    pullUpY += moveSpeed;
                }
                if (pullDownY < 0) {
                    pullDownY = 0;
                }
                if (pullUpY > 0) {
                    pullUpY = 0;
                }
                if (pullDownY == 0 && pullUpY == 0) {
                    over = true;
                    if (state != REFRESHING && state != LOADING) {
                        changeState(INIT);
                    }
                }
            }
            requestLayout();
            if (!over) {
                handler.postDelayed(this, 10);
            }
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEAD_HEIGHT,
                context.getResources().getDisplayMetrics());
        refreshView = createStateView(context);
        loadmoreView = createStateView(context);
        addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        addView(loadmoreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        changeState(INIT);
    }

    private TextView createStateView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return textView;
    }

    /**
     * 内容视图: 第一个实现了Pullable的子控件
     */
    private View getPullableView() {
        if (pullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof Pullable) {
                    pullableView = child;
                    break;
                }
            }
        }
        return pullableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        changeState(state);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                refreshView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                refreshView.setText("释放立即刷新");
                break;
            case REFRESHING:
                refreshView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    /**
     * 回到初始位置
     */
    private void hide() {
        handler.removeCallbacks(backRunnable);
        handler.post(backRunnable);
    }

    /**
     * 自动刷新: 下拉到位后(下一帧)通知刷新, 页面此时已设置监听
     */
    public void autoRefresh() {
        pullDownY = refreshDist;
        changeState(REFRESHING);
        requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(PullToRefreshLayout.this);
                }
            }
        });
    }

    /**
     * 完成刷新
     *
     * @param refreshResult SUCCEED 成功, FAIL 失败
     */
    public void refreshFinish(int refreshResult) {
        refreshFinish(refreshResult, null);
    }

    /**
     * 完成刷新
     *
     * @param refreshResult SUCCEED 成功, FAIL 失败
     * @param message       失败时显示的信息
     */
    public void refreshFinish(int refreshResult, String message) {
        if (refreshResult == SUCCEED) {
            refreshView.setText("刷新成功");
        } else {
            refreshView.setText(TextUtils.isEmpty(message) ? "刷新失败" : message);
        }
        finish();
    }

    /**
     * 完成加载
     *
     * @param refreshResult SUCCEED 成功, FAIL 失败
     */
    public void loadmoreFinish(int refreshResult) {
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        if (pullDownY > 0 || pullUpY < 0) {
            // 结果显示1秒后回弹
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeState(DONE);
                    hide();
                }
            }, 1000);
        } else {
            changeState(DONE);
            hide();
        }
    }

    private void releasePull() {
        canPullDown = true;
        canPullUp = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getPullableView();
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) content;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                handler.removeCallbacks(backRunnable);
                events = 0;
                releasePull();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                events = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (events == 0) {
                    if (pullDownY > 0 || (pullable.canPullDown() && canPullDown && state != LOADING)) {
                        pullDownY = pullDownY + (ev.getY() - lastY) / radio;
                        if (pullDownY < 0) {
                            pullDownY = 0;
                            canPullDown = false;
                            canPullUp = true;
                        }
                        if (pullDownY > getMeasuredHeight()) {
                            pullDownY = getMeasuredHeight();
                        }
                        if (state == REFRESHING) {
                            isTouch = true;
                        }
                    } else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && state != REFRESHING)) {
                        pullUpY = pullUpY + (ev.getY() - lastY) / radio;
                        if (pullUpY > 0) {
                            pullUpY = 0;
                            canPullDown = true;
                            canPullUp = false;
                        }
                        if (pullUpY < -getMeasuredHeight()) {
                            pullUpY = -getMeasuredHeight();
                        }
                        if (state == LOADING) {
                            isTouch = true;
                        }
                    } else {
                        releasePull();
                    }
                } else {
                    events = 0;
                }
                lastY = ev.getY();
                // 越往下拉越难拉
                radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(getMeasuredHeight(), 1)
                        * (pullDownY + Math.abs(pullUpY))));
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                }
                if (pullDownY > 0) {
                    if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        changeState(INIT);
                    }
                    if (pullDownY >= refreshDist && state == INIT) {
                        changeState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpY < 0) {
                    if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE)) {
                        changeState(INIT);
                    }
                    if (-pullUpY >= loadmoreDist && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                }
                if ((pullDownY + Math.abs(pullUpY)) > 8) {
                    // 拉动时不触发子控件的点击、长按
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDownY > refreshDist || -pullUpY > loadmoreDist) {
                    isTouch = false;
                }
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                }
                hide();
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getPullableView();
        if (content == null) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        refreshDist = refreshView.getMeasuredHeight();
        loadmoreDist = loadmoreView.getMeasuredHeight();
        int offset = (int) (pullDownY + pullUpY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child != loadmoreView) {
                child.layout(0, offset, child.getMeasuredWidth(), offset + child.getMeasuredHeight());
            }
        }
        refreshView.layout(0, offset - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), offset);
        loadmoreView.layout(0, offset + content.getMeasuredHeight(),
                loadmoreView.getMeasuredWidth(), offset + content.getMeasuredHeight() + loadmoreView.getMeasuredHeight());
    }
}
