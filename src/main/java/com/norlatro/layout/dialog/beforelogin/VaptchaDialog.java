/*
 * Runs a web-based verification page in a non-cancelable dialog and reports the outcome to the
 * ActionCallBack given to the constructor: code 1 on success, or code 3 on close, cancel or
 * failure. initDialog finds the views, wires the close button, two JavaScript bridges and the web
 * clients, and then loads the URL from SessionCache. The page reports through the vaptchaInterface
 * bridge. A pass with a token either returns that token directly or, when showLoading is set,
 * sends it to VerifyStateController, whose result comes back through verifyCallback. Load errors
 * switch to a bundled error page, and that page's reload request, sent through the obj bridge,
 * reloads the failing URL via reloadHandler. Detaching wipes and destroys the web view and cancels
 * any pending verification request.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.VerifyStateController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VaptchaDialog extends BaseDialog {

    /**
     * Receives the final outcome. It gets 1 with null or with the token, or 3 with null.
     */
    private ActionCallBack resultCallback;
    /**
     * When true, a passed token is checked through VerifyStateController behind a progress dialog.
     * When false, the token itself goes straight to resultCallback.
     */
    private boolean showLoading;

    private ImageView iv_close;
    private RelativeLayout layout;
    private WebView webView;
    private ProgressBar progressBar;

    private VerifyStateController verifyTask;
    private ActionCallBack verifyCallback;
    /**
     * Last failing URL seen by onReceivedError, which reloadHandler loads again when the error
     * page asks.
     */
    private String errorUrl;

    /**
     * The no-argument Handler is bound to the thread that builds the dialog, so bridge calls made
     * from the JavaScript thread are moved onto that thread. Only what == 2, the value
     * VaptchaReloadBridge sends, is handled.
     */
    protected Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    webView.loadUrl(errorUrl);
                    break;
            }
        }
    };

    public VaptchaDialog(Context context, ActionCallBack callBack, boolean show) {
        super(context);
        // Back presses cannot close the dialog. The close button and the page's signals are the
        // ways out, and each of them reports to resultCallback.
        setCancelable(false);
        resultCallback = callBack;
        showLoading = show;
    }

    private void initVaptchaViews() {
        layout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_vaptcha_layout_vaptcha");
        progressBar = (ProgressBar) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_vaptcha_progressBar");
        iv_close = (ImageView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_vaptcha_iv_close");
        webView = (WebView) ReflectResource.getInstance(context).getWidgetView(contentView, "mixsdk_vaptcha_web");

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettingsUtils.initWebSettings(webView.getSettings());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Form data, cache and history are cleared and about:blank is loaded before the view is
        // detached. destroy is called last, once the view is out of the layout.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("about:blank");
        layout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();

        // verifyTask is set only after a pass with showLoading on, so it is null in every other
        // case.
        if (verifyTask != null) {
            verifyTask.cancelRequest();
        }
    }

    private void loadVaptchaPage() {

        // Requires SessionCache.getNowTimeInfo() to be populated already. The same object supplies
        // the scene used for verification.
        webView.loadUrl(SessionCache.getNowTimeInfo().getVaptchaUrl());
    }

    private void bindVaptchaListeners() {

        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissRiskDialog();
                // Closing is reported with the same code 3 that the page's cancel signal uses.
                resultCallback.onActionResult(3, null);
            }
        });

        // vaptchaInterface carries verification results, and obj carries the error page's reload
        // request.
        webView.addJavascriptInterface(new VaptchaSignalBridge(), "vaptchaInterface");
        webView.addJavascriptInterface(new VaptchaReloadBridge(), "obj");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                errorUrl = failingUrl;
                // The failing URL is recorded before the error page loads, so a later reloadURL
                // call from that page can restore it.
                view.loadUrl(ReflectResource.getInstance(context).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error is refused, so a page with a certificate problem never loads.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps each navigation inside this web view instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        // Handles the result of fetchVerifyState by dismissing both dialogs. Code 1 passes success
        // on. Any other code shows the message in data when it is a non-empty String, otherwise a
        // fixed message, and then reports 3.
        verifyCallback = new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                DialogManager.getInstance().dismissRiskDialog();
                if (1 == code) {
                    resultCallback.onActionResult(1, null);
                } else {
                    if (data instanceof String && !TextUtils.isEmpty(((String) data))) {
                        ToastUtils.show(((String) data));
                    } else {
                        ToastUtils.show("(MixSDK)手势验证失败，请重试");
                    }
                    resultCallback.onActionResult(3, null);
                }
            }
        };
    }

    @Override
    public void initDialog() {
        initVaptchaViews();
        bindVaptchaListeners();
        loadVaptchaPage();
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_vaptcha");
    }

    /**
     * signal expects JSON such as {"signal":"pass","data":"abc"}. A missing data key makes
     * getString throw, and the catch drops the call; any signal other than pass or cancel is
     * ignored.
     */
    class VaptchaSignalBridge {
        @JavascriptInterface
        public void signal(String param) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String signal = jsonObject.optString("signal");
                final String data = jsonObject.getString("data");

                if ("pass".equals(signal)) {
                    if (!TextUtils.isEmpty(data)) {
                        // Dialog and network work is posted to the content view so it runs on the
                        // UI thread rather than the JavaScript thread.
                        contentView.post(new Runnable() {

                            @Override
                            public void run() {
                                if (showLoading) {
                                    DialogManager.getInstance().showProgressDialog(context, "手势校验中...");
                                    verifyTask = new VerifyStateController(context);
                                    // The controller is kept in verifyTask so onDetachedFromWindow
                                    // can cancel the request.
                                    verifyTask.fetchVerifyState(verifyCallback, data, SessionCache.getNowTimeInfo().getScene());
                                } else {
                                    DialogManager.getInstance().dismissRiskDialog();
                                    resultCallback.onActionResult(1, data);
                                }
                            }
                        });
                    } else {
                        // A pass with an empty token is treated as a failure and reported as 3.
                        DialogManager.getInstance().dismissRiskDialog();
                        ToastUtils.show("(MixSDK)手势验证Token 异常， 请重试");
                        resultCallback.onActionResult(3, null);
                    }
                } else if ("cancel".equals(signal)) {
                    contentView.post(new Runnable() {

                        @Override
                        public void run() {
                            DialogManager.getInstance().dismissRiskDialog();
                            ToastUtils.show("(MixSDK)取消手势验证");
                            resultCallback.onActionResult(3, null);
                        }
                    });
                }
            } catch (JSONException e) {
            }
        }
    }

    class VaptchaReloadBridge {
        @JavascriptInterface
        public void reloadURL() {
            // The request goes through reloadHandler instead of loading directly, because this
            // method runs on the JavaScript thread and the web view must be driven from its own
            // thread.
            Message msg = reloadHandler.obtainMessage();
            msg.what = 2;
            reloadHandler.sendMessage(msg);
        }
    }
}
