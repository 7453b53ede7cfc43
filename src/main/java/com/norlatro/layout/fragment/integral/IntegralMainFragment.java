package com.norlatro.layout.fragment.integral;

import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.fragment.h5.H5PublicFragment;

/**
 * 悬浮窗积分商城页
 */
public class IntegralMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initPages() {
        getArguments().putBoolean(H5PublicFragment.KEY_IS_SHOW_IN_MAIN, true);
        getArguments().putInt(H5PublicFragment.KEY_FROM_WHERE, 5);
        initFirstFragment(H5PublicFragment.class, getArguments());
    }

    public void addIntegralFragment() {
        initPages();
    }
}
