/*
 * Shows a non-cancelable consent dialog whose body text carries two tappable links, one for the
 * user agreement and one for the privacy policy. onCreate reads their URLs from the PrivaceUrl and
 * UserUrl keys of a properties file in the app assets. Tapping a link opens its URL through
 * SdkManager.showUserAgreementDialog, or shows a toast when the URL is empty. Both buttons dismiss
 * through SdkManager and report the choice to the caller's callback; only the agree button also
 * writes the String_ShowPrivace preference as false.
 */
package com.dranolix.gamesdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dranolix.gamesdk.crash.BaseDialog;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.manager.SdkManager;
import com.dranolix.gamesdk.utils.AppSharedPreferences;
import com.raldanor.toast.ToastUtils;

import java.util.Properties;

public class AuthPrivaceDialog extends BaseDialog {

    /**
     * Receives the user's choice: action code 1 after agreeing, 2 after exiting; the second
     * argument is always null.
     */
    private OUniActionCallBack mActionCallBack;

    private View contentView;

    private TextView mTvContent, mTvExit, mTvContinue;

    /**
     * Both stay null if the properties asset cannot be read, and become empty strings when a key
     * is absent; the link handlers treat either case as missing.
     */
    private String mUserUrl,
                    mPrivaceUrl;

    public AuthPrivaceDialog(Context context, OUniActionCallBack actionCallBack) {
        super(context);
        mActionCallBack = actionCallBack;
        // With cancel disabled, the back key and outside touches cannot close the dialog, so one
        // of the two buttons must be used.
        setCancelable(false);
    }

    private void initListener() {
        //退出
        mTvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SdkManager.getInstance().dismissAuthPrivaceDialog();
                mActionCallBack.onActionResult(2, null);
            }
        });

        //同意并授权
        mTvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before dismissing, so whatever reads String_ShowPrivace sees false by the
                // time the callback fires; the exit button never writes it.
                AppSharedPreferences.getInstance(mContext).saveBooleanKey("String_ShowPrivace", false);
                SdkManager.getInstance().dismissAuthPrivaceDialog();
                mActionCallBack.onActionResult(1, null);
            }
        });
    }

    private void initView() {
        int id = mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_text_content", "id", getContext().getPackageName());
        mTvContent = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_tv_exit", "id", getContext().getPackageName());
        mTvExit = (TextView) contentView.findViewById(id);
        id = mContext.getResources().getIdentifier("ouni_auth_personal_Info_guide_tv_continue", "id", getContext().getPackageName());
        mTvContinue = (TextView) contentView.findViewById(id);
        // The span offsets below are character indexes into this exact text: 39 to 45 covers
        // 《用户协议》 (the 《 at index 39 through the 》 at 44) and 46 to 52 covers 《隐私政策》, so any edit
        // to the wording must move them too.
        SpannableStringBuilder ssb = new SpannableStringBuilder("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在使用前，请务必阅读《用户协议》和《隐私政策》 ");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mUserUrl)) {
                    SdkManager.getInstance().showUserAgreementDialog(mContext, mUserUrl);
                } else {
                    ToastUtils.show("(MixSDK)《用户协议》地址不存在，请联系客服");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));       //设置字体颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, 39, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(mPrivaceUrl)) {
                    SdkManager.getInstance().showUserAgreementDialog(mContext, mPrivaceUrl);
                } else {
                    ToastUtils.show("(MixSDK)《隐私政策》地址不存在，请联系客服");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4894FF"));       //设置字体颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        }, 46, 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance()); //设置可点击
        mTvContent.setText(ssb);
        mTvContent.setHighlightColor(Color.parseColor("#00ffffff"));    //去除默认背景
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = mContext.getResources().getIdentifier("ouni_dialog_auth_personal_info_guide", "layout", getContext().getPackageName());
        contentView = LayoutInflater.from(getContext()).inflate(layout, null);
        setContentView(contentView);
        // The load is wrapped so a missing or unreadable asset only logs and leaves both URLs null
        // instead of stopping the dialog from being built.
        try {
            Properties props = new Properties();
            props.load(mContext.getResources().getAssets().open("MixBackDoor.ini"));
            mPrivaceUrl = props.containsKey("PrivaceUrl") ? props.get("PrivaceUrl").toString() : "";
            mUserUrl = props.containsKey("UserUrl") ? props.get("UserUrl").toString() : "";
        } catch (Exception io) {
            Log.i("TAG", io.getMessage());
        }
        // initView must run before initListener, which attaches to the TextViews that initView
        // looks up.
        initView();
        initListener();
    }
}
