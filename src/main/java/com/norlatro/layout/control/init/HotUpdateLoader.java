/*
 * Checks the server for a hot-update patch and carries it through download and install to a result
 * for the caller. startUpdate or startUpdateWithDialog stores the caller's settings, makes a fresh
 * BundleInfo and runs a LoginTask with this object as its callback. onSuccess then either reports
 * that no update is needed or fills the BundleInfo and starts a BundleDownloadTask, silently or
 * from an update dialog. The download task reports back through the handler, which leads to
 * install or failure handling in handleResult, where a mandatory update ends in a process exit.
 * The fields are shared state, so a start method must run before any callback or handler message.
 */
package com.norlatro.layout.control.init;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.raldanor.fixcore.DroidFix;
import com.raldanor.toast.ToastUtils;
import com.norlatro.hotupdata.FixSharedPreferences;
import com.norlatro.hotupdata.MixFixContants;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.BundleInfo;
import com.norlatro.layout.bean.HotUpdataResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.thread.BundleDownloadTask;
import com.norlatro.layout.util.DeviceUtils;

import java.io.File;
import java.lang.reflect.Type;

public class HotUpdateLoader extends BaseControl implements RequestCallBack<HotUpdataResponse>{

    private LoginTask updateTask;
    private String appKey;
    private String channel;
    private ActionCallBack callBack;
    /**
     * Set from the response in onSuccess and read by handleResult to choose between exiting the
     * process and returning to the caller.
     */
    private boolean mandatory;
    /**
     * Recreated by each start method and filled in onSuccess; the handler later reads its path,
     * state and SDK version.
     */
    private BundleInfo bundleInfo;
    /**
     * Only the value 1 selects silent download; startUpdateWithDialog forces 2.
     */
    private int mode;
    private String lastSdkVersion;
    /**
     * True only for startUpdateWithDialog; gates the progress dialog and every toast except those
     * in the mandatory branch of handleResult.
     */
    private boolean showDialog;

