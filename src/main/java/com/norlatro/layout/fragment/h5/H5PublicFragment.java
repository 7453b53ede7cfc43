package com.norlatro.layout.fragment.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.InputListener;
import com.norlatro.layout.callback.WebPicSelectCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.KeyboardResizer;
import com.norlatro.layout.util.WebSettingsUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗中展示H5的页面(专区、资讯、外链、积分商城及网页中打开的广告页)
 */
public class H5PublicFragment extends BaseFirstFragment {

    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_FROM_WHERE = "KEY_FROM_WHERE";
    public static final String KEY_SHOW_CLOSE_ALL = "KEY_SHOW_CLOSE_ALL";
    public static final String KEY_IS_SHOW_IN_MAIN = "key_isshowinmain";

    private static final int REQUEST_PIC_SELECT = 1101;

    private String url;
    private String title;
    // 访问来源, 大于0时统计停留时长
    private int fromWhere = -1;
    private boolean showCloseAll;
    // 是否为悬浮窗一级页面
    private boolean isShowInMain;
    private String referer;
    // 加载失败的url，用于重新加载
    private String failedUrl;
    private long startTime;

    private WebView webView;
    private ProgressBar progressBar;
    private KeyboardResizer webViewHelper;
    private ValueCallback<Uri[]> uploadCallback;

