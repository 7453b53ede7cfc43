/*
 * Builds a customer-service screen: a scrollable tab strip over a ViewPager of FAQ category pages,
 * plus entries that open web pages inside the hosting activity. findViews and bindListeners run
 * from initView, and setupTabs fills the tabs from the bean in the arguments. The page listener
 * relies on titleList and tabWidths, which only setupTabs creates. The strip's touch and scroll
 * listeners record whether the last gesture was a fast swipe and how far the strip was dragged by
 * hand. The page-change listener uses that shared state to scroll the strip by tab widths when the
 * selected page changes. A registry callback toggles the red dot until onDestroy removes it.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.TabFragmentAdapter;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.database.UserInfoCache;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.fragment.personal.PrivacyWebFragment;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.decoder.ApiCipher;
import com.norlatro.layout.widget.plugin.tablayout.TabView;
import com.norlatro.layout.widget.plugin.tablayout.YLTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服中心|在线客服|故障反馈|常见问题
 */
public class ServiceCenterFragment extends BaseFirstFragment {
    private RelativeLayout onlineServiceLayout;
    private LinearLayout feedbackLayout;
    private YLTabLayout tabLayout;
    private ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private ImageView redPointImage;
    /**
     * Reset on each touch down and set on touch up. The page listener reads it and clears it after
     * it has used the pending offsets.
     */
    private boolean isFastSwipe;

    /**
     * Read from the arguments in onCreate. The custom back listener is installed only when this is
     * true.
     */
    private boolean showCloseButton = false;

    public static final String KEY_SHOW_CLOSE_BTN = "is_show_close_btn";

    private List<String> titleList;
    /**
     * Stack of step widths scrolled forward when moving to a higher tab, popped when moving back.
     * For example, moving 0→1→2 pushes two widths, and going back to 1 pops the second one.
     */
    private List<Integer> tabWidths;
    /**
     * Previously selected page, compared with the new one to tell the direction of a page change.
     */
    private int lastPosition = 0;
    /**
     * onLeave stores a timestamp here, and reportStayTime then overwrites it with the elapsed
     * milliseconds.
     */
    private long enterTime = 0;
    /**
     * Only "0" hides the red dot. Null, left when onCreate's argument read fails, counts as any
     * other value and shows it.
     */
    private String dotTag;

    /**
     * Pixels the user dragged the strip toward smaller scrollX, reduced by later drags the other
     * way. The page listener consumes it.
     */
    private int pendingScrollRight;

    /**
     * Pixels dragged toward larger scrollX, the mirror of pendingScrollRight.
     */
    private int pendingScrollLeft;
    public static final String KEY_DATA = "key_data";
    public static final String KEY_DOT_TAG = "dot_tag";

