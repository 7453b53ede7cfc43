/*
 * Shows a dialog of notices, one pager page per notice, with an optional clickable menu of titles
 * and up to five dot indicators. setupDialog runs three steps in order: bindViews finds the
 * widgets by resource name in rootView, bindListeners attaches the click and page-change handlers,
 * and setupNoticeList builds one H5SimpleView page per NoticeInfo. When the layout has a menu
 * body, setupNoticeList also builds one NoticeMenuItemView per notice. currentIndex and
 * currentView track the page on screen. A page is told true when it becomes current and false when
 * it leaves or the dialog is dismissed. Menu selection lives in the NoticeInfo selected flags and
 * is redrawn by refreshMenuStyle.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.PagerViewAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.widget.H5SimpleView;
import com.norlatro.layout.widget.NoticeMenuItemView;
import com.norlatro.layout.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * 公告列表弹窗
 */
public class NoticeListDialog extends BaseDialog implements View.OnClickListener {


    private LinearLayout decorLayout;
    private ImageView closeButton;

    private LinearLayout menuLayout;

    /**
     * Holds one menu item per notice in list order, so menuItems index i matches noticeList index
     * i. It stays empty when the layout has no menu body.
     */
    private ArrayList<NoticeMenuItemView> menuItems;
    private ArrayList<NoticeInfo> noticeList;

    private ImageView roundImage0;
    private ImageView roundImage1;
    private ImageView roundImage2;
    private ImageView roundImage3;
    private ImageView roundImage4;
    /**
     * The five dot views in order; page i uses dot i. A null entry means that dot is absent from
     * the layout, and every use of the list skips nulls.
     */
    private ArrayList<ImageView> indicatorImages;

    private ViewPager viewPager;
    /**
     * Pages handed to the pager adapter. Every entry is an H5SimpleView, which the casts in
     * setupNoticeList and onPageSelected rely on.
     */
    private ArrayList<View> noticeViews;

    private PagerViewAdapter pagerAdapter;

    /**
     * The page now on screen; dismiss tells it with false that it is no longer shown.
     */
    private H5SimpleView currentView;

    /**
     * Index of the page last reported as current, used to notify that page when another one is
     * selected.
     */
    private int currentIndex = 0;