    /**
     * Receives the download task's messages: 4 and 5 both go to handleResult(0), 3 records the
     * patch and installs it, and 6, posted by handleResult itself, ends the process.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 4:
                    handleResult(0);
                    break;
                case 5:
                    handleResult(0);
                    break;
                case 3:
                    // The update state, patch directory and SDK version are saved before the patch
                    // is installed, from the values onSuccess put in bundleInfo.
                    FixSharedPreferences.getInstance(context)
                            .saveKey("patch_path_updata_status", bundleInfo.getUpdataState());
                    FixSharedPreferences.getInstance(context)
                            .saveKey("patch_path_now", bundleInfo.getPath());
                    FixSharedPreferences.getInstance(context)
                            .saveKey("patch_version_sdk_updata", bundleInfo.getSdkVersion());
                    // The patch is expected as MixFixPatch.dex inside the per-version directory
                    // chosen in onSuccess.
                    File file=new File(bundleInfo.getPath()+ File.separator+"MixFixPatch.dex");
                    DroidFix.installPatch(context,file);
                    handleResult(1);
                    break;
                case 6:
                    exitProcess();
                    break;
            }
        }
    };

    public HotUpdateLoader(Context context) {
        super(context);
    }

    @Override
    public ResultWrapper<HotUpdataResponse> doInBackground() throws RequestException {
        try {
            Type type= new TypeToken<ResultWrapper<HotUpdataResponse>>(){}.getType();
            return ApiClient.checkHotUpdate(type,appKey,channel);
        } catch (Exception e) {
            throw new RequestException("获取热更信息失败，请稍后重试！");
        }
    }

    @Override
    public void onSuccess(String msg, HotUpdataResponse response) {
        DialogManager.getInstance().dismissProgressDialog();
        if(response!=null&&response.getUpdataState()!=null) {
            // The state string is parsed as an integer; "0" means no update and takes the else
            // branch, and any other number starts the patch flow.
            if(Integer.parseInt(response.getUpdataState())!=0) {
                lastSdkVersion = response.getLastUsdkver();
                bundleInfo.setUpdataState(response.getUpdataState());
                bundleInfo.setSdkVersion(response.getLastUsdkver());
                bundleInfo.setDownLoadUrl(response.getDownloadUrl());
                bundleInfo.setMd5(response.getMd5());
                // Builds filesDir/<YD_FIX_DIR>/<version>; for a last SDK version of 2.1 the patch
                // directory is named 2.1 under the fix directory.
                String path = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
                        + MixFixContants.YD_FIX_DIR
                        + File.separator + response.getLastUsdkver();
                File file = new File(path);
                if (file.exists() && file.isDirectory()) {
                    file.delete();
                }
                bundleInfo.setPath(path);
                // Only a value of exactly 1 marks the update mandatory; 0 or any other number does
                // not.
                mandatory = response.getMandatoryUpdate() == 1 ? true : false;
                // mode 1: download silently unless the update is mandatory
                if(mode==1&&!mandatory) {
                    BundleDownloadTask downloadTask = new BundleDownloadTask(MixSDK.getContext(), bundleInfo, handler);
                    if (DeviceUtils.supportsExecuteOnExecutor()) {
                        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        downloadTask.execute();
                    }
                }else{
                    // The first listener dismisses the dialog and returns result 3 without
                    // downloading; the second refreshes the dialog and starts the same download as
                    // the silent path, using this loader's context.
                    DialogManager.getInstance().showUpdateDialog(context, response, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().dismissUpdateDialog();
                            callBack.onActionResult(3, null);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogManager.getInstance().refreshUpdateDialog();
                            BundleDownloadTask downloadTask = new BundleDownloadTask(context, bundleInfo, handler);
                            if (DeviceUtils.supportsExecuteOnExecutor()) {
                                downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                downloadTask.execute();
                            }
                        }
                    });
                }
            }else{
                // No update is needed here: the toast shows the server message, or a default text
                // when it is empty, and result 3 carries the message.
                if(showDialog) {
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show("(MixSDK)当前无需更新");
                    } else {
                        ToastUtils.show(msg);
                    }
                }
                callBack.onActionResult(3, msg);
            }
        }else{
            // A null response or missing state is reported as 2 with no message.
            callBack.onActionResult(2, null);
        }

    }

    @Override
    public void onPreExecute() {
        if(showDialog) {
            DialogManager.getInstance().showProgressDialog(context, "加载中...");
        }
    }

    @Override
    public void onError(String msg, ResultWrapper t) {
        // The progress dialog is dismissed even if it was never shown, and result 0 is sent
        // whether or not a toast appears.
        DialogManager.getInstance().dismissProgressDialog();
        if(showDialog) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show("(MixSDK)版本信息加载失败!");
            } else {
                ToastUtils.show(msg);
            }
        }
        callBack.onActionResult(0, null);
    }
    /**
     * 退出进程
     */
    private void exitProcess(){
        // Stops this package's background processes, then kills the current process and calls
        // System.exit as the last step.
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(context.getPackageName());
        int myPid = android.os.Process.myPid();
        android.os.Process.killProcess(myPid);
        System.exit(0);
    }
    /**
     * 处理结果，强制更新时强制退出，否则直接进入游戏
     */
    private void handleResult(int result){
        // With a mandatory update both outcomes show a toast and post message 6 after 3000 ms, so
        // the process exits and the callback is not called; otherwise result 3 ends the flow.
        DialogManager.getInstance().dismissUpdateDialog();
        if(mandatory){//强制更新
            if(result== 1) {//更新成功
                ToastUtils.show("(MixSDK)系统资源更新完毕，重启后生效，即将退出游戏");
                handler.sendEmptyMessageDelayed(6,3000);
            }else if(result==0){//更新失败
                ToastUtils.show("(MixSDK)系统资源更新失败，重启后重新更新，即将退出游戏");
                handler.sendEmptyMessageDelayed(6,3000);
            }
        }else{
            if(showDialog) {
                if (result == 1) {//更新成功
                    // A successful install with dialog sends result 1 with the new SDK version
                    // before the final result 3, so the caller receives both.
                    if(lastSdkVersion!=null) {
                        callBack.onActionResult(1, lastSdkVersion);
                    }
                    ToastUtils.show("(MixSDK)系统资源更新完毕，重启后生效");
                } else if (result == 0) {//更新失败
                    ToastUtils.show("(MixSDK)系统资源下载失败，重启后将继续更新操作");
                }
            }
            callBack.onActionResult(3, null);
        }
    }
    public void startUpdate(ActionCallBack callBack,String appKey,String channel,int mode){
        this.mode=mode;
        this.callBack=callBack;
        this.appKey=appKey;
        this.channel=channel;
        // A new BundleInfo per run keeps data from an earlier check out of this one; the earlier
        // task is then cancelled before the field is replaced.
        bundleInfo=new BundleInfo();
        showDialog=false;
        cancelTask();
        updateTask = new LoginTask(context, this);
        if (DeviceUtils.supportsExecuteOnExecutor()) {
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            updateTask.execute();
        }
    }
    public void startUpdateWithDialog(ActionCallBack callBack,String appKey,String channel){
        this.callBack=callBack;
        this.appKey=appKey;
        this.channel=channel;
        bundleInfo=new BundleInfo();
        mode=2;
        showDialog=true;
        cancelTask();
        updateTask = new LoginTask(context, this);
        if (DeviceUtils.supportsExecuteOnExecutor()) {
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            updateTask.execute();
        }
    }
    /**
     * 取消任务
     */
    public void cancelTask() {
        // Only a task that has not finished is cancelled; a null or finished task is left alone.
        if (updateTask!=null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.cancelTask();
        }
    }
}