    @Override
    public View createContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common_land");
        }
        return ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_common");
    }

    @Override
    public void initContent() {
        initArguments();
        initWebView();
        initButtons();
        webView.loadUrl(url);
    }

    private void initArguments() {
        Bundle arguments = getArguments();
        url = arguments.getString(KEY_URL);
        title = arguments.getString(KEY_TITLE);
        fromWhere = arguments.getInt(KEY_FROM_WHERE, -1);
        showCloseAll = arguments.getBoolean(KEY_SHOW_CLOSE_ALL, false);
        isShowInMain = arguments.getBoolean(KEY_IS_SHOW_IN_MAIN, false);
        referer = FilePathUtils.extractHostUrl(url);
    }

    private void initButtons() {
        if (isShowInMain) {
            if (backButton != null) {
                backButton.setVisibility(View.GONE);
            }
        } else {
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (showCloseAll && webView.canGoBack()) {
                        // 先尝试在WebView内回退，无法回退时再关闭当前页面
                        webView.goBack();
                    } else {
                        ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
                    }
                }
            });
        }
        if (rightImage != null) {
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
    }

    private void initWebView() {
        webView = (WebView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_web");
        progressBar = (ProgressBar) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_common_progressBar");
        if (!TextUtils.isEmpty(title)) setTitle(title);
        WebSettingsUtils.initWebSettings(webView.getSettings());

        webView.addJavascriptInterface(new JsBridge(), "obj");
        webView.setWebViewClient(new H5WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                } else {
                    setTitle(H5PublicFragment.this.title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // 选择结果由悬浮窗Activity的onActivityResult经WebPicSelectCallBack转回
                uploadCallback = filePathCallback;
                CallBackRegistry.getInstance().setWebPicSelectCallBack(picSelectCallBack);
                try {
                    getActivity().startActivityForResult(fileChooserParams.createIntent(), REQUEST_PIC_SELECT);
                } catch (Exception e) {
                    picSelectCallBack.onActivityResult(REQUEST_PIC_SELECT, 0, null);
                }
                return true;
            }
        });
        webViewHelper = new KeyboardResizer(webView);
        webViewHelper.attach();
    }

    private final WebPicSelectCallBack picSelectCallBack = new WebPicSelectCallBack() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PIC_SELECT) {
                return;
            }
            CallBackRegistry.getInstance().setWebPicSelectCallBack(null);
            if (uploadCallback != null) {
                // 与FileChooserImpl一样, 直接交回所选图片的Uri
                Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                uploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                uploadCallback = null;
            }
        }
    };

    // 悬浮窗输入框发送的内容交给网页
    private final InputListener inputListener = new InputListener() {
        @Override
        public void send(String text) {
            webView.loadUrl("javascript:onInputSend(" + JSONObject.quote(text) + ")");
        }
    };

    class H5WebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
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
            failedUrl = failingUrl;
            view.loadUrl(ReflectResource.getInstance(getContext()).getAssetsFilePath("NorlaTroWebError.html"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(referer)) {
                referer = FilePathUtils.extractHostUrl(url);
            }
            Logger.v("即将跳转url为：" + url);
            if (url.contains("weixin://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("(MixSDK)请先安装微信");
                }
            } else if (FilePathUtils.isAlipayStartApp(url)) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("(MixSDK)请先安装支付宝");
                }
            } else if (url.startsWith("mqqwpa://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show("(MixSDK)请先安装qq");
                }
            } else {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                webView.loadUrl(url, headers);
            }
            return true;
        }
    }

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Float$TransPluginActivity activity = (Float$TransPluginActivity) getActivity();
            switch (msg.what) {
                // 由H5错误页调用，重新加载失败的url
                case 2:
                    webView.loadUrl(failedUrl);
                    break;
                // 打开悬浮窗输入框
                case 3:
                    if (isShowInMain) {
                        CallBackRegistry.getInstance().setInputListener(inputListener);
                    } else {
                        CallBackRegistry.getInstance().setSecondInputListener(inputListener);
                    }
                    activity.showInputView((Boolean) msg.obj);
                    break;
                case 4:
                    activity.hideInputView();
                    break;
                case 5:
                    activity.clearInput();
                    break;
                // 打开广告页
                case 6:
                    activity.goChildFragmentForword((Fragment) msg.obj);
                    break;
            }
        }
    };

    class JsBridge {
        /**
         * 由H5的错误页调用，重新启动H5页。
         */
        @JavascriptInterface
        public void reloadURL() {
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void callbackReferer(String referer) {
            H5PublicFragment.this.referer = referer;
        }

        /**
         * 打开悬浮窗输入框，发送的内容回调网页的 onInputSend(text)
         */
        @JavascriptInterface
        public void showInputView(boolean isClear) {
            handler.obtainMessage(3, isClear).sendToTarget();
        }

        @JavascriptInterface
        public void hideInputView() {
            handler.sendEmptyMessage(4);
        }

        @JavascriptInterface
        public void clearInput() {
            handler.sendEmptyMessage(5);
        }

        @JavascriptInterface
        public void openADpage(String title, String url) {
            if (url != null && url.startsWith("http")) {
                Fragment fragment = new H5PublicFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_TITLE, title);
                bundle.putString(KEY_URL, url);
                bundle.putInt(KEY_FROM_WHERE, -1);
                bundle.putBoolean(KEY_SHOW_CLOSE_ALL, true);
                bundle.putBoolean("KEY_PORT", false);
                fragment.setArguments(bundle);
                handler.obtainMessage(6, fragment).sendToTarget();
            }
        }
    }

    @Override
    public void onShow() {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void reportStay() {
        long stayTime = System.currentTimeMillis() - startTime;
        if (fromWhere > 0 && stayTime < 500000000L && stayTime > activityCreated && getContext() != null) {
            AccountControlManager.getInstance().reportPageStay(getContext(), String.valueOf(fromWhere), String.valueOf(stayTime / 1000));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (CallBackRegistry.getInstance().getInputListener() == inputListener) {
            CallBackRegistry.getInstance().setInputListener(null);
        }
        if (CallBackRegistry.getInstance().getSecondInputListener() == inputListener) {
            CallBackRegistry.getInstance().setSecondInputListener(null);
        }
        if (webViewHelper != null) {
            webViewHelper.detach();
            webViewHelper = null;
        }
        if (webView != null) {
            webView.clearFormData();
            webView.clearCache(true);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
