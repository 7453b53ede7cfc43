/*
 * Claims an activation code for a given issue id via RebateApi.fetchActivationCode and returns the
 * parsed ActivationCodeListInfo to the caller. claimActivationCode cancels any unfinished earlier
 * claim, then runs a LoginTask whose error handler supplies a default message when none is given.
 * Callers see code 1 with the info object or code 2 with a text message.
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
import com.norlatro.layout.bean.welfare.ActivationCodeListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 激活码领取
 */
public class ActivationCodeClaimControl extends BaseControl {

	private LoginTask task;

	public ActivationCodeClaimControl(Context context) {
		super(context);
	}

	/**
	 * issueId is not checked here and is passed straight to RebateApi.
	 */
	public void claimActivationCode(final String issueId, final ActionCallBack callback) {

		cancelTask();

		task = new LoginTask(context, new RequestCallBack<ActivationCodeListInfo>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper doInBackground() throws RequestException {
				try {
					// The generic TypeToken lets the parser build ActivationCodeListInfo inside
					// the wrapper, which matches the RequestCallBack type parameter that onSuccess
					// receives.
					return RebateApi.fetchActivationCode(new TypeToken<ResultWrapper<ActivationCodeListInfo>>() {
					}.getType(), issueId);
				} catch (Exception e) {
					throw new RequestException("(MixSDK)激活码领取失败");
				}
			}

			@Override
			public void onSuccess(String msg, ActivationCodeListInfo object) {
				// The object is forwarded even when it is null, unlike the list controls, which
				// turn a null payload into code 2.
				if (callback != null) {
					callback.onActionResult(1,object);
				}
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				// TextUtils.isEmpty covers both null and "", so either one falls back to the
				// default text.
				if (TextUtils.isEmpty(msg)) {
					msg = "(MixSDK)领取失败，请稍后再试";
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
