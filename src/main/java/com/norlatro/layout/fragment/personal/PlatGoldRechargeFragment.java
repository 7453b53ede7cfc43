package com.norlatro.layout.fragment.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.fragment.h5.H5PublicFragment;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.KeyboardResizer;
import com.norlatro.layout.util.WebSettingsUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatGoldRechargeFragment extends BaseSimpleFragment {

    /**
     * Bundle keys read by initArguments; openADpage writes the same literal strings when it builds
     * arguments for H5PublicFragment.
     */
    public static final String URL_KEY = "KEY_URL";
    public static final String TITLE_KEY = "KEY_TITLE";
    public static final String SHOW_CLOSE_ALL_KEY = "KEY_SHOW_CLOSE_ALL";

    private String url;
    private String title;
    private boolean showCloseAll;
    private WebView webView;

    /**
     * Shown in onPageStarted and hidden in onPageFinished, so it is visible only while a page is
     * loading.
     */
    ProgressBar progressBar;
    /**
     * 加载失败的url，用于重新加载
     */
    private String failedUrl;

    /**
     * Host part of the starting URL, sent as the Referer header on each in-WebView navigation; a
     * page may replace it through callbackReferer, and if it is empty the first overridden URL
     * supplies it.
     */
    private String referer;

    private KeyboardResizer webViewHelper;

    /**
     * 是否是支付宝连接
     */
    private boolean isPlatformPayUrl(String url) {
        if (url.toLowerCase().contains("platformapi/startapp")) {
            return true;
        }
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.toLowerCase().contains("platformapi")
                && url.toLowerCase().contains("startapp");
    }

    /**
     * getArguments() must be non-null; this runs before initWebView because that method uses url
     * and title.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        url = arguments.getString(URL_KEY);
        title = arguments.getString(TITLE_KEY);
        showCloseAll = arguments.getBoolean(SHOW_CLOSE_ALL_KEY, false);
        referer = FilePathUtils.extractHostUrl(url);
    }

    private void initButtons() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With showCloseAll, back first walks the WebView history; without it, back always
                // closes the fragment, whatever the history.
                if (showCloseAll) {
                    // 先尝试在WebView内回退，无法回退时再关闭当前页面
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                } else {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            }
        });
        // The right image closes the fragment at once, skipping any WebView history; when
        // showCloseAll is false it is hidden.
        if (showCloseAll) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        } else {
            rightImage.setVisibility(View.GONE);
        }
    }

    private void initWebView() {
        // Views are looked up by resource name through ReflectResource, so rootView must already
        // be inflated and findViews already called.
        webView = (WebView)ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_h5_web");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_h5_progressBar");
        if (!TextUtils.isEmpty(title)) setTitle(title);
        WebSettings settings = webView.getSettings();
        WebSettingsUtils.initSettings(settings);

        // Exposes JsBridge to page scripts as window.obj; the bundled error page calls its
        // reloadURL.
        webView.addJavascriptInterface(new JsBridge(), "obj");

        webView.setWebViewClient(new H5WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                } else {
                    // The parameter shadows the field, so the outer this is needed; an empty page
                    // title falls back to the title from the arguments.
                    setTitle(PlatGoldRechargeFragment.this.title);
                }
            }
        });
        // The first load goes straight to loadUrl without a Referer header; only later navigations
        // pass through shouldOverrideUrlLoading.
        webView.loadUrl(url);
        webViewHelper = new KeyboardResizer(webView);
        webViewHelper.attach();
    }

    class H5WebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.v("onPageStarted url为：" + url);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.v("onReceivedError url为：" + failingUrl);
            failedUrl = failingUrl;
            // Replaces the failed page with the local error page; failedUrl keeps the address so
            // reloadURL can retry it.
            view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts any load with a certificate error; the page never proceeds.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Covers a starting URL from which extractHostUrl gave no host: the first navigated
            // URL then sets the Referer for all later loads.
            if (TextUtils.isEmpty(referer)) {
                referer = FilePathUtils.extractHostUrl(url);
                Logger.v("mReferer:" + referer);
            }
            Logger.v("即将跳转url为：" + url);
            // This is a substring test, so the scheme matches anywhere in the URL; when no app can
            // handle it, startActivity throws and a toast is shown instead.
            if (url.contains("weixin://")) {
                Logger.i("即将跳转微信支付url为：" + url);
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("(MIXSDK)请先安装微信");
                }
            } else if (isPlatformPayUrl(url)) {
                try {
                    // The URL is parsed as an intent URI; clearing component and selector means
                    // the system resolves it only by its action, data and the browsable category,
                    // not by a target named in the URL.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("(MIXSDK)请先安装支付宝");
                }
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                webView.loadUrl(url, headers);
            }
            // Always returns true, so the WebView never navigates on its own; each in-page load is
            // restarted here through loadUrl with the Referer header.
            return true;

        }
    }

    /**
     * JavascriptInterface methods run off the UI thread, so WebView calls they trigger are posted
     * to this main-looper handler.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                // 由H5错误页调用，重新加载失败的url
                case 2:
                    webView.loadUrl(failedUrl);
                    break;
            }
        }
    };

    public void setReferer(String referer) {
        this.referer = referer;
    }

    class JsBridge {
        /**
         * 由H5的错误页调用，重新启动H5页。
         */
        @JavascriptInterface
        public void reloadURL(){
            // Posts message 2 instead of touching webView here, because this method runs on a
            // background thread.
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        public void callbackReferer(String referer) {
            Logger.v("callbackReferer referer为：" + referer);
            setReferer(referer);
        }

        @JavascriptInterface
        public void openADpage(String title, String url) {
            // Only URLs starting with "http" open a new H5PublicFragment; null or other schemes
            // are ignored without feedback.
            if (url != null && url.startsWith("http")) {
                Fragment fragment = new H5PublicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TITLE", title);
                bundle.putString("KEY_URL", url);
                bundle.putInt("KEY_FROM_WHERE", -1);
                bundle.putBoolean("KEY_SHOW_CLOSE_ALL", true);
                bundle.putBoolean("KEY_PORT", false);
                fragment.setArguments(bundle);
                ((Float$TransPluginActivity) getActivity()).goChildFragmentForword(fragment);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is chosen by the global ApiConstants.screenOrientation; both layouts need the
        // same named widgets.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            rootView  = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge_land");
        }else{
            rootView  = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_activity_plat_gold_recharge");
        }
        // Order matters: initArguments supplies url and title to initWebView, and initButtons
        // needs webView and showCloseAll set.
        findViews();
        initArguments();
        initWebView();
        initButtons();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The WebView is destroyed on detach, so the fragment cannot reuse it and onCreateView
        // must create a new one.
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();

        // The resizer was attached in initWebView; detaching it and dropping the reference ends
        // its hold on the destroyed WebView.
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
    }

}
