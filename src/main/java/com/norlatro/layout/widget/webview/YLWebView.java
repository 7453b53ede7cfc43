/*
 * A WebView that installs its own YLWebViewClient and YLWebChromeClient when built and exposes
 * setters and removers that pass interceptors into one or both of them. Error and status
 * interceptors go to both clients, since those events come from both sides. Scroll changes are
 * sorted into page end, page top or plain scroll and passed to an optional ScrollListener.
 * removeAll detaches every interceptor and then destroys the view.
 */
package com.norlatro.layout.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.interceptor.ConsoleLogInterceptor;
import com.norlatro.layout.widget.webview.interceptor.CustomViewInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;
import com.norlatro.layout.widget.webview.interceptor.FileChooserInterceptor;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;
import com.norlatro.layout.widget.webview.interceptor.JsInterceptor;
import com.norlatro.layout.widget.webview.interceptor.PermissionInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;
import com.norlatro.layout.widget.webview.interceptor.TitleInterceptor;
import com.norlatro.layout.widget.webview.interceptor.WindowInterceptor;

public class YLWebView extends WebView {
    /**
     * Exactly one of the three methods is called per scroll change, with onPageEnd checked first.
     */
    public interface ScrollListener {
        void onPageEnd(int l, int t, int oldL, int oldT);

        void onPageTop(int l, int t, int oldL, int oldT);


        void onScroll(int l, int t, int oldL, int oldT);
    }

    private YLWebChromeClient ylWebChromeClient;
    private YLWebViewClient ylWebViewClient;
    private ScrollListener scrollListener;

    public YLWebView(Context context) {
        // Every constructor passes WebView the context returned by MixSDK.getViewContext rather
        // than the caller's own context.
        super(MixSDK.getViewContext(context));
        init();
    }

    public YLWebView(Context context, AttributeSet attrs) {
        super(MixSDK.getViewContext(context), attrs);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr, defStyleRes);
        init();
    }

    public YLWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MixSDK.getViewContext(context), attrs, defStyleAttr);
        init();
    }

    /**
     * The two clients are created once per instance and hold all interceptor state; calling
     * setWebViewClient or setWebChromeClient from outside would replace them, and the interceptor
     * methods here would then have no effect.
     */
    private void init() {
        ylWebViewClient = new YLWebViewClient();
        ylWebChromeClient = new YLWebChromeClient();
        setWebViewClient(ylWebViewClient);
        setWebChromeClient(ylWebChromeClient);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (scrollListener == null) {
            return;
        }
        // getContentHeight is in unscaled content units, so it is multiplied by getScale before it
        // is compared with the visible bottom edge. Example: height 1000, scale 2.0 gives 2000;
        // view height 800 with scrollY 1195 gives 1995; the gap of 5 is under 10, so onPageEnd
        // fires. A page that fits in the view with scrollY 0 also satisfies this test and is
        // reported as the end, not the top.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 10) {
            //交给具体的实现类
            scrollListener.onPageEnd(l, t, oldL, oldT);
        } else if (getScrollY() == 0) {
            //交给具体的实现类
            scrollListener.onPageTop(l, t, oldL, oldT);
        } else {
            //交给具体的实现类
            scrollListener.onScroll(l, t, oldL, oldT);
        }
    }

    /**
     * Interceptors are cleared first, so loading about:blank triggers no interceptor callbacks;
     * destroy comes last and leaves the view unusable afterwards.
     */
    public void removeAll() {
        ylWebChromeClient.removeAll();
        ylWebViewClient.removeAll();
        clearFormData();
        clearCache(true);
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        destroy();
    }

    public void removeConsoleLogInterceptor() {
        ylWebChromeClient.removeConsoleLogInterceptor();
    }

    public void removeCustomViewInterceptor() {
        ylWebChromeClient.removeCustomViewInterceptor();
    }

    /**
     * Both clients are cleared because each of them can report error pages.
     */
    public void removeErrorInterceptor() {
        ylWebViewClient.removeErrorInterceptor();
        ylWebChromeClient.removeErrorInterceptor();
    }

    public void removeErrorSslInterceptor() {
        ylWebViewClient.removeErrorSslInterceptor();
    }

    public void removeFileChooserInterceptor() {
        ylWebChromeClient.removeFileChooserInterceptor();
    }

    public void removeInterceptRequestInterceptor() {
        ylWebViewClient.removeInterceptRequestInterceptor();
    }

    public void removeJsInterceptor() {
        ylWebChromeClient.removeJsInterceptor();
    }

    public void removeOverrideUrlInterceptor() {
        ylWebViewClient.removeOverrideUrlInterceptor();
    }

    public void removePermissionInterceptor() {
        ylWebChromeClient.removePermissionInterceptor();
    }

    /**
     * Page start and finish come through the view client and progress through the chrome client,
     * so both slots are cleared together.
     */
    public void removeStatusInterceptor() {
        ylWebViewClient.removeStatusInterceptor();
        ylWebChromeClient.removeStatusInterceptor();
    }

    public void removeTitleInterceptor() {
        ylWebChromeClient.removeTitleInterceptor();
    }

    public void removeWindowInterceptor() {
        ylWebChromeClient.removeWindowInterceptor();
    }

    public void setConsoleLogInterceptor(ConsoleLogInterceptor interceptor) {
        ylWebChromeClient.setConsoleLogInterceptor(interceptor);
    }

    public void setCustomViewInterceptor(CustomViewInterceptor interceptor) {
        ylWebChromeClient.setCustomViewInterceptor(interceptor);
    }

    public void setErrorInterceptor(ErrorInterceptor interceptor) {
        ylWebViewClient.setErrorInterceptor(interceptor);
        ylWebChromeClient.setErrorInterceptor(interceptor);
    }

    public void setErrorSslInterceptor(ErrorSslInterceptor interceptor) {
        // On YLWebViewClient the setter for this slot is the method named ErrorSslInterceptor.
        ylWebViewClient.ErrorSslInterceptor(interceptor);
    }

    public void setFileChooserInterceptor(FileChooserInterceptor interceptor) {
        ylWebChromeClient.setFileChooserInterceptor(interceptor);
    }

    public void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptor) {
        ylWebViewClient.setInterceptRequestInterceptor(interceptor);
    }

    public void setJsInterceptor(JsInterceptor interceptor) {
        ylWebChromeClient.setJsInterceptor(interceptor);
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl impl) {
        ylWebViewClient.setOverrideUrlInterceptor(impl);
    }

    public void setPermissionInterceptor(PermissionInterceptor interceptor) {
        ylWebChromeClient.setPermissionInterceptor(interceptor);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setStatusInterceptor(StatusInterceptor interceptor) {
        ylWebViewClient.setStatusInterceptor(interceptor);
        ylWebChromeClient.setStatusInterceptor(interceptor);
    }

    public void setTitleInterceptor(TitleInterceptor interceptor) {
        ylWebChromeClient.setTitleInterceptor(interceptor);
    }

    public void setWindowInterceptor(WindowInterceptor interceptor) {
        ylWebChromeClient.setWindowInterceptor(interceptor);
    }

}
