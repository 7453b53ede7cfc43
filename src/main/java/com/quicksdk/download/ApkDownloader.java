/*
 * Downloads an APK from a URL on a background thread into a per-product folder and reports
 * progress to the caller's Handler through message codes. The worker thread writes totalMb and
 * downloadedMb, and the UI reads them through the getters when it receives codes 2 and 3. cancel
 * sets a flag that the copy loop checks after each written chunk; the partial file is then deleted
 * and code 6 is sent. A failure sends code 4 with the exception text and removes the temporary
 * file.
 */
package com.quicksdk.download;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.ex.ExUtils;
import com.quicksdk.utility.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 客户端apk包更新
 * 
 */
public final class ApkDownloader {

	private static final String LOG_TAG = "BaseLib U";
	private Activity activity;
	private Handler handler = null; // 消息处理
	/**
	 * Makes startDownload ignore calls while a transfer runs; the finally block clears it once the
	 * thread ends.
	 */
	private boolean downloading = false; // 下载状态
	private boolean cancelled = false; // 下载取消标志

	/**
	 * Holds the timestamp name used during the transfer, which deleteApkFile relies on; after a
	 * successful rename it no longer names the saved file.
	 */
	public String apkFileName = ""; // 下载的apk文件名
	private String saveDir = ""; // 存放路径
	/**
	 * Whole megabytes from integer division, so 1,500,000 bytes reports 1.
	 */
	private int totalMb = 0; // 总大小，M
	private int downloadedMb = 0; // 已下载的文件大小，M

	

	public ApkDownloader(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Resolving the folder here also creates it, so it exists before any download starts.
		saveDir = getSaveDir();
	}

	public final void startDownload(final String downloadUrl, final String apkName) {
		if (!downloading) {
			new Thread() {
				@Override
				public final void run() {
					try {
						downloading = true;
						URL url = new URL(downloadUrl);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						// Asking for identity encoding keeps the server from compressing the body,
						// so the content length matches the bytes actually read.
						conn.setRequestProperty("Accept-Encoding", "identity");
						conn.connect();
						int len = conn.getContentLength();
						// getContentLength returns -1 when the length is unknown, and -1 / 1024 /
						// 1024 gives 0 here.
						totalMb = len / 1024 / 1024;

						handler.sendMessage(handler.obtainMessage(2)); // 获取文件大小

						InputStream is = conn.getInputStream();
						// Data goes to a timestamp-named file first, and only a fully read stream
						// is renamed to apkName.
						apkFileName = System.currentTimeMillis() + ".apk";
						File file = new File(saveDir, apkFileName);
						FileOutputStream fos = new FileOutputStream(file);

						int numread = 0;
						int count = 0;
						byte buf[] = new byte[512];
						while (true) {
							numread = is.read(buf);
							count += numread;

							downloadedMb = count / 1024 / 1024;
							// A progress message goes out for every 512-byte read, including the
							// final read that ends the loop.
							handler.sendMessage(handler.obtainMessage(3)); // 正在下载

							// read returns -1 at end of stream, so the file gets its final name
							// here and code 5 reports success.
							if (numread <= 0) { // 下载完成
								file.renameTo(new File(saveDir, apkName)); // 更改文件名
								handler.sendEmptyMessage(5);
								break;
							}
							fos.write(buf, 0, numread);
							// Checked after the chunk is written, so a cancel takes effect at the
							// next 512-byte boundary.
							if (cancelled)
								break;
						}

						if (cancelled) { // 用户取消下载
							deleteApkFile();
							// Reset so the same instance can run another download later.
							cancelled = false;
							handler.sendEmptyMessage(6);
						}

						fos.close();
						is.close();
					} catch (Exception ex) {
						Log.e(LOG_TAG, "beginDownload ex");
						ExUtils.printThrowableInfo(ex);
						// Code 4 carries the exception message as the message's obj.
						handler.sendMessage(handler.obtainMessage(4, ex.getMessage())); // 下载内部异常，下载失败，内存异常等
						deleteApkFile();
					} finally {
						Log.d(LOG_TAG, "download finish");
						downloading = false;
					}
				}
			}.start();
		}
	}

	public final void cancel() {
		cancelled = true;
	}

	public final int getDownloadedMb() {
		return downloadedMb;
	}

	public final int getTotalMb() {
		return totalMb;
	}

	private void deleteApkFile() {
		File file = new File(saveDir, apkFileName);

		if (file.exists())
			file.delete();
	}

	public final String getSaveDir() {
		String productCode = AppConfig.getInstance().getProductCode();
		String path = "/gameApk/" + productCode;
		// 获取SD卡路径
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + path;
		} else {
			// SD 卡不可用时使用缓存目录
			path = activity.getCacheDir() + path;
		}
		File downloadFile = new File(path);
		if (!downloadFile.exists()) {
			downloadFile.mkdirs();
		}
		Log.e("quicksdk", "path:" + path);
		return path;
	}
}
