/*
 * Shows a non-cancelable "logging in" dialog that greets the given account name and offers a
 * switch link whose click goes straight to the caller's listener. The base dialog inflates the
 * layout through createContentView, then initContent looks up widgets in rootView. The switch link
 * is hidden only when the bundled config asset sets LoginSwitch to a value other than true.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseDialog;

import java.io.InputStream;
import java.util.Properties;

public class LoggingInDialog extends BaseDialog {

    private View.OnClickListener switchListener;
    private String accountName;

    public LoggingInDialog(Context context, String accountName, View.OnClickListener switchListener) {
        super(context);

        // Together these stop the back key and outside taps from closing the dialog, so it ends
        // only through the switch link or outside code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.accountName = accountName;
        this.switchListener = switchListener;
    }

    private void initViews() {
        TextView switchText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_logining_tv_switch");
        TextView accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_logining_tv_account_status");
        accountText.setText(String.format("%s，登录中……", accountName));

        switchText.setOnClickListener(switchListener);

        // Defaults to visible. A missing asset, a read error or an absent key leaves the link
        // shown, while parseBoolean turns any value except a case-insensitive "true" into false.
        boolean switchVisible = true;
        try {
            Properties properties = new Properties();
            InputStream inputStream = context.getResources().getAssets().open("NorlaTroConfig.ini");
            properties.load(inputStream);
            switchVisible = Boolean.parseBoolean(properties.getProperty("LoginSwitch", "true"));
        } catch (Exception ex) {
            Logger.e(ex.getMessage());
        }

        if (!switchVisible) {
            switchText.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_logining");
    }

    @Override
    public void initContent() {
        initViews();
    }
}
