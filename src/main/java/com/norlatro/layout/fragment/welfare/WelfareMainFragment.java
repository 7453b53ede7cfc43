/*
 * Hosts the welfare center pager, whose first page is WelfareCenterFragment, given this fragment's
 * arguments.
 */
package com.norlatro.layout.fragment.welfare;

import com.norlatro.layout.base.BaseHViewPagerFragment;

/**
 * 福利中心
 */
public class WelfareMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initPages() {
        initFirstFragment(WelfareCenterFragment.class, getArguments());
    }
}
