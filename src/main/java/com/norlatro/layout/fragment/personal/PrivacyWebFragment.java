/*
 * Shows an agreement page in a WebView whose behaviour is handed to YLWebViewClient and
 * YLWebChromeClient through interceptor objects for errors, the loading bar, SSL errors, file
 * choosing, URL overriding and titles. onCreate reads the arguments and derives referer;
 * onCreateView inflates the layout, sets up the WebView, then the title bar (which creates the
 * clients), and finally loads the URL and notifies the show listener. setUserVisibleHint times how
 * long the page stays visible and reports it when hidden, but only for a positive fromWhere.
 * onDestroy removes the interceptors and destroys the WebView.
 */
package com.norlatro.layout.fragment.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebChromeClient;
import com.norlatro.layout.widget.webview.YLWebViewClient;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.FileChooserImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class PrivacyWebFragment extends BaseSimpleFragment {

    public static final String TITLE_KEY = "title";
    public static final String URL_KEY = "url";
    public static final String FROM_WHERE_KEY = "from_where";

    private String title;
    private String url;
    /**
     * Defaults to -1; only a positive value turns on stay-time reporting in setUserVisibleHint.
     */
    private int fromWhere = -1;
    /**
     * Holds epoch seconds when the page is shown, then is reused to hold the elapsed seconds once
     * it is hidden.
     */
    private long startTime = 0;

    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    private YLWebViewClient webViewClient;
    private YLWebChromeClient webChromeClient;

    private WebView webView;

    private ErrorPageImpl errorPage;

    private String referer;

    private void loadInitialUrl(){
        webView.loadUrl(url);
        // The show listener is optional; when it is set, it is told about each initial load with
        // the value 8.
        if (CallBackRegistry.getInstance().getShowListener() != null) {
            CallBackRegistry.getInstance().getShowListener().onShow(8);
        }
    }

    /**
     * Must run after initWebView, because initWebClients attaches the clients to webView and
     * progressBar, and errorPage must exist before initWebClients hands it out.
     */
    private void initTitleBar(){
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    //webview无法回退时，直接返回上一个Fragment
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }
            }
        });
        setTitle(title);
        errorPage = new ErrorPageImpl(getContext());
        initWebClients();
        if(!TextUtils.isEmpty(title)){
            setTitle(title);
        }else{
            // With no title in the arguments, TitleImpl lets the chrome client write the page's
            // own title into titleView.
            webChromeClient.setTitleInterceptor(new TitleImpl(titleView));
        }
    }

    private void initWebView(){
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_layout");
        progressBar = (ProgressBar)ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        webView = (WebView)ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_web");
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Exposes PrivacyJsBridge to page scripts as window.obj, so the error page can call
        // reloadURL.
        webView.addJavascriptInterface(new PrivacyJsBridge(), "obj");
        WebSettings settings = webView.getSettings();
        WebSettingsUtils.initSettings(settings);
        webView.setLongClickable(true);
        // Returning true consumes each long press, so the WebView starts no default long-press
        // action.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    private void initWebClients() {
        webViewClient = new YLWebViewClient();
        webChromeClient = new YLWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // Both clients share one ErrorPageImpl, which is the object reloadURL later asks for the
        // URL to reload.
        webViewClient.setErrorInterceptor(errorPage);
        webChromeClient.setErrorInterceptor(errorPage);
        webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webChromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        webChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        // referer is passed at construction, so it must be set first; onCreate sets it before any
        // view exists.
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(),referer));
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        title = mBundle.getString(TITLE_KEY);
        url = mBundle.getString(URL_KEY);
        fromWhere = mBundle.getInt(FROM_WHERE_KEY, -1);
        // Host part of the starting URL, later passed to OverrideUrlImpl.
        referer = FilePathUtils.extractHostUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            rootView  = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement_land");
        }else{
            rootView  = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement");
        }
        findViews();
        initWebView();
        initTitleBar();
        loadInitialUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The interceptors are removed before destroy so the clients stop calling into them during
        // teardown.
        if(null != webView){
            webChromeClient.removeAll();
            webViewClient.removeAll();
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            // Loading about:blank first stops the current page before the view is destroyed.
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
        if(null != rootLayout){
            rootLayout.removeView(webView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis() / 1000L;
        } else if (fromWhere > 0) {
            // Example: shown at 1000 s and hidden at 1030 s gives 30, reported as "30" under "6".
            // If the page is hidden before it was ever shown, startTime is still 0, the difference
            // is the full epoch seconds, far above 500000, and nothing is reported.
            startTime = System.currentTimeMillis() / 1000L - startTime;

            if (startTime < 500000L)
                AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(startTime));
        }
    }

    class PrivacyJsBridge {
        /**
         * 由H5页的错误页调用，重新启动H5页
         */
        @JavascriptInterface
        public void reloadURL(){
            // JavascriptInterface calls arrive on a background thread, so the reload is moved to
            // the UI thread before webView is touched.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

}
