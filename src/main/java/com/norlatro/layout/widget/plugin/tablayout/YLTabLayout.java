/*
 * Shows a horizontal row of TabView tabs bound to a ViewPager and keeps the highlighted tab and
 * the current page in step. setViewPager registers this layout as a page listener, then
 * notifyDataSetChanged rebuilds one tab per adapter page from the title list, so setTitleList and
 * the styling setters must be called before binding. A tab click restyles the tabs at once, then
 * either hands a shared Action to the interceptor or runs it, and running it moves the pager. The
 * pager's onPageSelected comes back through setCurrentItem, which records selectedTabIndex and
 * restyles the tabs again; other page events are only forwarded to the external listener.
 */
package com.norlatro.layout.widget.plugin.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ProxyContextImpl;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class YLTabLayout extends LinearLayout implements PageIndicator {

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Text sizes handed to TabView.setTabTextSize: 18 for the selected tab, 14 for the rest.
     */
    private float selectedTextSize = 18;
    private float defaultTextSize = 14;

    private int selectedTextColor;
    private int defaultTextColor;
    private int tabIndicatorWidth;
    private int tabIndicatorHeight;
    private int selectedTabIndex;
    private Drawable tabIndicatorDrawable;
    private ViewPager.OnPageChangeListener listener;

    private OnInterceptTabClickListener interceptListener;
    private OnTabReselectedListener reselectedListener;

    /**
     * One Action is shared by all clicks, so a deferred run always uses the tab clicked most
     * recently.
     */
    private final ActionImpl action = new ActionImpl();
    private final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            TabView tabView = (TabView) view;
            int newSelected = tabView.getIndex();
            // The current page is read before anything changes, so the interceptor receives the
            // page being left.
            int oldSelected = viewPager.getCurrentItem();

            action.setNewSelected(newSelected);

            // Highlighting happens before the interceptor decides, so the tab looks selected even
            // when the page change is never run.
            selectStatus(tabView);

            if (interceptListener != null) {
                interceptListener.interceptTabClick(oldSelected, newSelected, action);
            } else {
                action.run();
            }
        }

    };

    /**
     * mTitleList needs at least as many entries as the adapter count, because each page index is
     * looked up there directly.
     */
    @Override
    public void notifyDataSetChanged() {
        this.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = mTitleList.get(i);
            // A null title becomes empty text, which TabView shows as a tab with its label hidden.
            if (title == null) {
                title = EMPTY_TITLE;
            }

            addTab(i, title);
        }

        if (selectedTabIndex > count) {
            selectedTabIndex = count - 1;

        }
        setCurrentItem(selectedTabIndex);
        requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Syncs the tabs to swipes and programmatic page changes before notifying the external
     * listener.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);

        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setDefaultTextSize(float defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setOnInterceptTabClickListener(OnInterceptTabClickListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener reselectedListener) {
        this.reselectedListener = reselectedListener;
    }

    public void setSelectedTabIndex(int selectedTabIndex) {
        this.selectedTabIndex = selectedTabIndex;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    public void setTabIndicatorDrawable(Drawable tabIndicatorDrawable) {
        this.tabIndicatorDrawable = tabIndicatorDrawable;
    }

    public void setTabIndicatorHeight(int tabIndicatorHeight) {
        this.tabIndicatorHeight = tabIndicatorHeight;
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        this.tabIndicatorWidth = tabIndicatorWidth;
    }

    private ArrayList<String> mTitleList;

    /**
     * The list is created when missing, because only the single-argument constructor creates it.
     */
    public void setTitleList(List<String> titleList) {
        if (mTitleList == null) {
            mTitleList = new ArrayList<>();
        }
        mTitleList.clear();
        mTitleList.addAll(titleList);
    }

    public YLTabLayout(Context context) {
        this(context, null);
        mTitleList = new ArrayList<>();
    }

    public YLTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YLTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super((context instanceof ProxyContextImpl)? ((ProxyContextImpl)context).getBaseContext():context, attrs, defStyle);
    }

    public YLTabLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super((context instanceof ProxyContextImpl)? ((ProxyContextImpl)context).getBaseContext():context, attrs, defStyle, defStyleRes);
    }

    /**
     * Tab styling is copied from this layout's fields when the tab is built; changing those fields
     * later does not reach existing tabs until the next rebuild.
     */
    private void addTab(int index, CharSequence title) {
        Logger.i("updateText:" + title.toString());
        TabView tabView = new TabView(getContext());
        tabView.setOnClickListener(tabClickListener);
        tabView.setIndex(index);
        tabView.setSelectedTextColor(selectedTextColor);
        tabView.setDefaultTextColor(defaultTextColor);
        tabView.setTabTextSize(defaultTextSize);
        tabView.setTabIndicatorDrawable(tabIndicatorDrawable);
        tabView.setTabIndicatorHeight(tabIndicatorHeight);
        tabView.setTabIndicatorWidth(tabIndicatorWidth);
        tabView.setTabIndicatorVisibility(INVISIBLE);
        tabView.setText(title);

        // Tab height is 60dp in landscape and 50dp otherwise; at density 2.75, 50dp is 137.5 and
        // rounds to 138px.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? 60 : 50));
        // When notifyDataSetChanged adds tabs in order, getChildCount() equals index here, so the
        // test holds and each tab gets a 26dp end margin.
        if (getChildCount() - 1 != index)
            params.setMarginEnd(DensityUtil.dpToPx(getContext(), 26f));
        addView(tabView, index, params);
    }

    /**
     * Every tab is reset to default size, regular weight and a hidden indicator, then only the
     * given tab is enlarged, bolded and marked; with null, no tab stays highlighted.
     */
    private void selectStatus(TabView view) {
        for (int i = 0; i < getChildCount(); i++) {
            TabView textView = (TabView) getChildAt(i);
            textView.setTabTextSize(defaultTextSize);
            textView.setTabIndicatorVisibility(INVISIBLE);
            textView.setBoldText(false);
        }
        if(view==null) return;
        view.setTabTextSize(selectedTextSize);
        view.setBoldText(true);
        view.setTabIndicatorVisibility(VISIBLE);
    }


    private class ActionImpl implements Action {

        private int newSelected;

        /**
         * The pager is moved even when the page is unchanged, with no smooth scroll; a reselect
         * listener is told first.
         */
        @Override
        public void run() {
            int oldSelected = viewPager.getCurrentItem();

            if (reselectedListener != null && newSelected == oldSelected) {
                reselectedListener.onTabReselected(newSelected);
            }

            viewPager.setCurrentItem(newSelected, false);
        }

        public void setNewSelected(int newSelected) {
            this.newSelected = newSelected;
        }

    }

    private ViewPager viewPager;

    int dpToPx(int dp) {
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /**
     * getChildAt(0) is null when there are no pages, which selectStatus accepts.
     */
    @Override
    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, 0);
        selectStatus((TabView) getChildAt(0));
    }

    @Override
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Binding the same pager again returns early, so it neither rebuilds the tabs nor moves to
        // initialPosition.
        if (this.viewPager == viewPager) {
            return;
        }

        if (this.viewPager != null) {
            // clearOnPageChangeListeners removes every listener on the old pager, not only this
            // layout.
            this.viewPager.clearOnPageChangeListeners();
        }

        final PagerAdapter adapter = viewPager.getAdapter();

        // The check runs before any field changes, so a pager without an adapter leaves the
        // current binding intact.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int selectedTabIndex, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        this.selectedTabIndex = selectedTabIndex;
        viewPager.setCurrentItem(selectedTabIndex, smoothScroll);

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            View tabView = getChildAt(i);
            boolean isSelected = (i == selectedTabIndex);
            tabView.setSelected(isSelected);
        }
        // getChildAt returns null for an index outside the tabs, and then selectStatus only resets
        // every tab.
        TabView selectedTextView = (TabView) getChildAt(selectedTabIndex);
        selectStatus(selectedTextView);
    }

    /**
     * Deferred page change given to an interceptor, which may run it now, later or never.
     */
    public interface Action {

        void run();

    }

    /**
     * Lets the caller veto or delay a tab click; while it is set, the page changes only if it
     * calls action.run().
     */
    public interface OnInterceptTabClickListener {
        void interceptTabClick(int oldSelected, int newSelected, Action action);
    }

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

}
