/*
 * Lets a pull-to-refresh container ask this list whether it is at its top or bottom, and can also
 * report coarse scroll direction. It passes the Context to ListView unchanged. Direction callbacks
 * need addScrollChangeListener first; the installed listener compares each new first visible index
 * with mTempPosition. canPullUp has no special case for an empty list, so it returns false when
 * there are no items.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements Pullable {


    private boolean isCanLoadMore = true;
    /**
     * Visible row count taken the first time onScroll reports the list at item 0; 0 means it has
     * not been recorded yet.
     */
    private int onePageShowItemNum = 0;

    private SimpleScrollListener simpleScrollListener;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * First visible index from the previous onScroll call. It starts at 0, so leaving the top
     * counts as scrolling down.
     */
    private int mTempPosition = 0;
    private void addScrollListener(){
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Recorded once only, because the non-zero value stops later overwrites.
                if(firstVisibleItem == 0 && onePageShowItemNum == 0)onePageShowItemNum = visibleItemCount;
                // Only a change in the first visible index triggers a callback. Example: 2 then 5
                // gives scrollDown, 5 then 1 gives scrollUp, and 1 then 0 gives scrollToFirstItem.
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
     * Installs a new OnScrollListener each time, replacing the previous one. mTempPosition is not
     * reset.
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
        // An empty list may always pull down. Otherwise item 0 must be first on screen with its
        // top edge not above the list's top.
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
        if (!isCanLoadMore) return false;

        // Example with no items: the last visible position is -1 and getCount() - 1 is also -1, so
        // this branch runs. getChildAt(-1) returns null, so the method ends at false.
        if (isCanLoadMore && getLastVisiblePosition() == (getCount() - 1)) {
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

}
