/*
 * Shows a panel of menu tabs, one pager page per item, each page built from a serialized item list
 * passed in the launching Intent. initActivity runs four steps in a fixed order: find the views,
 * build the menu row from the intent data, create one fragment per known module type, then attach
 * the listeners. Tab clicks and page changes both go through mIndex and mIndexOld. Along the way
 * the code reports menu clicks, clears red dots and writes each dot state back into the cached
 * FloatInfoResponse. Listeners kept in the shared CallBackRegistry let fragments reach the
 * text-input bar, image results and red dots, and onDestroy clears them.
 */
package com.norlatro.layout.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.SingleFragmentPagerAdapter;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.base.BaseHViewPagerFragment;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.fragment.gift.GiftMainFragment;
import com.norlatro.layout.fragment.h5.H5MainFragment;
import com.norlatro.layout.fragment.integral.IntegralMainFragment;
import com.norlatro.layout.fragment.personal.PersonalMainFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceCenterMainFragment;
import com.norlatro.layout.fragment.welfare.WelfareMainFragment;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.manager.RequestManager;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.widget.HorizontalViewPager;
import com.norlatro.layout.widget.MainMenuItemView;
import com.norlatro.layout.widget.VerticalViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Fragments reach this activity through its public navigation and input methods. Those methods act
 * on the fragment of the selected tab, or on page 0 when mIndex is out of range.
 */
