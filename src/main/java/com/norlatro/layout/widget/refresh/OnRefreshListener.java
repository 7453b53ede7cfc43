package com.norlatro.layout.widget.refresh;

/**
 * 刷新、加载更多监听
 */
public interface OnRefreshListener {

    /**
     * 下拉刷新
     */
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 上拉加载更多
     */
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
