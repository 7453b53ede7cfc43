/*
 * Submits a server naming application for a role, player account, server name, gear id and server
 * id through RebateApi.applyServerName. The reply is parsed as a nested ResultWrapper whose data
 * is itself a ResultWrapper of FailPublicBean, and success passes that inner wrapper on as code 1.
 * Every failure that reaches the callback arrives as a FailPublicBean carrying a message with code
 * 2, whether or not the server sent details. submitRegionNameApply cancels any unfinished earlier
 * submission before it starts a new LoginTask.
 */
package com.norlatro.layout.control.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 区服冠名申请
 */
public class RegionNameApplyControl extends BaseControl {

	private LoginTask task;

	public RegionNameApplyControl(Context context) {
		super(context);
	}

	public void submitRegionNameApply(final ActionCallBack callback,final String roleId, final String playerAccount, final String serverName,
									  final int gearId, final String serverId) {

		cancelTask();

		// The callback's data type is itself a ResultWrapper, which matches the nested TypeToken
		// used in doInBackground.
		task = new LoginTask(context, new RequestCallBack<ResultWrapper<FailPublicBean>>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper doInBackground() throws RequestException {
				try {
					return RebateApi.applyServerName(new TypeToken<ResultWrapper<ResultWrapper<FailPublicBean>>>() {
					}.getType(),roleId,playerAccount,serverName,gearId, serverId);
				} catch (Exception e) {
					throw new RequestException("(MixSDK)区服冠名申请提交失败，请稍后再试");
				}
			}

			@Override
			public void onSuccess(String msg, ResultWrapper<FailPublicBean> object) {
                if (callback != null) {
                    callback.onActionResult(1,object);
                }
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				// The code treats object as the outer wrapper of the failed reply; when its data
				// is present, it is read as the inner wrapper holding the FailPublicBean.
				if (object != null) {
					FailPublicBean failBean = null;
					// This is an unchecked cast: the data is assumed to be the inner wrapper that
					// the TypeToken requested.
					ResultWrapper<FailPublicBean> result = (ResultWrapper<FailPublicBean>) object.getData();
					if (result != null) {
						failBean = result.getData();
					}
					// In both branches the bean's message is set from the outer wrapper's
					// getErrcMsg(), so the caller reads one text field whether the server sent a
					// bean or not.
					if (callback != null) {
						if (failBean == null) {
							failBean = new FailPublicBean();
							failBean.setMsg(object.getErrcMsg());
							callback.onActionResult(2,failBean);
						} else {//设置提示信息,主要是错误码对应的错误信息
							failBean.setMsg(object.getErrcMsg());
							callback.onActionResult(2,failBean);
						}
					}
				} else {
					// When there is no reply object at all, a new bean with a default message is
					// built, so the caller still gets code 2 with a FailPublicBean.
					if (callback != null) {
						FailPublicBean failBean = new FailPublicBean();
						failBean.setMsg("(MixSDK)提交失败，稍后再试");
						callback.onActionResult(2,failBean);
					}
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
