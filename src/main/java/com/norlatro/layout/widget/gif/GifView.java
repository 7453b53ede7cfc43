package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dranolix.webshell.gif.GifAction;
import com.dranolix.webshell.gif.GifDecoder;
import com.dranolix.webshell.gif.GifFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 可以播放gif动图的ImageView, 非gif文件按普通图片显示
 * (gif解码使用 com.dranolix.webshell.gif.GifDecoder)
 */
public class GifView extends ImageView {

    /** 解码完成后再显示 */
    public static final int MODE_WAIT_FINISH = 0;
    /** 边解码边显示 */
    public static final int MODE_SYNC_DECODER = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // 当前正在显示的gif
    private GifLoader currentLoader;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 显示静态图片
     */
    public void setDefaultDrawable(Drawable drawable) {
        stopGif();
        setImageDrawable(drawable);
    }

    /**
     * 显示本地图片文件, gif文件播放动画
     *
     * @param path     文件路径
     * @param mode     MODE_WAIT_FINISH 解码完成后显示, MODE_SYNC_DECODER 边解码边显示
     * @param fallback 文件无法显示时的图片
     */
    public void setGifImageByPath(String path, int mode, Drawable fallback) {
        stopGif();
        if (path == null || !new File(path).isFile()) {
            setImageDrawable(fallback);
            return;
        }
        if (!isGifFile(path)) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                setImageDrawable(fallback);
            }
            return;
        }
        try {
            currentLoader = new GifLoader(new FileInputStream(path), mode, fallback);
        } catch (IOException e) {
            setImageDrawable(fallback);
        }
    }

    private boolean isGifFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] head = new byte[3];
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void stopGif() {
        if (currentLoader != null) {
            handler.removeCallbacks(currentLoader);
            currentLoader = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentLoader != null && currentLoader.playing) {
            handler.removeCallbacks(currentLoader);
            handler.post(currentLoader);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentLoader != null) {
            handler.removeCallbacks(currentLoader);
        }
    }

    /**
     * 一个gif文件的解码与播放: 解码在GifDecoder线程, 逐帧显示在主线程
     */
    private class GifLoader implements GifAction, Runnable {

        private final GifDecoder decoder;
        private final int mode;
        private final Drawable fallback;
        private boolean playing = false;

        GifLoader(InputStream in, int mode, Drawable fallback) {
            this.mode = mode;
            this.fallback = fallback;
            decoder = new GifDecoder(in, this);
            decoder.start();
        }

        @Override
        public void parseOk(final boolean parseStatus, final int frameIndex) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentLoader != GifLoader.this) {
                        return;
                    }
                    if (!parseStatus) {
                        stopGif();
                        setImageDrawable(fallback);
                    } else if ((frameIndex == 1 && mode == MODE_SYNC_DECODER)
                            || (frameIndex == -1 && !playing)) {
                        playing = true;
                        handler.removeCallbacks(GifLoader.this);
                        GifLoader.this.run();
                    }
                }
            });
        }

        /**
         * 显示下一帧
         */
        @Override
        public void run() {
            if (currentLoader != this) {
                return;
            }
            GifFrame frame = decoder.next();
            if (frame == null || frame.image == null) {
                return;
            }
            setImageBitmap(frame.image);
            if (decoder.getFrameCount() > 1 || decoder.isAlive()) {
                handler.postDelayed(this, frame.delay > 0 ? frame.delay : 100);
            }
        }
    }
}
