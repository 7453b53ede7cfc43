/*
 * Shows the current game's exclusive-coin balance and the balances held for other games.
 * onCreateView picks the landscape or portrait layout from ApiConstants.screenOrientation, looks
 * up widgets by resource name, builds the result callback, then starts the fetch through
 * ExclusiveCoinController. On success the callback fills in the balance and either lists other
 * games' coins in the grid or swaps in a no-data view; any code other than 1 hides the list and
 * shows the load error. The controller is kept in a field so that a repeated fetch or onDetach can
 * cancel the pending request.
 */
package com.norlatro.layout.fragment.personal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ExclusiveCoinAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ExclusiveCoinInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.ExclusiveCoinController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.GridViewWithHandF;

import java.util.ArrayList;

/**
 * 专属币数额界面
 */
public class ExclusiveCoinFragment extends BaseSimpleFragment {

	// 游戏图标
	ImageView gameIcon;
	// 游戏名称
	TextView gameName;
	// 代币名称
	TextView coinNameView;
	// 代币数额
	TextView coinNumView;
	// 其他游戏专属币数额标题
	TextView otherCoinView;
	// 信息列表
	GridViewWithHandF gridView;
	// 列表滚到底部的提示文本
	private View footerView;
	// 信息加载类
	ExclusiveCoinController coinLoader;
	// 回调接口
	ActionCallBack callback;
	// 列表适配器
	ExclusiveCoinAdapter coinAdapter;

	/**
	 * 数据绑定
	 */
	private void bindData() {
		// The icon comes from the host package's application info; getAppIcon returns null if that
		// lookup fails, so the ImageView may be left empty.
		gameIcon.setImageDrawable(getAppIcon(getContext(), getContext().getPackageName()));
		// The session's game name is used when it is non-null; otherwise the installed app label
		// is used, which is an empty string if the package cannot be found.
		gameName.setText(SessionCache.getUserInfo().getGameName() != null ? SessionCache.getUserInfo().getGameName() : getAppLabel(getContext(), getContext().getPackageName()));
		coinNameView.setText("专属币");

		// Any earlier request is cancelled before the field is overwritten and its reference lost.
		if(coinLoader != null){
			coinLoader.cancelRequest();
		}
		showLoadingView();
		coinLoader = new ExclusiveCoinController(getContext());
		// The callback must already exist here, which is why onCreateView calls createCallback
		// before bindData.
		coinLoader.fetchExclusiveCoins(this.callback);
	}

	/**
	 * 初始化回调接口
	 */
	private void createCallback() {
		this.callback = new ActionCallBack() {

			@Override
			public void onActionResult(int code, Object result) {
				// Both the grid and its title are made visible first, and the branches below hide
				// them again for the empty and error cases.
				hideEmptyLayout();
				gridView.setVisibility(View.VISIBLE);
				otherCoinView.setVisibility(View.VISIBLE);
				if (code == 1) { // 信息获取成功
					// 移除提示文本
					gridView.removeFooterView(footerView);

					// On code 1 the result is assumed to be an ExclusiveCoinResponse; the cast
					// would throw for any other type.
					ExclusiveCoinResponse coinResponse = (ExclusiveCoinResponse) result;
					// 其他游戏专属币
					ArrayList<ExclusiveCoinInfo> coinList = coinResponse.getOtherCoinNumList();
					// 自己的游戏
					coinNumView.setText(new StringBuffer().append(" ").append(coinResponse.getSelfCoinNum()).append(" "));

					// 显示其他游戏专属币
					if (coinList != null && coinList.size() > 0) {
						// 添加提示文本
						gridView.addFooterView(footerView);
						// A new adapter is built for each successful response instead of updating
						// the previous one.
						coinAdapter = new ExclusiveCoinAdapter(getContext(), coinList);
						gridView.setAdapter(coinAdapter);
					} else{
                        // When no other game holds coins, the grid and its title are hidden and an
                        // explanatory empty state is shown instead.
                        gridView.setVisibility(View.GONE);
						otherCoinView.setVisibility(View.GONE);
                        showNoDataWithIcon("专属币仅用于该游戏内充值哦", ReflectResource.getInstance(getContext()).getDrawable("mixsdk_bg_exclusive_nodate"));
                    }
				} else {
					// Every code other than 1 is treated as a failure.
					gridView.setVisibility(View.GONE);
					otherCoinView.setVisibility(View.GONE);
					showLoadError();
				}
			}
		};
	}

	/**
	 * 找到各种控件
	 */
	private void initViews() {
        // Each widget is looked up by resource name inside rootView, so rootView must already be
        // set by onCreateView.
        gameIcon = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_iv_game_icon");
        gameName = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_game_name");
        coinNameView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_game_coin_name");
        coinNumView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_game_coin_num");
        otherCoinView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_excoin_other");
        gridView = (GridViewWithHandF) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_gridview");
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
			}
		});
		setTitle("专属币");

	}


	/**
	 * 根据包名获取应用的名称
	 * 
	 * @param context
	 *            上下文
	 * @param packageName
	 *            包名
	 * @return 应用的名称
	 */
	public String getAppLabel(Context context, String packageName) {
		// Returns the app's display label, or an empty string when the package is not installed.
		PackageManager packageManager = context.getPackageManager();
		String appLabel = "";
		try {
			appLabel = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException notFoundException) {
			appLabel = "";
		}
		return appLabel;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Landscape and portrait use different layout resources, and both must contain every
		// widget name looked up in initViews.
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_exclusive_coin_land");
		} else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_exclusive_coin");
		}
		// The order matters: findViews and initViews resolve the widgets, and createCallback must
		// run before bindData hands the callback to the controller.
		findViews();
		initViews();
		createCallback();
		bindData();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels any pending fetch when the fragment detaches.
		if (coinLoader != null) {
			coinLoader.cancelRequest();
		}
	}


	/**
	 * Returns null when packageName is null or when any exception occurs during the lookup.
	 */
	public static Drawable getAppIcon(Context context, String packageName) {
		if (packageName != null) {
			Drawable icon = null;
			try {
				PackageManager pm = context.getPackageManager();
				icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
			} catch (Exception ex) {

			}
			return icon;
		}else {
			return null;
		}
	}

}
