/*
 * Requests the server's current time via ApiClient.activate, parsing the reply as a ResultWrapper
 * of NowTimeInfo, and hands the result to the caller's ActionCallBack. fetchServerTime cancels any
 * unfinished previous request, then builds and starts a LoginTask. The callback is captured from
 * the parameter rather than stored in a field.
 */
package com.norlatro.layout.control.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 获取服务器时间
 */
public class ServerTimeControl extends BaseControl {

	/**
	 * Only the latest task is tracked, so cancelTask affects just the most recent request.
	 */
	private LoginTask task;

	public ServerTimeControl(Context context) {
		super(context);
	}

	public void fetchServerTime(final ActionCallBack callback) {

		cancelTask();

		task = new LoginTask(context, new RequestCallBack<Object>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper<Object> doInBackground() throws RequestException {
				try {
					// The TypeToken makes the parser produce NowTimeInfo as the wrapped data, and
					// onSuccess then receives it typed as Object.
					return ApiClient.activate(new TypeToken<ResultWrapper<NowTimeInfo>>(){}.getType());
				} catch (Exception e) {
					throw new RequestException("(MixSDK)获取服务器时间失败，请稍后再试");
				}
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				// A null or empty message is replaced with a default, so code 2 is always
				// delivered with text.
				if (TextUtils.isEmpty(msg)) {
					msg = "(MixSDK)设备激活失败";
				}
				if (callback != null) {
					callback.onActionResult(2, msg);
				}
			}

			@Override
			public void onSuccess(String msg, Object o) {
				// Code 1 carries the parsed data object as the payload.
				callback.onActionResult(1,o);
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
