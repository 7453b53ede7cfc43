/*
 * Routes WebView navigation events (page start and finish, load and HTTP errors, SSL errors,
 * request interception and URL overriding) to optional interceptors held in fields, each checked
 * for null before use. Error reports from the modern and legacy callbacks converge on
 * ErrorInterceptor.onErrorPage with the failing URL. Request interception falls back to the
 * default when the interceptor returns null, and URL overriding goes to OverrideUrlImpl when one
 * is set.
 */
package com.norlatro.layout.widget.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.interceptor.ErrorInterceptor;
import com.norlatro.layout.widget.webview.interceptor.ErrorSslInterceptor;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;
import com.norlatro.layout.widget.webview.interceptor.StatusInterceptor;

public class YLWebViewClient extends WebViewClient {
    private ErrorInterceptor errorInterceptor;
    private ErrorSslInterceptor errorSslInterceptor;
    private InterceptRequestInterceptor interceptRequestInterceptor;
    private OverrideUrlImpl overrideUrlImpl;
    private StatusInterceptor statusInterceptor;

    /**
     * Setter for errorSslInterceptor.
     */
    public void ErrorSslInterceptor(ErrorSslInterceptor interceptor) {
        errorSslInterceptor = interceptor;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (statusInterceptor != null) {
            statusInterceptor.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (statusInterceptor != null) {
            statusInterceptor.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only failures of the top-level document are reported, so a broken image or iframe does
        // not produce an error page.
        if (request.isForMainFrame()) {
            if (errorInterceptor != null) {
                errorInterceptor.onErrorPage(view, request.getUrl().toString());
            }
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onReceivedHttpError(view, request, response);
        // Any main-frame response other than 200 counts, unless the URL contains "qidian.qq".
        // Example: a 404 for the main page calls onErrorPage, while the same 404 for a script or
        // for a URL containing that text does not.
        if (request.isForMainFrame() && response.getStatusCode() != 200 && !request.getUrl().toString().contains("qidian.qq")) {
            if (errorInterceptor != null) {
                errorInterceptor.onErrorPage(view, request.getUrl().toString());
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The superclass is never called here, so whether the load proceeds or is cancelled is
        // decided only through the interceptor's use of handler.
        if (errorSslInterceptor != null) {
            errorSslInterceptor.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
    }

    public void removeAll() {
        removeErrorInterceptor();
        removeErrorSslInterceptor();
        removeOverrideUrlInterceptor();
        removeStatusInterceptor();
        removeInterceptRequestInterceptor();
    }

    void removeErrorInterceptor() {
        errorInterceptor = null;
    }

    void removeErrorSslInterceptor() {
        errorSslInterceptor = null;
    }

    void removeInterceptRequestInterceptor() {
        this.interceptRequestInterceptor = null;
    }

    void removeOverrideUrlInterceptor() {
        overrideUrlImpl = null;
    }

    public void removeStatusInterceptor() {
        statusInterceptor = null;
    }

    public void setErrorInterceptor(ErrorInterceptor interceptor) {
        this.errorInterceptor = interceptor;
    }

    void setInterceptRequestInterceptor(InterceptRequestInterceptor interceptor) {
        this.interceptRequestInterceptor = interceptor;
    }

    public void setOverrideUrlInterceptor(OverrideUrlImpl impl) {
        this.overrideUrlImpl = impl;
    }

    public void setStatusInterceptor(StatusInterceptor interceptor) {
        this.statusInterceptor = interceptor;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (interceptRequestInterceptor != null) {
            WebResourceResponse response = interceptRequestInterceptor.shouldInterceptRequest(view, request);
            // A null from the interceptor means "not handled", so the default is consulted and
            // WebView then loads the resource normally.
            if (response == null) {
                response = super.shouldInterceptRequest(view, request);
            }
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only main-frame navigations reach the override implementation; subframe requests always
        // take the default path.
        if (overrideUrlImpl != null && request.isForMainFrame()) {
            return overrideUrlImpl.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // From API 23 the request-based onReceivedError reports errors, and its superclass call
        // can route main-frame errors into this legacy method as well; returning early keeps each
        // failure from being reported twice.
        if (Build.VERSION.SDK_INT >= 23) {
            return;
        }
        if (errorInterceptor != null) {
            errorInterceptor.onErrorPage(view, failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This legacy form has no frame information, so every URL given here goes to the override
        // implementation.
        if (overrideUrlImpl != null) {
            return overrideUrlImpl.shouldOverrideUrlLoading(view, url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
