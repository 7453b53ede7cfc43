/*
 * Shows a QR code image loaded from a URL given in the arguments, with a button that saves a
 * screenshot of the page to the photo album. Saving first asks for storage permission on API 23+
 * when the app targets 23+. Otherwise it saves directly. Page stay time is measured between
 * onFragmentResume and onFragmentPause and reported through AccountControlManager.
 */
package com.norlatro.layout.fragment.servicecenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldanor.imageloader.ImageLoader;
import com.raldanor.imageloader.ImageRequestListener;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.floatview.GlobalScreenshotFloatView;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.widget.gif.GifView;

/**
 * 功能描述：图片类型的二维码页面
 */
public class ContactServiceQrCodeFragment extends BaseFirstFragment {
    /**
     * Argument key holding the image URL that setupViews reads.
     */
    public static final String EXTRA_QR_CODE_URL = "qr_code_url";
    private long resumeTime;

    public ContactServiceQrCodeFragment() {
        resumeTime = 0;
    }

    private void setupViews() {
        final String qrCodeUrl = getArguments().getString(EXTRA_QR_CODE_URL);
        // With no URL the method returns before anything else runs. The title is not set and the
        // save button gets no click listener.
        if(TextUtils.isEmpty(qrCodeUrl)){
            return;
        }
        final TextView btn_save_photos = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_save_photos");
        final GifView gifView = (GifView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_image_qr_code");
        setTitle("客服中心");
        // The loaded file is handed to GifView by path, so animated images can play. Both
        // callbacks return true.
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(new ImageRequestListener() {
            @Override
            public boolean onResourceReady(String filePath, Bitmap bitmap) {
                gifView.setGifImageByPath(filePath, 1, ReflectResource.getInstance(hostContext).getDrawable("mixsdk_ic_default"));
                return true;
            }

            @Override
            public boolean onLoadFailed(Drawable errorDrawable) {
                if (qrCodeUrl.startsWith("http") && qrCodeUrl.length() > 20)
                    gifView.setDefaultDrawable(ReflectResource.getInstance(hostContext).getDrawable("mixsdk_ic_default"));
                else
                    gifView.setVisibility(View.INVISIBLE);
                return true;
            }
        }, qrCodeUrl, gifView, true, ReflectResource.getInstance(hostContext).getDrawable("mixsdk_ic_default"), 1);
        btn_save_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions apply only when both the device and the app's
                // targetSdkVersion are at least API 23. Otherwise the screenshot is saved without
                // asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                    PermissionUtil.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new ActionCallBack() {
                        @Override
                        public void onActionResult(int code, Object o) {
                            // Only result code 1 leads to a save. Any other code saves nothing and
                            // shows no toast.
                            if (1 == code)
                                saveScreenshot();
                        }
                    });
                } else {
                    saveScreenshot();
                }
            }
        });
    }

    /**
     * Captures rootView through GlobalScreenshotFloatView and reports the outcome with a toast
     * from the OverListener callback.
     */
    private void saveScreenshot() {
        GlobalScreenshotFloatView globalScreenshotFloatView = new GlobalScreenshotFloatView(getContext());
        globalScreenshotFloatView.takeScreenshot(rootView, new GlobalScreenshotFloatView.OverListener() {
            @Override
            public void onOver(boolean success) {
                if (success) {
                    ToastUtils.show("(MixSDK)已保存至相册");
                } else {
                    ToastUtils.show("(MixSDK)保存失败");
                }
            }
        }, false, false);

    }

    @Override
    public void initView() {
        setupViews();
    }

    @Override
    public void onFragmentPause() {
        if(isShown){
            // Same timing as the email page. Resume stores a timestamp, pause turns it into
            // milliseconds and reports whole seconds when the span lies between minDurationMillis
            // and 500,000,000 ms.
            resumeTime = System.currentTimeMillis()- resumeTime;
            if(resumeTime< 500000000L && resumeTime>minDurationMillis && getContext() != null)
                AccountControlManager.getInstance().reportPageStay(getContext(), "6", String.valueOf(resumeTime/1000));
        }

    }

    @Override
    public void onFragmentResume() {
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public View createView() {
        View view;
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image_land");
        }else{
            view = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_contact_service_image");
        }
        return view;
    }
}
