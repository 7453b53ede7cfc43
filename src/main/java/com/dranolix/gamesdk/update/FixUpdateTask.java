/*
 * Checks for a hot-update patch and installs it. startUpdate runs a FixRequestTask or
 * FixRequestV2Task with this object as callback, and onSuccess either reports 1 when the update
 * state is 0 or starts a BundleDownloadTask that reports through the handler. A downloaded patch
 * has its paths and versions saved to TMFixSharedPreferences and goes to DroidFix.installPatch.
 * Mandatory updates show a dialog and exit the process after a toast. Otherwise the callback gets
 * 1 even if the download failed. startUpdate sets the state the request and handler share, so it
 * must run first.
 */
package com.dranolix.gamesdk.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.download.BaseRequestTask;
import com.dranolix.gamesdk.download.BundleDownloadTask;
import com.dranolix.gamesdk.download.FixRequestTask;
import com.dranolix.gamesdk.download.FixRequestV2Task;
import com.dranolix.gamesdk.manager.SdkManager;
import com.dranolix.gamesdk.model.bean.BundleInfo;
import com.dranolix.gamesdk.model.bean.HotUpdataResponse;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.net.ApiRequest;
import com.dranolix.gamesdk.utils.OUniToastUtil;
import com.dranolix.gamesdk.utils.TMFixSharedPreferences;
import com.dranolix.gamesdk.utils.Utils;
import com.raldanor.fixcore.DroidFix;

import java.io.File;

public class FixUpdateTask extends AsyncRequestTask implements OUniRequestCallBack {

