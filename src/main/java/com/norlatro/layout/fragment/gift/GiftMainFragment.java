/*
 * Sets up a pager whose first page is GiftCenterFragment, which receives this fragment's own
 * arguments.
 */
package com.norlatro.layout.fragment.gift;

import com.norlatro.layout.base.BaseHViewPagerFragment;

public class GiftMainFragment extends BaseHViewPagerFragment {

    @Override
    public void initPages() {

        initFirstFragment(GiftCenterFragment.class, getArguments());

    }
}
