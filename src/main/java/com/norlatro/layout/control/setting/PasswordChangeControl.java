/*
 * Sends a password change request with the old password, new password and verification code on a
 * background task and reports the outcome through an ActionCallBack. changePassword stores the
 * callback in a field, cancels any unfinished earlier task, then builds a LoginTask around an
 * inline RequestCallBack and starts it. Because the inner callbacks read the field, any earlier
 * task that still delivers a result reports to the newest callback.
 */
package com.norlatro.layout.control.setting;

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
 * 加载更改密码，切换账号时显示个人信息页
 */
public class PasswordChangeControl extends BaseControl {

	public PasswordChangeControl(Context context) {
		super(context);
	}

	/**
	 * Holds only the most recent task, so that cancelTask and the next changePassword call can
	 * stop it while it is pending or running.
	 */
	private LoginTask task;
	private ActionCallBack callback;

	/**
	 * 加载更改密码，切换账号时显示个人信息页
	 */
	public void changePassword(final String oldPassword, final String newPassword,

							 final String verifyCode, ActionCallBack callback){
		// Stored before the task starts because the inner callbacks read this field rather than
		// the parameter.
		this.callback = callback;
		cancelTask();
		task = new LoginTask(context, new RequestCallBack<Object>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public ResultWrapper doInBackground() throws RequestException {
				try {
					// Any exception from the call or from parsing the raw ResultWrapper type is
					// rethrown as a RequestException with a fixed message, and the original cause
					// is dropped.
					return ApiClient.changePassword(new TypeToken<ResultWrapper>() {
					}.getType(), oldPassword, newPassword, verifyCode);
				} catch (Exception e) {
					throw new RequestException("数据加载失败");
				}
			}

			@Override
			public void onSuccess(String msg, Object object) {
				if (PasswordChangeControl.this.callback!=null){
					// Success reports code 1 with no payload, while the error path reports code 2
					// with the message.
					PasswordChangeControl.this.callback.onActionResult(1,null);
				}
			}

			@Override
			public void onError(String msg, ResultWrapper object) {
				if (PasswordChangeControl.this.callback!=null){
					PasswordChangeControl.this.callback.onActionResult(2,msg);
				}
			}
		});
		// The thread-pool executor lets this request run alongside other tasks; otherwise plain
		// execute() is used.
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
		// Cancels only a task that exists and is still PENDING or RUNNING. The null value before
		// the first call and FINISHED tasks are left alone.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancelTask();
		}
	}
}
