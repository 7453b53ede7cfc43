/*
 * Hosts a web page inside the floating plugin activity, reading the title, the URL and an optional
 * origin flag from the fragment arguments in onCreate. onCreateView inflates the
 * orientation-specific layout, configures the WebView, wires the back button, title and custom web
 * clients, then loads the URL, possibly with a protocolType query added. One error page object is
 * shared by both clients and by the JavaScript bridge, which reloads the URL stored in it on
 * request. When an origin flag is set, the time the page stayed visible is reported in seconds
 * once it is hidden. onDestroy detaches the clients and tears down the WebView.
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

public class LogoutAgreementWebFragment extends BaseSimpleFragment {

	public static final String KEY_TITLE = "title";
	public static final String KEY_URL = "url";
	public static final String KEY_FROM_WHERE = "from_where";

	private String title;
	private String url;
	/**
	 * -1 means no origin was given; only positive values turn on stay-time reporting.
	 */
	private int fromWhere = -1;

	private String host;
	private RelativeLayout container;
	private WebView webView;
	private ProgressBar progressBar;
	private ErrorPageImpl errorPage;

	private YLWebViewClient webViewClient;
	private YLWebChromeClient chromeClient;

	/**
	 * Holds the start time in seconds while the page is visible, then is overwritten with the stay
	 * duration when it is hidden.
	 */
	private long startTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must be non-null; the creator is expected to supply KEY_TITLE and KEY_URL,
		// and optionally KEY_FROM_WHERE.
		Bundle bundle = getArguments();
		title = bundle.getString(KEY_TITLE);
		url = bundle.getString(KEY_URL);
		fromWhere = bundle.getInt(KEY_FROM_WHERE , -1);
        // The extracted host is later passed to OverrideUrlImpl when the clients are bound.
        host = FilePathUtils.extractHostUrl(url);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//横竖屏判断
		if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
		} else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
		}

		// initWebView must come before setupToolbar, because bindWebClients inside it attaches the
		// clients to webView; the load comes last so that the clients are in place.
		findViews();
		initWebView();
		setupToolbar();
		loadUrlWithProtocol();
		return rootView;
	}

	private void loadUrlWithProtocol() {
		try {
			// Example: PROTOCOL_TYPE "2" loads url + "?protocolType=2"; "0" or a negative value
			// loads url unchanged; a non-numeric value throws NumberFormatException and falls
			// through to the plain load below.
			int protocolType = Integer.parseInt(ApiConstants.PROTOCOL_TYPE);
			String fullUrl = url;
			if (protocolType > 0) {
				fullUrl = url + "?protocolType=" + ApiConstants.PROTOCOL_TYPE;
			}
			webView.loadUrl(fullUrl);
		} catch (Exception e) {
			webView.loadUrl(url);
		}
	}

	private void setupToolbar() {
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back first steps through the WebView's own history and leaves the fragment only
				// when there is none.
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
				}
			}
		});
		setTitle(title);

		if (!TextUtils.isEmpty(title)) {
            setTitle(title);
		}
		// errorPage must exist before bindWebClients, which hands it to both clients; the
		// JavaScript bridge also reads from it.
		errorPage = new ErrorPageImpl(getContext());
		bindWebClients();
	}

	private void initWebView() {
        container = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_layout");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        webView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_web");
		webView.setBackgroundColor(Color.TRANSPARENT);

		// 强制软件绘制
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		//注入js Bridge注册通信接口
		webView.addJavascriptInterface(new ReloadBridge(), "obj");

		// 设置webView的基础属性
		WebSettings webSettings = webView.getSettings();
		WebSettingsUtils.initWebSettings(webSettings);

		// 长按不弹出系统的菜单
		webView.setLongClickable(true);
		// Returning true consumes the long press, so no default context menu or text selection
		// appears.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	private void bindWebClients() {
		// 初始化默认的WebViewClient和ChromeClient
		webViewClient = new YLWebViewClient();
		chromeClient = new YLWebChromeClient();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		// 关联webViewClient和chromeClient
		webViewClient.setErrorInterceptor(errorPage);
		chromeClient.setErrorInterceptor(errorPage);
		// Each client gets its own LoadingViewImpl, but both drive the same progress bar.
		webViewClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
		chromeClient.setStatusInterceptor(new LoadingViewImpl(progressBar));
		webViewClient.ErrorSslInterceptor(new ErrorSslImpl());
        chromeClient.setFileChooserInterceptor(new FileChooserImpl(getActivity()));
		// URL overrides are handled using the host taken from the initial URL.
		webViewClient.setOverrideUrlInterceptor(new OverrideUrlImpl(getActivity() , host));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The clients are cleared, then form data, cache and history are wiped and a blank page is
		// loaded before destroy is called.
		if (webView != null) {
			chromeClient.removeAll();
			webViewClient.removeAll();

			webView.clearFormData();
			webView.clearCache(true);
			webView.clearHistory();
			webView.loadUrl("about:blank");
			webView.removeAllViews();
			webView.destroy();
		}
		if (container != null) {
			// The WebView is removed from its container after it has been destroyed.
			container.removeView(webView);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			startTime = System.currentTimeMillis() / 1000L;
		}else{
			// Example: shown at 1000 s and hidden at 1120 s gives a startTime of 120, which is
			// reported with "6" and "120". If the page is hidden without an earlier visible call,
			// startTime is 0 and the difference is the full epoch seconds, which the 500000 check
			// excludes.
			if (fromWhere > 0) {
				// 记录的开始时间被替换为停留时长
				startTime = System.currentTimeMillis() / 1000L -  startTime;
				if (startTime < 500000L) {
					AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(startTime));
				}
			}
		}
	}

	/**
	 * Exposed to page script under the name obj; reloadURL reloads whatever URL errorPage has
	 * recorded.
	 */
	class ReloadBridge {
		@JavascriptInterface
		public void reloadURL() {
			// JavaScript interface calls do not arrive on the UI thread, so the load is posted
			// there, because WebView methods must run on the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(errorPage.getReloadURL());
				}
			});
		}
	}
}
