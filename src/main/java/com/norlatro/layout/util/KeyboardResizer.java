package com.norlatro.layout.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;

/**
 * 软键盘弹出时缩小 WebView 的高度，使输入框不被遮挡（网页内 adjustResize 无效的问题），收起时恢复
 */
public class KeyboardResizer {

    private WebView webView;
    private int originalHeight;
    private int usableHeightPrevious;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            possiblyResizeWebView();
        }
    };

    public KeyboardResizer(WebView webView) {
        this.webView = webView;
    }

    public void attach() {
        originalHeight = webView.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : webView.getLayoutParams().height;
        webView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach() {
        webView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void possiblyResizeWebView() {
        Rect r = new Rect();
        webView.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom;
        if (usableHeightNow == usableHeightPrevious || webView.getLayoutParams() == null) {
            return;
        }
        int rootHeight = webView.getRootView().getHeight();
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        if (rootHeight - usableHeightNow > rootHeight / 4) {
            // 键盘弹出：WebView 底部收到可见区域底部
            int[] location = new int[2];
            webView.getLocationOnScreen(location);
            params.height = usableHeightNow - location[1];
        } else {
            // 键盘收起
            params.height = originalHeight;
        }
        webView.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
