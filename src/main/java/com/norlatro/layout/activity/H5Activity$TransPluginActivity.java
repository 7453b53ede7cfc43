/*
 * Shows a web page inside the SDK, taking its address, title, source code, close flag and
 * orientation flag from the launching Intent in initPreData. initActivity then finds the views,
 * applies the shared WebView settings and installs the clients. Navigations to app schemes are
 * sent out as Intents, and http and https pages are reloaded with a Referer header. A load error
 * swaps in a bundled error page, and a page script can call reloadURL on the "obj" bridge to retry
 * the failed address. Window attach and detach bracket a stay-time report and the teardown of the
 * WebView.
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
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseActivity;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * mixsdk展示H5的Activity
 */
public class H5Activity$TransPluginActivity extends BaseActivity {
    /**
     * Intent extra keys read in initPreData; KEY_FROM_WHERE defaults to -1 and both boolean flags
     * default to false when absent.
     */
    public static final String KEY_URL           = "KEY_URL";
    public static final String KEY_TITLE         = "KEY_TITLE";
    public static final String KEY_FROM_WHERE    = "KEY_FROM_WHERE";
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
    public static final String KEY_PORT          = "KEY_PORT";


    private String  url;
    private String  title;
    // 访问来源
    private int     mfromWhere = -1;
    // webview加载的Error URL
    private String  mReloadURL;
    /**
     * When true, back steps through web history before closing, and the right-hand close image is
     * shown.
     */
    private boolean isShowClose;
    /**
     * Only read by isMustLandActivity.
     */
    private boolean isPort;
    /**
     * Host part of the page address, sent as the Referer header on in-page loads; if it comes out
     * empty, it is filled from the first address shouldOverrideUrlLoading sees.
     */
    private String  mReferer;
    private WebView  mWebView;
    private RelativeLayout mContent;
    private ProgressBar mPbLoading;

