/*
 * Shows a web page inside a dialog, adding a protocolType query to the given URL when
 * ApiConstants.PROTOCOL_TYPE parses to a positive number. initDialog runs three steps in order: it
 * finds the views in the reflected layout, wires the back button and the web view's error,
 * loading, SSL and URL-override interceptors, and then loads the page. The later steps depend on
 * the web view found in the first. A JavaScript bridge named obj lets the page ask to reload the
 * URL held by the error-page interceptor. Showing the dialog removes all floating views, and
 * detaching it empties the web view and takes it out of its layout.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;

public class PrivacyDialog extends BaseDialog {

    private final String url;
    /**
     * Derived from url by FilePathUtils.extractHostUrl and passed only to OverrideUrlImpl in
     * bindPrivacyListeners.
     */
    private String privacyUrl;

    private TextView tv_title;
    private RelativeLayout layout;
    private YLWebView webView;
    private ImageView iv_back;
    private ProgressBar progressBar;
    /**
     * Kept as a field so PrivacyJsBridge can read its reload URL later.
     */
    private ErrorPageImpl systemInterceptor;

    public PrivacyDialog(Context context, String url) {
        super(context);
        this.url = url;
        this.privacyUrl = FilePathUtils.extractHostUrl(url);
    }

    private void loadPrivacyUrl() {
        try {
            String search = "?protocolType=";
            // Example: a PROTOCOL_TYPE of "3" loads url + "?protocolType=3", and "0" or a negative
            // value loads url unchanged. A non-numeric value makes parseInt throw, and the catch
            // below also loads url unchanged.
            if (Integer.parseInt(ApiConstants.PROTOCOL_TYPE) > 0) {
                search += ApiConstants.PROTOCOL_TYPE;
            } else {
                search = "";
            }
            webView.loadUrl(url + search);
        } catch (Exception e) {
            webView.loadUrl(url);
        }
    }

    private void bindPrivacyListeners() {

        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back first walks the web view's history. Only when there is no earlier page does
                // it call DialogManager to dismiss its loading dialog.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DialogManager.getInstance().dismissLoadingDialog();
                }
            }
        });

        systemInterceptor = new ErrorPageImpl(context);
        webView.setErrorInterceptor(systemInterceptor);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // The cast requires the dialog to be built with an Activity context, and the JS bridge
        // casts the same way.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) context, privacyUrl));
    }

    private void initPrivacyViews() {
        tv_title = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_privacy_tv_title");
        layout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_privacy_layout");
        iv_back = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_privacy_iv_back");
        progressBar = (ProgressBar) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_privacy_progressBar");
        webView = (YLWebView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_privacy_web");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script reaches PrivacyJsBridge as the global obj.
        webView.addJavascriptInterface(new PrivacyJsBridge(), "obj");
        WebSettingsUtils.initWebSettings(webView.getSettings());

        iv_back.setVisibility(View.VISIBLE);

    }

    @Override
    public void initDialog() {
        initPrivacyViews();
        bindPrivacyListeners();
        loadPrivacyUrl();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FloatViewManager.getInstance().removeAllFloatViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after super's teardown and clears the web view before removing it from its parent
        // layout.
        webView.removeAll();
        layout.removeView(webView);
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_user_privacy");
    }

    /**
     * JavaScript interface calls arrive on a background thread, so reloadURL switches to the
     * Activity's UI thread before it touches the web view. WebView methods must be called on that
     * thread.
     */
    class PrivacyJsBridge {

        @JavascriptInterface
        public void reloadURL() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads whatever URL the ErrorPageImpl set up in bindPrivacyListeners
                    // reports as its reload URL.
                    webView.loadUrl(systemInterceptor.getReloadURL());
                }
            });
        }
    }
}
