/*
 * Shows a support email address passed in the fragment arguments, with a button that copies it to
 * the system clipboard. It also times how long the page stays visible. onFragmentResume stores a
 * start timestamp, and onFragmentPause turns it into an elapsed time that it reports through
 * AccountControlManager.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.AccountControlManager;

/**
 * 功能描述：邮箱
 */
public class ContactServiceEmailFragment extends BaseFirstFragment {
    /**
     * Argument key for the address. setupViews reads it with getString, so the caller must put the
     * address in the arguments Bundle under this key.
     */
    public static final String EXTRA_EMAIL = "email";

    private long resumeTime;

    public ContactServiceEmailFragment() {
        resumeTime = 0;
    }

    /**
     * Runs from initView once rootView exists. It fills the address text, hides the hint view,
     * sets the title and wires the copy button.
     */
    private void setupViews() {
        String email = getArguments().getString(EXTRA_EMAIL);
        final TextView emailText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_email_text");
        TextView hintText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_email_hint");
        hintText.setVisibility(View.GONE);
        emailText.setText(email);
        setTitle("客服中心");
        ReflectResource.getInstance(getContext()).getWidgetView(rootView,"mixsdk_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty is judged on the trimmed text, but the untrimmed text is what gets copied.
                // A blank or whitespace-only address shows a toast and leaves the clipboard
                // untouched.
                if (TextUtils.isEmpty(emailText.getText().toString().trim())) {
                    ToastUtils.show("(MixSDK)没有内容可复制");
                    return;
                }
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("copy email", emailText.getText().toString());
                if (manager != null) {
                    manager.setPrimaryClip(data);
                }
                ToastUtils.show("(MixSDK)复制成功");
            }
        });
    }

    @Override
    public void onFragmentPause() {
        if(isShown){
            // This relies on onFragmentResume having stored a timestamp first. The field then
            // holds milliseconds, for example 1,045,000 − 1,000,000 = 45,000, which is reported as
            // "45" seconds. The upper bound of 500,000,000 ms (about 5.8 days) drops implausible
            // spans, and the lower bound is minDurationMillis.
            resumeTime = System.currentTimeMillis()- resumeTime;
            if(resumeTime< 500000000L && resumeTime>minDurationMillis && getContext() != null)
                AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(resumeTime/1000));
        }

    }

    @Override
    public void onFragmentResume() {
        // Start time for the stay measured in onFragmentPause.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public View createView() {
        View view;
        // Picks the landscape or portrait layout from the global orientation setting. The layout
        // is fetched by name through ReflectResource.
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email_land");
        }else{
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_email");
        }
        return view;
    }

    @Override
    public void initView() {
        setupViews();
    }
}
