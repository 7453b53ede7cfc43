package com.taltevia.photoalbum_camera.camera1.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形拍照按钮
 */
public class CircleButtonView extends View {

    private final Paint mOutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButtonView(Context context) {
        this(context, null);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOutPaint.setColor(0x99DDDDDD);
        mInPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    /**
     * 设置点击(拍照)回调
     */
    public void setOnClickListener(final OnClickListener onClickListener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick();
            }
        });
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // 按下时内圆缩小
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mOutPaint);
        canvas.drawCircle(cx, cy, radius * (isPressed() ? 0.6f : 0.75f), mInPaint);
    }

    public interface OnClickListener {
        void onClick();
    }
}
