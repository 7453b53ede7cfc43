/*
 * Shows a paged, pull-to-refresh list of gift packs and lets the user claim one. initView finds
 * the views, builds an adapter over a list that the fragment and the adapter share, and wires the
 * listeners. A refresh resets to page 1, and every load, whether refresh or load-more, goes
 * through loadGifts: its callback appends the results, updates the paging flags and the no-more
 * footer, and finishes the gesture. Claiming starts from a row's button: zero stock opens a
 * contact dialog; otherwise user info is loaded, a phone binding is requested if none is bound,
 * and the claim request is sent.
 */
package com.norlatro.layout.fragment.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.giftcenter.GiftCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.giftcenter.GetGiftControl;
import com.norlatro.layout.control.giftcenter.GiftCenterControl;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.database.ServiceCenterManager;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.fragment.setting.BindOrChangeBindPhoneFragment;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.observable.EventCenter;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftCenterFragment extends BaseFirstFragment implements OnRefreshListener {

	private GiftAdapter adapter;
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private PullableRelativeLayout dataLayout;

	/**
	 * Next page number to request; reset to 1 on refresh and advanced only after a status 1
	 * result, so a failed load retries the same page.
	 */
	private int page = 1;
	private View noMoreFooter;
	private UserInfoController userInfoLoader;
	private GiftCenterControl giftListLoader;
	/**
	 * The same list instance is handed to GiftAdapter, so clear and addAll here change what the
	 * adapter shows once notifyDataSetChanged is called.
	 */
	private List<GiftCenterBean.GiftInfo> gifts;
	/**
	 * Each request controller is kept in a field so that starting a new request can cancel the
	 * previous one and onDetach can cancel whatever is still running.
	 */
	private GetGiftControl giftReceiver;
	private ConfirmDialog confirmDialog;
	private boolean hasMore = true; // 是否还有更多
	/**
	 * Holds the time onShow was called until reportStay overwrites it with the elapsed
	 * milliseconds.
	 */
	private long lastVisibleTime = 0;
	/**
	 * Set by onShow when it cannot refresh yet; initData consumes it, which works only if onShow
	 * ran before initView.
	 */
	private boolean pendingRefresh = false;

	private void initData() {
		page = 1;
		hasMore = true;
		setTitle("礼包中心");
		// A fresh list replaces any earlier one, so the adapter must be rebuilt here as well;
		// setting only the list would leave the old adapter bound to the old data.
		gifts = new ArrayList<GiftCenterBean.GiftInfo>();
		adapter = new GiftAdapter(gifts);
		listView.setAdapter(adapter);

		// Only the first load can start here; giftListLoader is assigned in loadGifts and cleared
		// only in onDetach, so this check is false after any load has run.
		if (giftListLoader == null && refreshLayout != null && pendingRefresh) {
			pendingRefresh = false;
			refreshLayout.autoRefresh();
		}

	}

	private void bindListeners() {
		setRightText("我的礼包", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				MyGiftFragment giftFragment = new MyGiftFragment();
				((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftFragment);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A status 1 result from the details screen reloads the list, for example after a
				// gift is claimed there.
				ActionCallBack callBack = new ActionCallBack() {
					@Override
					public void onActionResult(int status, Object obj) {
						if (status == 1) {
							refreshLayout.autoRefresh();
						}
					}
				};

				// Positions past the data rows, such as the no-more footer view, have no gift
				// behind them and are ignored.
				if (position >= gifts.size()) {
					return;
				}

				GiftDetailsFragment giftDetailsFragment = new GiftDetailsFragment();
				Bundle bundle = new Bundle();
				bundle.putString("giftId", gifts.get(position).getGiftId());
				bundle.putInt("fromWhere", 1);
				giftDetailsFragment.setArguments(bundle);
				giftDetailsFragment.setActionCallBack(callBack);
				((Float$TransPluginActivity) getActivity()).goChildFragmentForword(giftDetailsFragment);
			}
		});

		refreshLayout.setOnRefreshListener(this);

	}

	private void findViews() {
		dataLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext())
				.getWidgetView(titleView, "mixsdk_rlay_list_body");
		listView = (PullableListView) ReflectResource.getInstance(getContext())
				.getWidgetView(titleView, "mixsdk_gift_center_list");
		// Load-more starts enabled; loadGifts turns it off once the item count reaches the
		// reported total.
		listView.setCanLoadMore(true);
		refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext())
				.getWidgetView(titleView, "mixsdk_rlay_refresh_view_body");

		dataLayout.setNoDataViewData("mixsdk_ic_empty_gift_center", "当前游戏没有礼包哦");
		dataLayout.setErrorViewData("mixsdk_ic_empty_gift_center", "获取礼包失败！");

		// Inflated once and reused: it is added as a footer when the last page arrives and removed
		// when the list is cleared on a state 2 result.
		noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (giftListLoader != null) {
			giftListLoader.cancelTask();
			giftListLoader = null;
		}
		if (userInfoLoader != null) {
			userInfoLoader.cancelRequest();
			userInfoLoader = null;
		}
		if (giftReceiver != null) {
			giftReceiver.cancelTask();
			giftReceiver = null;
		}
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	/**
	 * 加载更多回调
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// When no pages remain this returns without calling loadmoreFinish.
		if (hasMore) {
			loadGifts();
		}
	}

	/**
	 * 刷新回调
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		page = 1;
		hasMore = true;
		// Re-enables load-more and clears an earlier empty or error view before the new first page
		// is requested.
		listView.setCanLoadMore(true);
		dataLayout.showDataView();
		loadGifts();
	}

	// 加载礼包
	private void loadGifts() {
		// Any earlier list request is cancelled before a new controller replaces it, so only one
		// list request is kept at a time.
		if (giftListLoader != null) {
			giftListLoader.cancelTask();
		}
		giftListLoader = new GiftCenterControl(getContext());
		// Requests 20 items per page.
		giftListLoader.loadGiftCenter(page, 20, new ActionCallBack() {
			@Override
			public void onActionResult(int status, Object obj) {
				// A state 2 result replaces the list: it is cleared, and the footer removed,
				// before new items are added, whether the load succeeded or not.
				if (refreshLayout.getState() == 2) {
					gifts.clear();
					adapter.notifyDataSetChanged();
					listView.removeFooterView(noMoreFooter);
				}
				if (status == 1) {
					page++;
					GiftCenterBean centerBean = (GiftCenterBean) obj;
					List<GiftCenterBean.GiftInfo> giftBeanList = centerBean.getGiftBeanList();
					if (giftBeanList != null && giftBeanList.size() > 0) {
						// The count is checked before the new items are added. Example: 20 items
						// held, 20 received and a total of 40 gives 40 >= 40, so paging stops and
						// the footer is shown.
						if (gifts.size() + giftBeanList.size() >= centerBean.getTotal()) {
							hasMore = false;
							listView.setCanLoadMore(false);
							listView.addFooterView(noMoreFooter);
						}
						gifts.addAll(giftBeanList);
						adapter.notifyDataSetChanged();
					} else {
						// An empty page stops paging when the held count already meets the total;
						// load-more is turned off only when the total is at least 1, and no footer
						// is added here.
						if (gifts.size() >= centerBean.getTotal()) {
							hasMore = false;
							if (centerBean.getTotal() >= 1)
								listView.setCanLoadMore(false);
						}
					}

					// State 2 ends the gesture with refreshFinish, and any other state with
					// loadmoreFinish.
					if (refreshLayout.getState() == 2) {
						refreshLayout.refreshFinish(0);
					} else {
						refreshLayout.loadmoreFinish(0);
					}

					if (gifts == null || gifts.size() == 0) {
						dataLayout.showNoDataView(true);
					} else {
						dataLayout.showDataView();
					}

				} else {
					// On failure, obj is cast to a String message; the error view is shown only
					// for a state 2 result, so a failed load-more keeps the items already loaded.
					if (refreshLayout.getState() == 2) {
						refreshLayout.refreshFinish(1, (String) obj);
						dataLayout.showErrDataView(true);
					} else {
						refreshLayout.loadmoreFinish(1);
					}
				}
			}
		});
	}

	@Override
	public void onShow() {
		lastVisibleTime = System.currentTimeMillis();
		// Refreshes only when no list request has been made yet and the view is ready and visible;
		// otherwise the refresh is deferred through pendingRefresh.
		if (giftListLoader == null && refreshLayout != null && visible) {
			refreshLayout.autoRefresh();
		} else if (!visible || refreshLayout == null) {
			pendingRefresh = true;
		}
	}

	private class GiftAdapter extends BaseAdapter {

		private final List<GiftCenterBean.GiftInfo> gifts;

		GiftAdapter(List<GiftCenterBean.GiftInfo> gifts) {
			this.gifts = gifts;
		}

		@Override
		public int getCount() {
			return gifts == null ? 0 : gifts.size();
		}

		@Override
		public GiftCenterBean.GiftInfo getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String btn_text_normal = "领  取";
			final String btn_text_gift_empty = "补货申请";
			final String btn_text_used = "已领取";
			GiftItemHolder itemHolder;
			// New rows are inflated for the current orientation and their views cached in a holder
			// in the tag; reused rows take the holder from the tag.
			if (convertView == null) {
				if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
					convertView = ReflectResource.getInstance(getContext())
							.getLayoutView("mixsdk_item_gift_center_land");
				} else {
					convertView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_item_gift_center");
				}
				convertView.setEnabled(false);
				itemHolder = new GiftItemHolder(convertView);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (GiftItemHolder) convertView.getTag();
			}
			final GiftCenterBean.GiftInfo gift = getItem(position);
			itemHolder.titleView.setText(gift.getGiftName());
			itemHolder.contentView.setText(gift.getGiftContent());
			itemHolder.timeView.setText(String.format("截至：%s", gift.getGiftEndTime()));
			// Button states: claimed shows gray with the claimed label; not claimed with a gift
			// number of 0 shows gray with the restock label; otherwise it is yellow with the claim
			// label.
			if (gift.isReceiveGift()) {
				itemHolder.receiveButton.setBackground(ReflectResource.getInstance(getContext())
						.getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
				itemHolder.receiveButton.setText(btn_text_used);
			} else {
				if (Integer.parseInt(gift.getGiftNumber()) == 0) {
					itemHolder.receiveButton.setBackground(ReflectResource.getInstance(getContext())
							.getDrawable("mixsdk_background_gray_cccccc_radius_15dp"));
					itemHolder.receiveButton.setText(btn_text_gift_empty);
				} else {
					itemHolder.receiveButton.setBackground(ReflectResource.getInstance(getContext())
							.getDrawable("mixsdk_background_yellow_ffc160_radius_15dp"));
					itemHolder.receiveButton.setText(btn_text_normal);
				}
			}
			final GiftItemHolder holder = itemHolder;
			// The listener is set again on every bind so that a recycled row acts on the gift for
			// its current position.
			itemHolder.receiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The claimed state is read from the button's label set above rather than from
					// the gift, so the label texts and this check must stay in step.
					if (!holder.receiveButton.getText().equals(btn_text_used)){ // 未领取
						if (Integer.parseInt(gift.getGiftNumber()) == 0) {
							// 补货申请，跳转到客服
							confirmDialog = new ConfirmDialog(getContext(), "温馨提示", "你来迟了，礼包已经领完了\n请联系客服申请补货",
									"联系客服", "我知道了", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The service center opens only if selectMainItemPage
											// returns true; the dialog is dismissed in either
											// case.
											if (((Float$TransPluginActivity) getActivity())
													.selectMainItemPage("6")) {
												ServiceCenterManager.getInstance().openServiceCenter(getActivity());
											}
											confirmDialog.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											confirmDialog.dismiss();
										}
									});
							confirmDialog.setCanceledOnTouchOutside(true);
							confirmDialog.setCancelable(true);
							confirmDialog.show();
						} else {
							verifyAndAcquire(gift);
						}
					}else{
						ToastUtils.show("(MixSDK)您已经领取过礼包");
					}
				}
			});
			// Remaining percentage by integer division, truncating: 30 of 120 gives 3000 / 120 =
			// 25, shown as "剩余：25%".
			int giftRestPercent = (Integer.parseInt(gift.getGiftNumber()) * 100)
					/ Integer.parseInt(gift.getGiftTotal());
			itemHolder.percentView.setText(
					String.format(Locale.getDefault(), "剩余：%d%%", giftRestPercent));
			return convertView;
		}

		/**
		 * Loads the user's info to check for a bound phone. A bound phone leads straight to
		 * acquireGift, while an unbound phone or a failed load leads to bindPhoneThenAcquire.
		 */
		private void verifyAndAcquire(final GiftCenterBean.GiftInfo gift) {

			if (userInfoLoader != null) {
				userInfoLoader.cancelRequest();
			}

			// The progress dialog shown here is dismissed first in the callback, whatever the
			// status.
			DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
			userInfoLoader = new UserInfoController(context);
			userInfoLoader.loadUserInfo(null, new ActionCallBack() {
				@Override
				public void onActionResult(int status, Object obj) {
					DialogManager.getInstance().dismissProgressDialog();

					if (status == 1) {
						UserInfo userInfo = (UserInfo) obj;
						if (!TextUtils.isEmpty(userInfo.getBindingPhone())) {
							acquireGift(gift);
						} else {
							// 提示绑定手机
							bindPhoneThenAcquire(gift);
						}
					} else {
						// 提示绑定手机
						bindPhoneThenAcquire(gift);
					}
				}
			});

		}

		private void bindPhoneThenAcquire(final GiftCenterBean.GiftInfo gift) {

			BindOrChangeBindPhoneFragment fragment = new BindOrChangeBindPhoneFragment();
			// The claim is attempted whenever the binding screen reports back, whatever status it
			// passes.
			fragment.setResultCallback(new ActionCallBack() {
				@Override
				public void onActionResult(int status, Object obj) {
					acquireGift(gift);
				}
			});
			((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
		}

		/**
		 * Sends the claim request, cancelling any earlier claim first. On status 1 it posts a
		 * "success" event and, if a key came back, shows it in a dialog whose callback reloads the
		 * list; other statuses only close the progress dialog.
		 */
		private void acquireGift(GiftCenterBean.GiftInfo gift) {

			if (giftReceiver != null) {
				giftReceiver.cancelTask();
			}
			giftReceiver = new GetGiftControl(getContext());
			DialogManager.getInstance().showProgressDialog(getContext(), "加载中...");
			giftReceiver.receiveGift(gift.getGiftId(), new ActionCallBack() {
				@Override
				public void onActionResult(int status, Object obj) {
					DialogManager.getInstance().dismissProgressDialog();

					if (status == 1) {
						GetGiftBean giftBean = (GetGiftBean) obj;
						EventCenter.getInstance().postEvent("success");

						if (!TextUtils.isEmpty(giftBean.getGiftKey())) {
							DialogManager.getInstance().showGiftDialog(getContext(), giftBean.getGiftKey(),
									giftBean.getGiftMethod(), new ActionCallBack() {
										@Override
										public void onActionResult(int status, Object obj) {
											refreshLayout.autoRefresh();
										}
									});
						}
					}
				}
			});
		}

		class GiftItemHolder {
			TextView titleView;
			TextView contentView;
			TextView timeView;
			TextView receiveButton;
			TextView percentView;

			GiftItemHolder(View view) {
				titleView = (TextView) ReflectResource.getInstance(getContext())
						.getWidgetView(view, "mixsdk_gift_title");
				contentView = (TextView) ReflectResource.getInstance(getContext())
						.getWidgetView(view, "mixsdk_gift_content");
				timeView = (TextView) ReflectResource.getInstance(getContext())
						.getWidgetView(view, "mixsdk_gift_time");
				receiveButton = (TextView) ReflectResource.getInstance(getContext())
						.getWidgetView(view, "mixsdk_gift_receive");
				percentView = (TextView) ReflectResource.getInstance(getContext())
						.getWidgetView(view, "mixsdk_gift_percent");
			}
		}
	}

	@Override
	public View createContentView() {
		// The layout is chosen by the global orientation setting, in the same way as the row
		// layouts in getView.
		if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center_land");
		}else {
			return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_gift_center");
		}
	}

	@Override
	public void initView() {

		// findViews must run first because initData and bindListeners use listView and
		// refreshLayout.
		findViews();
		initData();
		bindListeners();

	}

	@Override
	public void reportStay() {
		// Turns the start time from onShow into the elapsed milliseconds; the value is reported in
		// whole seconds, for example 12500 ms becomes "12".
		lastVisibleTime = System.currentTimeMillis() - lastVisibleTime;
		// The report is sent only when the elapsed value lies between activityCreated and the
		// upper limit, and only while a context is available.
		if(lastVisibleTime < 500000000L && lastVisibleTime > activityCreated){
			if(getContext() != null)
				AccountControlManager.getInstance().reportPageStay(getContext(), "3", String.valueOf(lastVisibleTime / 1000));
		}
	}
}
