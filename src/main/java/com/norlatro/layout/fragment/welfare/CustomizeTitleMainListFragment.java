/*
 * Hosts three CustomizeTitleListFragment pages in a ViewPager with three clickable tabs, all
 * sharing the gear, role and server values received through open. onCreateView looks up the
 * widgets and styles the third tab as selected. setupPages then builds the pages with different
 * status values, and bindListeners connects tab clicks and page changes to the tab highlighting.
 * Pager positions run 0, 1, 2 while the status values sent to the pages are 0, 1, 3, so a page's
 * position and its status are not interchangeable. The back listener clears the adapter's
 * fragments before the host activity goes back.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.FragmentListPagerAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;

import java.util.ArrayList;
import java.util.List;

public class CustomizeTitleMainListFragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * Status values put into each page's arguments; TAB_PENDING and TAB_APPROVED also work as
     * pager positions in onClick, but the page built with TAB_SENT sits at position 2.
     */
    public final static int TAB_PENDING = 0;
    public final static int TAB_APPROVED = 1;
    public final static int TAB_SENT = 3;

    private ViewPager viewPager;
    private LinearLayout pendingTab, approvedTab, sentTab;
    private TextView pendingTabText, approvedTabText, sentTabText;
    private ImageView pendingIndicator, approvedIndicator, sentIndicator;

    /**
     * Child pages in pager order; the list is handed to the adapter with an empty title list.
     */
    List<Fragment> pages;
    int gearId;
    String roleId;
    String serverId;

    /**
     * Requires arguments set by open, since the three values are read from the bundle without a
     * null check on it.
     */
    private void setupPages() {
        pages = new ArrayList<>();
        Bundle args = getArguments();
        gearId = args.getInt("KEY_DangWeiID");
        roleId = args.getString("KEY_JueSeID");
        serverId = args.getString("KEY_QuFuID");
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager());

        // Each page gets its own bundle, differing only in the status value, so every list loads a
        // separate filtered result.
        Fragment page1 = new CustomizeTitleListFragment();
        Bundle args1 = new Bundle();
        args1.putInt("KEY_FaFangZhuangTai", TAB_PENDING);
        args1.putInt("KEY_DangWeiID", gearId);
        args1.putString("KEY_JueSeID", roleId);
        args1.putString("KEY_QuFuID", serverId);
        page1.setArguments(args1);
        pages.add(page1);

        Fragment page2 = new CustomizeTitleListFragment();
        Bundle args2 = new Bundle();
        args2.putInt("KEY_FaFangZhuangTai", TAB_APPROVED);
        args2.putInt("KEY_DangWeiID", gearId);
        args2.putString("KEY_JueSeID", roleId);
        args2.putString("KEY_QuFuID", serverId);
        page2.setArguments(args2);
        pages.add(page2);

        Fragment page3 = new CustomizeTitleListFragment();
        Bundle args3 = new Bundle();
        args3.putInt("KEY_FaFangZhuangTai", TAB_SENT);
        args3.putInt("KEY_DangWeiID", gearId);
        args3.putString("KEY_JueSeID", roleId);
        args3.putString("KEY_QuFuID", serverId);
        page3.setArguments(args3);
        pages.add(page3);

        adapter.setFragments(pages, new ArrayList<String>());
        // A limit of 3 covers the neighbours of any of the three pages, so switching tabs keeps
        // each list's loaded rows instead of rebuilding it.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }

    private void bindListeners() {
        pendingTab.setOnClickListener(this);
        approvedTab.setOnClickListener(this);
        sentTab.setOnClickListener(this);
        // Clears the pager's fragments first, then asks Float$TransPluginActivity to go back;
        // getActivity must be that activity or the cast fails.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentListPagerAdapter) viewPager.getAdapter()).clearFragments();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All tabs are first set back to the muted 14sp style, and then only the tab at
                // the selected position gets the highlight colour at 16sp with its indicator
                // visible.
                resetTabStyles();
                if (position == 0) {
                    pendingTabText.setTextColor(0xff4894ff);
                    pendingTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    pendingIndicator.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    approvedTabText.setTextColor(0xff4894ff);
                    approvedTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    approvedIndicator.setVisibility(View.VISIBLE);
                } else if (position == 2) {
                    sentTabText.setTextColor(0xff4894ff);
                    sentTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    sentIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Ends by styling the third tab as selected so the first frame matches the jump to position 2
     * in onFirstVisible.
     */
    private void findViews4() {
        viewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_viewpager");
        pendingTab = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_viewpage_tab_1");
        approvedTab = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_viewpage_tab_2");
        sentTab = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_viewpage_tab_3");
        pendingTabText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_tab_dsh");
        approvedTabText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_tab_ysh");
        sentTabText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_tab_yff");
        pendingIndicator = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_iv_tab_dsh");
        approvedIndicator = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_iv_tab_ysh");
        sentIndicator = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_iv_tab_yff");
        resetTabStyles();
        sentTabText.setTextColor(0xff4894ff);
        sentTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        sentIndicator.setVisibility(View.VISIBLE);

        setTitle("发放详情");
    }

    /**
     * Indicators become INVISIBLE rather than GONE, so the tab layout keeps its size when the
     * selection moves.
     */
    private void resetTabStyles() {
        pendingIndicator.setVisibility(View.INVISIBLE);
        pendingTabText.setTextColor(0xff969eb7);
        pendingTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        approvedIndicator.setVisibility(View.INVISIBLE);
        approvedTabText.setTextColor(0xff969eb7);
        approvedTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        sentIndicator.setVisibility(View.INVISIBLE);
        sentTabText.setTextColor(0xff969eb7);
        sentTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Opens on the third page on first visibility; its status value is TAB_SENT, not 2.
        viewPager.setCurrentItem(2);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only move the pager; highlighting follows through onPageSelected.
        int id = v.getId();
        if (id == pendingTab.getId()) {
            viewPager.setCurrentItem(TAB_PENDING);
        } else if (id == approvedTab.getId()) {
            viewPager.setCurrentItem(TAB_APPROVED);
        } else if (id == sentTab.getId()) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_mainlist_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_mainlist");
        }
        findViews();
        // findViews4 must precede setupPages and bindListeners because both use the pager and tab
        // widgets it assigns.
        findViews4();
        setupPages();
        bindListeners();
        return rootView;
    }

    /**
     * Entry point: packs the three values under the keys setupPages reads and pushes the new
     * fragment through the host activity.
     */
    public static void open(Float$TransPluginActivity context, int gearId, String roleId, String serverId) {
        Fragment f = new CustomizeTitleMainListFragment();
        Bundle argus = new Bundle();
        argus.putInt("KEY_DangWeiID", gearId);
        argus.putString("KEY_JueSeID", roleId);
        argus.putString("KEY_QuFuID", serverId);
        f.setArguments(argus);
        context.goChildFragmentForword(f);
    }
}
