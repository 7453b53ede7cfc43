/*
 * Hosts a support web page in a WebView. The URL, an optional title and a source code are read
 * from the arguments in onCreate. initView then finds the views, attaches client interceptors for
 * errors, loading state, SSL, file choosing and URL overriding, and loads the page. The back
 * button walks WebView history before leaving the fragment. A JavaScript bridge lets the error
 * page trigger a reload. Stay time is measured in seconds through setUserVisibleHint, and
 * onDestroy tears down the WebView and its helpers.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.KeyboardResizer;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

/**
 * 功能描述：H5页面显示 客服支持
 */
public class FaqServiceWebFragment extends BaseFirstFragment {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FROM_WHERE = "from_where";
    public static final String EXTRA_SHOW_CLOSE_BTN = "is_show_close_btn";
    
    /**
     * Source code from the arguments, defaulting to -1. Stay time is reported only when this is
     * greater than 0.
     */
    private int fromWhere = -1;
    /**
     * Holds a start time in seconds while visible. After hiding, it holds the elapsed seconds
     * instead.
     */
    private long visibleStartTime;
    private boolean showCloseButton = false;

    private String pageTitle;
    private String pageUrl;
    private WebView webView;

    private RelativeLayout rootLayout;
    private ProgressBar progressBar;
    private KeyboardResizer webViewHelper;
    private YLWebChromeClient webChromeClient;
    private YLWebViewClient webViewClient;
    private ErrorPageImpl errorPage;
    /**
     * Host part of pageUrl, computed in onCreate and handed to OverrideUrlImpl.
     */
    private String processedUrl;

    public FaqServiceWebFragment() {
        visibleStartTime = 0;
    }

    /**
     * Must run after initWebView, since the back handler and the clients use webView and
     * progressBar. errorPage is created before setupWebClients because that method passes it to
     * both clients.
     */
    private void setupActions() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // Hides the button once the step back reaches the first page of history, so it
                    // shows only while there is somewhere to go back to.
                    if (!webView.canGoBack()) {
                        backButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }
            }
        });
        errorPage = new ErrorPageImpl(getContext());
        setupWebClients();
        if (!TextUtils.isEmpty(pageTitle)) {
            setTitle(pageTitle);
        } else {
            // Without a title argument, the page's own document title is shown through TitleImpl.
            webChromeClient.setTitleInterceptor(new TitleImpl(titleBar));
        }
    }

    private void initWebView() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        webView =  (WebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // Exposes JsBridge to page scripts as the global "obj", so a page can call
        // obj.reloadURL().
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsUtils.applySettings(webView.getSettings());
        webViewHelper = new KeyboardResizer(webView);
        webViewHelper.attach();
    }

    /**
     * The same ErrorPageImpl instance goes to both clients, which is where JsBridge later gets its
     * reload URL. Each client gets its own LoadingViewImpl, and both drive the same progressBar.
     */
    private void setupWebClients() {
        webViewClient = new YLWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Back button visibility is refreshed after every page load, including navigations
                // inside the page.
                if (webView.canGoBack()) {
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    backButton.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webChromeClient = new YLWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webViewClient.setErrorInterceptor(errorPage);
        webChromeClient.setErrorInterceptor(errorPage);
        webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webChromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        webChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), processedUrl));
    }

    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            // Methods marked @JavascriptInterface are called on a WebView background thread. The
            // load is posted to the UI thread because WebView calls must run there.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

    @Override
    public View createView() {
        View view;
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }else{
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        return view;
    }

    @Override
    public void initView() {
        // Order matters: the views first, then the clients and title, then the first load.
        initWebView();
        setupActions();
        loadUrl(pageUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        pageTitle = arguments.getString(EXTRA_TITLE);
        pageUrl = arguments.getString(EXTRA_URL);
        fromWhere = arguments.getInt(EXTRA_FROM_WHERE, -1);
        showCloseButton = arguments.getBoolean(EXTRA_SHOW_CLOSE_BTN, false);
        // pageUrl may be null if the argument is missing. The result is only used by
        // OverrideUrlImpl.
        processedUrl = FilePathUtils.extractHostUrl(pageUrl);
    }


    /**
     * Left empty. Stay time for this page is tracked in setUserVisibleHint instead.
     */
    @Override
    public void onFragmentPause() {
         
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
        // Interceptors are removed before the WebView is cleared and destroyed. Loading
        // about:blank replaces the current page before destroy().
        if (webView != null) {
            webChromeClient.removeAll();
            webViewClient.removeAll();
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
        if (rootLayout != null) {
            rootLayout.removeView(webView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("isVisibleToUser----"+isVisibleToUser);
        if(isVisibleToUser){
            // Seconds, not milliseconds. For example, shown at 1000 s and hidden at 1090 s gives
            // 90, which is reported as "90".
            visibleStartTime = System.currentTimeMillis()/1000;
        }else{
            if(fromWhere>0){
                visibleStartTime = System.currentTimeMillis()/1000- visibleStartTime;
                if(visibleStartTime<500000)//假如上传时间超过5天，则丢弃不上传
                        AccountControlManager.getInstance().reportPageStay(getContext(),"6",String.valueOf(visibleStartTime));
            }
        }
    }

    /**
     * Asks for CAMERA and WRITE_EXTERNAL_STORAGE only on API 23+ with target 23+. The callback
     * ignores the result.
     */
    private void requestPermissions(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            PermissionUtil.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object o) {

                }
            });
        }
    }

    /**
     * Stores the URL even before the WebView exists. In that case initView loads the stored
     * pageUrl later.
     */
    public void loadUrl(String url) {
        pageUrl = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
