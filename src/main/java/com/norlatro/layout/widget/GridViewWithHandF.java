package com.norlatro.layout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带底部视图的GridView
 */
public class GridViewWithHandF extends HeadAndFooterGridView {

    public GridViewWithHandF(Context context) {
        super(context);
    }

    public GridViewWithHandF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHandF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
