/*
 * Shows a non-cancelable agreement page in a web view and makes the user either exit or accept.
 * Accept stays disabled until a 5-second countdown nears its end. Accepting sends the agreement's
 * update time to the server, closes the dialog and reports 1 to the callback, while exiting closes
 * it and reports 2. initContent looks up views, installs the web view interceptors, then loads the
 * page and starts the timer. Detaching tears the web view down and removes it from its layout.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.AgreementInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.manager.RequestManager;
import com.norlatro.layout.util.FilePathUtils;
import com.norlatro.layout.util.WebSettingsUtils;
import com.norlatro.layout.widget.webview.YLWebView;
import com.norlatro.layout.widget.webview.impl.ErrorPageImpl;
import com.norlatro.layout.widget.webview.impl.ErrorSslImpl;
import com.norlatro.layout.widget.webview.impl.LoadingViewImpl;
import com.norlatro.layout.widget.webview.impl.OverrideUrlImpl;
import com.norlatro.layout.widget.webview.impl.TitleImpl;

public class PrivacyAgreementDialog extends BaseDialog {
    private TextView titleText;
    private ImageView backIcon;
    private TextView exitText;
    private TextView continueText;
    private ProgressBar progressBar;

    private YLWebView webView;

    private AgreementInfo agreement;
    private UserInfo user;
    private ActionCallBack callback;
    private String agreementUrl;
    private ErrorPageImpl errorPage;
    private RelativeLayout rootLayout;

    public PrivacyAgreementDialog(Context context, UserInfo userInfo, AgreementInfo agreementInfo, ActionCallBack callback) {
        super(context);

        this.agreement = agreementInfo;
        this.user = userInfo;
        this.callback = callback;
        // Derived from the agreement URL and passed to OverrideUrlImpl. Because getUrl is read
        // here, agreementInfo must not be null.
        agreementUrl = FilePathUtils.extractHostUrl(agreementInfo.getUrl());
        setCancelable(false);
    }

    private void bindEvents() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first steps through the web view's own history.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    DialogManager.getInstance().dismissLoadingDialog();
                }
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports 2, so the caller gets the result after the dialog
                // is gone.
                DialogManager.getInstance().dismissAgreementDialog();
                callback.onActionResult(2, null);
            }
        });
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "4" with the agreement's update time and the user's name and token, then
                // closes the dialog and reports 1.
                RequestManager.getInstance().updateRedPoint(context, "4", agreement.getUpdatedAt(), user.getUserName(), user.getAccessToken());
                DialogManager.getInstance().dismissAgreementDialog();
                callback.onActionResult(1, null);
            }
        });

        errorPage = new ErrorPageImpl(context);
        webView.setErrorInterceptor(errorPage);
        webView.setStatusInterceptor(new LoadingViewImpl(progressBar) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (agreement.getUrl().contains(s)) {
                    backIcon.setVisibility(View.GONE);
                } else {
                    backIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setErrorSslInterceptor(new ErrorSslImpl());
        // Applies the same back-icon rule on each navigation, then returns the superclass's
        // decision. The cast requires the dialog's context to be an Activity.
        webView.setOverrideUrlInterceptor(new OverrideUrlImpl((Activity) context, agreementUrl){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (agreement.getUrl().contains(url)) {
                    backIcon.setVisibility(View.GONE);
                } else {
                    backIcon.setVisibility(View.VISIBLE);
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setTitleInterceptor(new TitleImpl(titleText));
    }

    private void findViews() {
        titleText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_title");
        backIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_iv_back");

        rootLayout = (RelativeLayout) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_layout");
        exitText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_tv_exit");
        continueText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_tv_continue");

        progressBar = (ProgressBar) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_progressBar");

        webView = (YLWebView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_user_login_privacy_web");
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Page script can call obj.reloadURL(), which reloads the URL recorded by the error page.
        webView.addJavascriptInterface(new JsBridge(), "obj");
        WebSettingsUtils.applyDefaultSettings(webView.getSettings());

        // Accept stays disabled until the countdown in loadAgreement enables it.
        continueText.setEnabled(false);

        backIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes all floating views when the dialog attaches to the window.
        FloatViewManager.getInstance().removeAllFloatViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The web view is cleared and taken out of the layout on detach, so it is not reused.
        webView.removeAll();
        rootLayout.removeView(webView);
    }

    private void loadAgreement() {
        webView.loadUrl(agreement.getUrl());

        // Runs 5000 ms with 1000 ms ticks. A tick with 3999 ms left gives second 3 and the label
        // "(2s)". A tick with 1999 ms left gives second 1, which drops the count and enables the
        // button.
        CountDownTimer timer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.i("millisUntilFinished：" + millisUntilFinished);
                long second = (millisUntilFinished / 1000);
                if (second <= 1) {
                    continueText.setText("同意并继续");
                    continueText.setEnabled(true);
                } else {
                    continueText.setText("同意并继续" + "(" + (second - 1) + "s)");
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_login_privacy");
    }

    @Override
    public void initContent() {
        findViews();
        bindEvents();

        loadAgreement();
    }

    /**
     * JavascriptInterface methods run on a WebView background thread, so reloadURL posts its
     * loadUrl call to the UI thread. This requires an Activity context.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(errorPage.getReloadURL());
                }
            });
        }
    }
}
