package com.norlatro.layout.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.NoticeReadMarker;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;

/**
 * 公告分页中的一页: 显示一条公告的H5详情
 * 第一次切换到该页时才加载页面；停留 noticeReadSecond 秒后标记为已读
 */
public class H5SimpleView extends FrameLayout {

    private final YLWebView webView;
    private final String url;
    private final String noticeId;
    private boolean loaded = false;
    private final Runnable markRead = new Runnable() {
        @Override
        public void run() {
            new NoticeReadMarker(getContext()).markNoticeRead(noticeId, readSecond(), new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object data) {
                }
            });
        }
    };

    public H5SimpleView(Context context, String title, String url, String noticeId) {
        super(context);
        this.url = url;
        this.noticeId = noticeId;
        setContentDescription(title);
        webView = new YLWebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettingsUtils.initWebSettings(webView.getSettings());
        webView.setErrorInterceptor(new ErrorPageImpl(context));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 公告分页切换
     *
     * @param selected true 切换到本页, false 离开本页
     */
    public void viewPagePageChangeListener(boolean selected) {
        if (selected) {
            if (!loaded && url != null) {
                loaded = true;
                webView.loadUrl(url);
            }
            webView.onResume();
            postDelayed(markRead, Integer.parseInt(readSecond()) * 1000L);
        } else {
            removeCallbacks(markRead);
            webView.onPause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 公告框关闭时不再标记
        removeCallbacks(markRead);
    }

    private static String readSecond() {
        return SessionCache.getNowTimeInfo().getNoticeReadSecond();
    }
}
