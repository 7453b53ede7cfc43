package com.norlatro.layout.floatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

/**
 * 截取界面视图并保存到相册
 */
public class GlobalScreenshotFloatView {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public GlobalScreenshotFloatView(Context context) {
        mContext = context;
    }

    /**
     * 截图
     *
     * @param view             要截取的视图
     * @param listener         保存结束的回调(主线程)
     * @param statusBarVisible 截图时状态栏是否可见
     * @param navBarVisible    截图时导航栏是否可见
     */
    public void takeScreenshot(View view, final OverListener listener, boolean statusBarVisible, boolean navBarVisible) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            notifyOver(listener, false);
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    String title = "Screenshot_" + System.currentTimeMillis();
                    String uri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, title, title);
                    success = uri != null;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    bitmap.recycle();
                }
                notifyOver(listener, success);
            }
        }).start();
    }

    private void notifyOver(final OverListener listener, final boolean success) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onOver(success);
            }
        });
    }

    public interface OverListener {
        void onOver(boolean success);
    }
}
