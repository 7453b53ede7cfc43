/*
 * A bottom-anchored dialog that lets the user pick one payment voucher for an order, or pay with
 * coin instead, reports the choice through SelectVoucherCallBack and then closes itself through
 * DialogManager. The constructor stores the list, the order amount and the callback, and caps the
 * first visible row count at 8. init runs initViews before setListeners, because the listeners use
 * the views that initViews finds. The current choice is held both in selectedIndex and in each
 * PayVoucher's isSelect flag ("1" or "0"), so the two are changed together. The list grows by up
 * to 8 rows each time it is scrolled to the bottom and comes to rest.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.PayVoucherAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.SelectVoucherCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.MathUtils;

import java.util.ArrayList;

/**
 * 选择代金券弹框.
 */

public class SelectVoucherDialog extends BaseDialog {
	private View coinLayout;
	private CheckBox coinCheckBox;
	private ListView voucherList;
	private View noDataLayout;
	private View finalView;
	private PayVoucherAdapter voucherAdapter;
	private boolean lastItemVisible;
	/**
	 * Number of rows the adapter exposes, starting at the smaller of the list size and 8; for
	 * example, 20 vouchers start at 8.
	 */
	private int showCount;
	/**
	 * -1 means no voucher is chosen, which is the coin option; otherwise it is an index into
	 * vouchers.
	 */
	private int selectedIndex = -1;
	private double orderAmount = 0;
	private SelectVoucherCallBack callback;
	private ArrayList<PayVoucher> vouchers;

	public SelectVoucherDialog(Context context, ArrayList<PayVoucher> vouchers, double orderAmount, SelectVoucherCallBack callback) {
		super(context);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		selectedIndex = -1;
		this.vouchers = vouchers;
		// When vouchers is null, showCount stays 0 and initViews shows the no-data layout instead
		// of the list.
		if (vouchers != null) {
			if (vouchers.size() > 8) {
				showCount = 8;
			} else {
				showCount = vouchers.size();
			}
		}
		this.orderAmount = orderAmount;
		this.callback = callback;
	}

	/**
	 * 显示弹框，并按屏幕方向设置窗口大小.
	 */
	@Override
	public void show() {
		super.show();
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		// In the portrait configuration, both branches give a width of 5/6 of the shorter screen
		// side and a height of 5/6 of the longer side; a 1920x1080 screen gives 900 wide by 1600
		// high in either orientation.
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_PORT) {
			int screenW = DensityUtil.getScreenWidth(this.context);
			int screenH = DensityUtil.getScreenHeight(this.context);
			//判断当前屏幕方向（长宽）
			if (screenW > screenH) {
				//横宽>纵高，横屏
				double half_w = MathUtils.multiply(screenH, 5);
				double half_h = MathUtils.multiply(screenW, 5);
				//宽高均为屏幕对应边长的5/6
				lp.width = (int) MathUtils.divide(half_w, 6);
				lp.height = (int) MathUtils.divide(half_h, 6);
			} else {
				//横宽<纵高，竖屏
				//宽高均为屏幕对应边长的5/6
				double half_w = MathUtils.multiply(screenW, 5);
				double half_h = MathUtils.multiply(screenH, 5);
				lp.width = (int) MathUtils.divide(half_w, 6);
				lp.height = (int) MathUtils.divide(half_h, 6);
			}
		} else {
			//横屏配置坐落于底部，宽度调整请直接修改除数，高度占满屏幕不需更改。
			int screenW = DensityUtil.getScreenWidth(this.context);
			int screenH = DensityUtil.getScreenHeight(this.context);
			if (screenW > screenH) {
				//最終顯示區域寬為總寬的3/4
				double divide = MathUtils.multiply(screenW, 3);
				lp.width = (int) MathUtils.divide(divide, 4);
			} else {
				//最終顯示區域寬為總寬的3/4
				double divide = MathUtils.multiply(screenH, 3);
				lp.width = (int) MathUtils.divide(divide, 4);
			}
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		
		dialogWindow.setAttributes(lp);
		// Uses the platform's SubMenuPanel animation style, looked up by name at run time.
		dialogWindow.setWindowAnimations(Resources.getSystem().getIdentifier("Animation.SubMenuPanel", "style", "android"));
	}

