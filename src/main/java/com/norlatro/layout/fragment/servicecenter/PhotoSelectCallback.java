/*
 * Receives the bottom-sheet picker's result: a successful pick hands the file path and the
 * listener's tile size to FeedbackFragment.appendPicView. Cancel and failure only show a toast,
 * the failure one built from the picker's message.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.net.Uri;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.dialog.SelectBottomSheetDialog;

class PhotoSelectCallback implements SelectBottomSheetDialog.SelectPhoto {
    final PhotoPickClickListener listener;

    PhotoSelectCallback(PhotoPickClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        ToastUtils.show("(MixSDK)取消选择了");
    }

    @Override
    public void failure(int code, String msg) {
        ToastUtils.show("(MixSDK)" + msg);
    }

    @Override
    public void succeed(String picPath, Uri picUri) {
        FeedbackFragment.appendPicView(listener.fragment, picPath, listener.size);
    }
}
