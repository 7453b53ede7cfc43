/*
 * Shows a details screen whose ViewPager holds three or four child list fragments, with a matching
 * row of clickable header tabs. open() packs the query values, the two counts and the dffVisible
 * flag into the arguments; onCreateView inflates a layout for the current orientation, binds
 * views, wires listeners and builds the pages, in that order, because each later step reads fields
 * set by the earlier ones. The Dff page is only added when dffVisible is true, so every mapping
 * between a tab and a pager index shifts by one when it is absent. Header clicks pick a pager
 * index, and page changes restyle the tabs. The two dot views start from the passed counts and are
 * later toggled through callbacks held in the shared CallBackRegistry, which onDetach clears.
 */
package com.norlatro.layout.fragment.welfare;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.FragmentListPagerAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.CallBackRegistry;

import java.util.ArrayList;

public class FafangDetailFragment extends BaseSimpleFragment implements View.OnClickListener {

    /**
     * Bundle keys used both for this fragment's arguments and for the arguments of each child
     * page; the children only receive the ROLE_ID, GEAR_ID and SERVER_ID entries.
     */
    public static String ROLE_ID = "roleId";
    public static String GEAR_ID = "gearId";
    public static String SERVER_ID = "serverId";
    public static String FFSB_NUM = "ffsbNum";
    public static String FFZ_NUM = "ffzNum";
    public static String D_FF_VISIBILITY = "dFFVisibility";

    private ViewPager viewPager;
    /**
     * Decides whether the Dff page exists, and so whether Ffz, Ffcg and Ffsb sit at pager indexes
     * 1..3 (true) or 0..2 (false).
     */
    private boolean dffVisible;//待发放是否可见
    private RelativeLayout layoutDff;
    private TextView tabDff;
    private View indicatorDff;
    private RelativeLayout layoutFfz;
    private TextView tabFfz;
    private View indicatorFfz;
    private RelativeLayout layoutFfcg;
    private TextView tabFfcg;
    private View indicatorFfcg;
    private RelativeLayout layoutFfsb;
    private TextView tabFfsb;
    private View indicatorFfsb;
    /**
     * Only compared with zero, to decide whether pointFfz starts visible.
     */
    private int ffzNum;//发放中
    private int ffsbNum;//失败
    private View pointFfz;
    private View pointFfsb;

    /**
     * list查询条件
     */
    private String roleId;
    private int gearId;
    private String serverId;

    /**
     * getArguments() is dereferenced without a check, so the fragment must be created through
     * open() or given an equivalent bundle; a missing int key reads as 0, a missing string as null
     * and a missing boolean as false, which hides the Dff page.
     */
    private void initPages() {
        Bundle bundle = getArguments();
        roleId = bundle.getString(ROLE_ID);
        gearId = bundle.getInt(GEAR_ID);
        serverId = bundle.getString(SERVER_ID);
        ffzNum = bundle.getInt(FFZ_NUM);
        ffsbNum = bundle.getInt(FFSB_NUM);
        dffVisible = bundle.getBoolean(D_FF_VISIBILITY);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> pageNames = new ArrayList<String>();

        // Example: with dffVisible false the list becomes [Ffz, Ffcg, Ffsb], so Ffz is at index 0
        // and Ffsb at index 2; with true each of these moves up by one.
        if (dffVisible) {
            DFaFangFragment dFaFangFragment = new DFaFangFragment();
            Bundle dffBundle = new Bundle();
            dffBundle.putString(ROLE_ID, roleId);
            dffBundle.putInt(GEAR_ID, gearId);
            dffBundle.putString(SERVER_ID, serverId);
            dFaFangFragment.setArguments(dffBundle);
            fragments.add(dFaFangFragment);
            pageNames.add("待发放");
        }
        // The header tab is hidden together with the page so the visible tabs always line up with
        // the pager's pages, and a GONE tab can't be clicked, which onClick relies on.
        layoutDff.setVisibility(dffVisible ? View.VISIBLE : View.GONE);

        FaFangZFragment faFangZFragment = new FaFangZFragment();
        Bundle ffzBundle = new Bundle();
        ffzBundle.putString(ROLE_ID, roleId);
        ffzBundle.putInt(GEAR_ID, gearId);
        ffzBundle.putString(SERVER_ID, serverId);
        faFangZFragment.setArguments(ffzBundle);
        fragments.add(faFangZFragment);
        pageNames.add("发放中");

        FaFangChengGFragment faFangChengGFragment = new FaFangChengGFragment();
        Bundle ffcgBundle = new Bundle();
        ffcgBundle.putString(ROLE_ID, roleId);
        ffcgBundle.putInt(GEAR_ID, gearId);
        ffcgBundle.putString(SERVER_ID, serverId);
        faFangChengGFragment.setArguments(ffcgBundle);
        fragments.add(faFangChengGFragment);
        pageNames.add("发放成功");

        FaFangShiBFragment faFangShiBFragment = new FaFangShiBFragment();
        Bundle ffsbBundle = new Bundle();
        ffsbBundle.putString(ROLE_ID, roleId);
        ffsbBundle.putInt(GEAR_ID, gearId);
        ffsbBundle.putString(SERVER_ID, serverId);
        faFangShiBFragment.setArguments(ffsbBundle);
        fragments.add(faFangShiBFragment);
        pageNames.add("发放失败");

        // The counts only set the starting state of the dots; afterwards the registry callbacks
        // from initListeners overwrite it.
        pointFfz.setVisibility(ffzNum > 0 ? View.VISIBLE : View.GONE);
        pointFfsb.setVisibility(ffsbNum > 0 ? View.VISIBLE : View.GONE);

        // The child fragment manager makes the pages nested fragments of this fragment rather than
        // of the activity.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments, pageNames);
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps up to three pages on each side of the current one, so with at most
        // four pages every page stays alive while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setAdapter does not report the starting page here; the first restyle comes from
                // the setCurrentItem call in onFirstVisible.
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps a pager position back to a tab, taking the one-index shift into account, then styles
     * the selected tab at 16sp, bold, with the blue colour resource and a visible indicator, and
     * the other three at 14sp, normal, with the gray resource and their indicators GONE. Colours
     * are looked up by resource name on every call. A position that matches no branch changes
     * nothing.
     */
    private void updateTabStyle(int position) {

        if (dffVisible && position == 0) {
            //待发放被选中
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // The colour resources are resolved by name through ReflectResource, so these names
            // must exist in the loaded resources.
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorDff.setVisibility(View.VISIBLE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
            // Each branch returns after styling, so at most one branch ever applies.
            return;
        }
        // Ffz is at index 1 when Dff exists and at index 0 when it doesn't; for example,
        // dffVisible false with position 0 lands here, not in the first branch.
        if ((dffVisible && 1 == position) || (!dffVisible && position == 0)) {
            //发放中被选中
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfz.setVisibility(View.VISIBLE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
            return;
        }
        // Example: dffVisible true with position 2, or false with position 1, selects Ffcg.
        if ((dffVisible && 2 == position) || (!dffVisible && 1 == position)) {
            //发放成功被选中
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfcg.setVisibility(View.VISIBLE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
            return;
        }
        // Ffsb is always the last page: index 3 with four pages, index 2 with three.
        if ((dffVisible && 3 == position) || (!dffVisible && 2 == position)) {
            //发放失败被选中
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfsb.setVisibility(View.VISIBLE);
            return;
        }
    }

    /**
     * This runs before initPages, so the pager has no adapter yet; the back listener only reads
     * the adapter when it is clicked, by which point initPages has set it.
     */
    private void initListeners() {
        setTitle("发放详情");
        // clearFragments is called on the adapter before the activity is asked to go back, so the
        // pager's children are dealt with while this fragment is still shown.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FragmentListPagerAdapter) viewPager.getAdapter()).clearFragments();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // All four header layouts share this fragment's onClick, which tells them apart by view
        // id.
        layoutDff.setOnClickListener(this);
        layoutFfz.setOnClickListener(this);
        layoutFfcg.setOnClickListener(this);
        layoutFfsb.setOnClickListener(this);
        // The value passed to onShow goes straight to setVisibility, so callers must send a View
        // visibility constant; the Third slot drives the Ffsb dot and the Fourth slot drives the
        // Ffz dot.
        CallBackRegistry.getInstance().setPointVisibilityThird(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                pointFfsb.setVisibility(visibility);
            }
        });
        CallBackRegistry.getInstance().setPointVisibilityFourth(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visibility) {
                pointFfz.setVisibility(visibility);
            }
        });
    }

