/*
 * Runs a request that the callback supplies off the main thread and reports back through that
 * callback. It accepts only a ResultWrapper with no error code and a state of "0". doRequest turns
 * the outcome into a code (1 success, 2 failure, 3 cancelled or offline) that AsyncTask passes to
 * onPostExecute. There handleResult picks onSuccess with the wrapper's data, or onError with the
 * wrapper itself. A shared cancelled flag suppresses both the request and the later dispatch.
 */
package com.dranolix.gamesdk.download;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.CheckUtil;

/**
 * 请求处理类，在后台执行回调请求并把结果分发给回调
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {

	private boolean cancelled = false;
	private OUniRequestCallBack callback;
	private Context mContext;
	private ResultWrapper result;

	public RequestTask(Context context, OUniRequestCallBack callback) {
		this.callback = callback;
		this.mContext = context;
	}

	protected Integer doRequest(Void... params) {
		try {
			if (cancelled) {
				return 3;
			}
			if (!CheckUtil.checkNetworkConnection(mContext)) {
				return 3;
			}
			if (this.callback != null) {
				result = this.callback.doInBackground();

				if (result == null) {
					return 2;
				}

				if (!(result instanceof ResultWrapper)) {
					return 2;
				}
				if (result.getError_code() != null) {
					return 2;
				}
				// A missing state counts as failure, so only an explicit "0" succeeds.
				if (result.getState() == null) {
					return 2;
				}
				if (!result.getState().equals("0")) {
					return 2;
				}
			}
			return 1;
		} catch (OUniException e) {
			return 2;
		}
	}

	protected void handleResult(Integer result) {
		super.onPostExecute(result);
		try {
			String errMsg = "";
			int type = 0;
			switch (result) {
			case 1:
				// 请求成功
				type = 1;// 成功
				if (this.result instanceof ResultWrapper) {
					errMsg = this.result.getErrcMsg();
				}
				break;
			case 2:
				// 请求失败
				type = 2;
				if (this.result != null
						&& this.result instanceof ResultWrapper) {
					errMsg = this.result.getErrcMsg();
				} else {
					errMsg = "(MixSDK)加载失败,请稍后重试";
				}

				break;
			case 3:
				type = 3;
				errMsg = "(MixSDK)您的网络未连接，请先连接网络";
				break;
			default:
				break;
			}
			if (cancelled) {
				return;
			}
			if (this.callback != null) {
				if (type == 1) {
					// Success passes only the wrapper's data. Failures pass the whole wrapper,
					// which is null when the callback returned nothing.
					this.callback.onSuccess(errMsg, this.result.getData());
				} else {
					this.callback.onError(errMsg, this.result);
				}
			}
		} catch (Throwable e) {
			// A Throwable from either callback is reported again through onError, with the wrapper
			// when one exists.
			if (cancelled) {
				return;
			}
			if (this.callback != null) {
				this.callback
						.onError(
								"(MixSDK)加载失败,请稍后重试",
								this.result instanceof ResultWrapper ? this.result
										: null);
			}
		}
	}

	protected void handleCancel(Integer result) {
		cancelled = true;
		super.onCancelled(result);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return doRequest(params);
	}

	/**
	 * Setting the flag before cancel(true) makes a request that has not yet started return 3, and
	 * it blocks dispatch.
	 */
	public void onCancel() {
		cancelled = true;
		cancel(true);
	}

	protected void onCancelled() {
		cancelled = true;
		super.onCancelled();
	}

	protected void onCancelled(Integer result) {
		handleCancel(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (callback != null) {
			callback.onPreExecute();
		}
	}

}
