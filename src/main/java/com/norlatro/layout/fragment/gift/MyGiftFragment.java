/*
 * Lists the user's claimed gifts with pull-to-refresh and load-more, requesting 20 at a time.
 * onCreateView inflates the layout for the current orientation, finds the widgets and binds the
 * listeners, and then initAdapter creates the shared gifts list and starts an automatic refresh.
 * onRefresh resets the paging state before it calls loadGifts, while onLoadMore calls loadGifts
 * only while hasMore holds. loadGifts appends each returned page, advances pageIndex, and compares
 * the rows held with the server total to decide when paging ends and the no-more footer appears.
 * Tapping a row opens GiftDetailsFragment for that gift, and this list refreshes when that screen
 * reports a successful claim.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.giftcenter.MyGiftBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.giftcenter.MyGiftControl;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyGiftFragment extends BaseSimpleFragment implements OnRefreshListener {

    /**
     * Switches the list body between its data, no-data and error views.
     */
    private PullableRelativeLayout pullableLayout;
    private PullableListView listView;
    private MyGiftControl giftListControl;
    /**
     * The same list instance is given to GiftAdapter, so a change here shows in the list once
     * notifyDataSetChanged is called.
     */
    private List<MyGiftBean.GiftInfo> gifts;
    private GiftAdapter adapter;
    /**
     * Next page to request. It starts at 1, goes up after every successful response and is reset
     * by onRefresh and initAdapter.
     */
    private int pageIndex = 1;
    /**
     * Gate for onLoadMore; it becomes false once the rows held reach the server total.
     */
    private boolean hasMore = true;
    private TextView hintText;
    /**
     * Inflated once in initViews, added when paging ends and removed when a refresh response
     * arrives.
     */
    private View noMoreFooter;
    private PullToRefreshLayout pullToRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_gift");
        }
        findViews();
        initViews();
        bindListeners();
        initAdapter();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending page request so its callback cannot reach views after the fragment is
        // gone.
        if (giftListControl != null) {
            giftListControl.cancelTask();
            giftListControl = null;
        }
    }


    /**
     * @description：加载我的礼包列表
     */
    private void loadGifts() {
        if (giftListControl != null) {
            giftListControl.cancelTask();
        }
        giftListControl = new MyGiftControl(getContext());
        // Requests page pageIndex with a page size of 20.
        giftListControl.loadMyGifts(pageIndex, 20, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // state 2: a pull-to-refresh is in progress
                if (pullToRefreshLayout.getState() == 2) {
                    // Old rows are cleared only when the refresh response arrives, so the earlier
                    // list stays visible while the request runs; removing the footer lets it be
                    // added again later.
                    gifts.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreFooter);
                }
                if (resultCode == 1) {
                    // pageIndex goes up even when the page comes back empty.
                    ++pageIndex;
                    MyGiftBean myGiftBean = (MyGiftBean) data;
                    List<MyGiftBean.GiftInfo> giftInfoList = myGiftBean.getGiftBeanList();
                    if (giftInfoList == null || giftInfoList.size() <= 0) {
                        // An empty page ends paging only when the rows held already reach the
                        // total, and the footer is added only when the total is at least 1, so an
                        // account with no gifts gets no footer.
                        if (gifts.size() >= myGiftBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (myGiftBean.getTotal() >= 1) {
                                listView.addFooterView(noMoreFooter);
                            }
                        }
                    } else {
                        // For example, with 40 rows held, 20 received and a total of 55, 60 >= 55
                        // ends paging and adds the footer; with a total of 70, paging goes on.
                        if (gifts.size() + giftInfoList.size() >= myGiftBean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooter);
                        }
                        gifts.addAll(giftInfoList);
                        adapter.notifyDataSetChanged();
                    }
                    // The state is still 2 here because refreshFinish has not run yet, so the call
                    // below matches the gesture that started the request.
                    if (pullToRefreshLayout.getState() == 2) {
                        pullToRefreshLayout.refreshFinish(0);
                    } else {
                        pullToRefreshLayout.loadmoreFinish(0);
                    }
                    // The hint is shown only alongside data; an empty result shows the no-data
                    // view.
                    if (gifts != null && gifts.size() != 0) {
                        hintText.setVisibility(View.VISIBLE);
                        pullableLayout.showDataView();
                    } else {
                        hintText.setVisibility(View.GONE);
                        pullableLayout.showNoDataView();
                    }
                } else {
                    if (pullToRefreshLayout.getState() == 2) {
                        // A failed response must carry a String message. A failed refresh shows
                        // the error view, while a failed load-more keeps the rows already shown.
                        pullToRefreshLayout.refreshFinish(1, (String) data);
                        pullableLayout.showErrDataView();
                    } else {
                        pullToRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    /**
     * Runs on each view creation: it resets paging, makes a new list and adapter, and starts an
     * automatic refresh only when no request controller exists.
     */
    private void initAdapter() {
        pageIndex = 1;
        hasMore = true;
        setTitle("我的礼包");
        gifts = new ArrayList<>();
        adapter = new GiftAdapter(gifts);
        listView.setAdapter(adapter);
        if (giftListControl == null) {
            if (pullToRefreshLayout != null) {
                pullToRefreshLayout.autoRefresh();
            }
        }
    }

    private void bindListeners() {
        pullToRefreshLayout.setOnRefreshListener(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reloads this list when the details screen reports result 1, which
                // GiftDetailsFragment sends after a successful claim.
                ActionCallBack actionCallBack = new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        if (resultCode == 1) {
                            pullToRefreshLayout.autoRefresh();
                        }
                    }
                };
                // Positions at or past the end of the data, such as the footer row, are ignored.
                if (position >= gifts.size()) return;
                GiftDetailsFragment giftDetailsFragment = new GiftDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(GiftDetailsFragment.KEY_GIFT_ID, gifts.get(position).getGiftId());
                bundle.putInt(GiftDetailsFragment.KEY_FROM_WHERE, 2);
                giftDetailsFragment.setArguments(bundle);
                giftDetailsFragment.setActionCallBack(actionCallBack);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftDetailsFragment);
            }
        });
    }

    private void initViews() {
        hintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gift_hint");
        pullableLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_my_gift_list");
        // Load-more starts enabled; loadGifts turns it off when the total is reached and onRefresh
        // turns it back on.
        listView.setCanLoadMore(true);
        pullToRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");
        pullableLayout.setNoDataViewData("mixsdk_ic_empty_gift_center", "你当前没有礼包哦");
        pullableLayout.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败");
        noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            loadGifts();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Paging is reset before the load so that page 1 is requested again; showDataView clears
        // an earlier error or empty view while the reload runs.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        pullableLayout.showDataView();
        loadGifts();
    }

    /**
     * Reads the fragment's gifts list by reference, so it sees rows added by loadGifts once it is
     * notified.
     */
    private class GiftAdapter extends BaseAdapter {

        private final List<MyGiftBean.GiftInfo> gifts;

        GiftAdapter(List<MyGiftBean.GiftInfo> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            // Reports 0 rows when no list is set.
            return gifts == null ? 0 : gifts.size();
        }

        @Override
        public MyGiftBean.GiftInfo getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when there is none to recycle, with the layout chosen by
            // orientation; the holder stored in the tag saves repeated lookups.
            if (convertView == null) {
                if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_my_gift");
                }
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyGiftBean.GiftInfo giftInfo = getItem(position);
            holder.titleText.setText(giftInfo.getGiftName());
            holder.codeText.setText(giftInfo.getGiftCode());
            holder.timeText.setText(String.format(Locale.getDefault(), "截至：%s", giftInfo.getGiftEndTime()));
            // The listener is set again on every bind so that a recycled row copies its current
            // gift, not the one it showed before.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.getInstance().showGiftDialog(getContext(), giftInfo.getGiftCode(), giftInfo.getGiftMethod(), null);
                }
            });
            return convertView;
        }

        /**
         * Resolves the four row widgets once for each inflated row view.
         */
        class ViewHolder {
            TextView titleText;
            TextView codeText;
            TextView timeText;
            TextView copyButton;

            ViewHolder(View view) {
                titleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_title");
                codeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_code_text");
                timeText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_time");
                copyButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_gift_copy");
            }
        }
    }
}