    /**
     * The list is kept by reference and its items change later: setupNoticeList writes their
     * positions and menu clicks write their selected flags.
     */
    public NoticeListDialog(Context context, ArrayList<NoticeInfo> noticeList) {
        super(context);
        setCanceledOnTouchOutside(true);
        this.noticeList = noticeList;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置公告列表
     */
    private void setupNoticeList() {

        // Built here, after bindViews has looked the dots up, so each entry is the found view or
        // null.
        indicatorImages = new ArrayList<ImageView>();
        indicatorImages.add(roundImage0);
        indicatorImages.add(roundImage1);
        indicatorImages.add(roundImage2);
        indicatorImages.add(roundImage3);
        indicatorImages.add(roundImage4);

        noticeViews = new ArrayList<View>();
        menuItems = new ArrayList<NoticeMenuItemView>();

        // Menu items are built only when the layout provides a menu body; otherwise the branch
        // below builds pages alone.
        if(menuLayout != null) {
            if(noticeList != null && noticeList.size() > 0) {

                for (int index = 0; index < noticeList.size(); index++) {

                    //赋值下标，这里实际与列表下标应该一致
                    noticeList.get(index).setPosition(index);

                    //设置标题
                    final NoticeMenuItemView menuItemView = new NoticeMenuItemView(getContext(), noticeList.get(index));
                    // The first item starts styled as selected because the pager opens on page 0,
                    // though its selected flag is not set here.
                    if (index == 0) {
                        menuItemView.selectStyle();
                    }
                    // A final copy of the loop index so the anonymous listener can capture this
                    // iteration's value.
                    final int selectIndex = index;
                    menuItemView.setMainMenuItemClickListener(new NoticeMenuItemView.MainMenuItemClickListener() {
                        @Override
                        public void onItemClick(NoticeInfo item) {
                            // Clearing every flag before setting one leaves exactly one selected
                            // notice for refreshMenuStyle to draw.
                            for (NoticeInfo noticeInfo : noticeList) {
                                noticeInfo.setSelected(false);
                            }
                            noticeList.get(selectIndex).setSelected(true);

                            // getPosition() holds the index written above, so the pager moves to
                            // the page built for this notice, which fires onPageSelected when the
                            // page changes.
                            viewPager.setCurrentItem(item.getPosition());

                            refreshMenuStyle();
                        }
                    });

                    menuItems.add(menuItemView);
                    menuLayout.addView(menuItemView);

                    //只有一项或最后一项时隐藏分隔线
                    if (noticeList.size() == 1) {
                        // For example, with three notices only the item at index 2 loses its
                        // divider; with a single notice that one item does.
                        if (menuItemView.getTvBorder() != null) {
                            menuItemView.getTvBorder().setVisibility(View.GONE);
                        }
                    } else {
                        if (noticeList.size() > 1) {
                            if (index == noticeList.size() - 1) {
                                if (menuItemView.getTvBorder() != null) {
                                    menuItemView.getTvBorder().setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    //设置列表文本，这里需要设置html
                    H5SimpleView h5SimpleView = new H5SimpleView(getContext(), noticeList.get(index).getTitle(), noticeList.get(index).getDetailUrl(), String.valueOf(noticeList.get(index).getNoticeId()));
                    // Pages are added in list order, so a page index equals its notice index.
                    noticeViews.add(h5SimpleView);

                    if (index == 0) {
                        currentView = h5SimpleView;
                    }
                }
            }
        } else {
            // Without a menu body only pages are built, and menuItems stays empty.
            if (noticeList != null && noticeList.size() > 0) {
                for (int index = 0; index < noticeList.size(); index++) {

                    //设置列表文本，这里需要设置html
                    H5SimpleView h5SimpleView = new H5SimpleView(getContext(), noticeList.get(index).getTitle(), noticeList.get(index).getDetailUrl(), String.valueOf(noticeList.get(index).getNoticeId()));
                    noticeViews.add(h5SimpleView);

                    if (index == 0) {
                        currentView = h5SimpleView;
                    }
                }
            }
        }

        pagerAdapter = new PagerViewAdapter(noticeViews);
        viewPager.setAdapter(pagerAdapter);

        //设置轮播原点
        for(int i = 0; i < indicatorImages.size(); i++) {
            // Shows one dot per page and hides the rest. With three pages, dots 0 to 2 are visible
            // and dots 3 and 4 are GONE.
            if(i < noticeViews.size()) {
                if(indicatorImages.get(i) != null) {
                    indicatorImages.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                if(indicatorImages.get(i) != null) {
                    indicatorImages.get(i).setVisibility(View.GONE);
                }
            }
        }

        // Page 0 is reported as current here because selecting the first page raises no
        // page-change event. get(0) requires at least one page.
        H5SimpleView h5SimpleView = (H5SimpleView) noticeViews.get(0);
        h5SimpleView.viewPagePageChangeListener(true);
    }

    private void bindListeners() {
        // Decor clicks go to onClick, which leaves the dialog open for them.
        decorLayout.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Any exception during the switch is caught and dropped; steps already finished,
                // such as the notifications, stay in effect.
                try {
                    // Tells the old page it is no longer current before telling the new one, then
                    // records the new index for the next change.
                    H5SimpleView lastView = (H5SimpleView) noticeViews.get(currentIndex);
                    lastView.viewPagePageChangeListener(false);
                    H5SimpleView h5SimpleView = (H5SimpleView) noticeViews.get(position);
                    h5SimpleView.viewPagePageChangeListener(true);
                    currentView = h5SimpleView;

                    currentIndex = position;

                    //更改原点
                    for (int index = 0; index < noticeViews.size(); index++) {
                        // The selected page's dot gets the round_2 drawable and every other dot
                        // gets round_1. The loop runs once per page, not once per dot.
                        if (index == position) {
                            if(indicatorImages.get(index) != null) {
                                indicatorImages.get(index).setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_background_round_2"));
                            }
                        } else {
                            if(indicatorImages.get(index) != null) {
                                indicatorImages.get(index).setImageDrawable(ReflectResource.getInstance(context).getDrawable("mixsdk_background_round_1"));
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if(closeButton != null) {
            closeButton.setOnClickListener(this);
        }
    }

    private void bindViews() {
        // Widgets are looked up by name in rootView, which holds the layout chosen in
        // createContentView. menuLayout and the dots may be absent and are null-checked before
        // use.
        menuLayout = (LinearLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_noticelist_menuitem_body");
        decorLayout = (LinearLayout) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_noticelist_layout_decor_view");
        closeButton = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_iv_notice_close");

        roundImage0 = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_notice_round_0");
        roundImage1 = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_notice_round_1");
        roundImage2 = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_notice_round_2");
        roundImage3 = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_notice_round_3");
        roundImage4 = (ImageView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "mixsdk_notice_round_4");

        // Landscape casts to VerticalViewPager under the same view name, matching the landscape
        // layout from createContentView.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            viewPager = (VerticalViewPager) ReflectResource.getInstance(getContext())
                    .getWidgetView(rootView, "mixsdk_noticelist_view_pager");
        } else {
            viewPager = (ViewPager) ReflectResource.getInstance(getContext())
                    .getWidgetView(rootView, "mixsdk_noticelist_view_pager");
        }

        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);

        //设置当前下标
        currentIndex = 0;

        setTitleText("公告");
        // The title-bar close goes through DialogManager, the same route closeButton takes in
        // onClick.
        setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissNoticeDialog();
            }
        });
    }

    /**
     * 重新设置标题样式
     */
    private void refreshMenuStyle() {

        // Skips styling when the counts differ, as in the no-menu case where menuItems is empty.
        // Otherwise both lists share indexes.
        if(menuItems.size() == noticeList.size()) {

            for(int index = 0; index < noticeList.size(); index++) {
                if(noticeList.get(index).isSelected()) {
                    menuItems.get(index).selectStyle();
                } else {
                    menuItems.get(index).unSelectStyle();
                }
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Tells the last shown page it is no longer current once the dialog is gone.
        if(currentView != null) {
            currentView.viewPagePageChangeListener(false);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only a click on the closeButton id closes the dialog; decor clicks do nothing.
        if (viewId != decorLayout.getId() && viewId == closeButton.getId()) {
            DialogManager.getInstance().dismissNoticeDialog();
        }
    }

    @Override
    public void setupDialog() {
        // Order matters: views must be bound before listeners attach to them and before
        // setupNoticeList fills the pager and the menu.
        bindViews();
        bindListeners();

        setupNoticeList();
    }

    @Override
    public View createContentView() {

        // Chooses the layout by the global screen orientation; bindViews makes the same check to
        // cast the pager.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged_land");
        }

        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_dialog_notice_list_merged");
    }

}
