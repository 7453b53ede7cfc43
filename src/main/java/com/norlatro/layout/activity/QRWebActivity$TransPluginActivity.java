/*
 * Runs a hosted payment page in a WebView and works out the order result from where the page and
 * wallet apps send the user. shouldOverrideUrlLoading routes each navigation: app schemes go out
 * as Intents, a match with the session's pay-success address starts polling, a match with its
 * pay-cancel address closes the screen, and other addresses are loaded with a Referer header.
 * Polling is a chain: starQuery shows a blocking dialog and arms a 1.5 s TimerTask, whose message
 * reaches queryOrder on the activity's thread, and each answer other than success arms the next
 * task until 10 s have passed. Each of these exits finishes the activity and reports "h5_success",
 * "h5_paying", "h5_fail" or "h5_cancel" to the PayCenter activity if it is still on the
 * ActivityStack. isPayed, set when a wallet app opens or the success address appears, makes
 * onResume start polling again.
 */
package com.norlatro.layout.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.pay.PayResultQueryController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QRWebActivity$TransPluginActivity extends BaseActivity {
    public static final String KEY_URL          = "KEY_URL";
    public static final String KEY_TITLE        = "KEY_TITLE";
    /**
     * Extras read in initData; KEY_ORDER is the order id passed unchanged to every result query.
     */
    public static final String KEY_ORDER        = "KEY_ORDER";

    private String             url;
    private String             title;
    private String             order;
    // webview加载的Error URL
    private String             mReloadURL;
    private String             mReferer;

    /**
     * Holds the latest query controller, so its request can be cancelled before a new one starts
     * and on detach.
     */
    private PayResultQueryController control;

    private WebView mWebView;
    private RelativeLayout mContent;
    private ProgressBar mPbLoading;

    /**
     * Becomes true once a wallet app was launched or the success address was reached, and is never
     * set back to false, so every later onResume restarts polling.
     */
    private boolean isPayed = false;
    /**
     * Set by each starQuery; queryOrder measures the 10 s limit from it, so each restart of
     * polling gets a fresh 10 s window.
     */
    private long startTime;

    @Override
    public View getContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getLayoutView(
                    "mixsdk_activity_h5_pay_land");
        } else {
            return ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getLayoutView(
                    "mixsdk_activity_h5_pay");
        }

    }

    @Override
    public void initActivity() {
        initData();
        initView();
        initListener();
        // Loading happens after initListener, so the first page already goes through the
        // WebViewClient.
        mWebView.loadUrl(url);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // Coming back from a wallet app resumes the activity, and that is when the order check
        // starts.
        if (isPayed) {
            starQuery();
        }
    }

    private TimerTask timerTask;

    private void starQuery() {
        // elapsedRealtime keeps the timeout independent of wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        // The dialog cannot be cancelled, so the user waits until polling ends.
        DialogManager.getInstance().showProgressDialog(this, "订单查询中...").setCancelable(false);
        starTimeTask();
    }

    private void queryOrder() {
        // Cancels the previous controller's request before replacing it.
        if (control != null) {
            control.cancelRequest();
        }
        control = new PayResultQueryController(QRWebActivity$TransPluginActivity.this);
        control.queryResult(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // resultCode 1 means paid; any other code counts as not yet paid and is retried
                // while time remains.
                if (resultCode == 1) {
                    // 支付成功，取消计时任务，关闭H5页面
                    cancelQueryOrder();
                    cancelActivity();
                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack
                            .getInstance().getActivity(
                                    PayCenter$TransPluginActivity.class.getName());
                    if (activity != null) {
                        activity.h5PayOver("h5_success");
                    }
                } else {
                    // Worked case: if each request answered at once, checks would fall at about
                    // 1.5, 3.0 … 9.0 s, and the seventh, at 10.5 s, is the first with cost over
                    // 10000 ms, which ends the poll; request time adds to each gap, so fewer
                    // checks fit.
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    if (cost > 10000) {
                        cancelQueryOrder();
                        cancelActivity();
                        PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack
                                .getInstance().getActivity(
                                        PayCenter$TransPluginActivity.class.getName());
                        if (activity != null) {
                            // "h5_paying" when isPayed is set, otherwise "h5_fail".
                            if (isPayed)
                                activity.h5PayOver("h5_paying");
                            else
                                activity.h5PayOver("h5_fail");
                        }
                    } else
                        starTimeTask();
                }
            }
        },order);
    }

    private void cancelQueryOrder() {
        // Cancelling the pending task stops the chain, since only a fired task leads to
        // queryOrder, which arms the next one.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        DialogManager.getInstance().dismissProgressDialog();
    }

    /**
     * Created on the activity's thread, so messages from the Timer thread and the JavaScript
     * bridge are handled there: what 1 runs the next order query, and what 2 reloads the page that
     * last failed.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    queryOrder();
                    break;
                case 2:
                    mWebView.loadUrl(mReloadURL);
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        order = getIntent().getStringExtra(KEY_ORDER);
        // Referer is the host part of the starting address; shouldOverrideUrlLoading fills it from
        // the first navigation if it comes out empty.
        mReferer = FilePathUtils.extractHostUrl(url);
    }

    private void starTimeTask() {
        // A task not yet fired is cancelled, leaving at most one pending check; each call creates
        // a new Timer for a single run after 1500 ms.
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = null;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 1500);
    }

    private void initView() {
        // The title comes only from KEY_TITLE; no WebChromeClient is installed, so page titles do
        // not replace it.
        setTitleText(title);
        // The title bar back button asks before leaving, the same as the hardware back key.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        mWebView = (WebView) ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_pay_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_pay_content");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_pay_progressBar");
        // Settings are applied before initActivity loads the first page.
        WebSettingsUtils.initWebSettings(mWebView.getSettings());
    }

    // 与js交互
    class InJavaScriptLoacalObj {

        @JavascriptInterface
        public void reloadURL() {
            // Bridge calls arrive off the main thread, so the reload is posted to handler as what
            // 2.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    private void initListener() {

        // 为了与js交互
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");
        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mPbLoading.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stores the failing address and shows the bundled error page, whose reloadURL
                // call retries it.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(QRWebActivity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the app handled the address and the WebView does not load
                // it; empty addresses are dropped.
                if (TextUtils.isEmpty(url)) {
                    mPbLoading.setVisibility(View.GONE);
                    return true;
                }
                if (TextUtils.isEmpty(mReferer)) {
                    mReferer = FilePathUtils.extractHostUrl(url);
                }
                Logger.d("即将跳转url为：" + url);
                if (url.contains("weixin://")) {
                    Logger.i("即将跳转微信支付url为：" + url);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        isPayed = true;
                    } catch (Exception e) {
                        // 未安装微信
                        ToastUtils.show("(MixSDK)请先安装微信");
                    }

                } else if (FilePathUtils.isAlipayStartApp(url)) {
                    try {
                        // Parsed as an intent: URI; clearing component and selector and adding the
                        // browsable category limits it to apps that accept browsable links.
                        Intent intent = Intent.parseUri(url,
                                Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        isPayed = true;
                    } catch (Exception e) {
                        // 未安装支付宝
                        ToastUtils.show("(MixSDK)请先安装支付宝");
                    }

                } else if (url.startsWith("baidu")) {
                    // Addresses starting with "baidu" only get the toast and are never opened.
                    ToastUtils.show("(MixSDK)请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show("(MixSDK)请先安装qq");
                    }
                } else if (!TextUtils.isEmpty(SessionCache.getInstance().getPaySuccessUrl()) && url.equals(SessionCache.getInstance().getPaySuccessUrl())) {
                    //支付完成，查询订单结果
                    isPayed = true;
                    // Reached only on an exact match with the non-empty success address stored in
                    // SessionCache; polling starts while the page stays open.
                    starQuery();
                } else if (!TextUtils.isEmpty(SessionCache.getInstance().getPayCancelUrl()) && url.equals(SessionCache.getInstance().getPayCancelUrl())) {
                    //支付取消
                    cancelQueryOrder();
                    // An exact match with the non-empty cancel address stops any polling, closes
                    // the screen and reports "h5_cancel".
                    cancelActivity();
                    PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack
                            .getInstance().getActivity(
                                    PayCenter$TransPluginActivity.class.getName());
                    if (activity != null) {
                        activity.h5PayOver("h5_cancel");
                    }

                } else {
                    // Every other address, including non-http schemes, is loaded in the WebView:
                    // by the WebView itself on API 19, otherwise here with the Referer header.
                    if (DeviceUtils.getSdkVersion() == Build.VERSION_CODES.KITKAT) {
                        return false;
                    } else {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", mReferer);
                        mWebView.loadUrl(url, extraHeaders);
                    }
                }
                return true;
            }
        });
    }


    // 提示用户是否放弃订单
    private void showCancelDialog(){
        // Confirming stops polling, dismisses the dialog, closes the screen and reports
        // "h5_paying".
        DialogManager.getInstance().showExitPayDialog(QRWebActivity$TransPluginActivity.this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelQueryOrder();
                DialogManager.getInstance().dismissExitPayDialog();
                cancelActivity();
                PayCenter$TransPluginActivity activity = (PayCenter$TransPluginActivity) ActivityStack
                        .getInstance().getActivity(
                                PayCenter$TransPluginActivity.class.getName());
                if (activity != null) {
                    activity.h5PayOver("h5_paying");
                }

            }
        });
    }


    private void cancelActivity() {
        finish();
        // Animation ids are looked up by name in the system resources; a missing name gives 0,
        // which means no animation on that side.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never closes directly; it always goes through the confirm dialog, and other
            // keys return false without reaching the base class.
            showCancelDialog();
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any query request still running before the WebView is torn down.
        if (control != null) {
            control.cancelRequest();
        }
        // Clears form data, the cache including disk files, history and the drawn content, then
        // removes the WebView from its parent before destroying it.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearView();
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
