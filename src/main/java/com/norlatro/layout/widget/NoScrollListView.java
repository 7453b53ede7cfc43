/*
 * A ListView that measures itself to the full height of its items rather than scrolling, for use
 * inside a scrolling parent. Each constructor swaps a ProxyContextImpl for its base context before
 * handing it to ListView.
 */
package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.raldanor.resloader.ProxyContextImpl;

/**
 * desc:自定义不可滑动listview
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context instanceof ProxyContextImpl ? ((ProxyContextImpl) context)
                .getBaseContext() : context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30-bit size field of a MeasureSpec. As an AT_MOST
        // bound it lets the list report a height that covers every item.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
