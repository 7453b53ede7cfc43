/*
 * Web view that passes its context through MixSDK.getViewContext in every constructor and tells an
 * optional listener whether the page is scrolled to the top.
 */
package com.norlatro.layout.widget.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.main.MixSDK;

public class YLWebView extends WebView {
    private EnabledLinstener mEnabledLinstener;

    public YLWebView(Context context) {
        super(MixSDK.getViewContext(context));
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling only does WebView's own work.
        if (mEnabledLinstener == null) {
            return;
        }
        // Called on each scroll change, so the listener receives repeated values: true whenever
        // the vertical scroll is back at 0, false at any other offset.
        if (getScrollY() == 0) {
            mEnabledLinstener.setEnabled(true);
        } else {
            mEnabledLinstener.setEnabled(false);
        }
    }

    public void setEnabledLinstener(EnabledLinstener mEnableLinstener) {
        this.mEnabledLinstener = mEnableLinstener;
    }

    public interface EnabledLinstener {
        void setEnabled(boolean enable);
    }
}