	/**
	 * 设置控制事件.
	 * <p>
	 * 设置控制事件.
	 */
	private void setListeners() {
		setBackClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().dismissVoucherDialog();
			}
		});
		// Choosing coin clears the flag of any previous voucher (only when the index is in range),
		// marks the checkbox, and reports null to the callback. It closes the dialog after a 250
		// ms delay rather than at once.
		coinLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedIndex >= 0 && vouchers != null && vouchers.size() > 0 && selectedIndex < vouchers.size()) {
					vouchers.get(selectedIndex).setIsSelect("0");
				}
				selectedIndex = -1;
				if (!coinCheckBox.isChecked()) {
					coinCheckBox.setChecked(true);
				}
				((PayVoucherAdapter) voucherList.getAdapter()).notifyDataSetChanged();
				if (callback != null) {
					callback.onSelectDataResult(null);
				}
				rootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogManager.getInstance().dismissVoucherDialog();
					}
				}, 250);
			}
		});
		// Checks run in order: a position past the list, an unusable voucher (use status "0",
		// which shows its pInfo text if there is any), and then the order threshold. Only a
		// voucher that passes all three becomes the selection.
		voucherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= vouchers.size()) {
					//位置超出列表范围，提示重新发起订单
					ToastUtils.show("(MixSDK)列表数据异常请重新发起订单");
					return;
				}
				//当前代金券不可用，提示原因
				if ("0".equals(vouchers.get(position).getVoucher_use_status())) {
					String pInfo = vouchers.get(position).getVoucher_pInfo();
					if (!TextUtils.isEmpty(pInfo)) {
						ToastUtils.show(pInfo);
					}
					return;
				}
				//当前订单金额是否超过门槛
				if (Double.parseDouble(vouchers.get(position).getType_Minimum()) > orderAmount) {
					ToastUtils.show("(MixSDK)此代金券满" + vouchers.get(position).getType_Minimum() + "元可用,当前订单不满足使用门槛");
					return;
				}
				if (coinCheckBox.isChecked()) {
					coinCheckBox.setChecked(false);
				}
				// Clearing the old flag before setting the new one keeps at most one voucher
				// marked "1".
				if (selectedIndex >= 0 && selectedIndex < vouchers.size()) {
					vouchers.get(selectedIndex).setIsSelect("0");
				}
				vouchers.get(position).setIsSelect("1");
				selectedIndex = position;
				((PayVoucherAdapter) voucherList.getAdapter()).notifyDataSetChanged();
				if (callback != null) {
					callback.onSelectDataResult(vouchers.get(position));
				}				
				//延迟等待
				rootView.postDelayed(new Runnable() {
					@Override
					public void run() {
						DialogManager.getInstance().dismissVoucherDialog();
					}
				}, 250);
				
			}
		});
	}

	/**
	 * 初始化UI界面.
	 * <p>
	 * 初始化UI界面.
	 */
	private void initViews() {
		coinLayout = ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_layout_coin");
		coinCheckBox = (CheckBox) ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_cb_coin_select");
		voucherList = (ListView) ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_lv_voucher");
		noDataLayout = ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_layout_nodata");
		finalView = ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_pay_tv_final");
		// For a null or empty list, only the no-data layout shows; the coin row, the list and the
		// end-of-list view are all hidden.
		if (vouchers == null || vouchers.size() == 0) {
			//显示无数据信息(无可用代金券)，影藏厘米币布局及代金券列表
			noDataLayout.setVisibility(View.VISIBLE);
			voucherList.setVisibility(View.GONE);
			coinLayout.setVisibility(View.GONE);
			finalView.setVisibility(View.GONE);
		} else {
			//显示代金券信息，影藏无数据信息
			noDataLayout.setVisibility(View.GONE);
			voucherList.setVisibility(View.VISIBLE);
			coinLayout.setVisibility(View.VISIBLE);
			// Restores an earlier choice from the first voucher flagged "1". The coin checkbox is
			// then ticked only when no voucher is flagged.
			for (int i=0; i<vouchers.size(); i++) {
				if ("1".equals(vouchers.get(i).getIsSelect())) {
					selectedIndex = i;
					break;
				}
			}
			if (selectedIndex >= 0) {
				coinCheckBox.setChecked(false);
			} else {
				coinCheckBox.setChecked(true);
			}

			voucherAdapter = new PayVoucherAdapter(vouchers, showCount, this.context);
			voucherList.setOnScrollListener(new AbsListView.OnScrollListener() {

				public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
					//最后一项是否可见
					lastItemVisible = (firstVisibleItem + visibleItemCount == totalItemCount);
					Log.d("ymScroll", "onScroll :isLoad=" + lastItemVisible + " totalItemCount=" + totalItemCount + " firstVisibleItem=" + firstVisibleItem
							+ " visibleItemCount=" + visibleItemCount + " view.getCount()=" + view.getCount() + " view.getLastVisiblePosition() ="
							+ view.getLastVisiblePosition());
					if (!lastItemVisible) {finalView.setVisibility(View.GONE);}
				}

				public void onScrollStateChanged(final AbsListView view, final int scrollState) {
					Log.d("ymScroll", "onScrollStateChanged");
					// Reacts only when the list comes to rest with its final row visible. With 20
					// vouchers, showCount goes from 8 to 16 and then to 20, and the next stop at
					// the bottom shows finalView instead.
					if (lastItemVisible && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()== view.getCount() - 1) {
						//（相等说明滚动到底部了）
						if (vouchers.size() > showCount) {
							if (vouchers.size() - showCount > 8) {
								showCount = showCount + 8;
							} else {
								showCount = vouchers.size();
							}
							voucherAdapter.setCount(showCount);
							voucherAdapter.notifyDataSetChanged();
						} else {
							finalView.setVisibility(View.VISIBLE);
							Log.d("ymScroll", "onScrollStateChanged 加载完成");
						}
					}
					Log.d("ymScroll", "onScrollStateChanged :scrollState=" + scrollState + " showCount=" + showCount);
				}
			});
			voucherList.setAdapter(voucherAdapter);
		}
		// The "无效券" button hands control to DialogManager.showUserInfoDialog.
		this.setTitleText("选择代金券");
		this.setRightButton("无效券", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showUserInfoDialog(context);
			}
		});
	}

	/**
	 * init.
	 * <p>
	 * init.
	 * @see BaseDialog#init()
	 */
	@Override
	public void init() {
		initViews();
		setListeners();
	}

	/**
	 * 创建主视图.
	 * <p>
	 * 创建主视图.
	 * @return 主视图
	 */
	@Override
	public View createContentView() {
		// The landscape layout is used only for SCREEN_LAND; every other orientation value gets
		// the portrait layout.
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
			return ReflectResource.getInstance(this.context).getLayoutView("mixsdk_dialog_pay_select_voucher_land");
		} else {
			return ReflectResource.getInstance(this.context).getLayoutView("mixsdk_dialog_pay_select_voucher");
		}
	}

}
