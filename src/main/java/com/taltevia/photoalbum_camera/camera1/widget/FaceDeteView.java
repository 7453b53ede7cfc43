package com.taltevia.photoalbum_camera.camera1.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 在预览上画出检测到的人脸框
 */
public class FaceDeteView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<RectF> mFaces = new ArrayList<>();

    public FaceDeteView(Context context) {
        this(context, null);
    }

    public FaceDeteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF42ED45);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 设置人脸框，坐标为本控件坐标；传空列表清除
     */
    public void setFaces(ArrayList<RectF> faces) {
        mFaces = faces;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF face : mFaces) {
            canvas.drawRect(face, mPaint);
        }
    }
}
