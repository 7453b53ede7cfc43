/*
 * Loads the details of one welfare rebate item by numeric id through RebateApi.fetchRebateDetail
 * and delivers a WelfareRebateDetailInfo to the caller. fetchRebateDetail cancels any unfinished
 * earlier request and starts a new LoginTask. The success path checks the payload first: null data
 * becomes code 2 with a fixed message, otherwise code 1 carries the info. Request failures become
 * code 2 with the server's message, or with a default when that message is empty.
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
import com.norlatro.layout.bean.welfare.WelfareRebateDetailInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 福利详情
 */
public class RebateDetailControl extends BaseControl {

	private LoginTask task;

	public RebateDetailControl(Context context) {
		super(context);
	}

	/**
	 * id is forwarded to RebateApi as is, with no check here for zero or negative values.
	 */
	public void fetchRebateDetail(final ActionCallBack callback,final int id) {

		cancelTask();

		task = new LoginTask(context, new RequestCallBack<WelfareRebateDetailInfo>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper<WelfareRebateDetailInfo> doInBackground() throws RequestException {
				try {
					return RebateApi.fetchRebateDetail(new TypeToken<ResultWrapper<WelfareRebateDetailInfo>>() {
					}.getType(), id);
				} catch (Exception e) {
					throw new RequestException("(MixSDK)获取福利详情失败，请稍后再试");
				}
			}

			@Override
			public void onSuccess(String msg, WelfareRebateDetailInfo o) {
				// Returning early here means code 1 is never reported with null data.
				if (o == null) {
					callback.onActionResult(2,"(MixSDK)数据异常");
					return;
				}
				if (callback != null) {
					callback.onActionResult(1,o);
				}
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				// TextUtils.isEmpty treats null and "" alike, so both are replaced by the default
				// message.
				if (TextUtils.isEmpty(msg)) {
					msg = "(MixSDK)获取福利详情失败，请稍后再试";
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
