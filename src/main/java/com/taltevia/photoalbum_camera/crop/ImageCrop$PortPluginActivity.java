package com.taltevia.photoalbum_camera.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldanor.resloader.ReflectResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：把 "imagePhoto" 的图片从中间裁成正方形，保存后返回 2001 + "extra_result_items"(裁剪后的路径)
 */
public class ImageCrop$PortPluginActivity extends Activity implements View.OnClickListener {

    private View mContentView;
    private ImageView iv_crop;
    private TextView tv_cancel, tv_confirm;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mContentView = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_image_crop"));
        iv_crop = (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_iv_crop");
        tv_cancel = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_crop_cancel");
        tv_confirm = (TextView) ReflectResource.getInstance(this).getWidgetView(mContentView, "mixsdk_tv_crop_confirm");
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mBitmap = loadBitmap(getIntent().getStringExtra("imagePhoto"), dm.widthPixels);
        if (mBitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // 正方形显示区域，即裁剪后的样子
        iv_crop.getLayoutParams().height = dm.widthPixels;
        iv_crop.setImageBitmap(mBitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_cancel.getId()) {
            finish();
        } else if (v.getId() == tv_confirm.getId()) {
            String path = saveCrop();
            if (path == null) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("extra_result_items", path);
            setResult(2001, intent);
            finish();
        }
    }

    /**
     * 按显示宽度缩小加载，并按照片的方向信息转正
     */
    private Bitmap loadBitmap(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= reqSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (IOException e) {
            Log.e("ImageCrop", "read exif failed", e);
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 裁剪中间的正方形，保存为 JPEG，返回文件路径，失败返回 null
     */
    private String saveCrop() {
        int size = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        Bitmap crop = Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - size) / 2, (mBitmap.getHeight() - size) / 2, size, size);
        File dir = new File(getCacheDir(), "crop");
        dir.mkdirs();
        File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            crop.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            Log.e("ImageCrop", "save crop failed", e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
