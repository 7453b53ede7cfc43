package com.norlatro.layout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标签栏的Fragment分页适配器
 */
public class TabFragmentAdapter extends FragmentListPagerAdapter {

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<Fragment> fragments, List<String> titles) {
        setFragments(fragments, titles);
    }
}
