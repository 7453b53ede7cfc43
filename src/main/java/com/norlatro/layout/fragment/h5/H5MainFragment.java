package com.norlatro.layout.fragment.h5;

import com.norlatro.layout.base.BaseHViewPagerFragment;

/**
 * 悬浮窗H5页(专区、资讯、外链)
 */
public class H5MainFragment extends BaseHViewPagerFragment {

    @Override
    public void initPages() {
        initFirstFragment(H5PublicFragment.class, getArguments());
    }

    public void addPublicFragment() {
        initPages();
    }
}
