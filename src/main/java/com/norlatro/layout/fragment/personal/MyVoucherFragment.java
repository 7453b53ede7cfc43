/*
 * Lists the user's valid vouchers page by page with pull-to-refresh and load-more, and lets the
 * user redeem a code for a new voucher. Refresh and load-more both go through
 * VoucherPageController with the current pageIndex and pageSize. A single shared listCallback
 * merges each page into vouchers, updates hasMore and the footer, finishes the refresh or
 * load-more gesture, and switches the state layout between data, empty and error views. A
 * successful redemption triggers an automatic refresh and posts a "success" event. Title bar
 * actions open the invalid-voucher list and the voucher introduction screen as child fragments.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.MyVoucherAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.VoucherExchangeController;
import com.norlatro.layout.control.VoucherPageController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.util.observable.EventCenter;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 我的代金券界面
 */
public class MyVoucherFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

	// 信息列表
	private PullToRefreshLayout refreshLayout;
	/**
	 * Switches between the list, the empty view and the error view.
	 */
	private PullableRelativeLayout stateLayout;
	private PullableListView listView;
	// 列表中每页的信息数
	private int pageSize;
	// 列表当前加载到的页数
	private int pageIndex = 1;
	// 滚动到底部是否还有信息
	private boolean hasMore = true;
	// 列表滚到底部的提示文本
	private View footerView;
	// 信息加载接口
	private VoucherPageController voucherListLoader;
	// 信息列表
	private ArrayList<VoucherInfo> vouchers;
	/**
	 * Created once and kept when the view is recreated; both onCreateView and resetState create it
	 * only if it is null.
	 */
	private MyVoucherAdapter voucherAdapter;
	// 信息加载回调
	private ActionCallBack listCallback;

	// 用户兑换的代金券的取得请求加载
	private VoucherExchangeController voucherActivator;
	// 请求代金券的代码
	private EditText codeInput;

	private Button getCodeButton;

	// 介绍界面按钮
	private LinearLayout introLayout;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// All three registered views share this handler and are told apart by id.
		if (getCodeButton.getId() == id) { // 获取按钮
			String code = codeInput.getText().toString();
			// An empty code stops here with a toast, and no request is sent.
			if(TextUtils.isEmpty(code)){
				ToastUtils.show("(MixSDK)请输入激活码");
				return;
			}
			// 取消以前的请求
			if (voucherActivator != null) {
				// Only the latest redemption request is kept, so any earlier one is cancelled
				// first.
				voucherActivator.cancelRequest();
			}
			// 新请求
			voucherActivator = new VoucherExchangeController(getContext());
			voucherActivator.loadVoucherExchange(new ActionCallBack() {
				@Override
				public void onActionResult(int resultCode, Object result) {
					if (resultCode == 1) {
						ToastUtils.show("(MixSDK)领取成功");
						// The list is refreshed only if a page load has already been made and the
						// refresh view exists; the event is posted under the same condition.
						if(voucherListLoader != null && refreshLayout != null){
							refreshLayout.autoRefresh();
							EventCenter.getInstance().post("success");
						}

					}
				}
			}, code);
		} else if (introLayout.getId() == id) {

		} else if (titleRightImage.getId() == id) {
			// The question-mark icon on the title bar opens the introduction screen.
			VoucherIntroductionFragment introFragment = new VoucherIntroductionFragment();
			((Float$TransPluginActivity)getActivity()).goChildFragmentForword(introFragment);
		}
	}

	/**
	 * Resets paging to page 1 with 20 items per page, allocates an empty vouchers list and binds
	 * the adapter.
	 */
	private void resetState() {
		// 信息列表的当前页数
		pageIndex = 1;
		// 每页的信息总数
		pageSize = 20;
		// 设置是否加载更多的标志
		hasMore = true;

		// 初始化适配器
		if (voucherAdapter == null) {
			voucherAdapter = new MyVoucherAdapter(new ArrayList<VoucherInfo>(), getContext());
		}
		// 清空信息列表
		vouchers = new ArrayList<VoucherInfo>();
		// 绑定适配器
		listView.setAdapter(voucherAdapter);

		// 初次运行时刷新
		if(voucherListLoader == null && refreshLayout != null){
			// voucherListLoader is null on first creation and again after onDetach clears it, so a
			// recreated view also refreshes automatically.
			refreshLayout.autoRefresh();
		}
	}

	private void setupListeners(){
		// 添加刷新监听
		refreshLayout.setOnRefreshListener(this);
		// 初始化加载回调Listener
		listCallback = new ActionCallBack() {

			@Override
			public void onActionResult(int resultCode, Object result) {
				// 2 表示正在刷新
				if (refreshLayout.getState() == 2) {
					// 刷新的时候清空上次的数据
					vouchers.clear();
					// During a refresh the old data is discarded before the new first page is
					// merged, so refresh results replace the list rather than being appended to
					// it.
					voucherAdapter.notifyDataSetChanged();
					// 移除提示文本
					listView.removeFooterView(footerView);
				}

				switch (resultCode) {
					case 1:
						// 当前页数加1
						pageIndex++;

						// Success results are expected to be a VoucherListResponse; failure
						// results carry a String message, which is used in the default branch.
						VoucherListResponse response = (VoucherListResponse) result;
						ArrayList<VoucherInfo> voucherInfos = response.getVouDataList();
						// Example with a total of 45 and pageSize 20: pages of 20, 20 and 5 bring
						// the count to 20, 40 and then 45, which reaches the total, so hasMore
						// turns false and the no-more footer is added.
						if (voucherInfos != null && voucherInfos.size() > 0) {
							// 当前加载的数据是总数据的结尾部分
							if ((vouchers.size() + voucherInfos.size()) >= response.getTotal()) {
								hasMore = false;
								listView.setCanLoadMore(false);
								// 已加载完所有数据，添加提示文本
								listView.addFooterView(footerView);
							}

							vouchers.addAll(voucherInfos);
							voucherAdapter.setVouchers(vouchers);
						} else if (vouchers.size() >= response.getTotal()) {
							// An empty page also ends paging once the loaded count covers the
							// total; the footer is added only if there is at least one voucher
							// overall.
							hasMore = false;
							listView.setCanLoadMore(false);
							if (response.getTotal() >= 1) {
								listView.addFooterView(footerView);
							}
						}

						//刷新成功
						if (refreshLayout.getState() == 2) {
							// The gesture in progress decides which finish call is made; 0 reports
							// success.
							refreshLayout.refreshFinish(0);
						} else {
							refreshLayout.loadmoreFinish(0);
						}
						// The empty view is shown whenever a successful response leaves no
						// vouchers loaded.
						if(vouchers == null || vouchers.size() == 0){
							stateLayout.showNoDataView(false);
						}else{
							stateLayout.showDataView();
						}
						break;
					default:
						if (refreshLayout.getState() == 2) {
							// A failed refresh shows the message and the error view; a failed
							// load-more only ends the gesture and keeps the data already loaded.
							refreshLayout.refreshFinish(1, (String) result);
							stateLayout.showErrDataView(true);
						} else {
							refreshLayout.loadmoreFinish(1);
						}
						break;
				}

			}

		};
		getCodeButton.setOnClickListener(this);
		introLayout.setOnClickListener(this);
		titleRightImage.setOnClickListener(this);
	}

	private void initViews(){
		codeInput = (EditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_et_voucher_code");
		getCodeButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_btn_act_code_get");
		introLayout = (LinearLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_llay_introduction");
		stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
		listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_lv_listview");
		// Load-more starts enabled, is disabled when the last page arrives, and is re-enabled by
		// onRefresh.
		listView.setCanLoadMore(true);
		refreshLayout = (PullToRefreshLayout)  ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");
		// 设置条目点击监听
		listView.setOnItemClickListener(this);
		stateLayout.setNoDataViewData("mixsdk_bg_voucher_nodata","当前没有有效代金券哦");
		stateLayout.setErrorViewData("mixsdk_bg_voucher_nodata","获取有效代金券失败");

		//填充底部提示布局
		footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});
		setTitle("我的代金券");
		// The right-side title text opens the list of invalid vouchers.
		setRightText("无效券",new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				MyVoucherUnUseFragment voucherUnUseFragment = new MyVoucherUnUseFragment();
				((Float$TransPluginActivity) getActivity()).goChildFragmentForword(voucherUnUseFragment);
			}
		});

		titleRightImage.setVisibility(View.VISIBLE);
		titleRightImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("mixsdk_ic_what"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 横竖屏判断
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher_land");
		} else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher");
		}

		// 初始化适配器
		if (voucherAdapter == null) {
			voucherAdapter = new MyVoucherAdapter(new ArrayList<VoucherInfo>(), getContext());
		}

		// resetState needs the list and refresh views found by initViews; setupListeners then
		// attaches the refresh listener and builds listCallback.
		findViews();
		initViews();
		resetState();
		setupListeners();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference after cancelling lets resetState treat the next view creation as
		// a first run.
		if (voucherListLoader != null) {
			voucherListLoader.cancelRequest();
			voucherListLoader = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// No request is made once the last page has been reached.
		if (!hasMore) {
			return;
		}
		// 取消以前加载信息的进程
		if (voucherListLoader != null) {
			voucherListLoader.cancelRequest();
		}

		// 加载代金券的信息
		voucherListLoader = new VoucherPageController(getContext());
		// pageIndex was already advanced by the previous success, so this fetches the next page
		// for the current role's server.
		voucherListLoader.loadVoucherPage(listCallback, SessionCache.getRoleInfo().getServerId(), pageIndex, pageSize);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 重置页数
		pageIndex = 1;
		// 设置允许加载更多
		hasMore = true;
		// Paging restarts at page 1 with load-more enabled again; vouchers itself is cleared later
		// in listCallback, when the response arrives while the refresh is in progress.
		listView.setCanLoadMore(true);
		stateLayout.showDataView();

		// 取消以前加载信息的进程
		if (voucherListLoader != null) {
			voucherListLoader.cancelRequest();
		}

		// 加载代金券的信息
		voucherListLoader = new VoucherPageController(getContext());
		voucherListLoader.loadVoucherPage(listCallback, SessionCache.getRoleInfo().getServerId(), pageIndex, pageSize);
	}

	@Override
	public void onFirstVisible() {
		super.onFirstVisible();
		if(codeInput != null){
			// The redemption code field is emptied when the fragment first becomes visible.
			codeInput.setText("");
		}

	}
}
