package com.norlatro.layout.widget.plugin.tablayout;

import android.support.v4.view.ViewPager;

/**
 * 与ViewPager绑定的页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 绑定ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * 绑定ViewPager并选中初始页
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 切换到指定页
     */
    void setCurrentItem(int item);

    /**
     * 切换到指定页
     */
    void setCurrentItem(int item, boolean smoothScroll);

    /**
     * 页面切换监听
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * 数据变化后刷新指示器
     */
    void notifyDataSetChanged();
}
