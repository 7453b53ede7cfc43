/*
 * Reports an ad click in the background, passing the caller's data string unchanged to
 * ApiClient.reportLocationClick. reportAdClick saves the callback, cancels any unfinished earlier
 * report, then starts a new LoginTask. Success is silent, and only failures reach the callback, as
 * code 2 with no message.
 */
package com.norlatro.layout.control.statistics;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 客户端广告点击统计
 */
public class AdClickControl extends BaseControl {

	public AdClickControl(Context context) {
		super(context);
	}

	private LoginTask task;
	private ActionCallBack callback;

	/**
	 * SDK广告点击统计上报
	 */
	public void reportAdClick(final ActionCallBack callback, final String data){
		// The error handler reads this field rather than the parameter, so the latest registered
		// callback receives failures.
		this.callback = callback;
		// Starting a new report first cancels any earlier one that is still pending or running.
		cancelTask();
		task = new LoginTask(context, new RequestCallBack<Object>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper doInBackground() throws RequestException {
				try {
					return ApiClient.reportLocationClick(new TypeToken<ResultWrapper>() {
					}.getType(), data);
				} catch (Exception e) {
					throw new RequestException("广告点击统计失败！");
				}
			}

			// Nothing is reported on success, so callers cannot tell a completed report from one
			// still in flight.
			@Override
			public void onSuccess(String msg, Object object) {
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				if (AdClickControl.this.callback != null) {
					AdClickControl.this.callback.onActionResult(2,null);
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
