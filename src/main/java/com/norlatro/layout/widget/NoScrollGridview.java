/*
 * A GridView that measures itself tall enough for all its rows instead of scrolling, so it can sit
 * inside a scrolling parent. Each constructor unwraps a ProxyContextImpl to its base context
 * before passing it on to GridView.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.raldanor.resloader.ProxyContextImpl;

/**
 * desc:自定义不可滑动gridview
 */
public class NoScrollGridview extends GridView {

    public NoScrollGridview(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context);
    }

    public NoScrollGridview(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context, attrs);
    }

    public NoScrollGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold. With AT_MOST, the grid reports the full height its content
        // needs.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
