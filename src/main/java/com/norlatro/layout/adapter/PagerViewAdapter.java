/*
 * Backs a ViewPager with a fixed list of prebuilt page views. When a position is instantiated, its
 * view is attached to the container and used as its own page key, and it is detached again when
 * the pager destroys that position.
 */
package com.norlatro.layout.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * <p>Description:分页适配器</p>
 */
public class PagerViewAdapter extends PagerAdapter {
    private ArrayList<View> pages;
    public PagerViewAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        viewGroup.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.isEmpty() ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
