/*
 * Offers login through an installed companion app. Tapping its tile registers a broadcast receiver
 * once and opens a custom-scheme auth URL carrying this package name and the channel id. If
 * nothing handles that URL, a confirm dialog offers the download link from the session info. The
 * reply comes back as a broadcast; replies naming another package are ignored, and result "1"
 * closes the login dialog and logs in with the returned token. Cancelling or pressing back falls
 * back to the saved account, and detaching unregisters the receiver.
 */
package com.norlatro.layout.dialog.beforelogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.presenter.LoginPresenter;

public class ThirdPartyAuthDialog extends BaseNothingDialog {

    public View funLayout;
    public ImageView backIcon;
    public ImageView funIcon;
    public TextView funText;
    private ConfirmDialog installDialog;

    /**
     * Created and registered lazily by launchAuth and cleared by unregisterReceiver. Null means
     * not registered, which prevents double registration and an unregister call that Android would
     * reject.
     */
    private AuthResultReceiver receiver;

    public ThirdPartyAuthDialog(Context context) {
        super(context);
        setCancelable(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterReceiver(context);
    }

    private void showInstallDialog(final Context context) {
        // A prompt that is still showing is closed before a new one replaces it, so repeated taps
        // leave only one prompt.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
            installDialog = null;
        }

        installDialog = new ConfirmDialog(this.context, "提示",
                "你还未安装番茄Fun，请先安装",
                "取消",
                "安装",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installDialog.dismiss();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installDialog.dismiss();
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Opens the download URL from the session info through a chooser. If no
                    // activity can view that URL, a toast is shown instead.
                    Uri uri = Uri.parse(SessionCache.getNowTimeInfo().getAppUrl());
                    intent.setData(uri);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    } else {
                        ToastUtils.show("(MixSDK)请下载浏览器");
                    }
                } catch (Exception e) {
                }
            }
        });
        installDialog.show();
    }

    private void launchAuth() {
        if (receiver == null) {
            receiver = new AuthResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ylhzmarket.otherapp.auth");
            context.registerReceiver(receiver, intentFilter);
        }

        // Builds the auth URL with type "1", this app's package name and the channel id. The reply
        // broadcast must echo the package name to be accepted in onReceive.
        String targetUrl = String.format("ylhzmarket://otherapp/auth?type=%s&packagename=%s&gameplatid=%s",
                "1", context.getPackageName(), ApiConstants.CHANNEL_ID);
        Intent intent = new Intent();
        intent.setData(Uri.parse(targetUrl));
        // NEW_TASK allows starting the activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null result means no installed app handles the scheme, so the install prompt is shown
        // instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showInstallDialog(context);
        }
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_login_other");
    }

    @Override
    public void initContent() {
        backIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_other_iv_back");
        funIcon = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_other_iv_fun");
        funText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_other_tv_fun");
        funLayout = ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_login_other_layout_fun");

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancel and back act the same: they log in with the saved account and then
                // dismiss the login dialog.
                SessionCache.loginWithSavedAccount(context);
                DialogManager.getInstance().dismissLoginDialog();
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionCache.loginWithSavedAccount(context);
                DialogManager.getInstance().dismissLoginDialog();
            }
        });
        funLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAuth();
            }
        });

        // Replaces the tile's label and icon with those of the installed companion app. When that
        // package is missing, NameNotFoundException leaves the layout's defaults.
        PackageManager packageManager = context.getPackageManager();
        String name = null;
        Drawable icon = null;
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.ylwl.market", PackageManager.GET_META_DATA);
            name = packageManager.getApplicationLabel(applicationInfo).toString();
            icon = packageManager.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (!TextUtils.isEmpty(name)) {
            funText.setText(name);
        }

        if (icon != null) {
            funIcon.setImageDrawable(icon);
        }
    }

    /**
     * Does nothing when no receiver is registered. After unregistering, receiver is reset so a
     * later launchAuth registers a new one.
     */
    public void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private class AuthResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("result");
            String token = intent.getStringExtra("token");
            String packagename = intent.getStringExtra("packagename");
            // The "username" extra is kept as openid and passed on to loginWithBoxToken.
            String openid = intent.getStringExtra("username");

            // Other apps' replies arrive on the same action and are skipped. A null package name
            // also fails this check, because TextUtils.equals with one null argument returns
            // false.
            if (!TextUtils.equals(packagename, context.getPackageName())) {
                return;
            }

            // A null or empty result, or any code other than 1, 2 or 3, shows the generic failure
            // toast.
            if (!TextUtils.isEmpty(result)) {
                switch (result) {
                    case "1": // 成功
                        DialogManager.getInstance().dismissLoginDialog();
                        // Uses the outer dialog's context rather than the receiver's context.
                        new LoginPresenter().loginWithBoxToken(ThirdPartyAuthDialog.this.context, token, openid);
                        break;
                    case "2": // 用户取消授权
                        ToastUtils.show("您取消了授权");
                        break;
                    case "3":
                        ToastUtils.show("番茄Fun已被占用，请稍后再试");
                        break;
                    default: // 授权失败
                        ToastUtils.show("授权失败");
                        break;
                }
            } else {
                ToastUtils.show("授权失败");
            }
        }
    }
}
