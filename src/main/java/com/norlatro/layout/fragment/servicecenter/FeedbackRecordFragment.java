/*
 * Shows the user's feedback records as a paged list that can be filtered by reply state and sorted
 * by time, and opens a detail screen for a tapped record. onCreateView finds the views, builds the
 * adapter over a shared records list and starts the first load. loadRecords then requests page
 * pageIndex of 20 items, and its callback appends the results, advances the page and decides
 * whether more pages exist. Pull-to-refresh and each filter change go through refresh(), which
 * resets paging and sets the refresh layout to state 2 so the callback clears the old rows before
 * adding the new ones.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.PullBoxInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.servicecenter.FeedbackRecordControl;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.widget.PullBoxLayout;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录
 */
public class FeedbackRecordFragment extends BaseSimpleFragment implements OnRefreshListener {
    /**
     * Adapter that reads the same list object held in records, so changes to records show after
     * notifyDataSetChanged.
     */
    private FeedbackRecordAdapter adapter;
    /**
     * Request helper created on the first load and reused for later pages; it is cancelled and
     * cleared in onDestroy.
     */
    private FeedbackRecordControl loader;

    /**
     * Rows loaded so far across all pages; cleared only when a response to a refresh arrives.
     */
    private List<FeedbackRecordInfo> records;

    /**
     * "No more" row appended once every record has been loaded, and removed again when a refresh
     * response arrives.
     */
    private View footerView;
    /**
     * Next page to request, starting at 1; it is increased after each successful response and
     * reset to 1 by refresh().
     */
    private int pageIndex = 1;
    /**
     * Becomes false once the loaded count reaches the server's total; while it is false,
     * onLoadMore sends no request.
     */
    private boolean hasMore = true;

    private PullableListView listView;

    private LinearLayout stateLayout;
    private LinearLayout timeLayout;
    private TextView stateText;
    private TextView timeText;
    /**
     * Drop-down lists for the two filters, each created on the first tap of its header; opening
     * one closes the other, so at most one is shown at a time.
     */
    private PullBoxLayout statePopup;
    private PullBoxLayout timePopup;

    /**
     * Body container that switches between the list, the empty view and the error view.
     */
    private PullableRelativeLayout listBodyLayout;
    private PullToRefreshLayout refreshLayout;

