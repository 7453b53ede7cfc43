/*
 * Lists the account's ban and account-cancellation messages in a pull-to-refresh list, fetched 20
 * at a time from BannedMessageQuery. onCreateView wires the views, registers this fragment as
 * refresh listener and starts an automatic refresh. Every request goes through requestMessages,
 * whose callback checks whether the layout is refreshing (the list is then cleared first) or
 * loading more, appends the page, decides from the server total whether more pages exist, and
 * switches the state layout among data, no-data and error views. The list is shared with
 * MessageAdapter, which picks a row layout by orientation and fills each row according to the
 * message's status. A customer-service link from the response becomes a title-bar action opening
 * CommonWebFragment.
 */
package com.norlatro.layout.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Space;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.BannedMessageQuery;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterFragment extends BaseSimpleFragment implements OnRefreshListener {

    /**
     * Next page to request; reset to 1 on refresh and advanced only after a successful response.
     */
    private int page = 1;
    /**
     * Gates onLoadMore; cleared once the loaded count reaches the server total.
     */
    private boolean hasMore = true;

    /**
     * The same list instance is given to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<BannedMessageBean.BannedMessageInfo> messages;
    private MessageAdapter adapter;
    private BannedMessageQuery messageController;

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout stateLayout;
    /**
     * "No more" footer; added when the last page arrives and removed again at the start of a
     * refresh.
     */
    private View footerView;

    /**
     * 请求数据
     */
    private void requestMessages() {
        // Any earlier query is cancelled before a new one replaces it in messageController.
        if (messageController != null) {
            messageController.cancelBannedQuery();
        }
        messageController = new BannedMessageQuery(getContext());
        // Requests page number page with 20 items per page.
        messageController.queryBannedMessage(page, 20, new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object result) {
                // 状态2为下拉刷新中
                if (refreshLayout.getState() == 2) {
                    // During a pull refresh the old rows and footer go before the fresh first page
                    // is added, which keeps the footer from being added twice.
                    messages.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                if (code == 1) {
                    // Incremented before the items are checked, so an empty successful page still
                    // moves the page counter.
                    page++;
                    BannedMessageBean bean = (BannedMessageBean) result;
                    final BannedMessageBean.CustomerService customerService = bean.getCustomerService();
                    final List<BannedMessageBean.BannedMessageInfo> bannedMessageInfoList = bean.getBannedMessageInfoList();
                    //判断是否有更多数据
                    if (bannedMessageInfoList != null && bannedMessageInfoList.size() > 0) {
                        // Example with total 45: page 1 gives 0+20=20, page 2 gives 20+20=40, page
                        // 3 with 5 items gives 40+5=45 ≥ 45, so loading stops and the footer is
                        // added before these items are appended.
                        if (messages.size() + bannedMessageInfoList.size() >= bean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        messages.addAll(bannedMessageInfoList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops loading only if what is already loaded covers the
                        // total.
                        if (messages.size() >= bean.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            // With a total of 0 no footer is added, so an empty list shows only
                            // the no-data view.
                            if (bean.getTotal() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    }

                    if (customerService != null) {
                        // The title-bar link is offered only when there is a name and at least one
                        // message.
                        if (!TextUtils.isEmpty(customerService.getLinkName()) && messages != null && messages.size() > 0) {
                            setRightText(customerService.getLinkName(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Fragment fragment = new CommonWebFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(CommonWebFragment.KEY_TITLE, customerService.getLinkName());
                                    bundle.putString(CommonWebFragment.KEY_URL, customerService.getUrlLink());
                                    // The web page opens with the close button and no
                                    // KEY_FROM_WHERE, so its stay time is not reported.
                                    bundle.putBoolean(CommonWebFragment.KEY_IS_SHOW_CLOSE_BTN, true);
                                    fragment.setArguments(bundle);
                                    ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
                                }
                            });
                        }
                    }
                    // The state is checked again here to end whichever gesture started this
                    // request.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // Decided after the append, so a refresh that returns nothing switches to the
                    // no-data view.
                    if (messages == null || messages.size() == 0) {
                        stateLayout.showNoDataView();
                    } else {
                        stateLayout.showDataView();
                    }
                } else {
                    if (refreshLayout.getState() == 2) {
                        // On failure result must be a String message; a failed refresh also shows
                        // the error view, while a failed load-more only ends the gesture and keeps
                        // the rows.
                        refreshLayout.refreshFinish(1, (String) result);
                        stateLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initList() {
        // Resets paging state and gives the adapter a fresh list.
        page = 1;
        hasMore = true;

        messages = new ArrayList<>();
        adapter = new MessageAdapter(messages);
        listView.setAdapter(adapter);

        // Only on the first creation, when no query exists yet, does the list start the layout's
        // automatic refresh.
        if (messageController == null) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }


    /**
     * 绑定刷新操作
     */
    private void bindRefresh() {
        refreshLayout.setOnRefreshListener(this);
    }

    private void initViews() {
        stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_message_center_list");
        // Load-more starts enabled and is turned off once the server total is reached.
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");
        stateLayout.setNoDataViewData("mixsdk_ic_message_nodata", "当前没有消息哦");
        stateLayout.setErrorViewData("mixsdk_ic_message_nodata", "获取消息失败！");

        // Inflated once and reused for every addFooterView call.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitle("消息中心");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_message_center_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_message_center");
        }
        findViews();
        initViews();
        bindRefresh();
        initList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageController != null) {
            messageController.cancelBannedQuery();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once hasMore is false, load-more gestures start no request.
        if (hasMore) {
            requestMessages();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restores paging and the data view before requesting; the callback then sees the
        // refreshing state and clears the old rows.
        page = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        stateLayout.showDataView();
        requestMessages();
    }

    private class MessageAdapter extends BaseAdapter {

        /**
         * Same list object as the fragment's messages field.
         */
        private final List<BannedMessageBean.BannedMessageInfo> messages;

        MessageAdapter(List<BannedMessageBean.BannedMessageInfo> messages) {
            this.messages = messages;
        }

        @Override
        public BannedMessageBean.BannedMessageInfo getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            MessageViewHolder holder;
            // A new row is built only when none is recycled; the holder is stored in the tag so
            // recycled rows skip the lookups.
            if (convertView == null) {
                if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center_land");
                } else {
                    convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_message_center");
                }
                View layout = ReflectResource.getInstance(getContext()).getWidgetView(convertView,
                        "mixsdk_message_center_layout");
                // Rounded white background set from code on the row's inner layout.
                layout.setBackground(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_background_white_radius_5"));
                holder = new MessageViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            BannedMessageBean.BannedMessageInfo messageInfo = getItem(i);
            holder.bannedTime.setText(messageInfo.getBannedTime());
            // The spacer shows only under the last row; it is set on every bind because rows are
            // recycled.
            holder.divider.setVisibility(i == getCount() - 1 ? View.VISIBLE : View.GONE);

            // Each status branch sets the visibility of every optional field, so a recycled row
            // never keeps fields from its earlier status. Status "4" is the rejected cancellation
            // notice and shows only the reason.
            if ("4".equals(messageInfo.getBannedStatus())) {
                holder.serviceName.setVisibility(View.GONE);
                holder.serviceNameHint.setVisibility(View.GONE);
                holder.roleName.setVisibility(View.GONE);
                holder.roleNameHint.setVisibility(View.GONE);
                holder.expireTime.setVisibility(View.GONE);
                holder.expireTimeHint.setVisibility(View.GONE);
                holder.bannedReason.setVisibility(View.VISIBLE);
                holder.bannedReasonHint.setVisibility(View.VISIBLE);

                // The reason label is set per branch because the same TextView holds the
                // ban-reason label in the default branch.
                holder.bannedReasonHint.setText("未通过原因：");
                holder.bannedReason.setText(messageInfo.getBannedReason());
                holder.title.setText("销号申请未通过通知");
                holder.content.setText("你提交的销号审核未通过");
            } else if ("5".equals(messageInfo.getBannedStatus())) {
                // Status "5" is the approved cancellation notice with no detail rows.
                holder.serviceName.setVisibility(View.GONE);
                holder.serviceNameHint.setVisibility(View.GONE);
                holder.roleName.setVisibility(View.GONE);
                holder.roleNameHint.setVisibility(View.GONE);
                holder.expireTime.setVisibility(View.GONE);
                holder.expireTimeHint.setVisibility(View.GONE);
                holder.bannedReason.setVisibility(View.GONE);
                holder.bannedReasonHint.setVisibility(View.GONE);

                holder.title.setText("销号申请通过通知");
                holder.content.setText("你提交的销号审核已通过");
            } else if ("6".equals(messageInfo.getBannedStatus())) {
                // Status "6" is the withdrawn cancellation notice with no detail rows.
                holder.serviceName.setVisibility(View.GONE);
                holder.serviceNameHint.setVisibility(View.GONE);
                holder.roleName.setVisibility(View.GONE);
                holder.roleNameHint.setVisibility(View.GONE);
                holder.expireTime.setVisibility(View.GONE);
                holder.expireTimeHint.setVisibility(View.GONE);
                holder.bannedReason.setVisibility(View.GONE);
                holder.bannedReasonHint.setVisibility(View.GONE);

                holder.title.setText("销号申请撤销通知");
                holder.content.setText("你提交的销号申请已撤销");
            } else {
                // Any other status is a role-ban notice showing server, role, reason and expiry.
                holder.serviceName.setVisibility(View.VISIBLE);
                holder.serviceNameHint.setVisibility(View.VISIBLE);
                holder.roleName.setVisibility(View.VISIBLE);
                holder.roleNameHint.setVisibility(View.VISIBLE);
                holder.expireTime.setVisibility(View.VISIBLE);
                holder.expireTimeHint.setVisibility(View.VISIBLE);
                holder.bannedReason.setVisibility(View.VISIBLE);
                holder.bannedReasonHint.setVisibility(View.VISIBLE);

                holder.serviceName.setText(messageInfo.getServiceName());
                holder.roleName.setText(messageInfo.getRoleName());
                holder.bannedReason.setText(messageInfo.getBannedReason());

                holder.title.setText("角色禁言通知");
                holder.content.setText("你有一个角色被禁言，请知晓");
                holder.bannedReasonHint.setText("禁言原因：");
                // Status "3" shows the permanent-ban text instead of the expiry time.
                holder.expireTime.setText(messageInfo.getBannedStatus().equals("3") ? "永久封禁" : messageInfo.getExpireTime());
            }
            return convertView;
        }

        class MessageViewHolder {
            TextView title;
            TextView content;
            TextView bannedTime;
            Space divider;
            TextView serviceName;
            TextView serviceNameHint;
            TextView roleName;
            TextView roleNameHint;
            TextView bannedReason;
            TextView bannedReasonHint;
            TextView expireTime;
            TextView expireTimeHint;

            /**
             * Looks up every row field once by resource name when the row is first built.
             */
            MessageViewHolder(View view) {
                title = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_message_title");
                content = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_message_content");
                bannedTime = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_time");
                divider = (Space) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_space");
                serviceName = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_service_name_text");
                serviceNameHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_service_name_hint");
                roleName = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_role_name_text");
                roleNameHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_role_name_hint");
                bannedReason = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_reason_text");
                bannedReasonHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_banned_reason_hint");
                expireTime = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_expire_time_text");
                expireTimeHint = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(view, "mixsdk_expire_time_hint");
            }
        }
    }
}
