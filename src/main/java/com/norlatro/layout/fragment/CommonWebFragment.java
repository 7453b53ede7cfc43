/*
 * Shows a web page inside the plugin activity, taking the title, url, referring host, close-button
 * flag and a source code from the fragment arguments. onCreate reads the arguments; onCreateView
 * inflates the layout for the current orientation and then runs a fixed sequence: find views,
 * configure the WebView, attach the interceptors and title, then load the url. The page can ask
 * for a reload through a JavaScript bridge, which loads the reload url held by the error page.
 * onDestroy tears the WebView down. setUserVisibleHint measures how long the page stayed visible
 * and may report that duration.
 */
package com.norlatro.layout.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.KeyboardResizer;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class CommonWebFragment extends BaseSimpleFragment {

    /**
     * Argument keys read in onCreate; MessageCenterFragment sets the title, url and close-button
     * keys but not KEY_FROM_WHERE.
     */
    public static final String KEY_TITLE = "title";

    public static final String KEY_URL = "url";

    public static final String KEY_FROM_WHERE = "from_where";

    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    /**
     * Stays -1 unless a positive value is passed, and then setUserVisibleHint never reports stay
     * time.
     */
    private int fromWhere = -1;
    private boolean showCloseBtn = false;
    /**
     * Holds epoch seconds while the page is visible, then is overwritten with the elapsed seconds
     * when it is hidden.
     */
    private long startTime = 0;

    private String title;
    private String url;
    /**
     * Host part of url, computed in onCreate and handed to OverrideUrlImpl.
     */
    private String referer;

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout contentLayout;

    private YLWebChromeClient webChromeClient;
    private YLWebViewClient webViewClient;

    private ErrorPageImpl errorPage;

    private KeyboardResizer webViewHelper;

    /**
     * 加载页面
     */
    private void loadPage() {
        webView.loadUrl(url);
    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        // Without the flag, no back listener is set here and the base fragment's default back
        // handling applies.
        if (showCloseBtn) {
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }
        // Must be created before bindWebViewListeners, which passes this instance to both clients
        // as their error interceptor.
        errorPage = new ErrorPageImpl(getContext());
        bindWebViewListeners();

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            // With no title argument, the chrome client's title interceptor writes the page's own
            // title into titleView.
            webChromeClient.setTitleInterceptor(new TitleImpl(titleView));
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        contentLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_common_progressBar");
        webView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,
                "mixsdk_common_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Software layering, together with the transparent background, lets the layout behind show
        // through the page.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page scripts reach ReloadJsInterface under the name "obj", for example obj.reloadURL().
        webView.addJavascriptInterface(new ReloadJsInterface(), "obj");
        WebSettingsUtils.configure(webView.getSettings());

        // Kept in a field so that onDestroy can detach it.
        webViewHelper = new KeyboardResizer(webView);
        webViewHelper.attach();
    }

    /**
     * 绑定WebView回调
     */
    private void bindWebViewListeners() {
        webViewClient = new YLWebViewClient();
        webChromeClient = new YLWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // 绑定错误页
        webViewClient.setErrorInterceptor(errorPage);
        webChromeClient.setErrorInterceptor(errorPage);
        // 绑定状态
        webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webChromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        // ssl
        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());

        // 文件选择
        webChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // Gets the host-only referer derived in onCreate, not the full url.
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), referer));

        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments; getArguments() is dereferenced without a
        // check.
        title = bundle.getString(KEY_TITLE);
        url = bundle.getString(KEY_URL);
        fromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        showCloseBtn = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);
        referer = FilePathUtils.extractHostUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        // Order matters: initWebView fills webView and progressBar, which initTitle and
        // bindWebViewListeners use, and loadPage needs the clients already attached.
        findViews();
        initWebView();
        initTitle();
        loadPage();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
        if (webView != null) {
            // Interceptors are removed first so that loading about:blank below does not drive the
            // progress bar or error page.
            webChromeClient.removeAll();
            webViewClient.removeAll();

            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.removeAllViews();

            webView.destroy();
        }
        if (contentLayout != null) {
            // Removes the destroyed WebView from its parent layout.
            contentLayout.removeView(webView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records seconds, not milliseconds, when the page becomes visible.
            startTime = System.currentTimeMillis() / 1000;
        } else {
            if (fromWhere > 0) {
                // Example: shown at 1000 s and hidden at 1090 s gives 90. If the page is hidden
                // before it was ever shown, startTime is still 0, so the difference is the whole
                // epoch-seconds count and fails the limit below.
                startTime = System.currentTimeMillis() / 1000 - startTime;
                if (startTime < 500000) {//不小于500000秒时不上传
                    AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(startTime));
                }
            }
        }
    }

    class ReloadJsInterface {

        @JavascriptInterface
        public void reloadURL() {
            // JavascriptInterface methods run on a WebView background thread, so the load is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }

    }

}
