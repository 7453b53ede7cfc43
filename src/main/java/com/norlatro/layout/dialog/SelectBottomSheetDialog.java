package com.norlatro.layout.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.norlatro.layout.util.DeviceUtils;
import com.taltevia.photoalbum_camera.camera.Camera2$PortPluginActivity;
import com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity;
import com.taltevia.photoalbum_camera.photoalbum.PhotoAlbum$PortPluginActivity;

import java.io.File;

/**
 * 底部弹出的图片选择: 拍照 / 相册 / 取消, 选好后把图片文件交给 SelectPhoto
 */
public class SelectBottomSheetDialog extends BaseNothingDialog {
    private static final String TAG = "SelectBottomSheetDialog";
    private static final int REQUEST_CAMERA = 1000;
    private static final int REQUEST_ALBUM = 120;
    private static final int REQUEST_CROP = 1001;
    // 拍照、相册的返回码
    private static final int RESULT_PHOTO = 2000;
    // 裁剪的返回码
    private static final int RESULT_CROP = 2001;
    private static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private final boolean crop;
    private final SelectPhoto selectPhoto;

    /**
     * @param crop        相册选择的图片是否裁剪
     * @param selectPhoto 选择结果
     */
    public SelectBottomSheetDialog(Context context, boolean crop, SelectPhoto selectPhoto) {
        this(context, crop, selectPhoto, true);
    }

    /**
     * @param crop        相册选择的图片是否裁剪
     * @param selectPhoto 选择结果
     * @param cancelable  点击外部或返回键是否关闭
     */
    public SelectBottomSheetDialog(Context context, boolean crop, SelectPhoto selectPhoto, boolean cancelable) {
        super(context);
        this.crop = crop;
        this.selectPhoto = selectPhoto;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SelectBottomSheetDialog.this.selectPhoto.cancel();
            }
        });
    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_select");
    }

    @Override
    public void setUpContent() {
        TextView photographButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_photograph");
        TextView photoAlbumButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_photos");
        TextView cancelButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_cancel");
        photographButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissBottomSheetDialog();
                startForResult(new Intent(context, Camera2$PortPluginActivity.class), REQUEST_CAMERA);
            }
        });
        photoAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissBottomSheetDialog();
                Intent intent = new Intent(context, PhotoAlbum$PortPluginActivity.class);
                intent.putExtra("request_pa_issingle_select", true);
                startForResult(intent, REQUEST_ALBUM);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissBottomSheetDialog();
                selectPhoto.cancel();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
                layoutParams.width = DensityUtil.getScreenWidth(context) * 3 / 4;
            } else {
                layoutParams.width = DensityUtil.getScreenWidth(context) * 5 / 6;
            }
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 打开拍照、相册或裁剪页面, 结果由无界面的ResultFragment接收
     */
    private void startForResult(Intent intent, int requestCode) {
        Activity activity = DeviceUtils.findActivity(context);
        if (activity == null || activity.isFinishing()) {
            selectPhoto.failure(-1, "无法打开图片选择");
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.dialog = this;
        fragment.intent = intent;
        fragment.requestCode = requestCode;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private void onResult(int requestCode, int resultCode, Intent data) {
        String path = data == null ? null : data.getStringExtra(EXTRA_RESULT_ITEMS);
        if (requestCode == REQUEST_CROP ? resultCode != RESULT_CROP : resultCode != RESULT_PHOTO) {
            selectPhoto.cancel();
        } else if (TextUtils.isEmpty(path)) {
            selectPhoto.failure(resultCode, "没有获取到图片");
        } else if (crop && requestCode == REQUEST_ALBUM) {
            Intent intent = new Intent(context, ImageCrop$PortPluginActivity.class);
            intent.putExtra("imagePhoto", path);
            startForResult(intent, REQUEST_CROP);
        } else {
            selectPhoto.succeed(path, Uri.fromFile(new File(path)));
        }
    }

    /**
     * 接收页面返回结果
     */
    public static class ResultFragment extends Fragment {
        SelectBottomSheetDialog dialog;
        Intent intent;
        int requestCode;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (dialog == null) {
                return;
            }
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                dialog.selectPhoto.failure(-1, "无法打开图片选择");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == this.requestCode && dialog != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                dialog.onResult(requestCode, resultCode, data);
            }
        }
    }

    public interface SelectPhoto {
        void cancel();

        void succeed(String path, Uri uri);

        void failure(int code, String msg);
    }
}