	/**
	 * The caller's callback: 1 lets the caller continue, and 0 comes from a missing response or a
	 * request error.
	 */
	private OUniActionCallBack actionCallBack;
	/**
	 * Decided per response in onSuccess and read by finishUpdate to choose between exiting and
	 * continuing.
	 */
	private boolean mandatoryUpdate;
	/**
	 * Replaced on each startUpdate, filled in onSuccess and read by handler case 3 after the
	 * download.
	 */
	private BundleInfo bundleInfo;
	private BaseRequestTask fetchTask;
	private String superver,sdkver,gameKey,channelKey,userKey;
	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
	 * task.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 3: 补丁下载成功, 4/5: 下载失败, 6: 退出进程
			switch (msg.what) {

			case 3:
				// State, path and versions are saved before installPatch is called.
				TMFixSharedPreferences.getInstance(mContext).saveKey("patch_path_updata_status", bundleInfo.getUpdataState());
				TMFixSharedPreferences.getInstance(mContext).saveKey("patch_path_now", bundleInfo.getPath());
				TMFixSharedPreferences.getInstance(mContext).saveKey("patch_version_super_updata", bundleInfo.getSuperVersion());
				TMFixSharedPreferences.getInstance(mContext).saveKey("patch_version_sdk_updata", bundleInfo.getSdkVersion());

				// The patch file is YD_FIX_NAME inside the version directory chosen in onSuccess.
				File file = new File(bundleInfo.getPath(), OUniConstants.YD_FIX_NAME);
				DroidFix.installPatch(mContext, file);
				finishUpdate(1);
				break;

			case 4:
			case 5:
				finishUpdate(0);
				break;

			case 6:
				exit();
				break;
			}
		}
	};
	
	private void finishUpdate(int flag){
		// Flag 1 shows the success toast and flag 0 the failure toast; any other value returns
		// without scheduling an exit.
		if (mandatoryUpdate) {
			SdkManager.getInstance().dismissUpdateDialog();
			if (flag == 1)
				OUniToastUtil.showToast(mContext, "系统资源更新完毕，重启后生效，即将退出游戏", 2500);
			else if (flag == 0)
				OUniToastUtil.showToast(mContext, "系统资源更新失败，重启后重新更新，即将退出游戏", 2500);
			else
				return;
			// The 3000 ms delay outlasts the 2500 ms toast before message 6 ends the process.
			handler.sendEmptyMessageDelayed(6, 3000);
		}else {
			// When the update is not mandatory, the callback gets result 1 whether the download
			// succeeded or failed, so the game continues.
			actionCallBack.onActionResult(1, null);
		}
	}
	
	private void exit(){
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);  
		// Asks the system to kill this package's background processes, then kills the app's own
		// process and exits.
		mActivityManager.killBackgroundProcesses(mContext.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	public FixUpdateTask(Context context) {
		super(context);
	}

	public void startUpdate(OUniActionCallBack actionCallBack,String superver,String sdkver,String gameKey,String channelKey,String userKey){
		this.actionCallBack=actionCallBack;
		this.superver=superver; this.sdkver=sdkver; this.gameKey=gameKey; this.channelKey=channelKey; this.userKey=userKey;
		bundleInfo=new BundleInfo();
		// An unfinished previous request is cancelled before the new task replaces it.
		cancelFetch();
		// The OUniApi V2 state chooses which request class queries the server.
		if (OUniApi.isV2JHState()) fetchTask = new FixRequestV2Task(mContext, this);
		else fetchTask = new FixRequestTask(mContext, this);
		if (Utils.hasHoneycomb()) fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else fetchTask.execute();
	}
	
	@Override
	public void onPreExecute() {
	}

	@Override
	public void onResponse(int resultCode, String resultMessage, Object obj) {
		
	}

	@Override
	public void onSuccess(String resultMessage, Object obj) {
		HotUpdataResponse response = (HotUpdataResponse) obj;
		// A missing response or update state reports 0 without downloading anything.
		if (response == null || response.getUpdataState() == null) {
			actionCallBack.onActionResult(0, null);
			return;
		}

		// Parsed as an integer, so a non-numeric state throws here. State "0" reports 1 at once
		// with no download.
		int updateState = Integer.parseInt(response.getUpdataState());
		if (updateState != 0) {
			bundleInfo.setUpdataState(response.getUpdataState());
			bundleInfo.setSuperVersion(response.getSuperver());
			bundleInfo.setSdkVersion(response.getSdkver());
			bundleInfo.setDownLoadUrl(response.getDownloadUrl());
			bundleInfo.setMd5(response.getMd5());
			// The target is <files dir>/YD_FIX_DIR/<superver>/<sdkver>, one directory per version
			// pair.
			String outPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath() 
					+ File.separator + OUniConstants.YD_FIX_DIR
					+ File.separator+response.getSuperver()
					+ File.separator+response.getSdkver();
			File file=new File(outPath);
			// An existing directory at that path is deleted before the download starts.
			if (file.exists() && file.isDirectory()) {
				file.delete();
			}
			bundleInfo.setPath(outPath);
			// The update is mandatory only when the server sets 1, the device and targetSdkVersion
			// are both 23 or higher, and overlay permission is granted. For example, a server
			// value of 1 without overlay permission runs as a non-mandatory update.
			if (response.getMandatoryUpdate() == 1 && Build.VERSION.SDK_INT >= 23 && mContext.getApplicationInfo().targetSdkVersion >= 23 
					&& Settings.canDrawOverlays(mContext)) {
				SdkManager.getInstance().showUpdateDialog(mContext);
				mandatoryUpdate = true;
			}else mandatoryUpdate = false;

			// The download task reports back only through handler messages, which handleMessage
			// maps to finishUpdate or installation.
			BundleDownloadTask mTask = new BundleDownloadTask(mContext, bundleInfo, handler);
			if (Utils.hasHoneycomb()) mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else mTask.execute();
		}else actionCallBack.onActionResult(1, null);
	}

	@Override
	public void onError(String info, ResultWrapper obj) {
		// Any request error reports 0 to the caller.
		actionCallBack.onActionResult(0, null);
	}

	@Override
	public ResultWrapper doInBackground() throws OUniException {
		return requestUpdateInfo();
	}
	
	/**
	 * Any exception from the request is rethrown as an OUniException with a fixed message, and its
	 * cause is dropped.
	 */
	public HotUpdataResponse requestUpdateInfo() throws OUniException {
		HotUpdataResponse response;
		try {
			response= (HotUpdataResponse) ApiRequest.requestHotUpdate(HotUpdataResponse.class,superver,sdkver,gameKey,channelKey,userKey);
		} catch (Exception e) {
			throw new OUniException("资源更新失败，请稍后重试！");
		}
		return response;
	}

	public void cancelFetch() {
		// Only an unfinished request is cancelled.
		if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
			fetchTask.onCancel();
		}
	}

}
