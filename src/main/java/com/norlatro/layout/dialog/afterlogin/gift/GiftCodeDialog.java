/*
 * Shows a gift code with an optional usage line and a copy action that puts the code on the
 * clipboard. Copying reports 1 to the ActionCallBack and closes through DialogManager. Cancelling,
 * allowed by back or outside touch, reports 2 through the cancel listener.
 */
package com.norlatro.layout.dialog.afterlogin.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;

public class GiftCodeDialog extends BaseNothingDialog {

    /**
     * Set once in the constructor; the callback may be null and is checked before each use.
     */
    private final String giftCode;
    private final String usageMethod;
    private final ActionCallBack callback;

    public GiftCodeDialog(Context context, String giftCode,
                          String usageMethod, ActionCallBack callback) {
        super(context);
        this.giftCode = giftCode;
        this.usageMethod = usageMethod;
        this.callback = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_gift_code");
    }

    @Override
    public void initContent() {
        setupViews();
    }

    private void setupViews() {
        // Views are looked up by resource name in the base class's rootView.
        TextView giftCodeView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_show_gift_code");
        TextView usageView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_show_gift_method");
        giftCodeView.setText(giftCode);
        // The usage line is hidden when empty, but its text is still set with the fixed label
        // prefix, so an empty value leaves only the prefix in a hidden view.
        usageView.setVisibility(TextUtils.isEmpty(usageMethod) ? View.GONE : View.VISIBLE);
        usageView.setText(String.format("使用方法：%s", usageMethod));
        ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_copy").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed text rather than the field; when it is empty nothing
                // happens, not even the callback.
                if (TextUtils.isEmpty(giftCodeView.getText().toString())) {
                    return;
                }
                ClipboardManager manager = (ClipboardManager) GiftCodeDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy gift code", giftCodeView.getText().toString());
                // If the clipboard service is missing, the copy is skipped but the toast, callback
                // and dismiss still run.
                if (manager != null) {
                    manager.setPrimaryClip(clipData);
                }
                ToastUtils.show("(MixSDK)复制成功");
                if (callback != null) {
                    callback.onActionResult(1, "");
                }
                DialogManager.getInstance().dismissGiftDialog();
            }
        });
        // Reports code 2 when the dialog is cancelled, e.g. by back or by the outside touch
        // enabled in the constructor.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onActionResult(2, "");
                }
            }
        });
    }

}
