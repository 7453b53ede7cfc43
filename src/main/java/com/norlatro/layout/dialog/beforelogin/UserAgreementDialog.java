/*
 * Web dialog that shows an agreement page from a given address, with a back button that closes it.
 * It looks up the views and sets web interceptors for errors, page status, SSL errors and URL
 * overrides, and only then loads the page, so the first load is already handled. The page can call
 * reloadURL on a script object named "obj" to load the address kept by the error page. Floating
 * views are removed when the dialog appears, and the web view is cleared and taken out of the
 * layout when the dialog goes away.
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

public class UserAgreementDialog extends BaseDialog {
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private YLWebView webView;
    private ProgressBar progressBar;
    private final String url;
    /**
     * The host is taken from the address once and given to the URL override handler. That handler
     * and JsBridge both cast context to Activity, so this dialog needs an Activity context or the
     * cast throws.
     */
    private String host;
    private ErrorPageImpl errorPage;

    public UserAgreementDialog(Context context, String url) {
        super(context);
        this.url = url;
        host = FilePathUtils.extractHostUrl(url);
    }

    @Override
    public void initView() {
        initViews();
        bindListeners();
        loadPage();
    }

    @Override
    public View createView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_user_agreement");
    }

    private void loadPage(){
        try {
            // PROTOCOL_TYPE is appended as a query only when it parses to a number above zero: "2"
            // gives url + "?protocolType=2". A value of "0", a negative number, or text that fails
            // to parse leaves the plain address; the last case goes through the catch.
            int status = Integer.parseInt(ApiConstants.PROTOCOL_TYPE);
            String url1 = url;
            if (status > 0) {
                url1 = url + "?protocolType=" + ApiConstants.PROTOCOL_TYPE;
            }
            webView.loadUrl(url1);
        }catch (Exception e){
            webView.loadUrl(url);
        }
    }
    private void bindListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogManager.getInstance().dismissAlertDialog();
            }
        });
        // The error page is kept in a field because JsBridge later asks it for the address to
        // reload.
        errorPage = new ErrorPageImpl(context);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) context, host));
    }

    private void initViews(){
        rootLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_user_agreement_layout");

        backButton = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView,
                "mixsdk_user_agreement_iv_back");

        progressBar = (ProgressBar) ReflectResource.getInstance(context).getWidgetView(contentView,
                "mixsdk_user_agreement_progressBar");

        webView = (YLWebView) ReflectResource.getInstance(context).getWidgetView(contentView,
                "mixsdk_user_agreement_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // JsBridge is exposed to page scripts as obj. Only methods marked @JavascriptInterface can
        // be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsUtils.configure(webView.getSettings());
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FloatViewManager.getInstance().removeAllFloatViews();
    }
    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // The web view is cleared and detached from rootLayout every time the dialog leaves the
        // window.
        webView.removeAll();
        rootLayout.removeView(webView);
    }

    /**
     * Script calls arrive on a WebView background thread, so reloadURL posts the load to the
     * Activity's UI thread, where WebView has to be used.
     */
    class JsBridge{
        @JavascriptInterface
        public void reloadURL(){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
