/*
 * Displays a web page whose title, URL, entry source and close-button flag come from the fragment
 * arguments read in onCreate. onCreateView inflates the layout for the current orientation and
 * sets up the WebView. It then attaches view and chrome clients with error, loading, SSL,
 * file-chooser, redirect and title interceptors, and loads the URL. A JavaScript bridge lets the
 * page reload the URL held by the error page. Time spent visible is reported when the fragment is
 * hidden, and onDestroy tears the WebView down.
 */
package com.norlatro.layout.fragment.personal;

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
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.AccountControlManager;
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

public class UserAgreementWebFragment extends BaseSimpleFragment {
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_FROM_WHERE = "from_where";   //从哪里进入
    public static final String KEY_IS_SHOW_CLOSE_BTN = "is_show_close_btn";

    /**
     * Stays -1 unless set by the arguments; stay time is reported only for positive values.
     */
    private int fromWhere = -1;           //从哪里进入

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout container;

    private YLWebViewClient webViewClient;
    private YLWebChromeClient webChromeClient;
    private ErrorPageImpl errorPage;

    private String url;
    private String refererUrl;
    private String title;

    private boolean showCloseButton = false;

    /**
     * Epoch seconds when the fragment last became visible; once it is hidden, the field holds the
     * elapsed duration instead.
     */
    private long visibleStartTime = 0;

    private void initViews() {
        container = (RelativeLayout) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(rootView, "mixsdk_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        webView = (WebView) ReflectResource.getInstance(MixSDK.getContext()).getWidgetView(rootView, "mixsdk_common_web");
        webView.setBackgroundColor(Color.TRANSPARENT);                      //webView透明化
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);   //使用软件层绘制

        // Exposes ReloadBridge to page scripts under the name obj.
        webView.addJavascriptInterface(new ReloadBridge(), "obj");
        WebSettingsUtils.configure(webView.getSettings());
        //禁止选择文本和图片
        webView.setLongClickable(true);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private void initTitleBar() {
        // Without the close flag, no back listener is installed here.
        if (showCloseButton) {
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                }
            });
        }
        setTitle(title);
        // errorPage must exist before configureWebView, which registers it with both clients; the
        // bridge later reads its reload URL.
        errorPage = new ErrorPageImpl(getContext());

        configureWebView();

        // An empty title lets TitleImpl fill titleView from the page's own title.
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        }else {
            webChromeClient.setTitleInterceptor(new TitleImpl(titleView));
        }
    }


    private void configureWebView() {
        webViewClient = new YLWebViewClient();
        webChromeClient = new YLWebChromeClient();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        webViewClient.setErrorInterceptor(errorPage);//网页加载失败接口
        webChromeClient.setErrorInterceptor(errorPage);//网页加载失败接口
        webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));//网页状态接口
        webChromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));//网页状态接口

        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());//Ssl错误接口
        webChromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));//打开本地文件
        // The redirect interceptor gets refererUrl, the host part of url computed in onCreate.
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), refererUrl));//重定向接口,可以操作url跳转

        //禁止选择文本和图片
        webView.setLongClickable(true);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private void loadPage() {
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required here, since every field is read from the bundle.
        this.title = bundle.getString(KEY_TITLE);
        this.url = bundle.getString(KEY_URL);
        this.fromWhere = bundle.getInt(KEY_FROM_WHERE, -1);
        this.showCloseButton = bundle.getBoolean(KEY_IS_SHOW_CLOSE_BTN, false);
        this.refererUrl = FilePathUtils.extractHostUrl(this.url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement_land");
        }else {
            rootView = ReflectResource.getInstance(MixSDK.getContext()).getLayoutView("mixsdk_fragment_agreement");
        }
        findViews();
        initViews();
        initTitleBar();
        loadPage();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The interceptors are detached and stored data cleared before the WebView is blanked
            // and destroyed; only then is it removed from its container.
            webChromeClient.removeAll();
            webViewClient.removeAll();
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
        if (container != null) {
            container.removeView(webView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis()/ 1000;
        }else if(fromWhere > 0) {
            // With visibility starting at 1,000 s and hiding at 1,030 s, "30" is reported under
            // page type "6". If the fragment is hidden before ever being visible, the start is
            // still 0 and the elapsed value equals the current epoch seconds. That value fails the
            // 500000 check, so nothing is reported.
            long current = System.currentTimeMillis()/ 1000;
            visibleStartTime = current - visibleStartTime;
            if(visibleStartTime < 500000) {
                AccountControlManager.getInstance().reportPageStay(MixSDK.getContext(), "6", String.valueOf(visibleStartTime));
            }
        }
    }

    class ReloadBridge {
        //点击网页重新加载url
        @JavascriptInterface
        public void reloadURL() {
            // Methods exposed through @JavascriptInterface are called off the UI thread, so the
            // WebView call is posted to it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }

}
