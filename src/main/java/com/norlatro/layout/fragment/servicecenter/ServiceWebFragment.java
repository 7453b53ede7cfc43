/*
 * Shows a URL in a WebView as a child screen of the hosting activity. onCreate reads the title,
 * URL, origin code and close-button flag from the arguments and derives the host URL. initContent
 * then looks up the widgets and wires both WebView clients to one set of interceptors: error page,
 * loading bar, SSL, file chooser and URL override. It loads the page only when the parent fragment
 * is visible. Visibility changes time how long the page was shown and report that time when an
 * origin code is set, and onDestroy detaches the keyboard helper and tears the WebView down.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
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

public class ServiceWebFragment extends BaseFirstFragment {

    public static final String ARG_TITLE = "title";
    public static final String ARG_URL = "url";
    public static final String ARG_FROM_WHERE = "from_where";
    public static final String ARG_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    private WebView webView;
    private ProgressBar progressBar;
    private String title;
    private String url;
    private YLWebChromeClient webChromeClient;
    private YLWebViewClient webViewClient;
    private RelativeLayout rootLayout;
    private KeyboardResizer webViewHelper;
    private ErrorPageImpl errorPage;
    private String hostUrl;
    /**
     * Origin code from the arguments; it is -1 when absent, and only values above 0 trigger the
     * stay-time report in setUserVisibleHint.
     */
    private int fromWhere = -1;
    private boolean showCloseButton = false;
    /**
     * Holds the epoch second at which the page became visible. After the page is hidden it holds
     * the elapsed seconds instead, until the next show resets it.
     */
    private long visibleStartSeconds = 0;

    /**
     * Must run before initTitleBar, because the clients built there use webView and progressBar.
     * Widgets are found inside titleView, JsBridge is exposed to page scripts under the name obj,
     * and the keyboard resizer attached here is detached in onDestroy.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView,
                "mixsdk_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(titleView,
                "mixsdk_common_progressBar");
        webView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(titleView,
                "mixsdk_common_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettings settings = webView.getSettings();
        WebSettingsUtils.initWebSettings(settings);
        webViewHelper = new KeyboardResizer(webView);
        webViewHelper.attach();
    }

    private void initTitleBar() {
        // The back listener is replaced only when the close-button flag was passed as true;
        // otherwise the base class's default back handling stays.
        if (showCloseButton){
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                }
            });
        }
        // The error page is created before the clients so that both can share it.
        // JsBridge.reloadURL later reads its reload URL from this same instance.
        errorPage = new ErrorPageImpl(getContext());
        initWebClients();
        // A title from the arguments is fixed here; with no title, the chrome client's title
        // interceptor handles the title instead.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            webChromeClient.setTitleInterceptor(new TitleImpl(backAllImage));
        }
    }

    /**
     * Both clients report errors to the same error page and drive the same progress bar through
     * separate LoadingViewImpl instances. hostUrl, computed in onCreate, goes to the URL override
     * handler.
     */
    private void initWebClients() {
        webViewClient = new YLWebViewClient();
        webChromeClient = new YLWebChromeClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webViewClient.setErrorInterceptor(errorPage);
        webChromeClient.setErrorInterceptor(errorPage);
        webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webChromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        webChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), hostUrl));
    }


    @Override
    public View createContentView() {
        // Picks the landscape layout when the SDK runs in landscape, otherwise the portrait one.
        if(ApiConstants.screenOrientation== ScreenType.SCREEN_LAND){
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
    }

    @Override
    public void initContent() {
        initViews();
        initTitleBar();
        // Loads at once only if a parent fragment exists and is visible to the user; otherwise
        // loadUrl just records the URL. For example, with no parent fragment the first argument is
        // false and nothing loads here.
        loadUrl(getParentFragment() != null && getParentFragment().getUserVisibleHint(),url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = args.getString(ARG_TITLE);
        url = args.getString(ARG_URL);
        fromWhere = args.getInt(ARG_FROM_WHERE,-1);
        showCloseButton = args.getBoolean(ARG_IS_SHOW_CLOSE_BTN,false);
        // Derived once from the argument URL; onCreate runs before initContent, so the value is
        // ready when initWebClients passes it on.
        hostUrl = FilePathUtils.extractHostUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
        if (webView != null) {
            // Interceptors are removed from both clients before the WebView is cleared, blanked
            // with about:blank and destroyed.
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
            // Detaches the destroyed WebView from its parent layout.
            rootLayout.removeView(webView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        System.out.println("isVisibleToUser----"+isVisibleToUser);
        // Example: shown at second 1000 and hidden at second 1090 reports 90. If the page is
        // hidden without ever having been shown, the start is still 0, so the difference is the
        // whole epoch time; that exceeds the 500000 cap and nothing is sent.
        if (isVisibleToUser){
            visibleStartSeconds = System.currentTimeMillis()/1000;
        }else{
            if (fromWhere > 0){
                visibleStartSeconds = System.currentTimeMillis()/1000 - visibleStartSeconds;
                if (visibleStartSeconds < 500000){
                    AccountControlManager.getInstance().reportPageStay(getContext(),"6", String.valueOf(visibleStartSeconds));
                }
            }
        }
    }

    @Override
    public void onShowView() {

    }

    @Override
    public void onHideView() {

    }

    /**
     * Always stores the URL, but loads it only when the flag is true and the WebView exists. A
     * call before initViews therefore only records the URL.
     */
    public void loadUrl(boolean isFragmentBackOrForward ,String url) {
        this.url = url;
        if (isFragmentBackOrForward && webView!= null){
            webView.loadUrl(url);
        }
    }

    /**
     * Android calls JavascriptInterface methods on a background thread, not the UI thread, so
     * reloadURL posts its WebView call to the UI thread.
     */
    class JsBridge {

        @JavascriptInterface
        public void reloadURL() {
            ServiceWebFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reloads whatever URL the shared error page kept as its reload target.
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