    /**
     * 查询记录状态，0-全部，1-已回复，2-未回复
     */
    private int stateIndex = 0;
    /**
     * 查询记录时间排序，0-升序，1-降序
     */
    private int timeIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Landscape uses its own layout; every other orientation uses the portrait layout.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_feedback_record");
        }
        // findViews2 must run before initList and bindListeners, because both use the listView,
        // refreshLayout and filter views that it assigns.
        findViews();
        findViews2();
        initList();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight and drops the helper.
        if (loader != null) {
            loader.cancelRequest();
            loader = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After the last page is reached, pulling up sends no request.
        if (hasMore) {
            loadRecords();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes invisible, any open filter drop-down is closed so none stays
        // open while the fragment is hidden.
        if (!isVisibleToUser) {
            if (statePopup != null && statePopup.isShow) {
                statePopup.dismiss();
            }
            if (timePopup != null && timePopup.isShow) {
                timePopup.dismiss();
            }
        }
    }

    /**
     * 初始化参数
     */
    private void initList() {
        // Paging starts from the first page, with more pages assumed until a response proves
        // otherwise.
        pageIndex = 1;
        hasMore = true;

        setTitle("反馈记录");
        records = new ArrayList<>();
        adapter = new FeedbackRecordAdapter(records);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);

        // The first request starts as soon as the adapter is attached.
        showLoadingView();
        loadRecords();
    }

    /**
     * 加载记录列表
     */
    private void loadRecords() {
        // A pending request is cancelled before the helper is reused, so only the latest page or
        // filter request is outstanding; the helper is built only on the first call.
        if (loader != null) {
            loader.cancelRequest();
        } else {
            loader = new FeedbackRecordControl(getContext());
        }
        // Requests pageIndex with a page size of 20, using the current stateIndex as the filter
        // and timeIndex as the sort order.
        loader.loadFeedbackRecords(pageIndex, 20, stateIndex, timeIndex, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                hideEmptyLayout();
                // 状态2为refresh()设置的刷新状态
                if (refreshLayout.getState() == 2) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }

                if (resultCode == 1) {
                    // The page advances on every success, even when the page came back empty.
                    pageIndex++;
                    FeedbackRecordBean bean = (FeedbackRecordBean) obj;
                    List<FeedbackRecordInfo> infos = bean.getFeedbackRecordInfoList();
                    if (infos != null && infos.size() > 0) {
                        // Worked example with a total of 45: the first response adds 20 (0+20 <
                        // 45) and the second adds 20 more (20+20 < 45), so more pages remain; the
                        // third brings 5, and 40+5 reaches 45, so paging stops and the footer
                        // appears below the last row.
                        if (records.size() + infos.size() >= bean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        records.addAll(infos);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page ends paging when the loaded count already reaches the
                        // total; the footer is added only when at least one record exists, so an
                        // empty result shows just the empty view.
                        if (records.size() >= bean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (bean.getTotal() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    }

                    // State 2 means this response answers refresh(), so the refresh indicator is
                    // finished; otherwise the load-more indicator is finished. The code is 0 on
                    // success and 1 on failure.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    // The empty view shows when this response has no rows, and the data view
                    // otherwise.
                    if (infos == null || infos.size() == 0) {
                        listBodyLayout.showNoDataView(true);
                    } else {
                        listBodyLayout.showDataView();
                    }
                } else {
                    // On failure obj carries the message text. A failed refresh shows that text
                    // and the error view, while a failed load-more only ends the indicator;
                    // because pageIndex was not raised, the next pull asks for the same page
                    // again.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        listBodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    /**
     * 绑定监听器，设置基本数据
     */
    private void bindListeners() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        // The right title button opens the online support page in a web child fragment that has a
        // close button.
        setRightText("在线客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment nextFragment = new CommonWebFragment();
                Bundle arguments = new Bundle();
                arguments.putString("title", "在线客服");
                arguments.putString("url", ApiConstants.onlineServiceUrl);
                arguments.putBoolean("is_show_close_btn", true);
                nextFragment.setArguments(arguments);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(nextFragment);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the record count belong to the footer row, which has no
                // record to open.
                if (position >= records.size()) {
                    return;
                }

                Fragment nextFragment = new FeedbackDetailsFragment();
                Bundle arguments = new Bundle();
                // The detail screen receives only the id of the tapped record.
                arguments.putInt("FEEDBACK_ID", records.get(position).getFeedbackId());
                nextFragment.setArguments(arguments);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(nextFragment);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        setupStateFilter();
        setupTimeFilter();
    }

    private void findViews2() {
        stateLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_recoil_state_layout");
        timeLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_feedback_time_layout");
        stateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_recoil_state_text");
        timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_feedback_time_text");
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_problem_list");
        // Load-more is on from the start; the last page turns it off and refresh() turns it back
        // on.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");

        // The empty view and the error view use the same image with different texts.
        listBodyLayout.setNoDataViewData("mixsdk_ic_empty_feedback_record", "当前没有反馈记录哦");
        listBodyLayout.setErrorViewData("mixsdk_ic_empty_feedback_record", "获取反馈记录失败！");
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    private class FeedbackRecordAdapter extends BaseAdapter {
        private final List<FeedbackRecordInfo> records;

        FeedbackRecordAdapter(List<FeedbackRecordInfo> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return records == null ? 0 : records.size();
        }

        @Override
        public FeedbackRecordInfo getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; item clicks look up the record by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedbackRecordViewHolder holder;
            // New rows inflate the item layout for the current orientation and keep their holder
            // in the tag; recycled rows reuse that holder instead of finding the child views
            // again.
            if (convertView == null) {
                if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_record_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_feedback_record");
                }
                holder = new FeedbackRecordViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FeedbackRecordViewHolder) convertView.getTag();
            }

            FeedbackRecordInfo info = getItem(position);
            holder.titleText.setText(info.getProblemType());
            holder.contentText.setText(info.getProblemContent());
            // The text and color of the state label both follow isRevert().
            holder.stateText.setText(info.isRevert() ? "已回复" : "未回复");
            holder.stateText.setTextColor(ReflectResource.getInstance(getContext()).getColor(info.isRevert() ? "mixsdk_color_yellow_ffac60" : "mixsdk_color_green_8dcc42"));
            holder.timeText.setText(info.getFeedbackTime());

            //仅最后一项显示底部间隔
            holder.dividerSpace.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        /**
         * Holds the child views of one row so they are looked up only once per inflated row.
         */
        class FeedbackRecordViewHolder {
            TextView stateText;
            TextView timeText;
            TextView titleText;
            TextView contentText;
            Space dividerSpace;

            FeedbackRecordViewHolder(View convertView) {
                stateText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_state");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_feedback_time");
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_title");
                contentText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_problem_content");
                dividerSpace = (Space) ReflectResource.getInstance(getContext()).getWidgetView(convertView, "mixsdk_space");
            }
        }
    }

    /**
     * State 2 is set before the request so the callback knows to clear the old rows and finish the
     * refresh indicator. Paging restarts at page 1, and load-more is turned on again in case the
     * last page had turned it off.
     */
    private void refresh() {
        refreshLayout.setState(2);
        pageIndex = 1;
        hasMore = true;

        listView.setCanLoadMore(true);
        listBodyLayout.showDataView();
        loadRecords();
    }

    /**
     * 构建时间排序选项
     */
    private List<PullBoxInfo> buildTimeOptions() {
        List<PullBoxInfo> result = new ArrayList<>();
        // Option order matches timeIndex: position 0 is ascending, position 1 is descending.
        result.add(new PullBoxInfo("时间升序", true));
        result.add(new PullBoxInfo("时间降序", false));
        return result;
    }

    private List<PullBoxInfo> buildStateOptions() {
        List<PullBoxInfo> result = new ArrayList<>();
        // Option order matches stateIndex: 0 is all, 1 is replied, 2 is not replied.
        result.add(new PullBoxInfo("全部", true));
        result.add(new PullBoxInfo("已回复", false));
        result.add(new PullBoxInfo("未回复", false));
        return result;
    }

    private void setupStateFilter() {
        // The option list is built once and kept by the listener, so the selected flags persist
        // each time the drop-down is reopened.
        final List<PullBoxInfo> stateOptions = buildStateOptions();
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statePopup == null) {
                    statePopup = new PullBoxLayout(getContext(), false);
                    statePopup.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            stateText.setText(info.getMessage());
                            // Clears every flag, then marks only the chosen option.
                            for (int i = 0; i < stateOptions.size(); i++) {
                                stateOptions.get(i).setSelect(false);
                            }
                            stateOptions.get(position).setSelect(true);

                            // Picking the option already in use only updates the label; a new
                            // option shows the loading view and reloads from page 1 with the new
                            // state.
                            if (position != stateIndex) {
                                stateIndex = position;
                                showLoadingView();
                                refresh();
                            }

                        }
                    });
                }
                // Tapping the header toggles the drop-down; opening it first closes the time
                // drop-down so only one is open.
                if (statePopup.isShow) {
                    statePopup.dismiss();
                } else {
                    if (timePopup != null && timePopup.isShow) {
                        timePopup.dismiss();
                    }
                    // The list takes the header's width plus a dip value converted to pixels, 40
                    // in landscape and 35 otherwise.
                    statePopup.setListData(stateOptions, stateLayout.getWidth(), ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? DensityUtil.dip2px(getContext(), 40F) : DensityUtil.dip2px(getContext(), 35F));
                    statePopup.show(stateLayout);

                }
            }
        });
    }

    private void setupTimeFilter() {
        // Same pattern as the state filter, applied to timeOptions and timeIndex.
        final List<PullBoxInfo> timeOptions = buildTimeOptions();
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timePopup == null) {
                    timePopup = new PullBoxLayout(getContext(), false);
                    timePopup.setOnItemClickListener(new PullBoxLayout.OnItemClickListener() {
                        @Override
                        public void callback(PullBoxInfo info, int position) {
                            timeText.setText(info.getMessage());
                            for (int i = 0; i < timeOptions.size(); i++) {
                                timeOptions.get(i).setSelect(false);
                            }
                            timeOptions.get(position).setSelect(true);

                            // Reloads only when the sort order actually changes.
                            if (position != timeIndex) {
                                timeIndex = position;
                                showLoadingView();
                                refresh();
                            }
                        }
                    });
                }
                if (timePopup.isShow) {
                    timePopup.dismiss();
                } else {
                    // Closes the state drop-down first so only one is open.
                    if (statePopup != null && statePopup.isShow) {
                        statePopup.dismiss();
                    }
                    timePopup.setListData(timeOptions, timeLayout.getWidth(), ApiConstants.screenOrientation == ScreenType.SCREEN_LAND ? DensityUtil.dip2px(getContext(), 40F) : DensityUtil.dip2px(getContext(), 35F));
                    timePopup.show(timeLayout);
                }
            }
        });
    }
}
