/*
 * A scroll view whose pull checks combine its own scroll offset with its single child, which must
 * implement Pullable. The child is captured on the first layout. Every scroll change is reported
 * to an optional listener as the new vertical offset, with an extra call when the offset reaches
 * 0.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norlatro.layout.main.MixSDK;

public class PullableScrollView extends ScrollView implements Pullable {
    private Pullable mDataView;
    private boolean isLayout = false;
    private ScrollViewListener mScrollViewListener;

    public PullableScrollView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context), attrs, defStyle);
    }

    /**
     * Pulling down needs both this view scrolled to the top and the child's consent. For example,
     * getScrollY() of 40 returns false without asking the child.
     */
    @Override
    public boolean canPullDown() {
        if (getScrollY() == 0) {
            return mDataView.canPullDown();
        }
        return false;
    }

    /**
     * Passes the decision to the child whatever the scroll offset. mDataView is null until the
     * first layout.
     */
    @Override
    public boolean canPullUp() {
        return mDataView.canPullUp();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 首次布局时取ScrollView的子View作为数据视图
        if (!isLayout) {
            try {
                // A child that is not Pullable turns the cast's ClassCastException into an
                // IllegalArgumentException.
                mDataView = (Pullable) getChildAt(0);
            } catch (Exception e) {
                throw new IllegalArgumentException(
                        "The child control (mDataView) of PullableScrollView must inherit from Pullable!!!");
            }
            isLayout = true;
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // onScroll receives the new vertical offset t on every change.
        if (mScrollViewListener != null) {
            mScrollViewListener.onScroll(t);
        }

        // Reaching offset 0 also calls onScrollTop, after onScroll.
        if (t == 0) {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollTop();
            }
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        public void onScroll(int scrollY);

        public void onScrollTop();
    }
}