public class Float$TransPluginActivity extends BaseActivity implements View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Tapping the root view closes the panel through cancelActivity, unless a page is mid-switch.
     */
    private View mRootView;
    private LinearLayout mBodyMenuItem;
    private RelativeLayout mLayoutInput;
    private EditText mEtInput;
    private TextView mTvSend;
    /**
     * Declared as ViewPager, but the view loaded by name may be either custom pager subclass
     * depending on the layout.
     */
    private ViewPager mVerticalViewPager;


    /**
     * The tab that was selected before the last setIndexSelected call. onPageSelected uses it to
     * find the fragment being left.
     */
    private int mIndexOld = 0;
    /**
     * Index of the selected tab. It starts at 0, and initData styles item 0 as selected to match.
     */
    private int mIndex = 0;
    private ArrayList<Fragment> mFragments;
    private ArrayList<MainMenuItemView> mMainMenuItemViewList;

    private ArrayList<FloatItemInfo> mMenuItemLists;
    /**
     * Holds two things in turn: the time of the last page selection, then, briefly inside
     * onPageSelected, the gap since that time. Because it starts at 0, the first selection always
     * counts as more than 1000 ms.
     */
    private long mTwiceClickTimeOffset = 0;
    /**
     * Makes onResume activate page 0 only on the first resume.
     */
    private boolean firstOpenTheActivity = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends the result to exactly one receiver. A registered web image-pick callback takes
        // priority over the change-head callback. If neither is registered, the result is dropped.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (CallBackRegistry.getInstance().getWebPicSelectCallBack() != null) {
                CallBackRegistry.getInstance().getWebPicSelectCallBack().onActivityResult(requestCode, resultCode, data);
            } else {
                if (CallBackRegistry.getInstance().getChangeHeadCallBack() != null) {
                    CallBackRegistry.getInstance().getChangeHeadCallBack().onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            // Errors thrown by either callback are swallowed, so a failing receiver cannot crash
            // the activity.
            e.getMessage();
        }

    }

    @Override
    public void onDestroy() {
        // Both checks are needed: mFragments is null if the activity is destroyed before
        // initFragment runs, and with no logged-in user the leave hook on the current page is
        // skipped.
        if (mFragments != null && SessionCache.getUserInfo() != null) { // 退出登录后不再上报页面停留
            if (mFragments.size() > mIndex) {
                ((BaseHViewPagerFragment) mFragments.get(mIndex)).onPageVisible();
            }
        }
        super.onDestroy();
        DeviceUtils.hideSoftKeyboard(this, mContentView);
        // These listeners live in a singleton. Some of them, such as the red-dot callback set in
        // initData, capture this activity, so they are cleared here to stop later calls into a
        // destroyed activity.
        CallBackRegistry.getInstance().setInputListener(null);
        CallBackRegistry.getInstance().setSecondInputListener(null);
        CallBackRegistry.getInstance().setWebPicSelectCallBack(null);
        CallBackRegistry.getInstance().setPointVisibilityFirst(null);
        CallBackRegistry.getInstance().setPointVisibilitySecond(null);
        CallBackRegistry.getInstance().setPointVisibilityFifth(null);
    }

    /**
     * Adds a child page inside the current tab's fragment. This requires mFragments to be
     * non-empty, because the fallback reads index 0.
     */
    public void goChildFragmentForword(Fragment mFragment) {
        if (mIndex >= 0 && mIndex < mFragments.size()) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).addFragment(mFragment);
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).addFragment(mFragment);
        }
    }

    /**
     * Same target choice as goChildFragmentForword, but it calls pushFragment on the tab's
     * fragment instead of addFragment.
     */
    public void goForwordAndClose(Fragment mFragment) {
        if (mIndex >= 0 && mIndex < mFragments.size()) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).pushFragment(mFragment);
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).pushFragment(mFragment);
        }
    }

    /**
     * Pops the top child page of the current tab, falling back to tab 0 when mIndex is out of
     * range.
     */
    public void goChildFragmentBack() {
        if (mIndex >= 0 && mIndex < mFragments.size()) {
            ((BaseHViewPagerFragment) mFragments.get(mIndex)).popFragment();
        } else {
            ((BaseHViewPagerFragment) mFragments.get(0)).popFragment();
        }
    }

    @Override
    public View getContentView() {
        // The window background is made transparent so the panel shows over the underlying screen.
        getWindow().setBackgroundDrawable(ReflectResource.getInstance(this).getDrawable("mixsdk_background_transparent"));
        // The landscape layout is used only when the global orientation equals SCREEN_LAND. Every
        // other value gets the portrait layout.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_float_main_land");
        } else {
            return ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_float_main");
        }
    }

    @Override
    public void initActivity() {
        // The order matters. initData adds item views into mBodyMenuItem from initView,
        // initFragment reads the mMenuItemLists that initData filled, and initListener needs the
        // pager adapter that initFragment sets.
        initView();
        initData();
        initFragment();
        initListener();
    }


    private void initView() {
        mRootView = ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_decor_view");
        mBodyMenuItem = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_main_menuitem_body");
        // All views are looked up by resource name at run time, not through generated R ids.
        mVerticalViewPager = (ViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");
        try {
            // Reflection sets the support ViewPager's private offscreen-page fields to 0, then
            // calls its private populate method so the pager lays out again with those values.
            Field[] fields = ViewPager.class.getDeclaredFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                if (fieldName.equals("mOffscreenPageLimit")) {
                    field.setAccessible(true);
                    field.setInt(mVerticalViewPager, 0);
                } else if (fieldName.equals("DEFAULT_OFFSCREEN_PAGES")) {
                    field.setAccessible(true);
                    field.setInt(mVerticalViewPager, 0);
                }
            }

            Method populate = ViewPager.class.getDeclaredMethod("populate");
            populate.setAccessible(true);
            populate.invoke(mVerticalViewPager);
        } catch (Exception e) {
            // Any reflection failure only logs, and setup continues with the pager's default
            // behaviour.
            Logger.e("悬浮球Tab-VerticalViewPager修改默认预加载页面失败");
        }
        // Reads the same view again by name when it is one of the two custom pager types. The
        // field keeps its ViewPager type.
        if (mVerticalViewPager instanceof VerticalViewPager) {
            mVerticalViewPager = (VerticalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");
        } else if (mVerticalViewPager instanceof HorizontalViewPager) {
            mVerticalViewPager = (HorizontalViewPager) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_view_pager");
        }
        mLayoutInput = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_input");
        mEtInput = (EditText) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_et_msg_detail_input");
        mTvSend = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_float_layout_tv_msg_detail_send");
    }

    private void initData() {
        mMainMenuItemViewList = new ArrayList<>();

        // The intent extra is cast without a check. If it is missing or empty, no menu views are
        // built and mMenuItemLists may stay null.
        mMenuItemLists = (ArrayList<FloatItemInfo>) getIntent().getSerializableExtra("menu_item_lists");
        if (mMenuItemLists != null && mMenuItemLists.size() > 0) {
            for (int i = 0; i < mMenuItemLists.size(); i++) {
                // Each item stores its own index, so a click callback can map the item straight
                // back to its tab through getPosition.
                mMenuItemLists.get(i).setPosition(i);
                // Only module type "5" gets a registered red-dot callback. If several items have
                // type "5", the last one registered wins, because each call replaces the previous
                // one.
                if (("5").equals(mMenuItemLists.get(i).getModuleType())) {
                    final int positionFinal = i;
                    CallBackRegistry.getInstance().setPointVisibilityFirst(new PointVisibilityCallBack() {
                        @Override
                        public void onShow(int isShow) {
                            // isShow is passed straight to setVisibility. 0 (View.VISIBLE) stores
                            // dot tag "1" in the cache, and any other value stores "0".
                            mMainMenuItemViewList.get(positionFinal).getIvRedView().setVisibility(isShow);
                            FloatInfoResponse floatInfoResponse = SessionCache.getFloatInfoResponse();
                            if (floatInfoResponse != null) {
                                if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0) {
                                    // The cached float-ball list is read at the same index as the
                                    // menu item, so its order is assumed to match the menu order.
                                    floatInfoResponse.getFloatBallAnother().get(positionFinal).setDotTag((isShow == 0 ? "1" : "0"));
                                    SessionCache.setFloatInfoResponse(floatInfoResponse);
                                }
                            }
                        }
                    });
                }
                MainMenuItemView mainMenuItemView = new MainMenuItemView(this, mMenuItemLists.get(i));
                mainMenuItemView.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfo item) {
                        setIndexSelected(item.getPosition());
                    }
                });
                if (i == 0) {
                    // Item 0 is drawn as selected, matching the starting mIndex of 0 and the
                    // pager's first page.
                    mainMenuItemView.reSetItemMenuStyleToTrue();
                } else {
                    mainMenuItemView.reSetItemMenuStyle();
                }
                mMainMenuItemViewList.add(mainMenuItemView);
                mBodyMenuItem.addView(mainMenuItemView);
            }
        }
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // Builds the fragment list in menu order. A type with no branch below adds no page, so
        // page indexes line up with menu indexes only while every item's type is handled here.
        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); ++i) {
            FloatItemInfo item = mMenuItemLists.get(i);
            if ("2".equals(item.getModuleType())) {
                H5MainFragment mainFragment1 = new H5MainFragment();
                // The token is appended to the item's zone URL. For example, a zone ending "p=1"
                // becomes "p=1&token=abc". With no logged-in user, the literal "userinfo_is_null"
                // is sent instead.
                setArguments(mainFragment1, item, item.getZone() + "&token=" + (SessionCache.getUserInfo() != null ? SessionCache.getUserInfo().getToken() : "userinfo_is_null"), 1, false);
                mainFragment1.addPublicFragment();
                mFragments.add(mainFragment1);
                if (i == 0) {//开始访问第一个Fragment
                    // The report code differs from the module type. Type "2" reports "1", "3"
                    // reports "3", "4" reports "5", "5" reports "4", "6" reports "6", "7" reports
                    // "2" and "9" reports "7". Only the page at index 0 is reported here, because
                    // it opens without a selection event.
                    AccountControlManager.getInstance().reportMenuClick(this, "1");
                }
            } else if ("3".equals(item.getModuleType())) {
                GiftMainFragment mainFragment2 = new GiftMainFragment();
                mainFragment2.initPages();
                mFragments.add(mainFragment2);
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "3");
                }
            } else if ("4".equals(item.getModuleType())) {
                IntegralMainFragment mainFragment3 = new IntegralMainFragment();
                Bundle mBundle = new Bundle();
                mBundle.putString("KEY_TITLE", item.getModuleName());
                mBundle.putString("KEY_URL", item.getIntegral() + "&token=" + (SessionCache.getUserInfo() != null ? SessionCache.getUserInfo().getToken() : "userinfo_is_null"));
                mainFragment3.setArguments(mBundle);
                mainFragment3.addIntegralFragment();

                mFragments.add(mainFragment3);
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "5");
                }
            } else if ("5".equals(item.getModuleType())) {
                PersonalMainFragment mainFragment4 = new PersonalMainFragment();
                mainFragment4.initPages();
                mFragments.add(mainFragment4);
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "4");
                }
            } else if ("6".equals(item.getModuleType())) {
                ServiceCenterMainFragment mainFragment5 = new ServiceCenterMainFragment();
                Bundle bundle = new Bundle();
                // The item's dot tag reaches the service-center fragment as a bundle argument.
                bundle.putString("dot_tag", item.getDotTag());
                mainFragment5.setArguments(bundle);
                mainFragment5.initPages();

                mFragments.add(mainFragment5);
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "6");
                }
            } else if ("7".equals(item.getModuleType())) {
                H5MainFragment mainFragment6 = new H5MainFragment();
                setArguments(mainFragment6, item, item.getInformation() + "&token=" + (SessionCache.getUserInfo() != null ? SessionCache.getUserInfo().getToken() : "userinfo_is_null"), 2, false);
                mainFragment6.addPublicFragment();
                mFragments.add(mainFragment6);
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "2");
                }
            }else if ("9".equals(item.getModuleType())) {
                WelfareMainFragment mainFragment6 = new WelfareMainFragment();
                mainFragment6.initPages();
                mFragments.add(mainFragment6);
                // A non-blank link URL is saved in shared preferences. A blank or null URL removes
                // the stored key, so no stale value from an earlier launch remains.
                if (item.getLinkUrl() != null && item.getLinkUrl().trim().length() > 0) {
                    PrefsStore.getInstance(this).putString("KEY_FuLiKeFuDiZhi", item.getLinkUrl());
                } else {
                    PrefsStore.getInstance(this).remove("KEY_FuLiKeFuDiZhi");
                }
                if (i == 0) {//开始访问第一个Fragment
                    AccountControlManager.getInstance().reportMenuClick(this, "7");
                }
            } else if ("8".equals(item.getModuleType())) {
                H5MainFragment mainFragment6 = new H5MainFragment();
                // Type "8" uses the link URL as is, with no token, the same-as-above source value
                // -1, and no click report.
                setArguments(mainFragment6, item, item.getLinkUrl(), -1, false);
                mainFragment6.addPublicFragment();
                mFragments.add(mainFragment6);
            }
        }
        SingleFragmentPagerAdapter verticalPagerAdapter = new SingleFragmentPagerAdapter(getSupportFragmentManager());
        verticalPagerAdapter.setFragments(mFragments, new ArrayList<String>());
        mVerticalViewPager.setAdapter(verticalPagerAdapter);
        // The offscreen limit is set to the item count so every page stays alive, replacing the
        // value set by reflection in initView. This line reads mMenuItemLists, so that list must
        // not be null here.
        mVerticalViewPager.setOffscreenPageLimit(mMenuItemLists.size());
    }

    private void initListener() {
        mLayoutInput.setOnClickListener(this);
        mRootView.setOnClickListener(this);
        mTvSend.setOnClickListener(this);
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // Reads the tab that setIndexSelected recorded as previous.
                    BaseHViewPagerFragment mOldFragment = (BaseHViewPagerFragment) mFragments.get(mIndexOld);
                    BaseHViewPagerFragment mCurrentFragment = (BaseHViewPagerFragment) mFragments.get(position);
                    // The page being left gets onPageVisible, and the page being entered gets
                    // onPageHidden at the end of this method.
                    mOldFragment.onPageVisible();

                    long nowTime = System.currentTimeMillis();
                    // Combined with the assignment at the end of the method, this turns the field
                    // into the gap between selections. For example, a selection at 5000 ms
                    // followed by one at 5600 ms gives 600, so no report or dot clearing happens
                    // the second time.
                    mTwiceClickTimeOffset = nowTime - mTwiceClickTimeOffset;
                    if (mTwiceClickTimeOffset > 1000) {
                        FloatItemInfo item = mMenuItemLists.get(position);
                        if ("2".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "1");
                        } else if ("3".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "3");
                            // Types "3" and "7" also call showPrimaryRequest, with "2" and "1"
                            // respectively, in addition to the click report.
                            RequestManager.getInstance().showPrimaryRequest(Float$TransPluginActivity.this, "2", null);
                        } else if ("4".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "5");
                        } else if ("5".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "4");
                        } else if ("6".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "6");
                        } else if ("7".equals(item.getModuleType())) {
                            AccountControlManager.getInstance().reportMenuClick(Float$TransPluginActivity.this, "2");
                            RequestManager.getInstance().showPrimaryRequest(Float$TransPluginActivity.this, "1", null);
                        } else if ("8".equals(item.getModuleType())) {

                        }
                        // Types "5" and "9" keep their red dot on selection. Every other type
                        // hides its dot and stores tag "0" for that index in the cached response.
                        if (!"5".equals(item.getModuleType()) && !"9".equals(item.getModuleType())) {
                            mMainMenuItemViewList.get(position).getIvRedView().setVisibility(View.GONE);
                            FloatInfoResponse floatInfoResponse = SessionCache.getFloatInfoResponse();
                            if (floatInfoResponse != null) {
                                if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0) {
                                    floatInfoResponse.getFloatBallAnother().get(position).setDotTag("0");
                                    SessionCache.setFloatInfoResponse(floatInfoResponse);
                                }
                            }
                        }
                    }
                    // Stores this selection's time for the next gap check. This runs whether or
                    // not the gap passed.
                    mTwiceClickTimeOffset = nowTime;
                    mCurrentFragment.onPageHidden();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The page-0 hand-off is done once in onResume, through firstOpenTheActivity, instead of
        // here.
        mVerticalViewPager.setCurrentItem(0);


    }


    /**
     * Shared argument builder for H5 pages. KEY_PORT is always false and key_isshowinmain is
     * always true. KEY_FROM_WHERE is 1 for type "2", 2 for type "7" and -1 for type "8".
     */
    private void setArguments(Fragment mFragment, FloatItemInfo item, String url, int fromWhere, boolean isShowCloseAll) {
        Bundle mBundle = new Bundle();
        mBundle.putString("KEY_TITLE", item.getModuleName());
        mBundle.putString("KEY_URL", url);
        mBundle.putInt("KEY_FROM_WHERE", fromWhere);
        mBundle.putBoolean("KEY_SHOW_CLOSE_ALL", isShowCloseAll);
        mBundle.putBoolean("KEY_PORT", false);
        mBundle.putBoolean("key_isshowinmain", true);
        mFragment.setArguments(mBundle);
    }

    /**
     * Puts every menu item back in its unselected style before one item is highlighted.
     */
    private void reSetItemMenuStyle() {
        for (MainMenuItemView mainMenuItemView : mMainMenuItemViewList) {
            mainMenuItemView.reSetItemMenuStyle();
        }
    }

    /**
     * isClear decides whether text left over from earlier input is erased before the bar opens.
     */
    public void showInputView(boolean isClear) {
        if (isClear) {
            mEtInput.setText("");
        }
        mLayoutInput.setVisibility(View.VISIBLE);
        DeviceUtils.showSoftKeyboard(this, mContentView);
    }

    /**
     * The keyboard is dismissed from the edit field when the bar is visible, and from the content
     * view otherwise. The bar is hidden only in the first case.
     */
    public void hideInputView() {
        if (mLayoutInput.getVisibility() == View.VISIBLE) {
            DeviceUtils.hideSoftKeyboard(this, mEtInput);
            mLayoutInput.setVisibility(View.GONE);
        } else {
            DeviceUtils.hideSoftKeyboard(this, mContentView);
        }
    }

    public void clearInput() {
        mEtInput.setText("");
    }

    /**
     * Selecting the current tab again does nothing. Otherwise index must be a valid position in
     * both mMainMenuItemViewList and mFragments. setCurrentItem then triggers onPageSelected,
     * which reads the mIndexOld stored just before it.
     */
    public void setIndexSelected(int index) {
        if (mIndex != index) {
            reSetItemMenuStyle();
            mMainMenuItemViewList.get(index).reSetItemMenuStyleToTrue();
            mIndexOld = mIndex;
            mIndex = index;
            mVerticalViewPager.setCurrentItem(mIndex);
            // The result of the instanceof check is stored but not used.
            boolean isServiceCenter = mFragments.get(mIndex) instanceof ServiceCenterMainFragment;
        }
    }

    /**
     * The return value is inverted: false means a tab matched and was selected, and true means
     * nothing matched. For example, "6" with a type-"6" item at index 2 selects tab 2 and returns
     * false, while null or an unknown type returns true.
     */
    public boolean selectMainItemPage(String moduleType) {
        for (int i = 0; mMenuItemLists != null && i < mMenuItemLists.size(); ++i) {
            FloatItemInfo item = mMenuItemLists.get(i);
            if (moduleType != null && moduleType.equals(item.getModuleType())) {
                setIndexSelected(i);
                return false;
            }
        }
        return true;
    }

    public void setRedIvIsVisibility(String moduleType, int isShow) {
        // Acts only when each menu item has its own view, which is checked by comparing the two
        // list sizes. Every item whose type matches is updated, not just the first.
        if (mMenuItemLists != null && mMenuItemLists.size() > 0 && mMenuItemLists.size() == mMainMenuItemViewList.size()) {
            for (int i = 0; i < mMenuItemLists.size(); i++) {
                if (mMenuItemLists.get(i).getModuleType().equals(moduleType)) {
                    mMainMenuItemViewList.get(i).getIvRedView().setVisibility(isShow);
                    FloatInfoResponse floatInfoResponse = SessionCache.getFloatInfoResponse();
                    // 0 (View.VISIBLE) stores dot tag "1" and 8 (View.GONE) stores "0". Any other
                    // visibility value changes the view but not the cache.
                    if (isShow == 0) {
                        if (floatInfoResponse != null) {
                            if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0) {
                                floatInfoResponse.getFloatBallAnother().get(i).setDotTag("1");
                                SessionCache.setFloatInfoResponse(floatInfoResponse);
                            }
                        }
                    } else if (isShow == 8) {
                        if (floatInfoResponse != null) {
                            if (floatInfoResponse.getFloatBallAnother() != null && floatInfoResponse.getFloatBallAnother().size() > 0) {
                                floatInfoResponse.getFloatBallAnother().get(i).setDotTag("0");
                                SessionCache.setFloatInfoResponse(floatInfoResponse);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared against the three views registered in initListener, so a click from any
        // other view is ignored.
        if (id == mRootView.getId()) {
            cancelActivity();
        } else if (id == mTvSend.getId()) {
            // Text is trimmed first, so input made only of spaces counts as empty and shows the
            // toast.
            String mStrCommand = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(mStrCommand)) {
                ToastUtils.show("(MixSDK)请输入内容");
            } else {
                // Only one listener receives the text. The second input listener takes priority,
                // and if neither is registered the text is dropped.
                if (CallBackRegistry.getInstance().getSecondInputListener() != null) {
                    CallBackRegistry.getInstance().getSecondInputListener().send(mStrCommand);
                } else if (CallBackRegistry.getInstance().getInputListener() != null) {
                    CallBackRegistry.getInstance().getInputListener().send(mStrCommand);
                }
            }
        } else if (id == mLayoutInput.getId()) {
            hideInputView();
        }
    }

    public void cancelActivity() {
        boolean isSwitchPage = false;
        // Closing is refused while any page reports isSwitching. This covers both back presses and
        // taps on the root view.
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment f : mFragments) {
                if (f instanceof BaseHViewPagerFragment) {
                    if (((BaseHViewPagerFragment) f).isSwitching()) {
                        isSwitchPage = true;
                        break;
                    }
                }
            }
        }
        if (!isSwitchPage) {
            finish();
            // The slide animations are the platform's own, looked up by name in the android
            // package.
            overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                    Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
        }
    }

    @Override
    public void onBackPressed() {
        cancelActivity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment receives the permission result, including fragments that are not visible.
        // Each one must filter by requestCode itself.
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Floating views are removed on every resume, not only the first one.
        FloatViewManager.getInstance().removeAllFloatViews();
        // Runs page 0's onPageHidden only once. Later tab changes run it through onPageSelected
        // instead.
        if (mFragments != null && mFragments.size() > 0 && firstOpenTheActivity) {
            firstOpenTheActivity = false;
            ((BaseHViewPagerFragment) mFragments.get(0)).onPageHidden();
        }
    }

}
