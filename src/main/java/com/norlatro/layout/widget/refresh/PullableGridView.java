/*
 * Lets a pull-to-refresh container ask this grid whether it sits at its top edge or its bottom
 * edge, and can also report coarse scroll direction. canPullDown and canPullUp read the child
 * views' positions on each call. setCanLoadMore switches off only the bottom check. Direction
 * callbacks start only after addScrollChangeListener installs an OnScrollListener, which compares
 * each new first visible index with the one kept in mTempPosition.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.HeadAndFooterGridView;

public class PullableGridView extends HeadAndFooterGridView implements Pullable {
    /**
     * While false, canPullUp returns false whatever the scroll position.
     */
    private boolean isCanLoadMore = true;

    private SimpleScrollListener simpleScrollListener;

    public PullableGridView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context),attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(MixSDK.getViewContext(context),attrs, defStyle);
    }

    /**
     * First visible item index from the previous onScroll call. It starts at 0, so the first move
     * away from the top counts as scrolling down.
     */
    private int mTempPosition = 0;
    /**
     * Replaces any OnScrollListener set on this grid before.
     */
    private void addScrollListener(){
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Fires only when the first visible index changes, so pixel scrolling inside one
                // row gives no callback. Example: mTempPosition 3 and firstVisibleItem 6 give
                // scrollDown, then firstVisibleItem 0 gives scrollToFirstItem.
                if(mTempPosition != firstVisibleItem){
                    if(firstVisibleItem - mTempPosition > 0){
                        //向下滑动
                        mTempPosition = firstVisibleItem;
                        if(simpleScrollListener != null)
                            simpleScrollListener.scrollDown();
                    } else if(firstVisibleItem - mTempPosition < 0){
                        //向上滑动
                        mTempPosition = firstVisibleItem;
                        if(firstVisibleItem == 0){
                            //滑动到顶部
                            if(simpleScrollListener != null)
                                simpleScrollListener.scrollToFirstItem();
                        } else {
                            //没有滑动到顶部
                            if(simpleScrollListener != null)
                                simpleScrollListener.scrollUp();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each call installs a new OnScrollListener but keeps the current mTempPosition.
     */
    public void addScrollChangeListener(SimpleScrollListener scrollChangeListener){
        simpleScrollListener = scrollChangeListener;
        addScrollListener();
    }

    public interface SimpleScrollListener{
        //滑动到顶部
        public void scrollToFirstItem();

        //向下滑动
        public void scrollDown();

        //向上滑动
        public void scrollUp();
    }

    @Override
    public boolean canPullDown() {
        // The top counts as reached when item 0 is the first visible item and its top edge is not
        // above the grid's top. A partly scrolled-off row has a negative getTop.
        if (getCount() == 0) {
            // 没有item的时候也可以下拉刷新
            return true;
        } else if (getFirstVisiblePosition() == 0
                && getChildAt(0).getTop() >= 0) {
            // 滑到顶部了
            return true;
        } else
            return false;
    }

    @Override
    public boolean canPullUp() {
        if (!isCanLoadMore) return false;
        // With items, returns true only when the last adapter item is on screen and its view's
        // bottom fits within the measured height. The child index is the last visible position
        // minus the first, so first 8 and last 11 give child 3.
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
        // Reached when the last item is off screen or reaches below the grid's bottom.
        return false;
    }

    public void setCanLoadMore(boolean isCanLoadMore) {
        this.isCanLoadMore = isCanLoadMore;
    }

}
