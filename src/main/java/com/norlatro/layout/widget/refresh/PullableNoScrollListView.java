/*
 * A list for placement inside a scrolling parent: it measures tall enough to show every row. It
 * reports its top and bottom edges to a pull-to-refresh container. setCanLoadMore controls only
 * the bottom check.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norlatro.layout.main.MixSDK;

public class PullableNoScrollListView extends ListView implements Pullable {
    private boolean isCanLoadMore = true;

    public PullableNoScrollListView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableNoScrollListView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context),attrs);
    }

    public PullableNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context),attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // An empty list may always pull down. Otherwise item 0 must be first on screen with its
        // top not above the list's top.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到ListView的顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // An empty list may pull up unless loading more is switched off. Otherwise the last item's
        // view must end within the measured height.
        if (!isCanLoadMore) return false;
        if (getCount() == 0) {
            // 没有item的时候也可以上拉加载
            return true;
        } else if (getLastVisiblePosition() == (getCount() - 1)) {
            // 滑到底部了
            if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
                    && getChildAt(
                    getLastVisiblePosition()
                            - getFirstVisiblePosition())
                    .getBottom() <= getMeasuredHeight())
                return true;
        }
        return false;
    }

    public void setCanLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec. With AT_MOST, ListView measures all its rows instead of only the ones that
        // fit a bounded height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
