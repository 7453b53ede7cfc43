/*
 * Full-screen camera screen that previews through a CameraPresenter on a SurfaceView, takes a
 * photo, hands the saved file to the crop activity and passes the crop result back to its own
 * caller. onCreate inflates the layout by name through ReflectResource. initActivity then records
 * the screen size, fixes the window brightness, binds the views, attaches listeners and builds the
 * presenter last, since it needs the bound SurfaceView and FaceDeteView. An orientation listener
 * keeps takePhotoOrientation current for the shutter button, and touches on the preview drive
 * tap-to-focus and pinch-zoom. The presenter reports the saved file back through getPhotoFile.
 */
package com.taltevia.photoalbum_camera.camera1;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.taltevia.photoalbum_camera.camera1.helper.CameraPresenter;
import com.taltevia.photoalbum_camera.camera1.util.SystemUtil;
import com.taltevia.photoalbum_camera.camera1.widget.CircleButtonView;
import com.taltevia.photoalbum_camera.camera1.widget.FaceDeteView;
import com.taltevia.photoalbum_camera.crop.ImageCrop$PortPluginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, touch and presenter callback listener, so button routing happens in
 * onClick by comparing view ids.
 */
public class Camera1$PortPluginActivity extends Activity implements View.OnClickListener, CameraPresenter.CameraCallBack, View.OnTouchListener {

    private View mContentView;
    /**
     * MODE_ZOOM is entered when a second finger goes down and is left only on the next
     * ACTION_DOWN.
     */
    private static final int MODE_INIT = 0;
    private static final int MODE_ZOOM = 1;
    private CameraPresenter mCameraPresenter;
    private CircleButtonView tv_takephoto;
    private TextView tv_change_camera, tv_flash, tv_facedetect;
    
    private ImageView iv_photo;
    private SurfaceView sf_camera;
    private int mode = MODE_INIT;
    /**
     * Finger distance at the last applied zoom step, used as the baseline for further pinch
     * movement.
     */
    private float startDis;
    private int mZoom;
    /**
     * Set by any move, including single-finger drags, so lifting after a drag skips autofocus.
     */
    private boolean isMove = false;
    private RelativeLayout mRlayLoading;
    /**
     * Next flash state to apply; it starts true, so the first tap turns the light on.
     */
    private boolean isTurn = true;
    /**
     * Next face-detection state to apply; initCamera turns detection off, so the first tap turns
     * it on.
     */
    private boolean isFaceDetect = true;
    private FaceDeteView faceView;
    private List<String> photoList;
    private int screenWidth, screenHeight;

    private OrientationEventListener mOrientationEventListener;



    // 角度
    private float mCurrentOrientation = 0;
    //拍照方向
    private int takePhotoOrientation = 0;

    private Handler mHnadler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // mContentView is kept because initBind looks up every widget inside it by name.
        setContentView(mContentView =ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_custom_camera"));
        initActivity();
    }

    /**
     * 初始化操作
     */
    public void initActivity() {

        // 创建一个DisplayMetrics对象
        DisplayMetrics dm = new DisplayMetrics();
        // 获取窗口管理
        Display display = getWindowManager().getDefaultDisplay();
        // 获取当前屏幕信息
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        getScreenBrightness();
        initBind();
        initListener();
        // Runs last because the presenter takes sf_camera and faceView, which initBind must
        // already have assigned.
        initCamera();

    }