    /**
     * Each view is looked up by resource name inside rootView, so both the portrait and landscape
     * layouts must define every one of these names, and rootView must already be inflated.
     */
    private void bindViews() {
        viewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_pager");

        layoutDff = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_layout_dff");
        tabDff = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_tab_dff");
        indicatorDff = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_indicator_dff");

        layoutFfz = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_layout_ffz");
        tabFfz = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_tab_ffz");
        indicatorFfz = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_indicator_ffz");

        layoutFfcg = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_layout_ffcg");
        tabFfcg = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_tab_ffcg");
        indicatorFfcg = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_indicator_ffcg");

        layoutFfsb = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_layout_ffsb");
        tabFfsb = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_tab_ffsb");
        indicatorFfsb = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_indicator_ffsb");

        pointFfsb = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_point_ffsb");
        pointFfz = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafanglist_view_point_ffz");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The Dff layout can only be clicked when dffVisible is true (it is GONE otherwise), so
        // index 0 always means the Dff page here.
        if (id == layoutDff.getId()) {
            //待发放
            viewPager.setCurrentItem(0);
        } else if (id == layoutFfz.getId()) {
            //发放中
            if (dffVisible) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }

        } else if (id == layoutFfcg.getId()) {
            //发放成功
            if (dffVisible) {
                viewPager.setCurrentItem(2);
            } else {
                viewPager.setCurrentItem(1);
            }

        } else if (id == layoutFfsb.getId()) {
            //发放失败
            if (dffVisible) {
                viewPager.setCurrentItem(3);
            } else {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ApiConstants.screenOrientation is a shared global read when the view is created; a later
        // orientation change does not swap the layout already inflated.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND)
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list_land");
        else
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list");
        // bindViews needs rootView, and initListeners and initPages both need the views it binds,
        // so these calls must stay in this order.
        findViews();
        bindViews();
        initListeners();
        initPages();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both registry slots stops later callbacks from updating dot views that belong
        // to a detached fragment.
        CallBackRegistry.getInstance().setPointVisibilityThird(null);
        CallBackRegistry.getInstance().setPointVisibilityFourth(null);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        if (dffVisible) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Builds the argument bundle that initPages reads and hands the new fragment to the activity's
     * forward navigation.
     */
    public static void open(Float$TransPluginActivity activity, String roleId, int gearId, String serverId, int ffzNum, int ffsbNum, boolean dffVisible) {
        Fragment f = new FafangDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ROLE_ID, roleId);
        bundle.putInt(GEAR_ID, gearId);
        bundle.putString(SERVER_ID, serverId);
        bundle.putInt(FFZ_NUM, ffzNum);
        bundle.putInt(FFSB_NUM, ffsbNum);
        bundle.putBoolean(D_FF_VISIBILITY, dffVisible);
        f.setArguments(bundle);
        activity.goChildFragmentForword(f);
    }
}
