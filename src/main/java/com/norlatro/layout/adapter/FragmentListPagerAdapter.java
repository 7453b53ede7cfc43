/*
 * Feeds a ViewPager from a mutable list of fragments. getItemPosition reports every item as gone,
 * so each notifyDataSetChanged makes the pager drop and rebuild its pages, and destroyItem decides
 * which of those drops reach the base class. removeFragment records the fragment it takes out of
 * the list so that this fragment can be torn down.
 */
package com.norlatro.layout.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;
    private FragmentManager fragmentManager;
    private Fragment currentFragment = null;

    public FragmentListPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    public void setFragments(List<Fragment> fragments, List<String> tags) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (fragments != null && fragments.size() != 0) {
            if (currentFragment == null || !currentFragment.equals(object)) {
                return;
            }
        }

        super.destroyItem(container, position, object);
        currentFragment = null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    public void setFragments(List<Fragment> fragments, ArrayList<String> tags) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void addFragment(Fragment fragment, String tag) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(Fragment fragment) {
        // Recorded before the list changes, so the destroyItem calls triggered by
        // notifyDataSetChanged can recognise this fragment.
        currentFragment = fragment;
        fragments.remove(fragment);
        notifyDataSetChanged();
    }

    public void clearFragments() {
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