    @Override
    public View getContentView() {
        // The layout is picked from the global screen orientation, so both layouts must contain
        // the widgets that initView looks up by name.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getLayoutView(
                    "mixsdk_activity_h5_land");
        } else {
            return ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getLayoutView(
                    "mixsdk_activity_h5");
        }

    }

    @Override
    public void initPreData()
    {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        mfromWhere = getIntent().getIntExtra(KEY_FROM_WHERE, -1);
        isShowClose = getIntent().getBooleanExtra(KEY_SHOW_CLOSE_ALL, false);
        isPort = getIntent().getBooleanExtra(KEY_PORT, false);
        // The Referer is derived once here from the starting address.
        mReferer = FilePathUtils.extractHostUrl(url);
    }

    @Override
    public void initActivity() {
        // initView must run first because initListener uses mWebView.
        initView();
        initListener();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Lets the WebView pause its extra processing while the activity is hidden; onResume
        // undoes it.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Bound to the main looper because reloadURL is called on the bridge thread while WebView
     * calls belong on the UI thread; what 2 reloads the address that last failed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // mReloadURL stays null until onReceivedError stores the failing address.
                    mWebView.loadUrl(mReloadURL);
                    break;
            }
        }
    };

    private void initView() {
        mWebView = (WebView) ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_web");
        mContent = (RelativeLayout) ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_content");
        mPbLoading = (ProgressBar) ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getWidgetView(mContentView,
                "mixsdk_h5_progressBar");
        // Settings are applied before the first loadUrl so they already hold for the first page.
        WebSettingsUtils.initWebSettings(mWebView.getSettings());

        // With no title extra, the raw address is shown as the title until onReceivedTitle
        // replaces it with the page's own title.
        if (TextUtils.isEmpty(title)) {
            setTitleText(url);
        } else {
            setTitleText(title);
        }
        // This first load happens before initListener installs the clients, and initListener loads
        // the same address again afterwards.
        mWebView.loadUrl(url);
    }

    // 与js交互
    class InJavaScriptLoacalObj {

        @JavascriptInterface
        public void reloadURL() {
            // Exposed to page scripts as obj.reloadURL(); it posts what 2 instead of touching the
            // WebView, because bridge calls arrive off the main thread.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    }


    private void initListener() {
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the close flag set, back walks the web history and closes only when there
                // is nothing to go back to; without it, back closes at once.
                if (isShowClose) {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        cancelActivity();
                    }
                } else {
                    cancelActivity();
                }

            }
        });

        // The right image is a close-all button, finishing regardless of web history, and is shown
        // only when the flag is set.
        if(isShowClose){
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelActivity();
                }
            });
        } else {
            mImgRight.setVisibility(View.GONE);
        }


        // 为了与js交互
        mWebView.addJavascriptInterface(new InJavaScriptLoacalObj(), "obj");

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title replaces the title bar text, overriding the KEY_TITLE value.
                setTitleText(title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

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
                // The failing address is remembered before the bundled error page replaces it, so
                // the error page's reloadURL call can retry it.
                mReloadURL = failingUrl;
                view.loadUrl(ReflectResource.getInstance(H5Activity$TransPluginActivity.this).getAssetsFilePath("NorlaTroWebError.html"));
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the navigation and it must not
                // load it itself; empty addresses are dropped and the spinner hidden.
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
                    } catch (Exception e) {
                        // 未安装微信
                        ToastUtils.show("(MixSDK)请先安装微信");
                    }

                } else if (FilePathUtils.isAlipayStartApp(url)) {
                    try {
                        // The intent: URI is parsed into an Intent, and clearing component and
                        // selector while adding the browsable category limits it to apps that
                        // accept browsable links rather than a target named in the URI.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        // 未安装支付宝
                        ToastUtils.show("(MIXSDK)请先安装支付宝");
                    }
                } else if (url.startsWith("baidu")) {
                    // Addresses starting with "baidu" are never opened, only answered with the
                    // toast.
                    ToastUtils.show("(MIXSDK)请先安装百度App");
                    return true;
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show("(MixSDK)请先安装qq");
                    }
                } else if (url.toLowerCase().startsWith("http://")
                        || url.toLowerCase().startsWith("https://")) {
                    // Because of the second operand, this is true for any address ending in ".apk"
                    // or in "?wbtype=1"; such addresses go to an external viewer instead of the
                    // WebView.
                    if (url.endsWith(".apk") && !url.endsWith("?wbtype=1")
                            || url.endsWith("?wbtype=1")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        // On API 19 returning false lets the WebView load the address itself,
                        // without the Referer header; on other versions the page is loaded here
                        // with Referer set to mReferer.
                        if (DeviceUtils.getSdkVersion() == Build.VERSION_CODES.KITKAT) {
                            return false;
                        } else {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", mReferer);
                            mWebView.loadUrl(url, extraHeaders);
                        }

                    }
                } else {
                    // Any other scheme is only logged and falls through to return true, so the
                    // WebView never opens it.
                    Logger.i("拦截非正常网络协议，否则会显示异常！");
                }
                return true;
            }
        });
        // Second load of the starting address, now with both clients installed.
        mWebView.loadUrl(url);
    }

    private void cancelActivity() {
        finish();
        // getIdentifier looks the animation ids up by name in the system resources and returns 0
        // for a name that does not exist, which means no animation on that side.
        overridePendingTransition(Resources.getSystem().getIdentifier("slide_in_left", "anim", "android"),
                Resources.getSystem().getIdentifier("slide_out_left", "anim", "android"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title bar back button; returning true consumes the key so the base class
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowClose) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    cancelActivity();
                }
            } else {
                cancelActivity();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isMustLandActivity() {
        // Landscape is required unless the Intent asked for portrait through KEY_PORT.
        return !isPort;
    }

    /**
     * 记录打开时间, 销毁掉悬浮球
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seconds since the epoch at attach time; onDetachedFromWindow turns this field into the
        // elapsed time.
        onLineTimes = System.currentTimeMillis()/1000;
        // Removes all floating views while this page is on screen.
        FloatViewManager.getInstance().removeAllFloatViews();
    }

    private long onLineTimes = 0;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 统计停留时长
        if (mfromWhere > 0) {
            // Only positive source codes are reported, so the default -1 and 0 send nothing; for
            // example, attached at 1000 s and detached at 1090 s reports "90", and the field then
            // holds the duration, not the start.
            onLineTimes = System.currentTimeMillis()/1000 - onLineTimes;
            AccountControlManager.getInstance().reportPageStay(
                    H5Activity$TransPluginActivity.this, String.valueOf(mfromWhere), String.valueOf(onLineTimes));
        }
        // Clears form data, the cache including disk files, and history, blanks the page, then
        // removes the WebView from its parent before destroying it.
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl("about:blank");
        mContent.removeView(mWebView);
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
