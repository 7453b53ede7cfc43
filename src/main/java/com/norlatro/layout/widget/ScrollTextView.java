package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 横向循环滚动的文字(走马灯)
 */
public class ScrollTextView extends TextView {

    private static final int FRAME_DELAY = 30;

    // 每帧移动的像素, 负数向左, 正数向右
    private int speed = -1;
    private float offsetX = 0;
    private boolean scrolling = false;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            float textWidth = getPaint().measureText(getText().toString());
            offsetX += speed;
            if (speed < 0 && offsetX < -textWidth) {
                offsetX = getWidth();
            } else if (speed > 0 && offsetX > getWidth()) {
                offsetX = -textWidth;
            }
            invalidate();
            if (scrolling) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动速度
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        offsetX = 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scrolling = true;
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrolling = false;
        removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float baseline = (getHeight() - fontMetrics.ascent - fontMetrics.descent) / 2;
        canvas.drawText(getText().toString(), offsetX + getPaddingLeft(), baseline, paint);
    }
}
