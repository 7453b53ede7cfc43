/*
 * Personal-area pager whose only page is PersonalCenterFragment, created with empty arguments.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;

import com.norlatro.layout.base.BaseHViewPagerFragment;

public class PersonalMainFragment extends BaseHViewPagerFragment {

	@Override
	public void initPages() {
		initFirstFragment(PersonalCenterFragment.class, new Bundle());
	}

}
