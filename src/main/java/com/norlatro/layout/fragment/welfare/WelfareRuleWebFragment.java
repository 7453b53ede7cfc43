/*
 * Shows a rule-explanation web page in a WebView inside the host activity, opened through
 * openRuleWeb with the page address as an argument. onCreate reads the address and derives its
 * host. onCreateView inflates a layout for the current orientation, sets up the WebView, wires its
 * clients and then loads the address; the clients are wired after setup because they use the
 * WebView and progress bar found there. A JavaScript bridge lets the page reload the address kept
 * by the error page, and onDestroy clears and destroys the WebView.
 */
package com.norlatro.layout.fragment.welfare;

import android.graphics.Color;
import android.os.Bundle;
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

/**
 * 福利规则Web页面
 */
public class WelfareRuleWebFragment extends BaseSimpleFragment {

    /**
     * Argument key under which openRuleWeb stores the address and onCreate reads it back.
     */
    public static final String ARG_URL = "url";   //链接统一资源定位符
    private String url;                       //链接
    private WebView webView;                  //主要视图
    private ErrorPageImpl errorPage;          //错误页面
    private YLWebViewClient webViewClient;                  //加载事件监听器
    private YLWebChromeClient chromeClient;                 //加载状况与上传选择回调
    private ProgressBar progressBar;
    private RelativeLayout rootLayout;
    /**
     * Host part of the address, computed in onCreate and handed to the link-override handler.
     */
    private String resolvedUrl;
    private KeyboardResizer webViewHelper;

    /**
     * 加载指定的URL
     */
    private void loadPageUrl() {
        webView.loadUrl(url);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("规则说明");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });
        // Must exist before initWebClients, because both clients use it as their error
        // interceptor, and JsBridge later asks it for the address to reload.
        errorPage = new ErrorPageImpl(getContext());
        initWebClients();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        this.rootLayout = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_layout");
        this.progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        this.webView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_web");
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page scripts reach JsBridge under the name "obj".
        this.webView.addJavascriptInterface(new JsBridge(),"obj");
        WebSettingsUtils.initSettings(webView.getSettings());
        webViewHelper = new KeyboardResizer(this.webView);
        webViewHelper.attach();

        // 屏蔽长按
        this.webView.setLongClickable(true);
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 初始化监听器
     */
    private void initWebClients() {
        webViewClient =  new YLWebViewClient();
        chromeClient = new YLWebChromeClient();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        webViewClient.setErrorInterceptor(errorPage);   //错误通用拦截，定制统一错误页面
        chromeClient.setErrorInterceptor(errorPage);

        // Each client gets its own LoadingViewImpl, but both drive the same progress bar.
        webViewClient.setStatusInterceptor( new LoadingViewImpl(progressBar));   //统一拦截加载状态
        chromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));     //统一拦截加载状态

        webViewClient.ErrorSslInterceptor(new ErrorSslImpl());   //SSL错误处理
        chromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));  //文件上传处理

        // Uses resolvedUrl, so onCreate must have run before this point.
        webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity(), resolvedUrl)); //扩展跳转链接处理
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// The fragment must be created with arguments holding the address, as openRuleWeb does;
		// without arguments, getString is called on null and throws.
		Bundle b = getArguments();        //传递加载的网页链接
        url = b.getString(ARG_URL);
        resolvedUrl = FilePathUtils.extractHostUrl(url);        //根据链接解析主机地址
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }else{
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
        }
        findViews();
        initWebView();   //初始化视图
        initTitleBar();   //初始化webChromeClient和webViewClient、标题
        loadPageUrl();      //加载页面
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
        if(webView != null) {
            // Interceptors are removed before the WebView is cleared, pointed at a blank page and
            // destroyed; the clients are always set whenever webView is, since both are set in
            // onCreateView.
            chromeClient.removeAll();
            webViewClient.removeAll();
            webView.clearFormData();    //清除自动完成填充的表单数据
            webView.clearCache(true);   //清除缓存
            webView.clearHistory();     //清除历史记录
            webView.loadUrl("about:blank");   //加载空白页面
            webView.removeAllViews();   //移除视图
            webView.destroy();          //销毁视图
        }
        if(rootLayout != null) {
            // Detaches the destroyed WebView from the root layout.
            rootLayout.removeView(webView);	   //移除WebView
        }
    }

    /**
     * Builds the fragment with the address as its argument and pushes it onto the activity's
     * child-fragment stack.
     */
    public static void openRuleWeb(Float$TransPluginActivity act, String url){
        //打开福利规则说明界面
        WelfareRuleWebFragment welfareRuleWebFragment = new WelfareRuleWebFragment();
        Bundle b = new Bundle();
        b.putString(WelfareRuleWebFragment.ARG_URL, url);
        welfareRuleWebFragment.setArguments(b);
        act.goChildFragmentForword(welfareRuleWebFragment);
    }
    class JsBridge{

        @JavascriptInterface
        public void reloadURL() {
            // JavaScript-interface calls arrive on a background thread, so the WebView is touched
            // only inside runOnUiThread.
            getActivity().runOnUiThread(new Runnable() {  //在主线程中运行
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());    //重新加载错误的页面
                }
            });
        }
    }
}