    private void initCamera() {
        // 初始化方向
        initOrientate();
        // 实例化CameraPresenter对象
        mCameraPresenter = new CameraPresenter(this, sf_camera);

        // 设置前后摄像头，0为后置，1为前置
        mCameraPresenter.setFrontOrBack(0);
        //设置CameraCallBack回调，用于接收回调数据
        mCameraPresenter.setCameraCallBack(this);
        //人脸识别
        mCameraPresenter.setFaceView(faceView);
        //默认关闭人脸识别
        mCameraPresenter.turnFaceDetect(false);
        photoList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tv_change_camera.getId()) {
            // 切换摄像头
            mCameraPresenter.switchCamera();
        } else if (v.getId() == tv_flash.getId()) {
            // 打开或者关闭闪光灯
            mCameraPresenter.turnLight(isTurn);
            // The icon shows the state just applied, then the flag flips so the next tap applies
            // the opposite.
            tv_flash.setBackgroundResource(isTurn ? ReflectResource.getInstance(this).getDrawableId("mixsdk_ic_turnon") : ReflectResource.getInstance(this).getDrawableId("mixsdk_ic_turnoff"));
            isTurn = !isTurn;
        }  else if (v.getId() == tv_facedetect.getId()) {
            mCameraPresenter.turnFaceDetect(isFaceDetect);
            tv_facedetect.setBackgroundResource(isFaceDetect ? ReflectResource.getInstance(this).getDrawableId("mixsdk_ic_facedetect_on"): ReflectResource.getInstance(this).getDrawableId("mixsdk_ic_facedetect_off"));
            isFaceDetect = !isFaceDetect;
        }

    }
    /**
     * 实例化控件，findVIewById
     */
    private void initBind() {
        tv_takephoto = (CircleButtonView) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_tv_takephoto");
        sf_camera = (SurfaceView) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_sf_camera");
        iv_photo =  (ImageView) ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_iv_photo");
        tv_change_camera = (TextView)  ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_tv_change_camera");
        tv_flash =(TextView)  ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_tv_flash");
        tv_facedetect = (TextView)  ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_tv_facedetect");
        faceView = (FaceDeteView)  ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_faceView");
        mRlayLoading =(RelativeLayout)  ReflectResource.getInstance(this).getWidgetView(mContentView,"mixsdk_rlay_loading");
        mRlayLoading.setVisibility(View.GONE);
    }

    /**
     * 点击，触摸，事件监听
     */
    private void initListener() {
        sf_camera.setOnTouchListener(this);
        iv_photo.setOnClickListener(this);
        tv_change_camera.setOnClickListener(this);
        tv_flash.setOnClickListener(this);
        tv_takephoto.setOnClickListener(new CircleButtonView.OnClickListener() {
            @Override
            public void onClick() {
                // The orientation captured by the sensor listener at tap time is passed with the
                // capture request; the loading overlay stays visible until getPhotoFile hides it.
                mCameraPresenter.takePicture(takePhotoOrientation);
                mRlayLoading.setVisibility(View.VISIBLE);
            }
        });
        tv_facedetect.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraPresenter != null) {
            mCameraPresenter.releaseCamera();
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        // Pending messages with what 1 and 2 are dropped only when a handler has been set.
        if (mHnadler != null && mHnadler.hasMessages(1)) {
            mHnadler.removeMessages(1);
        }
        if (mHnadler != null && mHnadler.hasMessages(2)) {
            mHnadler.removeMessages(2);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    public void onTakePicture(byte[] data, Camera camera) {

    }

    @Override
    public void onFaceDetect(ArrayList<RectF> rectFArrayList, Camera camera) {

    }

    /**
     * Presenter callback with the saved image path; request code 1001 ties the crop result back to
     * onActivityResult.
     */
    @Override
    public void getPhotoFile(String imagePath) {
        Log.i("iiiiii","2:imagePath="+imagePath);
        Intent intent = new Intent(this, ImageCrop$PortPluginActivity.class);
        intent.putExtra("imagePhoto",imagePath);
        startActivityForResult(intent,1001);

        mRlayLoading.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a crop that finishes with result code 2001 is forwarded: its extra_result_items
        // string is passed on with result code 2000 and this screen closes. Other results leave
        // the camera open for another shot.
        if (requestCode == 1001 && resultCode == 2001){
                String extra_result_items = data.getStringExtra("extra_result_items");
                Intent intent = new Intent();
                intent.putExtra("extra_result_items",extra_result_items);
                setResult(2000, intent);
                finish();
        }
    }

    @Override
    public void getVideoFile(String videoFilePath) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        //触摸聚焦功能
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指按下事件
            case MotionEvent.ACTION_DOWN:
               mode = MODE_INIT;
                break;
            // 手指松开事件
            case MotionEvent.ACTION_UP:
                // A tap with no movement between down and up triggers autofocus; isMove is then
                // reset for the next gesture.
                if(!isMove)
                {
                    mCameraPresenter.autoFoucus();

                }
               isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                if (mode == MODE_ZOOM) {
                    // Zoom mode persists after one finger lifts, so single-pointer moves are
                    // ignored here instead of measuring a distance that needs two pointers.
                    if (event.getPointerCount() < 2) {
                        return true;
                    }
                    // 只有两根手指按在屏幕上，才能视为缩放事件
                    float endDis = SystemUtil.twoPointDistance(event);
                    // Every 10 pixels of change is one zoom step, truncated toward zero: a
                    // distance going from 200 to 235 gives 3 steps, while 205 gives 0.
                    int scale = (int) ((endDis - startDis) / 10f);
                    if (scale != 0) {
                        // 1 获取缩放值
                        int currentZoom = mCameraPresenter.getZoom() + scale;
                        // 2 设置缩放值
                        if (currentZoom > mCameraPresenter.getMaxZoom()) {
                            currentZoom = mCameraPresenter.getMaxZoom();
                        }
                        if (currentZoom < 0) {
                            currentZoom = 0;
                        }
                        // 得到的值>=0 && <=getMaxZoom()之间
                        mCameraPresenter.setZoom(currentZoom);
                        // The baseline moves only when a step was applied, so small movements add
                        // up until they reach 10 pixels.
                        startDis = endDis;
                    }
                }
                break;
            // 手指按下事件
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                // Records the starting finger distance that later moves are measured against.
                startDis = SystemUtil.twoPointDistance(event);
                break;
            // 手指松开事件
            case MotionEvent.ACTION_POINTER_UP:

                break;
            default:
                break;
        }

        // Always consumes the event, so the view keeps receiving the move and up events of the
        // same gesture.
        return true;
    }

    private void getScreenBrightness() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets rather than reads the brightness: 200/255 ≈ 0.78 of full brightness, for this
        // window only.
        float brightnessValue = 200;
        lp.screenBrightness = brightnessValue / 255.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Returns {widthPixels, heightPixels} of the default display.
     */
    private int[] getScreen() {
        int[] screen = new int[2];
        /** 创建一个DisplayMetrics对象 **/
        DisplayMetrics dm = new DisplayMetrics();
        /** 获取窗口管理 **/
        Display display = getWindowManager().getDefaultDisplay();
        /** 获取当前屏幕信息 **/
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        screen[0] = width;
        screen[1] = height;
        return screen;
    }

    //点击拍摄时缩放效果
    private void scaleSurfaceView(View v,boolean isFull) {
        ScaleAnimation scamleAni;
        if (isFull) {
            // Scales only vertically, to half height here or 1.5× in the other branch, over 1.5 s.
            // The pivot is the absolute point half the screen width and half the screen height
            // from the view's top-left, and fill-after keeps the final scale.
            scamleAni = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.5f,screenWidth / 2, screenHeight / 2);

        } else {
            scamleAni = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.5f,screenWidth / 2, screenHeight / 2);

        }
        scamleAni.setDuration(1500);
        scamleAni.setFillAfter(true);
        v.startAnimation(scamleAni);
    }

    public void changeViewHeightAnimatorStart(final View view, int start, int end) {
        // A null view or a negative height is ignored; otherwise the layout height is set on each
        // animation frame from start to end, using ValueAnimator's default duration.
        if (view == null || start < 0 || end < 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
                mLayoutParams.height = (int) animation.getAnimatedValue();
                view.setLayoutParams(mLayoutParams);
            }
        });
        animator.start();
    }

    private void  initOrientate() {
        //创建一个方向传感器
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Device rotation in degrees is grouped into quarter turns: for example 100°
                    // gives a photo orientation of 180, 200° gives 270 and 280° gives 0.
                    if (45 <= orientation && orientation < 135) {
                        takePhotoOrientation = 180;
                        mCurrentOrientation = -180;

                    } else if (135 <= orientation && orientation < 225) {
                        takePhotoOrientation = 270;
                        mCurrentOrientation = 270 - 180;
                    } else if (225 <= orientation && orientation < 315) {
                        takePhotoOrientation =0;
                        mCurrentOrientation = 360 - 360;
                        //方向正向横屏向时
                    } else {
                        // Covers 315° through 44°, and also ORIENTATION_UNKNOWN (-1) reported when
                        // the device lies flat, both mapping to 90.
                        takePhotoOrientation = 90;
                        mCurrentOrientation = -90;
                    }
                }
            };
        }
        mOrientationEventListener.enable();
    }
}
