/*
 * Offers an app update: it shows the release notes, downloads the release APK on request with live
 * progress, and hands the finished file to PUDApi.installApk. A tap on the download button deletes
 * any old file at the target path, checks the network, asks for confirmation on a non-Wi-Fi
 * connection and then starts a FileDownloadTask. The task reports through the callback's
 * onResponse, which adds received bytes to three shared counters, while a once-per-second Timer
 * posts to mHandler so refreshProcess redraws from those counters. Completion and failure stop the
 * timer and bring back the download button.
 */
package com.dranolix.gamesdk.view.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranolix.gamesdk.crash.BaseDialog;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.download.FileDownloadTask;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.utils.CheckUtil;
import com.dranolix.gamesdk.utils.FileUtil;
import com.dranolix.gamesdk.utils.OUniToastUtil;
import com.dranolix.gamesdk.utils.TelephoneUtil;
import com.dranolix.gamesdk.utils.Utils;
import com.raldanor.PUDApi;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataDialog extends BaseDialog {
    private View contentView;

    private TextView tvContent, tvDownLoad, tvSpeed, tvReal, tvSum;
    private ImageView imgLoading;
    private UpdataResponse mUpdataResponse;
    private OUniRequestCallBack mRequestCallBack;
    private long waitTime = 2000;
    private long touchTime = 0;
    private Timer timer;
    /**
     * Bytes received since the last progress redraw; refreshProcess zeroes it after each display,
     * so the shown speed covers about one timer tick.
     */
    private long secondSize = 0;
    /**
     * Running total of bytes received in the current download; reset only when a new download
     * starts.
     */
    private long downloadSize = 0;
    private long sumSize = 0;
    /**
     * Set in onCreate to the download folder plus the release MD5 and .apk, e.g. <dir>/<md5>.apk,
     * so each release gets its own file name.
     */
    private String localPath;
    /**
     * Created while the dialog is constructed, so handleMessage runs on that thread's looper; this
     * moves redraws off the Timer's background thread onto the thread that owns the views.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshProcess(secondSize, downloadSize, sumSize);
        }
    };

    public UpdataDialog(Context context, UpdataResponse mUpdataResponse) {
        super(context);
        this.mUpdataResponse = mUpdataResponse;
    }

    /**
     * Below Android M it uses the external storage root. From M on it uses that root only when
     * both storage permissions are granted and the device is below Q or in legacy storage. It uses
     * the app's external Documents folder on Q and later without legacy storage. Otherwise it
     * falls back to the external cache dir when storage is mounted, or else the internal cache
     * dir. For example, Android 11 without legacy storage gets getExternalFilesDir(DOCUMENTS) plus
     * YD_APKDOWNLOAD_DIR.
     */
    public static String getApkDownloadPath(final Context context) {
        boolean isLegacyStorage = false;
        try {
            // Any exception from the legacy-storage check is swallowed, leaving isLegacyStorage
            // false, which steers Q and later toward the app-specific folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isLegacyStorage = Environment.isExternalStorageLegacy();
            }
        } catch (Exception ignored) {
        }

        String parentPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || isLegacyStorage)) {
                parentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacyStorage) {
                parentPath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
            } else {
                parentPath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                        context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
            }
        } else {
            parentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return parentPath + File.separator + OUniConstants.YD_APKDOWNLOAD_DIR;
    }

    private void initCallBack() {
        mRequestCallBack = new OUniRequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() {
                return null;
            }

            @Override
            public void onSuccess(String requestControlId, Object obj) {

            }

            @Override
            public void onError(String usrMsg, ResultWrapper results) {

            }

            @Override
            public void onResponse(int curStatus, String requestControlId, Object mOjbect) {
                // Status 1 is progress and 2 is completion; 4 and 5 stop the timer and reset the
                // view, and 3 changes nothing.
                switch (curStatus) {
                    case 1:
                        // Progress arrives as "bytes&total", e.g. "1024&10485760" adds 1024 to
                        // both secondSize and downloadSize and sets sumSize to 10485760; strings
                        // that do not split into exactly two parts are ignored.
                        String temp = (String) mOjbect;
                        String[] size = temp.split("&");
                        if (size.length == 2) {
                            secondSize += Integer.parseInt(size[0]);
                            downloadSize += Integer.parseInt(size[0]);
                            sumSize = Integer.parseInt(size[1]);
                        }
                        break;
                    case 2:
                        // The timer is stopped first so no later tick overwrites the final state
                        // drawn below.
                        if (timer != null) timer.cancel();
                        File apkFile = new File(localPath);
                        if (apkFile.exists() && apkFile.isFile()) {
                            long fileSize = FileUtil.getFileSizes(apkFile);
                            // Passing the file size as both downloaded and total puts
                            // refreshProcess into its finished branch for a non-empty file; a
                            // missing file instead takes the -1 error branch.
                            refreshProcess(0, fileSize, fileSize);
                            PUDApi.installApk(mContext, localPath);
                        } else {
                            refreshProcess(-1, -1, -1);
                        }
                        break;
                    case 3:
                        break;
                    case 4:
                        if (timer != null) timer.cancel();
                        refreshProcess(-1, -1, -1);
                        break;
                    case 5:
                        if (timer != null) timer.cancel();
                        refreshProcess(-1, -1, -1);
                        break;
                }
            }
        };
    }

    private void initListener() {
        tvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is already at localPath is removed first, so an earlier or partial file
                // for this release is not kept when downloading again.
                File delApkFile = new File(localPath);
                if (delApkFile.exists()) {
                    if (!delApkFile.isDirectory()) {
                    }
                    delApkFile.delete();
                }
                boolean netConnect = CheckUtil.checkNetworkConnection(mContext);
                if (!netConnect) {
                    OUniToastUtil.showToast("无网络，无法下载!", mContext);
                    return;
                } else {
                    // On a mobile connection the download waits for the user's confirmation; on
                    // Wi-Fi it starts at once.
                    if (!TelephoneUtil.isWifi(mContext)) {
                        // 当前网络为移动网络，提示用户
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("当前处于3G/4G/移动网络环境，是否下载？");
                        builder.setTitle("提示");
                        builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                starDownLoad();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        starDownLoad();
                    }
                }
            }
        });
    }

    private void initView() {
        int id = mContext.getResources().getIdentifier("ouni_updata_content", "id", getContext().getPackageName());
        tvContent = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_updata_download", "id", getContext().getPackageName());
        tvDownLoad = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_updata_speed", "id", getContext().getPackageName());
        tvSpeed = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_updata_real", "id", getContext().getPackageName());
        tvReal = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_updata_sum", "id", getContext().getPackageName());
        tvSum = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_updata_loading_img", "id", getContext().getPackageName());
        imgLoading = (ImageView) contentView.findViewById(id);
        tvContent.setText(mUpdataResponse.getReleaseVersionReadme());
    }

    /**
     * Counters are zeroed before the task starts so figures from an earlier attempt do not carry
     * over.
     */
    private void starDownLoad() {
        downloadSize = 0;
        sumSize = 0;
        secondSize = 0;
        FileDownloadTask fileDownloadTask = new FileDownloadTask(mContext, mUpdataResponse.getReleaseUrl(), localPath,
                mUpdataResponse.getReleaseMd5(), mRequestCallBack);
        // Where Utils.hasHoneycomb() is true, the task runs on AsyncTask's thread pool instead of
        // queuing behind other tasks on the default serial executor.
        if (Utils.hasHoneycomb()) {
            fileDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            fileDownloadTask.execute();
        }
        // All-zero values take the in-progress branch with no known total, so the spinner shows
        // and the size and speed labels stay hidden until a tick brings a positive total.
        refreshProcess(0, 0, 0);
        // Any earlier timer is cancelled so a repeated start does not leave two timers ticking.
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000, 1000); //延时1000ms后执行，1000ms执行一次
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = mContext.getResources().getIdentifier("ouni_updata_layout", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layout, new FrameLayout(getContext()), false);
        setContentView(contentView, contentView.getLayoutParams());
        // Must be set before the download button can be tapped, since its handler and the
        // completion case both read it.
        localPath = getApkDownloadPath(mContext) + File.separator + mUpdataResponse.getReleaseMd5() + ".apk";
        // initCallBack runs here, so mRequestCallBack exists before any tap can reach starDownLoad
        // and pass it to the task.
        initCallBack();
        initView();
        initListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //窗口分离时停止定时器
        if (timer != null) timer.cancel();
    }

    /**
     * 更新显示
     *
     * @param secondSize   本秒下载的字节数
     * @param downloadSize 已下载的字节数
     * @param fileSizes    文件总字节数
     */
    public void refreshProcess(long secondSize, long downloadSize, long fileSizes) {
        // Three display states: finished when downloaded equals a positive total, failed when both
        // sizes are negative (the -1, -1, -1 calls), and in progress for anything else, including
        // 0, 0, 0.
        if (downloadSize == fileSizes && downloadSize > 0) {
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            tvDownLoad.setVisibility(View.VISIBLE);
        } else if (downloadSize < 0 && fileSizes < 0) {
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            tvReal.setText("");
            tvSum.setText("");
            tvSpeed.setText("");
            // Clearing these counters on failure keeps stale bytes out of later displays;
            // downloadSize itself is reset by starDownLoad.
            this.secondSize = 0;
            this.sumSize = 0;
            tvDownLoad.setVisibility(View.VISIBLE);
        } else {
            tvDownLoad.setVisibility(View.GONE);
            // The animation is started only when the image first becomes visible, so later ticks
            // do not restart it; the image background must be an AnimationDrawable or the cast
            // fails.
            if (imgLoading.getVisibility() != View.VISIBLE) {
                imgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable) imgLoading.getBackground();
                animationDrawable.start();
            }

            if (fileSizes > 0) {
                DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                // Dividing by 2^20 or 2^10 always gives a terminating decimal, so
                // BigDecimal.divide without a scale does not throw; e.g. downloadSize 5242880 and
                // fileSizes 10485760 show 5.00M/10.00M, and secondSize 524288 shows 512.00kb/s.
                String real = df.format(new BigDecimal(downloadSize + "")
                        .divide(new BigDecimal((1024 * 1024) + "")).doubleValue());// 保留2位小数
                String sum = df.format(new BigDecimal(fileSizes + "")
                        .divide(new BigDecimal((1024 * 1024) + "")).doubleValue());// 保留2位小数
                String speed = df.format(new BigDecimal(secondSize + "")
                        .divide(new BigDecimal((1024) + "")).doubleValue());// 保留2位小数
                tvReal.setText(real + "M/");
                tvSum.setText(sum + "M");
                tvSpeed.setText(speed + "kb/s");
                tvReal.setVisibility(View.VISIBLE);
                tvSum.setVisibility(View.VISIBLE);
                tvSpeed.setVisibility(View.VISIBLE);
                this.secondSize = 0;
            } else {
                tvReal.setVisibility(View.GONE);
                tvSum.setVisibility(View.GONE);
                tvSpeed.setVisibility(View.GONE);
            }
        }
    }
}
