/*
 * A GridView that lays out at the full height of all its rows instead of scrolling, so it can sit
 * inside a scrolling parent. Unlike NoScrollGridview, it passes the context to GridView unchanged.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * desc:自定义不可滑动gridview
 */
public class PayGridview extends GridView {

    public PayGridview(Context context) {
        super(context);
    }


    public PayGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry. Used as an AT_MOST
        // bound, it makes the grid's measured height the height all its rows need.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
