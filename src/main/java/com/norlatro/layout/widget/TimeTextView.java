/*
 * Button-like text view that, after starRun, counts down once per second, showing the remaining
 * count plus a suffix. run posts itself back onto the view every 1000 ms, and each tick goes
 * through computeTime, which applies the running style and decrements the count. The tick that
 * reaches zero calls stopRun, which applies the end style, resets the count and re-enables the
 * view. The setters only store values, so they take effect on the next tick or stop.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;

public class TimeTextView extends TextView implements Runnable {
    private Drawable runDrawable = null;
    private Drawable endDrawable = null;

    private int runTextColor = 0;
    private int endTextColor = 0;

    /**
     * Remaining ticks; it is decremented before it is shown, so a value of 60 first shows 59.
     */
    private long msecond = 60;

    private boolean run = false;
    private boolean isRequestCode = false;
    /**
     * When false, ticking and stopping leave the background and text color untouched.
     */
    public boolean isRefreshCanvas = true;

    private String loadingText = "s";
    private String loadingOverText;
    private Context mContext;

    public TimeTextView(Context context) {
        super(context);
        mContext = context;
        loadingOverText = "获取验证码";
        setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable"));
        setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        loadingOverText = "获取验证码";
        setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable"));
        setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        loadingOverText = "获取验证码";
        setBackground(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable"));
        setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
    }

    private void computeTime() {
        if (isRefreshCanvas) {
            // The custom running style applies only when both a nonzero color and a drawable were
            // set; otherwise the disabled background from resources is used.
            if (runTextColor != 0 && runDrawable != null) {
                setTextColor(runTextColor);
                setBackgroundDrawable(runDrawable);
            } else {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_disenable"));
                setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
            }
        }

        msecond--;
    }

    public boolean isRequestCode() {
        return isRequestCode;
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void run() {

        // Because computeTime decrements first, a count of 3 shows 2s, then 1s, and the third tick
        // reaches 0 and stops without ever showing 0.
        if (run) {
            computeTime();//计算时间
            if (msecond != 0) {
                setText(msecond + loadingText);
                postDelayed(this, 1000);//每隔1000 毫秒执行一次run方法
            } else {
                removeCallbacks(this);//计时结束，取消定时器
                stopRun();
            }
        } else {
            // Reached when stopRun cleared the flag while a tick was still pending, which ends the
            // chain of posts.
            removeCallbacks(this);
        }
    }

    public void setEndDrawable(Drawable endDrawable) {
        this.endDrawable = endDrawable;
    }

    public void setEndTextColor(int endTextColor) {
        this.endTextColor = endTextColor;
    }

    public void setIsRefreshCanvas(boolean isRefreshCanvas) {
        this.isRefreshCanvas = isRefreshCanvas;
    }

    public void setLoadingOverText(String loadingOverText) {
        this.loadingOverText = loadingOverText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setRunDrawable(Drawable runDrawable) {
        this.runDrawable = runDrawable;
    }

    public void setRunTextColor(int runTextColor) {
        this.runTextColor = runTextColor;
    }

    public void setTimes(long num) {
        this.msecond = num;
    }

    /**
     * Disables the view so it cannot be clicked again during the countdown, then runs the first
     * tick at once instead of after a second.
     */
    public void starRun() {
        run = true;
        isRequestCode = true;
        setEnabled(false);
        this.run();
    }

    public void stopRun() {
        if (isRefreshCanvas) {
            if (endTextColor != 0 && endDrawable != null) {
                setTextColor(endTextColor);
                setBackgroundDrawable(endDrawable);
            } else {
                setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("mixsdk_background_getcode_enable"));
                setTextColor(ReflectResource.getInstance(mContext).getColor("mixsdk_color_white"));
            }
        }
        // The count is reset to 60 here, so a value from setTimes must be set again before every
        // start.
        msecond = 60;
        run = false;
        setText(loadingOverText);
        setEnabled(true);
    }
}
