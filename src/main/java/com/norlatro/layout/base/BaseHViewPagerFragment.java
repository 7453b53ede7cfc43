/*
 * Runs a horizontal pager as a page stack, with the first fragment at index 0 and later pages
 * pushed on top. onCreateView loads the layout and calls initViewPager, which hands the shared
 * fragments list to the adapter; pushFragment, addFragment and popFragment then change that list
 * through the adapter and move currentPosition. A page of the same class as the previous one gets
 * a blank placeholder Fragment before it, and popFragment removes both. The switching flag blocks
 * stack changes while a pop waits 400 ms before removing pages.
 */
package com.norlatro.layout.base;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.SingleFragmentPagerAdapter;
import com.norlatro.layout.widget.HorizontalViewPager;

import java.util.ArrayList;

/**
 * 子页面ViewPager
 *
 */
public abstract class BaseHViewPagerFragment extends BaseFirstFragment
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    public HorizontalViewPager viewPager;

    /**
     * Page at index 0; it must be set by initFirstFragment or createFirstFragment before
     * onCreateView, since initViewPager adds it to the list.
     */
    public BaseFirstFragment firstFragment;

    public SingleFragmentPagerAdapter adapter;

    /**
     * The same list passed to the adapter; the stack methods read its size after adapter calls to
     * find the new top.
     */
    public ArrayList<Fragment> fragments;

    public int currentPosition = 0;

    /**
     * Class of the last pushed page, or of the page a pop returns to; null before any push, which
     * isAtRoot treats as root.
     */
    private Class lastFragmentClass;

    /**
     * True from the start of a pop until its delayed removal runs; push, add and pop do nothing
     * meanwhile.
     */
    private boolean switching = false;

    public View rootView;

    /**
     * fragment入栈
     *
     * @param fragment
     */
    public void pushFragment(Fragment fragment) {
        if (fragment != null && !fragment.isAdded()
                && !switching) {
            // Replaces the top page: it is removed first, and a placeholder left exposed under it
            // is removed too. Example: [first, A], pushing another A removes A, then adds blank
            // and A, giving [first, blank, A] at position 2.
            adapter.removeFragment(fragments.get(fragments.size() - 1));
            if (fragments.size() > 0 && fragments.get(fragments.size() - 1).getClass().equals(Fragment.class)) {
                adapter.removeFragment(fragments.get(fragments.size() - 1));
            }
            // Two pages of the same class are never adjacent; a blank Fragment sits between them.
            if (fragment.getClass().equals(lastFragmentClass)) {
                adapter.addFragment(new Fragment(), "");
                adapter.addFragment(fragment, "");
                currentPosition = fragments.size() - 1;
                viewPager.setCurrentItem(currentPosition);
            } else {
                adapter.addFragment(fragment, "");
                currentPosition = fragments.size() - 1;
                viewPager.setCurrentItem(currentPosition);
            }
            lastFragmentClass = fragment.getClass();
        }
    }

    /**
     * 是否正在切换fragment
     *
     * @return
     */
    public boolean isSwitching() {
        return switching;
    }

    /**
     * 创建首页: 等待子类实现(调用initFirstFragment)
     */
    public abstract void initPages();

    public BaseFirstFragment getFirstFragment() {
        return firstFragment;
    }

    /**
     * 判断是否在根目录
     *
     * @return
     */
    public boolean isAtRoot() {
        // Two pages count as root only when no page was pushed or the last class is the first
        // fragment's class.
        if (fragments.size() > 1) {
            if (fragments.size() == 2 && (lastFragmentClass == null
                    || lastFragmentClass.equals(firstFragment.getClass()))) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * fragment出栈
     */
    public void popFragment() {
        if (fragments.size() > 1) {
            if (switching) {
                return;
            }
            // A plain Fragment just below the top is a placeholder, so the pop lands two pages
            // down. Example: [first, A, blank, A] scrolls to index 1 and later removes the top
            // two, leaving [first, A].
            if (fragments.size() > 2
                    && fragments.get(fragments.size() - 2).getClass().equals(Fragment.class)) {
                lastFragmentClass = fragments.get(fragments.size() - 3).getClass();
                switching = true;
                currentPosition = fragments.size() - 3;
                viewPager.setCurrentItem(currentPosition);
                // Removal waits 400 ms so the pager scrolls back before the pages it was showing
                // are dropped.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.removeFragment(fragments.get(fragments.size() - 1));
                        adapter.removeFragment(fragments.get(fragments.size() - 1));
                        currentPosition = fragments.size() - 1;
                        switching = false;
                    }
                }, 400);
            } else if (fragments.size() > 1) {
                lastFragmentClass = fragments.get(fragments.size() - 2).getClass();
                switching = true;
                currentPosition = fragments.size() - 2;
                viewPager.setCurrentItem(currentPosition);
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by then; the child fragment manager is only
                        // used while it is attached.
                        if (!isAdded()) {
                            return;
                        }
                        // The top fragment is removed from the child fragment manager as well as
                        // from the adapter.
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        transaction.remove(fragments.get(fragments.size() - 1)).commit();
                        adapter.removeFragment(fragments.get(fragments.size() - 1));
                        currentPosition = fragments.size() - 1;
                        switching = false;
                    }
                }, 400);
            }
        }
    }

    /**
     * 创建并添加主Fragment
     *
     * @param fragmentClass
     * @return
     */
    public Fragment createFirstFragment(Class<? extends BaseFirstFragment> fragmentClass, Bundle args) {
        try {
            // If newInstance fails, the exception is swallowed and firstFragment keeps its
            // previous value, possibly null.
            firstFragment = fragmentClass.newInstance();
            firstFragment.setArguments(args);

        } catch (IllegalAccessException|java.lang.InstantiationException ex) {
        }
        return firstFragment;
    }

    /**
     * 创建并添加主Fragment
     *
     * @param fragmentClass
     * @return
     */
    public Fragment initFirstFragment(Class<? extends BaseFirstFragment> fragmentClass, Bundle args) {
        try {
            firstFragment = fragmentClass.newInstance();
            firstFragment.setArguments(args);

        } catch (IllegalAccessException|java.lang.InstantiationException ex) {
        }
        return this;
    }

    /**
     * 初始化ViewPager
     */
    public void initViewPager() {
        viewPager = (HorizontalViewPager) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView, "mixsdk_view_pager_home");
        fragments = new ArrayList<Fragment>();
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        fragments.add(firstFragment);

        adapter = new SingleFragmentPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments, new ArrayList<String>());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                currentPosition = position;
                if(position == 0){
                    firstFragment.onPageHidden();
                } else{
                    firstFragment.onPageVisible();
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * 添加子Fragment
     *
     * @param fragment
     */
    public void addFragment(Fragment fragment) {
        // Unlike pushFragment, the top page is kept, so the stack grows by one or two entries.
        if(fragment != null && !fragment.isAdded()
                && !switching){
            if (fragment.getClass().equals(lastFragmentClass)) {
                adapter.addFragment(new Fragment(), "");
                adapter.addFragment(fragment, "");
                currentPosition = fragments.size() - 1;
                viewPager.setCurrentItem(currentPosition);
            } else {
                adapter.addFragment(fragment, "");
                currentPosition = fragments.size() - 1;
                viewPager.setCurrentItem(currentPosition);
            }
            lastFragmentClass = fragment.getClass();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must exist before initViewPager, which looks up the pager inside rootView.
        rootView = ReflectResource.getInstance(getActivity()).getLayoutView("mixsdk_fragment_viewpager_base_h");

        initViewPager();

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result only to the page at currentPosition, after checking that the index
        // is within the list.
        if(fragments != null && currentPosition < fragments.size() && fragments.size() > 0
                && fragments.get(currentPosition) != null){
            fragments.get(currentPosition).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPageVisible() {
        // Visibility is passed to the first fragment only while it is the page shown.
        if(currentPosition == 0){
            firstFragment.onPageVisible();
        }
    }

    @Override
    public void onPageHidden() {
        if(currentPosition == 0){
            firstFragment.onPageHidden();
        }
    }

    @Override
    public View getCustomView() {
        return null;
    }
}
