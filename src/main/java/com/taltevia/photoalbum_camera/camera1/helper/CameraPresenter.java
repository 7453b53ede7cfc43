package com.taltevia.photoalbum_camera.camera1.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.taltevia.photoalbum_camera.camera1.widget.FaceDeteView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera1 的相机操作：打开、预览、闪光灯、对焦、缩放、人脸检测、拍照保存
 */
public class CameraPresenter implements Camera.PreviewCallback {
    private static final String TAG = "CameraPresenter";

    private Activity mActivity;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Camera mCamera;
    private Camera.Parameters mParameters;
    // 摄像头方向，0为后置，1为前置
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    // 预览旋转角度
    private int mDisplayOrientation;
    private boolean isFaceDetect;
    private FaceDeteView mFaceView;
    private CameraCallBack mCameraCallBack;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface CameraCallBack {
        //预览帧回调
        void onPreviewFrame(byte[] data, Camera camera);

        //拍照回调
        void onTakePicture(byte[] data, Camera camera);

        //人脸检测回调
        void onFaceDetect(ArrayList<RectF> rectFArrayList, Camera camera);

        //拍照路径返回
        void getPhotoFile(String imagePath);

        //返回视频路径
        void getVideoFile(String videoFilePath);
    }

    public CameraPresenter(Activity activity, SurfaceView surfaceView) {
        mActivity = activity;
        mSurfaceView = surfaceView;
        mSurfaceHolder = surfaceView.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mCamera == null) {
                    openCamera();
                }
                startPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                releaseCamera();
            }
        });
    }

    public void setFrontOrBack(int frontOrBack) {
        mCameraFacing = frontOrBack;
    }

    public void setCameraCallBack(CameraCallBack cameraCallBack) {
        mCameraCallBack = cameraCallBack;
    }

    public void setFaceView(FaceDeteView faceView) {
        mFaceView = faceView;
    }

    /**
     * 打开指定方向的摄像头，失败时提示
     */
    private void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraFacing) {
                try {
                    mCamera = Camera.open(i);
                    mDisplayOrientation = getDisplayOrientation(info);
                    initParameters();
                    mCamera.setPreviewCallback(this);
                } catch (Exception e) {
                    Log.e(TAG, "open camera failed", e);
                    releaseCamera();
                }
                break;
            }
        }
        if (mCamera == null) {
            Toast.makeText(mActivity, "打开相机失败!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 预览方向：屏幕方向与摄像头安装方向合成
     */
    private int getDisplayOrientation(Camera.CameraInfo info) {
        int degrees = 0;
        switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void initParameters() {
        mParameters = mCamera.getParameters();
        mParameters.setPictureFormat(ImageFormat.JPEG);
        if (mParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        // 竖屏时预览宽高与摄像头的宽高相反
        int width = mSurfaceView.getWidth();
        int height = mSurfaceView.getHeight();
        if (mDisplayOrientation % 180 != 0) {
            width = mSurfaceView.getHeight();
            height = mSurfaceView.getWidth();
        }
        Camera.Size previewSize = getBestSize(mParameters.getSupportedPreviewSizes(), width, height);
        mParameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = getBestSize(mParameters.getSupportedPictureSizes(), previewSize.width, previewSize.height);
        mParameters.setPictureSize(pictureSize.width, pictureSize.height);
        mCamera.setParameters(mParameters);
        mCamera.setDisplayOrientation(mDisplayOrientation);
    }

    /**
     * 取宽高比最接近的尺寸，比例相同时取最大的
     */
    private Camera.Size getBestSize(List<Camera.Size> sizes, int width, int height) {
        float ratio = height == 0 ? 0 : (float) width / height;
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            float diff = Math.abs((float) size.width / size.height - ratio);
            float bestDiff = Math.abs((float) best.width / best.height - ratio);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        return best;
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            if (isFaceDetect) {
                startFaceDetect();
            }
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        releaseCamera();
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
        startPreview();
    }

    /**
     * 打开或者关闭闪光灯
     */
    public void turnLight(boolean isOn) {
        List<String> flashModes = mCamera == null ? null : mParameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        mParameters.setFlashMode(isOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(mParameters);
    }

    /**
     * 开启或者关闭人脸检测
     */
    public void turnFaceDetect(boolean isDetect) {
        isFaceDetect = isDetect;
        if (mCamera == null) {
            return;
        }
        if (isDetect) {
            startFaceDetect();
        } else {
            mCamera.setFaceDetectionListener(null);
            mCamera.stopFaceDetection();
            if (mFaceView != null) {
                mFaceView.setFaces(new ArrayList<RectF>());
            }
        }
    }

    private void startFaceDetect() {
        if (mParameters.getMaxNumDetectedFaces() <= 0) {
            return;
        }
        mCamera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
            @Override
            public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                ArrayList<RectF> rectFList = transformFaces(faces);
                if (mFaceView != null) {
                    mFaceView.setFaces(rectFList);
                }
                if (mCameraCallBack != null) {
                    mCameraCallBack.onFaceDetect(rectFList, camera);
                }
            }
        });
        mCamera.startFaceDetection();
    }

    /**
     * 人脸坐标(-1000~1000)转换为预览控件坐标
     */
    private ArrayList<RectF> transformFaces(Camera.Face[] faces) {
        Matrix matrix = new Matrix();
        matrix.setScale(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        matrix.postRotate(mDisplayOrientation);
        matrix.postScale(mSurfaceView.getWidth() / 2000f, mSurfaceView.getHeight() / 2000f);
        matrix.postTranslate(mSurfaceView.getWidth() / 2f, mSurfaceView.getHeight() / 2f);
        ArrayList<RectF> rectFList = new ArrayList<>();
        for (Camera.Face face : faces) {
            RectF rectF = new RectF(face.rect);
            matrix.mapRect(rectF);
            rectFList.add(rectF);
        }
        return rectFList;
    }

    /**
     * 触摸对焦
     */
    public void autoFoucus() {
        if (mCamera == null) {
            return;
        }
        mCamera.cancelAutoFocus();
        mCamera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
            }
        });
    }

    public int getZoom() {
        return mCamera == null ? 0 : mParameters.getZoom();
    }

    public int getMaxZoom() {
        return mCamera == null ? 0 : mParameters.getMaxZoom();
    }

    public void setZoom(int zoom) {
        if (mCamera == null || !mParameters.isZoomSupported()) {
            return;
        }
        mParameters.setZoom(zoom);
        mCamera.setParameters(mParameters);
    }

    /**
     * 拍照，照片按拍照时的方向旋转后保存，保存完在主线程回调 getPhotoFile
     *
     * @param takePhotoOrientation 拍照方向
     */
    public void takePicture(final int takePhotoOrientation) {
        if (mCamera == null) {
            return;
        }
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // 拍照后预览会停止，重新开始预览
                camera.startPreview();
                if (mCameraCallBack != null) {
                    mCameraCallBack.onTakePicture(data, camera);
                }
                savePhoto(data, takePhotoOrientation);
            }
        });
    }

    private void savePhoto(final byte[] data, final int takePhotoOrientation) {
        final int cameraFacing = mCameraFacing;
        final File dir = new File(mActivity.getCacheDir(), "camera");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try {
                    dir.mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null) {
                        // 前置摄像头的旋转方向相反
                        int degrees = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                                ? (360 - takePhotoOrientation) % 360 : takePhotoOrientation;
                        Matrix matrix = new Matrix();
                        matrix.postRotate(degrees);
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } else {
                        fos.write(data);
                    }
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "save photo failed", e);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCameraCallBack != null) {
                            mCameraCallBack.getPhotoFile(file.getAbsolutePath());
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mCameraCallBack != null) {
            mCameraCallBack.onPreviewFrame(data, camera);
        }
    }

    /**
     * 释放相机
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