    private void setupTabs() {
        // getArguments is assumed non-null here, and KEY_DATA must hold a ServiceCenterBean.
        ServiceCenterBean serviceCenterBean = (ServiceCenterBean) getArguments().getSerializable(KEY_DATA);
        // An early return leaves titleList and tabWidths null and the pager without an adapter.
        if (serviceCenterBean == null) {
            ToastUtils.show("(MixSDK)没有客服数据...");
            return;
        }
        // Published to a static field that other code reads.
        SdkConstants.serviceTypeDesc = serviceCenterBean.getServiceTypeDesc();

        setTitle("客服中心");

        List<Fragment> list = new ArrayList<>();
        titleList = new ArrayList<>();
        tabWidths = new ArrayList<>();
        // One ProblemFragment per FAQ category. Each receives the whole bean plus its index, not
        // just its own list.
        for (int i = 0; i < serviceCenterBean.getFaqInfoList().size(); i++) {
            ProblemFragment problemFragment = new ProblemFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("problem_list", serviceCenterBean);
            bundle.putInt("problem_position", i);
            problemFragment.setArguments(bundle);
            list.add(problemFragment);
            titleList.add(serviceCenterBean.getFaqInfoList().get(i).getTypeName());
        }
        // Using the child fragment manager ties the pages' lifecycle to this fragment.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setData(list, titleList);

        viewPager.setAdapter(adapter);
        tabLayout.setTitleList(titleList);
        // Selected and default colours are the same, so the selected tab stands out only by its 18
        // vs 14 text size and the indicator drawable.
        tabLayout.setSelectedTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
        tabLayout.setDefaultTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
        tabLayout.setDefaultTextSize(14);
        tabLayout.setSelectedTextSize(18);
        tabLayout.setTabIndicatorHeight(DensityUtil.dip2px(getContext(), 14));
        tabLayout.setTabIndicatorWidth(DensityUtil.dip2px(getContext(), 30));
        tabLayout.setTabIndicatorDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_tab_indicator"));
        tabLayout.setViewPager(viewPager);
        Logger.i("dotTag:" + dotTag);
        // Any value other than "0", including null, makes the dot visible.
        if ("0".equals(dotTag)) {
            redPointImage.setVisibility(View.GONE);
        } else {

            redPointImage.setVisibility(View.VISIBLE);
        }

        // 右上角在线客服入口
        setRightImage("mixsdk_ic_online_kef", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the online-service web page at the bean's service description, with the
                // close button shown.
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_DATA, serviceCenterBean);
                bundle.putString("title", "在线客服");
                bundle.putString("url", serviceCenterBean.getServiceTypeDesc());
                // Integer.parseInt("6") yields 6, the same code this fragment passes as a string
                // to reportPageStay and setRedIvIsVisibility.
                bundle.putInt("from_where", Integer.parseInt("6"));
                bundle.putBoolean(KEY_SHOW_CLOSE_BTN, true);
                Fragment webFragment = new CommonWebFragment();
                webFragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(webFragment);
            }
        });
    }

    /**
     * Wires the click entries, the gesture tracking on the tab strip and the page-change
     * scrolling. The views must already be found by findViews.
     */
    private void bindListeners() {
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plain query with platform id, game id, game name, account and language.
                // ApiCipher.encode turns it into the sign parameter of the web page URL.
                String oriSign = "pfmPlatId=" + SdkConstants.platId + "&pfmGameId=" + SdkConstants.gameId + "&gameName=" + UserInfoCache.getInstance().getGameName() + "&playerAccount=" + UserInfoCache.getInstance().getUserName() + "&user_lang=zh";
                try {
                    String sign = ApiCipher.encode(oriSign);
                    PrivacyWebFragment content = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "在线反馈");
                    bundle.putString("url", "https://cs-h5.service.example/sdkWorkOrder.html?sign=" + sign);
                    content.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(content);
                } catch (Exception e) {
                    // An encoding failure is rethrown unchecked from inside the click handler.
                    throw new RuntimeException(e);
                }
            }
        });

        onlineServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same query as the other entry; only the target page and title differ, and this
                // path also hides the activity's red dot.
                String oriSign = "pfmPlatId=" + SdkConstants.platId + "&pfmGameId=" + SdkConstants.gameId + "&gameName=" + UserInfoCache.getInstance().getGameName() + "&playerAccount=" + UserInfoCache.getInstance().getUserName() + "&user_lang=zh";
                try {
                    String sign = ApiCipher.encode(oriSign);
                    PrivacyWebFragment content = new PrivacyWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "反馈记录");
                    bundle.putString("url", "https://cs-h5.service.example/sdkWorkOrder.html/order?sign=" + sign);
                    content.setArguments(bundle);
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(content);
                    // 进入反馈记录后清除客服中心的红点
                    ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("6", View.GONE);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // Without the flag, the base class's back handling stays unchanged.
        if (showCloseButton) {
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TabFragmentAdapter) viewPager.getAdapter()).clearFragments();
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private long downTime;
            private float totalMove;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Each gesture starts a fresh measurement.
                    case MotionEvent.ACTION_DOWN:
                        isFastSwipe = false;
                        lastX = event.getX();
                        downTime = System.currentTimeMillis();
                        totalMove = 0;
                        break;

                    case MotionEvent.ACTION_UP:
                        long duration = System.currentTimeMillis() - downTime;
                        // 按下时长超过 100ms 且移动距离超过 20 视为快速滑动
                        isFastSwipe = duration > 100 && totalMove > 20;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // lastX is set only on down, so each move adds its distance from the down
                        // point. Moves at +10 and +20 give totalMove 30.
                        totalMove += Math.abs(event.getX() - lastX);
                        break;
                }
                // On M and above, false lets the scroll view handle the touch itself. Below M,
                // true consumes the event, so touch never scrolls the strip there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return false;

                } else {
                    return true;
                }
            }
        });

        // OnScrollChangeListener exists only from API 23, so on older versions the pending offsets
        // stay zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollX == oldScrollX) {
                        //没有横向滚动
                        return;
                    }
                    // 记录两个方向上滑动的距离,某个方向上滑动时,用它抵消另一个方向上的偏移量
                    if (oldScrollX > scrollX) { // 向右滑

                        // Scrolling from 300 to 240 adds 60 here. pendingScrollLeft drops by 60
                        // only if it was above 60; otherwise it is left as is.
                        pendingScrollRight += (oldScrollX - scrollX);

                        if (pendingScrollLeft > (oldScrollX - scrollX)) {
                            pendingScrollLeft -= (oldScrollX - scrollX);
                        }


                    } else { // 向左边滑

                        // Mirror case: 240 to 300 adds 60 to pendingScrollLeft and reduces
                        // pendingScrollRight only if it exceeds 60.
                        pendingScrollLeft += (scrollX - oldScrollX);

                        if (pendingScrollRight > (scrollX - oldScrollX)) {
                            pendingScrollRight -= (scrollX - oldScrollX);

                        }
                    }

                }
            });
        }
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Assumes the tab layout's child at index i is the TabView for page i.
                TabView view = (TabView) tabLayout.getChildAt(i);
                // Moving from the first to the second tab, or from the last to the second-to-last,
                // needs no scroll while the target tab is fully visible and the gesture was not a
                // fast swipe. titleList must be non-null here.
                if ((i == 1 && lastPosition == 0 && isViewFullyVisible(view) && !isFastSwipe)
                        || (i == (titleList.size() - 2) && (titleList.size() - 1)
                        == lastPosition && isViewFullyVisible(view) && !isFastSwipe)) {
                    lastPosition = i;
                    return;
                }

                if (i != lastPosition) {
                    // Step is the tab width plus 26 dp. An 80 px tab at density 2 gives 80 + 52 =
                    // 132.
                    int viewWidth = view.getWidth() + DensityUtil.dip2px(getContext(), 26);

                    if (lastPosition > i) {

                        // Going back pops the width pushed when advancing. With an empty stack,
                        // the current tab's step width is used instead.
                        if (tabWidths.size() > 0) {
                            int w = tabWidths.get(tabWidths.size() - 1);
                            tabWidths.remove(tabWidths.size() - 1);
                            // Because && binds tighter than ||, this runs when pendingScrollRight
                            // is nonzero, or when a fast swipe left pendingScrollLeft nonzero.
                            if (isFastSwipe && pendingScrollLeft != 0 || pendingScrollRight != 0) {
                                isFastSwipe = false;
                                // Opposite offsets cancel: left 100 and right 30 become left 70
                                // and right 0.
                                if (pendingScrollLeft > pendingScrollRight) {
                                    pendingScrollLeft = pendingScrollLeft - pendingScrollRight;
                                    pendingScrollRight = 0;
                                    // If the tab is fully visible, only the popped width is
                                    // scrolled and the net offset is kept. Otherwise it is added:
                                    // left 70 and w 132 scroll by -202, and both offsets are
                                    // cleared.
                                    if (isViewFullyVisible(view)) {

                                        scrollView.smoothScrollBy(-w, 0);
                                    } else {
                                        //隐藏了一部分
                                        scrollView.smoothScrollBy(-(pendingScrollLeft + w), 0);
                                        pendingScrollLeft = 0;
                                        pendingScrollRight = 0;
                                    }
                                } else {
                                    // Right 100 and left 30 become right 70 and left 0.
                                    pendingScrollRight = pendingScrollRight - pendingScrollLeft;
                                    pendingScrollLeft = 0;
                                    if (isViewFullyVisible(view)) {

                                        scrollView.smoothScrollBy(-w, 0);
                                    } else {
                                        // Partly hidden tab: right 70 and w 132 scroll by 70 - 132
                                        // = -62, then both offsets are cleared.
                                        scrollView.smoothScrollBy(pendingScrollRight - w, 0);
                                        pendingScrollLeft = 0;
                                        pendingScrollRight = 0;
                                    }

                                }

                            } else {
                                // With no manual offsets, the strip scrolls back exactly the
                                // popped width.
                                scrollView.smoothScrollBy(-w, 0);
                            }


                        } else {
                            scrollView.smoothScrollBy(-viewWidth, 0);
                        }

                    } else {
                        //最后一个tab完全显示且非快速滑动时不添加
                        if (tabLayout.getChildCount() - 1 != i || !isViewFullyVisible(view) || isFastSwipe) {
                            tabWidths.add(viewWidth);
                        }
                        // Same condition as the backward branch, so the offsets are consumed the
                        // same way.
                        if (isFastSwipe && pendingScrollLeft != 0 || pendingScrollRight != 0) {
                            isFastSwipe = false;
                            // Partly hidden tab: left 70 and viewWidth 132 scroll by -(70 - 132) =
                            // 62.
                            if (pendingScrollLeft > pendingScrollRight) {
                                pendingScrollLeft = pendingScrollLeft - pendingScrollRight;
                                pendingScrollRight = 0;
                                if (isViewFullyVisible(view)) {
                                    scrollView.smoothScrollBy(viewWidth, 0);
                                } else {
                                    //隐藏了一部分
                                    scrollView.smoothScrollBy(-(pendingScrollLeft - viewWidth), 0);
                                    pendingScrollLeft = 0;
                                    pendingScrollRight = 0;
                                }
                            } else {
                                // Partly hidden tab: right 70 and viewWidth 132 scroll by 202,
                                // then both offsets are cleared.
                                pendingScrollRight = pendingScrollRight - pendingScrollLeft;
                                pendingScrollLeft = 0;
                                if (isViewFullyVisible(view)) {
                                    scrollView.smoothScrollBy(viewWidth, 0);
                                } else {
                                    //隐藏了一部分
                                    scrollView.smoothScrollBy(pendingScrollRight + viewWidth, 0);
                                    pendingScrollLeft = 0;
                                    pendingScrollRight = 0;
                                }
                            }

                        } else {

                            // With no manual offsets, the strip advances by one step width.
                            scrollView.smoothScrollBy(viewWidth, 0);
                        }
                    }
                }
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Lets other code show or hide this screen's red dot. onDestroy sets it back to null so
        // the registry drops this fragment.
        CallBackRegistry.getInstance().setPointVisibilityFifth(new PointVisibilityCallBack() {
            @Override
            public void onShow(int visible) {
                redPointImage.setVisibility(visible);
            }
        });
    }


    /**
     * Every widget is looked up by resource name inside titleView, so the layout must define each
     * of these names.
     */
    private void findViews() {
        feedbackLayout = ((LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_feedback"));
        onlineServiceLayout = ((RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_online_service"));
        tabLayout = (YLTabLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_tablayout");
        viewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_viewpager");
        scrollView = ((HorizontalScrollView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_scrollview"));
        redPointImage = ((ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(titleView, "mixsdk_record_redpoint_iv"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(this.getClass().toString() + ":onCreate");
        try {
            // Missing arguments throw and are ignored, leaving showCloseButton false and dotTag
            // null.
            showCloseButton = getArguments().getBoolean(KEY_SHOW_CLOSE_BTN);
            dotTag = getArguments().getString(KEY_DOT_TAG, "0");
            Logger.d("onCreate  dotTag: " + dotTag);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallBackRegistry.getInstance().setPointVisibilityFifth(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tabs are built only if the fragment is visible when its view is created; otherwise the
        // pager stays empty.
        if (isVisible()) {
            setupTabs();

        }
    }


    @Override
    public void onLeave() {
        // Timestamp taken on leaving; reportStayTime subtracts it from the current time.
        enterTime = System.currentTimeMillis();
    }

    /**
     * 创建客服中心页面
     */
    @Override
    public View createContentView() {
        // The layout follows the global screen orientation setting.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_center_land");
        } else {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_center");
        }
    }

    @Override
    public void initView() {
        // findViews must run first, because bindListeners attaches to the found widgets.
        findViews();
        bindListeners();
    }

    @Override
    public void reportStayTime() {
        // The elapsed time is reported in whole seconds, only when it is below 500000000 ms, above
        // activityCreated and a context exists. For example, 45300 ms reports "45".
        if (visible) {
            enterTime = System.currentTimeMillis() - enterTime;
            if (enterTime < 500000000 && enterTime > activityCreated && getContext() != null) {
                AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(enterTime / 1000));
            }
        }
    }

    /**
     * 判断某个子View是否完全显示
     */
    private boolean isViewFullyVisible(View view) {
        // 获取子 View 在页面上的位置
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when nothing is visible. A clipped tab showing 50 of
        // its 80 px gives a narrower rect, so the result is false.
        boolean localVisibleRect = view.getGlobalVisibleRect(rect);

        // 可见区域的宽高不小于 View 的测量宽高，则认为 View 完全显示
        return localVisibleRect && rect.width() >= view.getMeasuredWidth() && rect.height() >= view.getMeasuredHeight();
    }
}
