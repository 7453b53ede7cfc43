/*
 * Fetches one page of custom title issuance records through RebateApi.fetchTitleIssueList,
 * filtered by issue status, gear id, role, player account and server. fetchCustomizeTitleList
 * cancels any unfinished earlier fetch, then runs a LoginTask. A non-null CustomizeTitleListInfo
 * reaches the callback as code 1. A null payload or a failed request reaches it as code 2 with a
 * message.
 */
package com.norlatro.layout.control.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 定制称号-发放详情
 */
public class CustomizeTitleControl extends BaseControl {

	private LoginTask task;

	public CustomizeTitleControl(Context context) {
		super(context);
	}

	/**
	 * All filters and the paging values pageSize and page are forwarded unchanged with no range
	 * check, so page numbering follows whatever RebateApi expects.
	 */
	public void fetchCustomizeTitleList(final int issueStatus, final int gearId,
										final String roleId, final String playerAccount, final String serverId,
										final int pageSize, final int page,final ActionCallBack callback) {

		// Cancelling first keeps one task per control. For example, requesting page 2 and then
		// page 3 replaces the page-2 task reference with the page-3 one.
		cancelTask();

		task = new LoginTask(context, new RequestCallBack<CustomizeTitleListInfo>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper<CustomizeTitleListInfo> doInBackground() throws RequestException {
				try {
					return RebateApi.fetchTitleIssueList(new TypeToken<ResultWrapper<CustomizeTitleListInfo>>() {
					}.getType(), issueStatus, gearId, roleId, playerAccount, serverId, pageSize, page);
				} catch (Exception e) {
					throw new RequestException("(MixSDK)获取定制称号-发放详情失败，请稍后再试");
				}
			}

			@Override
			public void onSuccess(String msg, CustomizeTitleListInfo object) {
				if (callback != null) {
					// A successful response without data is treated as an error, so this callback
					// never reports code 1 with null.
					if (object != null) {
						callback.onActionResult(1, object);
					}else {
						callback.onActionResult(2, "数据获取异常");
					}
				}
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				// Null and empty messages both fall back to the default text before code 2 is
				// sent.
				if (TextUtils.isEmpty(msg)) {
					msg = "(MixSDK)获取定制称号-发放详情失败，请稍后再试";
				}
				if (callback != null) {
					callback.onActionResult(2, msg);
				}
			}
		});
		if (DeviceUtils.canExecuteOnExecutor()) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}
	}

	/**
	 * 取消当前正在执行的操作
	 */
	public void cancelTask() {
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancelTask();
		}
	}
}
