package com.norlatro.layout.widget.refresh;

/**
 * 可下拉刷新、上拉加载的内容视图
 */
public interface Pullable {

    /**
     * 是否可以下拉刷新
     */
    boolean canPullDown();

    /**
     * 是否可以上拉加载
     */
    boolean canPullUp();
}
