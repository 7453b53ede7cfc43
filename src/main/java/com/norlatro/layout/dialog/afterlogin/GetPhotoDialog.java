/*
 * Shows a bottom sheet with three choices: take a photo, pick from the album, or cancel.
 * setUpContent finds the buttons in the inflated layout and hands them to bindButtons. onStart
 * anchors and sizes the window each time the dialog starts. Picking either photo source calls the
 * matching SelectPhoto method before closing through DialogManager.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;

public class GetPhotoDialog extends BaseNothingDialog {
    public static final String CUSTOM_CAMERA_TAG = "to_custom_camera";
    /**
     * May be null, in which case the click handlers only close the dialog.
     */
    private final SelectPhoto photoSelector;

    public GetPhotoDialog(Context context, SelectPhoto photoSelector) {
        super(context);
        this.photoSelector = photoSelector;
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_select");
    }

    @Override
    public void setUpContent() {
        TextView photographButton=(TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_photograph");
        TextView photoAlbumButton=(TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_photos");
        TextView cancelButton=(TextView) ReflectResource.getInstance(context).getWidgetView(rootView,"mixsdk_cancel");
        bindButtons(photographButton, photoAlbumButton, cancelButton);
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getWindow();
        // getWindow can return null; the size and position are then left unchanged.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Anchors the window at the bottom-start edge, with its height sized to the content.
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Narrower dialog in landscape
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                // Multiplying before dividing keeps integer precision: a 1080-pixel screen gives
                // 810 here and 900 in the other branch, whereas 5 / 6 alone would be 0.
                layoutParams.width = DensityUtil.getScreenWidth(context) * 3 / 4;
            } else {
                layoutParams.width = DensityUtil.getScreenWidth(context) * 5 / 6;
            }

            window.setAttributes(layoutParams);
        }
    }

    private void bindButtons(TextView photographButton, TextView photoAlbumButton, TextView cancelButton) {
        photographButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoSelector != null) {
                    photoSelector.openCamera();
                }
                // The dialog is closed after the selector call, whether or not a selector was
                // given.
                DialogManager.getInstance().dismissPhotoDialog();
            }
        });

        photoAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoSelector != null) {
                    photoSelector.openPhotoAlbum();
                }
                DialogManager.getInstance().dismissPhotoDialog();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissPhotoDialog();
            }
        });

    }

    /**
     * Supplied by the caller to open the camera or the album; both methods are called on the UI
     * thread from the click handlers.
     */
    public interface SelectPhoto {
        void openCamera();
        void openPhotoAlbum();
    }
}
