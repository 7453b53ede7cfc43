/*
 * Shows a NoticeBean's page in a WebView inside a dialog titled with the notice title, or "公告"
 * when there is none. The URL loads once in onCreate, and a loading overlay hides when a page
 * finishes. The close button and a back-press cancel both report code 1 with "show login dialog"
 * to the callback. The WebViewClient handles every link itself: http(s) links ending in ".apk" or
 * "?wbtype=1" go to an external ACTION_VIEW intent, other http(s) links load in place, and links
 * with any other scheme are only logged.
 */
package com.lanritra.basicprj.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanritra.basicprj.manager.DialogManager;
import com.lanritra.basicprj.base.BaseDialog;
import com.lanritra.basicprj.bean.NoticeBean;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.norlatro.layout.util.DensityUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.WebViewUtil;

public class NoticeDialog extends BaseDialog implements DialogInterface.OnCancelListener {

    private final NoticeBean notice;

    private final ActionCallBack callBack;

    private View rootView;
    // 顶部标题栏关闭按钮
    private ImageView closeButton;
    private WebView webView;
    // 加载进度条
    private RelativeLayout loadingLayout;

    public NoticeDialog(Context context,
                        NoticeBean notice, ActionCallBack callBack) {
        super(context);
        this.notice = notice;
        this.callBack = callBack;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Because outside touches are disabled, this runs on a back press. The close button uses
        // dismiss, which doesn't fire this listener, so the callback isn't sent twice.
        if (callBack != null) {
            callBack.onActionResult(1, "show login dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ResourceFinder.getInstance(context).inflateLayout("ylcsdk_dialog_notice");
        setContentView(rootView);
        initViews();
        bindListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        // The notice must be non-null with a URL, since it is read here with no check.
        webView.loadUrl(notice.getUrl());
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int screenWidth = DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);
        // Landscape uses 80% of each side, so 1920x1080 gives 1536x864. Portrait uses 90% of the
        // width and half the height, so 1080x1920 gives 972x960.
        if (screenWidth > screenHeight) {
            params.width = screenWidth * 8 / 10;
            params.height = screenHeight * 8 / 10;
        } else {
            params.width = screenWidth * 9 / 10;
            params.height = screenHeight * 5 / 10;
        }
        getWindow().setAttributes(params);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes through DialogManager rather than dismiss directly, then the
                // caller is told to go on to the login dialog.
                DialogManager.getInstance().dismissNotice();
                if (callBack != null) {
                    callBack.onActionResult(1, "show login dialog");
                }
            }
        });
    }

    private void initViews() {
        closeButton = (ImageView) ResourceFinder.getInstance(context).findView(rootView, "ylcsdk_back");
        TextView titleView = (TextView) ResourceFinder.getInstance(context).findView(rootView, "ylcsdk_title");
        webView = (WebView) ResourceFinder.getInstance(context).findView(rootView, "ylcsdk_webview");
        loadingLayout = (RelativeLayout) ResourceFinder.getInstance(context).findView(rootView, "ylcsdk_rlay_loading");
        String title = notice.getTitle() != null ? notice.getTitle() : "公告";
        titleView.setText(title);
        WebViewUtil.applyTextZoomSettings(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This fires for any finished page, including the inline pages loaded on errors,
                // so the overlay doesn't stay up after a failure.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The failed page is replaced with a fixed inline HTML heading so the dialog
                // doesn't show the WebView's default error page.
                view.loadData("<h2 style='font-size:172px;text-align: center;'>500</h2>", "text/html", "UTF-8");
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // The inline page is loaded first, then the event goes to the default handler,
                // which cancels the SSL request.
                view.loadData("<h2 style='font-size:172px;text-align: center;'>404</h2>", "text/html", "UTF-8");
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the scheme test is case-insensitive. The suffix tests below use the
                // original URL, so "FILE.APK" loads inside the WebView instead of going to the
                // intent.
                String lower = url.toLowerCase();
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    if (url.endsWith(".apk") || url.endsWith("?wbtype=1")) {
                        //跳转到下载或浏览器下载
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Hands the link to whatever app handles ACTION_VIEW, such as a browser or
                        // download handler, instead of the WebView.
                        context.startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    LogUtil.i("未知协议！");
                }
                // Returning true for every URL stops the WebView from navigating on its own, so
                // every link goes through the branches above.
                return true;// 拦截
            }
        });
    }
}
