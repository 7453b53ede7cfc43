/*
 * Marquee banner that scrolls one line of text leftward from the right screen edge. The first
 * onDraw starts a Timer that every 30 ms moves the text 5 px left on the timer thread and requests
 * a redraw. Later onDraw calls paint the text at its current offset. Once the text has fully left
 * the view, a Handler reports it through the ActionCallBack.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description: 顶部滚动提示的走马灯
 */
public class TopWarnView extends View {
    private Paint paint;
    private String drawContent;
    /**
     * Starts at the screen width so the text begins just off the right edge; only the
     * three-argument constructor sets it.
     */
    private float offsetX = 0;
    private ActionCallBack callBack;
    private int textColor = Color.WHITE;
    private static int TEXT_SIZE = 13; //text字体大小

    private Timer timer;

    private int mWidth;
    private int mHeight;

    /**
     * @param drawContent 展示的內容
     */
    public TopWarnView(Context context, String drawContent, ActionCallBack callBack) {
        super(context, null);
        setBackground(ReflectResource.getInstance(context).getDrawable("mixsdk_background_top_warn"));
        offsetX = DensityUtil.getScreenWidth(context);
        paint = new Paint();
        this.drawContent = drawContent;
        this.callBack = callBack;
    }

    public TopWarnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        drawContent = "";
    }

    /**
     * 文字滚出后的回调
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is bound to the Looper of the thread that builds the view, so the
            // callback runs there rather than on the timer thread.
            switch (msg.arg1) {
                case 1: {
                    if (callBack != null) {
                        callBack.onActionResult(0x01, null);
                    }
                    break;
                }
            }
        }
    };

    public void setDrawContent(String content) {
        drawContent = content;
    }

    public void drawSub(Canvas canvas) {
        float textSize = DensityUtil.dip2px(getContext(),TEXT_SIZE);
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Ascent is negative, so this centers the text vertically: with height 40, ascent -14 and
        // descent 4, the baseline is (40 + 14 - 4) / 2 = 25.
        int baseline = (mHeight - fontMetrics.ascent -fontMetrics.descent) /2;
        canvas.drawText(drawContent,offsetX,baseline,paint);
    }

    public  void logic(){
        //文字左移
        offsetX = offsetX - 5;
        float width = paint.measureText(drawContent,0,drawContent.length());
        // offsetX is never reset, so once the text has passed fully off the left edge a message is
        // sent on every later tick.
        if ( offsetX < (0 - width)) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 1;
            handler.sendMessage(msg);
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The first call only creates the timer and draws nothing; the text appears from the first
        // postInvalidate onward.
        if(timer == null){
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //=======逻辑线程
                    logic();
                    //======重绘	postInvalidate 可在非UI线程调用，直接刷新View
                    postInvalidate();
                }
            },0,30);
        }else{
            drawSub(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }
}
