/*
 * Shows the page at a given URL in a YLWebView inside a dialog, with a back image that dismisses
 * it through SdkManager. onCreate inflates the layout, looks up the views and then loads the URL.
 * Detaching from the window clears and destroys the web view and removes it from its parent
 * layout.
 */
package com.dranolix.gamesdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dranolix.gamesdk.crash.BaseDialog;
import com.dranolix.gamesdk.manager.SdkManager;
import com.dranolix.gamesdk.view.widget.YLWebView;

public class UserAgreementDialog extends BaseDialog {

    private final String mUrl;

    private View contentView;

    private YLWebView mWebView;

    private ImageView mImgBack;

    private RelativeLayout layoutContent;

    public UserAgreementDialog(Context context, String url) {
        super(context);
        mUrl = url;
    }

    private void initListener() {
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.getInstance().dismissUserAgreementDialog();
            }
        });
    }

    private void initView() {
        int id = mContext.getResources().getIdentifier("ouni_user_agreement_layout", "id", getContext().getPackageName());
        layoutContent = contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_user_agreement_iv_back", "id", getContext().getPackageName());
        mImgBack = contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_user_agreement_web", "id", getContext().getPackageName());
        mWebView = contentView.findViewById(id);
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 背景色
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 使用软件绘制层
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = mContext.getResources().getIdentifier("ouni_dialog_user_agreement", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layout, null);
        setContentView(contentView);
        initView();
        initListener();
        // Loading comes last because mWebView is only assigned in initView.
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mWebView.clearFormData();
        mWebView.clearCache(true);
        mWebView.clearHistory();
        // The blank page replaces the loaded content before destroy() is called.
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        // After this the web view is destroyed, so this dialog instance must not use it again.
        mWebView.destroy();
        // Removing it from layoutContent takes the destroyed view out of the dialog's view
        // hierarchy.
        layoutContent.removeView(mWebView);
    }
}
