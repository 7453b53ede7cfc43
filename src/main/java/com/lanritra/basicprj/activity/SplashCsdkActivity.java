/*
 * Shows a full-screen splash page built from a resource layout and asset images, walks the user
 * through overlay and runtime permission requests, then launches the app's real entry activity.
 * onCreate loads asset configuration, reads the permission list and guide settings, and builds the
 * view. initView starts a 250 ms timer whose main-thread handler animates four tip dots, starts
 * the permission flow on its fourth tick, and launches the target once at least twelve ticks have
 * passed and the static isGetPermission flag is true. The permission flow moves between
 * getFloatPermission, the system settings screens, getPermissionList and the permission result
 * callback, and the flag is set along that path.
 */
package com.lanritra.basicprj.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanritra.basicprj.base.BaseYLException;
import com.lanritra.basicprj.bean.PermissionBean;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.dialog.ActionDialogHelper;
import com.lanritra.basicprj.resource.ResourceFinder;
import com.norlatro.layout.util.DensityUtil;
import com.lanritra.basicprj.utils.FileUtil;
import com.lanritra.basicprj.utils.JsonUtil;
import com.lanritra.basicprj.utils.LogUtil;
import com.norlatro.layout.database.PrefsStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the permission result callback so onRequestPermissionsResult receives the answers to
 * the request with code 321 sent by startRequestPermission.
 */
public class SplashCsdkActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Start target read from the assets config in onCreate; action and category are used together,
     * and only when mainActivity is null.
     */
    private String action;
    private String category;
    /**
     * Class name of the activity to launch inside this package; when set it takes priority over
     * action and category.
     */
    private String mainActivity;
    /**
     * Number of 250 ms timer ticks before the launch may happen; the first tick fires at once, so
     * tick 12 arrives 2750 ms later.
     */
    private static final int animRefreshSum = 12;
    /**
     * Index 0 to 3 of the tip dot drawn bright on the current tick; wraps back to 0 after 3.
     */
    private int animPosition = 0;
    /**
     * Count of timer ticks so far: tick 4 starts the permission flow and tick 12 or later allows
     * the launch. Reset in initGuideConfig.
     */
    private int animSize = 0;
    /**
     * Static, so it outlives this activity instance within the process; the launch step resets it
     * to false. Set true when the permission flow ends, including when the user cancels the denial
     * dialog.
     */
    private static boolean isGetPermission = false;
    /**
     * Guards the launch so it runs only once even if another tick arrives before the timer stops.
     */
    private boolean isRunChannelAuth = false;

    /**
     * 默认权限列表
     */
    private static String[] mPermissionsBack = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE
    };
    /**
     * Permissions actually requested, filled from the JSON asset by initPermissionList; stays null
     * if that asset is missing or malformed, and getFloatPermission then closes the page.
     */
    private String[] mPermissions;

    /**
     * Root view inflated through ResourceFinder; every child view is looked up inside it by name.
     */
    private View contentView;


    //LayoutLogo
    private boolean isShowLogoLayout;
    /**
     * Guide settings from ylcsdk_guide_config.ini; they keep their defaults of false, zero or null
     * when parsing stops at a failure before reaching them.
     */
    private boolean isShowLogoView;
    /**
     * Logo size in pixels, converted from the dp values in the config.
     */
    private int logoViewWidth;
    private int logoViewHeight;
    /**
     * Asset name of the background image, chosen from screenType at the end of initGuideConfig.
     */
    private String backGroundDrawableName;
    /**
     * getScreenType result stored as text, "1", "2" or "0", or null if reading the config failed
     * first.
     */
    private String screenType;
    private LinearLayout layoutLogo;
    private ImageView imgLogo;

    //LayoutTip
    private boolean isShowTipLayout;
    private String tipLayoutGravity;        // top | bottom
    /**
     * Top tip row and its four dots; the timer handler tells it apart from the bottom row by view
     * id.
     */
    private LinearLayout layoutTip;
    private ImageView imgTip1;
    private ImageView imgTip2;
    private ImageView imgTip3;
    private ImageView imgTip4;
    /**
     * Bottom tip row, used when TipLayoutGravity is "bottom" and also as the timer target when the
     * logo layout is hidden.
     */
    private LinearLayout layoutBottomTip;
    private ImageView imgBottomTip1;
    private ImageView imgBottomTip2;
    private ImageView imgBottomTip3;
    private ImageView imgBottomTip4;
    //跟rootLayout对齐的布局
    private RelativeLayout layoutRoot;

    /**
     * Text view that shows the fixed version string set in initView.
     */
    private TextView versionShow;

    //是否正式打印log
    public void LOG_I(String message) {
        // Logs only while AppFlags.debugLog is on; onCreate loads that flag from preferences, so
        // calls made before then follow its earlier value.
        if (AppFlags.debugLog) {
            Log.i("csdk_log", message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which happens further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化资源APK
        try {
            // The ResourceFinder lookups below depend on this step; on failure the flag is cleared
            // and the page is asked to close.
            FileUtil.initResourceApk(this);
        } catch (BaseYLException e) {
            AppFlags.resourceInitialized = false;
            Toast.makeText(this, "资源初始化失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }

        // Inflates the layout by name through ResourceFinder rather than through a generated id.
        contentView = ResourceFinder.getInstance(this).findLayout("ylcsdk_auth_layout");
        setContentView(contentView);
        //初始化Log
        LogUtil.initLog(this);
        //获取是否开启在线Log
        AppFlags.debugLog = PrefsStore.getInstance(this).getBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, false);

        //初始化各个文件配置变量
        action = FileUtil.getStrConfigFassets(SplashCsdkActivity.this, "START_ACTION");
        category = FileUtil.getStrConfigFassets(SplashCsdkActivity.this, "START_CATEGORY");
        mainActivity = FileUtil.getStrConfigFassets(SplashCsdkActivity.this, "MAIN_ACTIVITY_NAME");
        // The steps below keep a fixed order: the guide config must be read before initView uses
        // its flags, and initView starts the timer that later reads mPermissions, so the
        // permission list is loaded before it.
        LOG_I("action:" + action + ";action:" + category + ", main:" + mainActivity);

        //启动过滤-进入游戏
        appStartFilter();
        //初始化权限列表
        initPermissionList();
        //读取引导页配置
        initGuideConfig();
        //初始化界面
        initView();
    }

    /**
     * 启动过滤
     */
    private void appStartFilter() {
        // 不是任务栈根且由桌面启动时，直接结束本页面
        if (!this.isTaskRoot()) {
            // Only when this activity is not the task root: a launcher MAIN intent then means the
            // icon was tapped while a task already exists, so this extra copy of the splash is
            // closed.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    Log.e("csdk_log", "App Start Filter: 启动过滤执行！");
                    finish();
                }
            }
        }
    }

    /**
     * Created by starTipAnim and cancelled either at launch or in onDestroy.
     */
    private Timer timer = null;

    /**
     * Decodes an image from the assets folder ylcsdk_guide_res and returns null on any failure,
     * including running out of memory; the stream is closed in finally either way. Callers pass
     * the result straight to views, so a null leaves them without an image.
     */
    private Drawable getAssetsDrawable(String drawableName) {
        InputStream is = null;
        Drawable drawable;
        try {
            AssetManager aManager = getResources().getAssets();
            is = aManager.open("ylcsdk_guide_res/" + drawableName);
            drawable = Drawable.createFromStream(is, null);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 刷新权限时间 0.25秒每次
    private void starTipAnim(View tipLayout) {
        // The row's id is captured so each tick knows which set of four dots to repaint. This
        // timer drives the whole flow: besides the dots, its handler starts the permission
        // requests and performs the launch.
        final int id = tipLayout.getId();
        timer = new Timer();
        // Handler bound to the main looper because the Timer thread may not touch views; the task
        // below only posts an empty message, and all state changes happen here on the main thread.
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both images are decoded again from assets on every tick.
                final Drawable drawableAnimDark = getAssetsDrawable("ylcsdk_auth_tip_dark.png");
                final Drawable drawableAnimBright = getAssetsDrawable("ylcsdk_auth_tip_orange.png");
                // Exactly one of the four dots gets the bright image, chosen by animPosition; for
                // example position 2 lights the third dot.
                if (id == layoutTip.getId()) {
                    if (animPosition == 0) {
                        imgTip1.setImageDrawable(drawableAnimBright);
                        imgTip2.setImageDrawable(drawableAnimDark);
                        imgTip3.setImageDrawable(drawableAnimDark);
                        imgTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 1) {
                        imgTip1.setImageDrawable(drawableAnimDark);
                        imgTip2.setImageDrawable(drawableAnimBright);
                        imgTip3.setImageDrawable(drawableAnimDark);
                        imgTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 2) {
                        imgTip1.setImageDrawable(drawableAnimDark);
                        imgTip2.setImageDrawable(drawableAnimDark);
                        imgTip3.setImageDrawable(drawableAnimBright);
                        imgTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 3) {
                        imgTip1.setImageDrawable(drawableAnimDark);
                        imgTip2.setImageDrawable(drawableAnimDark);
                        imgTip3.setImageDrawable(drawableAnimDark);
                        imgTip4.setImageDrawable(drawableAnimBright);
                    }
                } else if (id == layoutBottomTip.getId()) {
                    if (animPosition == 0) {
                        imgBottomTip1.setImageDrawable(drawableAnimBright);
                        imgBottomTip2.setImageDrawable(drawableAnimDark);
                        imgBottomTip3.setImageDrawable(drawableAnimDark);
                        imgBottomTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 1) {
                        imgBottomTip1.setImageDrawable(drawableAnimDark);
                        imgBottomTip2.setImageDrawable(drawableAnimBright);
                        imgBottomTip3.setImageDrawable(drawableAnimDark);
                        imgBottomTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 2) {
                        imgBottomTip1.setImageDrawable(drawableAnimDark);
                        imgBottomTip2.setImageDrawable(drawableAnimDark);
                        imgBottomTip3.setImageDrawable(drawableAnimBright);
                        imgBottomTip4.setImageDrawable(drawableAnimDark);

                    } else if (animPosition == 3) {
                        imgBottomTip1.setImageDrawable(drawableAnimDark);
                        imgBottomTip2.setImageDrawable(drawableAnimDark);
                        imgBottomTip3.setImageDrawable(drawableAnimDark);
                        imgBottomTip4.setImageDrawable(drawableAnimBright);
                    }
                }

                //刷新点
                animSize++;
                // Counting from 1 at time 0, the fourth tick arrives about 750 ms in and starts
                // the overlay and runtime permission flow exactly once.
                if (animSize == 4) {
                    getFloatPermission();
                }
                // Advances the bright dot through 0, 1, 2, 3 and back to 0.
                if (animPosition >= 3) {
                    animPosition = 0;
                } else {
                    animPosition++;
                }

                // The launch needs all three: at least 12 ticks, no launch yet, and the permission
                // flow marked done. If permissions finish late, the first tick after that
                // launches.
                if (animSize >= animRefreshSum && !isRunChannelAuth && isGetPermission) {
                    isRunChannelAuth = true;
                    // Resetting the static flag makes a later instance of this page in the same
                    // process wait for its own permission flow.
                    isGetPermission = false;
                    // The timer stops before leaving so no further ticks repaint or relaunch.
                    timer.cancel();
                    timer.purge();
                    //启动游戏或应用
                    if (mainActivity != null) {
                        // Explicit component in this app's package, named by MAIN_ACTIVITY_NAME.
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName(getPackageName(), mainActivity);
                        intent.setComponent(cn);
                        startActivity(intent);

                    } else {
                        if (action == null && category == null) {
                            // With no configured action or category, the package name itself is
                            // used as the intent action.
                            Intent intent = new Intent(getPackageName());
                            startActivity(intent);
                        } else {
                            // Implicit intent built from START_ACTION and START_CATEGORY.
                            Intent intent = new Intent();
                            intent.setAction(action);
                            intent.addCategory(category);
                            startActivity(intent);
                        }
                    }
                    finish();
                }
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                //发送空消息，由主线程更新UI，TimerTask的run方法不在主线程执行
                mHandler.sendEmptyMessage(0);
            }
        };
        // First tick runs at once, then one every 250 ms.
        timer.schedule(timerTask, 0, 250);
    }

    // 返回值：1 横屏，2 竖屏，0 配置方向与实际宽高不一致
    private int getScreenType() {
        // Combines the configured orientation with the real display size: 1 only for landscape
        // with width at least height, 2 only for portrait with height above width, 0 otherwise.
        // Example: portrait at 1080 by 1920 pixels gives oriType 2 and setOri 2, so 2; a square
        // display counts as landscape for setOri.
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        int oriType = 0;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            oriType = 1;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            oriType = 2;
        }
        int setOri;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;  // 屏幕宽度（像素）
        int height = dm.heightPixels;  // 屏幕高度（像素）
        if (height > width) { //判断屏幕高宽
            setOri = 2;
        } else {
            setOri = 1;
        }
        if (oriType == 1 && setOri == 1) {
            return 1;
        } else if (oriType == 2 && setOri == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 初始化权限列表
     */
    private void initPermissionList() {
        // Reads the whole asset yl-csdkPermissionList.info into one buffer sized by available(),
        // decodes it as UTF-8 JSON, and keeps each entry's permission string in file order.
        InputStream is = null;
        try {
            is = getAssets().open("yl-csdkPermissionList.info");
            byte[] buffer = new byte[is.available()];
            //将从is中读取的length个字节读取到buffer中
            is.read(buffer);
            //关闭并释放所有流
            is.close();
            String content = new String(buffer, "UTF-8");

            // An empty JSON list gives an empty array, which getFloatPermission handles the same
            // way as a missing list.
            ArrayList list = (ArrayList) JsonUtil.parseList(content, ArrayList.class, PermissionBean.class);
            mPermissions = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                mPermissions[i] = ((PermissionBean) list.get(i)).getPermission();
            }
        } catch (IOException e) {
            // On any failure mPermissions stays unset.
            LOG_I("找不到指定的文件xzgame_permission.info:   " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            LOG_I("yl-csdkPermissionList.info文件内容格式可能不正确");
            LOG_I(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads the guide page settings from a properties asset and picks the background image. Keys
     * are read one after another, so a missing key fails on toString of null and leaves it and
     * every later setting at its default; screenType is computed last, so any such failure also
     * selects the portrait background.
     */
    private void initGuideConfig() {
        //初始化
        animSize = 0;
        // Reset together with animSize so the tick count and the launch guard start fresh for this
        // page.
        isRunChannelAuth = false;
        InputStream is = null;
        try {
            Properties properties = new Properties();
            AssetManager assetManager = getResources().getAssets();
            is = assetManager.open("ylcsdk_guide_res/ylcsdk_guide_config.ini");
            properties.load(is);
            isShowLogoLayout = Boolean.parseBoolean(properties.get("IsShowLogoLayout").toString());
            isShowLogoView = Boolean.parseBoolean(properties.get("IsShowLogoView").toString());

            isShowTipLayout = Boolean.parseBoolean(properties.get("IsShowTipLayout").toString());
            tipLayoutGravity = properties.get("TipLayoutGravity").toString();

            // Width and height are stored in dp in the file and kept in pixels here.
            logoViewWidth = DensityUtil.dpToPx(SplashCsdkActivity.this, Integer.parseInt(properties.get("LogoViewWidth").toString()));
            logoViewHeight = DensityUtil.dpToPx(SplashCsdkActivity.this, Integer.parseInt(properties.get("LogoViewHeight").toString()));

            screenType = String.valueOf(getScreenType());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only a confirmed landscape result, "1", uses the landscape background; "0", "2" or null
        // all get the portrait image.
        if ("1".equals(screenType)) {
            backGroundDrawableName = "ylcsdk_auth_background_land.png";
        } else {
            backGroundDrawableName = "ylcsdk_auth_background_port.png";
        }
    }

    /**
     * Looks up every view by name inside contentView, applies the guide settings, and starts the
     * tip timer on whichever row is shown.
     */
    private void initView() {
        layoutRoot = (RelativeLayout) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_rootlayout");
        layoutLogo = (LinearLayout) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_logolayout");
        imgLogo = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_logo");

        layoutTip = (LinearLayout) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tiplayout");
        imgTip1 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tip1");
        imgTip2 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tip2");
        imgTip3 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tip3");
        imgTip4 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tip4");

        layoutBottomTip = (LinearLayout) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_tiplayout_bottom");
        imgBottomTip1 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_bottom_tip1");
        imgBottomTip2 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_bottom_tip2");
        imgBottomTip3 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_bottom_tip3");
        imgBottomTip4 = (ImageView) ResourceFinder.getInstance(this).findView(contentView,"ylcsdk_auth_bottom_tip4");
        versionShow = (TextView) ResourceFinder.getInstance(this).findView(contentView,"basic_sdk_version");

        // The background comes from assets; a failed decode leaves the root with no background.
        layoutRoot.setBackgroundDrawable(getAssetsDrawable(backGroundDrawableName));
        versionShow.setText("3.95");

        if (isShowLogoLayout) {
            layoutLogo.setVisibility(View.VISIBLE);
            if (isShowLogoView) {
                imgLogo.setVisibility(View.VISIBLE);
                // Logo size from the config replaces the layout's own values; the cast relies on
                // the logo sitting in a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgLogo.getLayoutParams();
                lp.width = logoViewWidth;
                lp.height = logoViewHeight;
                imgLogo.setLayoutParams(lp);

                imgLogo.setImageDrawable(getAssetsDrawable("ylcsdk_auth_logo.png"));

            } else {
                imgLogo.setVisibility(View.INVISIBLE);
            }
            if (isShowTipLayout) {
                // Any gravity other than "bottom", including a missing one, uses the top row.
                if ("bottom".equals(tipLayoutGravity)) {
                    layoutBottomTip.setVisibility(View.VISIBLE);
                    layoutTip.setVisibility(View.GONE);
                    starTipAnim(layoutBottomTip);
                } else {
                    layoutTip.setVisibility(View.VISIBLE);
                    layoutBottomTip.setVisibility(View.GONE);
                    starTipAnim(layoutTip);
                }
            } else {
                // INVISIBLE keeps the rows' space in the layout, unlike GONE.
                layoutTip.setVisibility(View.INVISIBLE);
                layoutBottomTip.setVisibility(View.INVISIBLE);
            }
        } else {
            layoutLogo.setVisibility(View.INVISIBLE);
            layoutTip.setVisibility(View.GONE);
            layoutBottomTip.setVisibility(View.GONE);

            // The tip rows are hidden, but the timer still starts on the bottom row because it
            // also drives the permission flow and the launch.
            starTipAnim(layoutBottomTip);
        }

    }

    /**
     * Defaults to true; getFloatPermission overwrites it only when IS_OPEN_FLOAT_PERMISSION is
     * exactly "true" or "false", so any other value keeps the previous setting.
     */
    private boolean mIsOpenFloatPermission = true;

    //读取 fassets 里的配置，决定是否申请悬浮窗权限
    private void getFloatPermission() {
        //如果权限组为空 或者权限组为0，则直接return
        if (mPermissions == null || mPermissions.length == 0) {
            // Without a permission list the page closes and the launch never happens.
            Toast.makeText(this, "获取权限列表失败！", Toast.LENGTH_SHORT).show();
            LOG_I("获取权限列表失败！");
            finish();
            //直接退出
            return;
        }
        //读取是否开启悬浮窗权限申请的配置
        String floatStr = FileUtil.getStrConfigFassets(this, "IS_OPEN_FLOAT_PERMISSION");
        // Comparison is case-sensitive, so a value such as "TRUE" is ignored.
        if (!TextUtils.isEmpty(floatStr)
                && (floatStr.equals("true")
                || floatStr.equals("false"))) {
            mIsOpenFloatPermission = Boolean.parseBoolean(floatStr);
        }
        // 配置关闭悬浮窗权限申请时直接检查其他权限
        if (!mIsOpenFloatPermission) {
            LOG_I("-----[跳过悬浮权限申请，准备检查其他权限]-----");
            getPermissionList(this);
        } else {
            //判断是否6.0以上需要申请
            if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
                //是否有悬浮框权限
                if (!Settings.canDrawOverlays(this)) {
                    //提示用户授权弹框
                    LOG_I("-----[无悬浮权限，进行提示]-----");
                    // The dialog reports 1 for confirm and 3 for cancel. Confirm opens the system
                    // overlay settings with request code 123 after a 400 ms delay that lets the
                    // dialog close; cancel skips the overlay and moves on to the runtime
                    // permissions.
                    ActionDialogHelper.getInstance().showAction(this, "为了更好的体验游戏乐趣，我们需要您授权开启悬浮窗权限！", new ActionCallBack() {

                        @Override
                        public void onActionResult(int result, Object obj) {
                            // 1：确认，3：取消
                            if (result == 1) {
                                ActionDialogHelper.getInstance().dismissAction();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LOG_I("-----[无悬浮权限，准备跳转授权页面]-----");
                                        // Opens this package's overlay settings page;
                                        // onActivityResult picks up code 123 when the user comes
                                        // back.
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, 123);
                                    }
                                }, 400);
                            } else if (result == 3) {
                                ActionDialogHelper.getInstance().dismissAction();
                                LOG_I("-----[拒绝悬浮权限，准备检查其他权限]-----");
                                getPermissionList(SplashCsdkActivity.this);
                            }
                        }
                    });
                } else {
                    ActionDialogHelper.getInstance().dismissAction();
                    LOG_I("-----[有悬浮权限，准备检查其他权限]-----");
                    getPermissionList(SplashCsdkActivity.this);
                }
            } else {
                // Below API 23, on the device or as the app's target, no overlay check applies, so
                // the flow is marked done directly and runtime permissions are not requested.
                isGetPermission = true;
            }
        }
    }

    /**
     * 权限申请
     */

    public void getPermissionList(final Activity currentActivity) {
        // Below API 23, on the device or as the target, permissions are granted at install time,
        // so the flow is marked done at once. Otherwise each listed permission is checked and
        // logged if missing, and the request is sent either way; havePermission only changes the
        // log line. The flag stays false until onRequestPermissionsResult sets it.
        boolean havePermission = true;
        //小于6.0默认有权限
        if (Build.VERSION.SDK_INT < 23 || getApplicationInfo().targetSdkVersion < 23) {
            isGetPermission = true;
            return;
        }
        for (int i = 0; i < mPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(currentActivity, mPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                LOG_I("-----[无权限" + mPermissions[i] + "]-----");
                havePermission = false;
            }
        }
        if (havePermission) {//所有权限均已具备时，仍再次申请以逐项确认
            isGetPermission = false;
            LOG_I("-----[所有权限均已具备，准备再次确认]-----");
            startRequestPermission(currentActivity);
        } else {
            isGetPermission = false;
            LOG_I("-----[权限不全，准备授权]-----");
            startRequestPermission(currentActivity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //判断是否为本页面发起的权限申请
        if (requestCode == 321) {
            // Logs each result only when the two arrays have the same length.
            if (permissions.length == grantResults.length) {
                for (int i = 0; i < permissions.length; i++) {
                    LOG_I(permissions.length + ":-----[" + grantResults[i] + "," + permissions[i] +"]-----");
                }
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // This local shadows the static field of the same name; the static is set through
                // the class name below.
                boolean isGetPermission = true;
                // Any single denial fails the whole request; an empty result array counts as
                // success.
                for (int grantresult : grantResults) {
                    //有一个申请失败都不进入
                    if (grantresult == PackageManager.PERMISSION_DENIED) {
                        isGetPermission = false;
                    }
                }
                // Full grant marks the flow done. Otherwise a dialog offers the app details page:
                // confirm opens it and ends the whole process, while cancel marks the flow done so
                // the timer launches the target anyway.
                if (isGetPermission) {
                    SplashCsdkActivity.isGetPermission = true;
                } else {
                    //权限申请失败
                    ActionDialogHelper.getInstance().showAction(this, "权限获取失败，你可以到应用详情页中权限相关内容自行授权！", new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object obj) {
                            // 1：确认，3：取消
                            if (result == 1) {
                                ActionDialogHelper.getInstance().dismissAction();
                                //直接跳到系统设置权限设置页面
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();
                                // killProcess and System.exit follow finish so nothing of this
                                // process keeps running once the settings page is open.
                                Process.killProcess(Process.myPid());
                                System.exit(0);
                            } else if (result == 3) {
                                ActionDialogHelper.getInstance().dismissAction();
                                SplashCsdkActivity.isGetPermission = true;
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay settings page: after 600 ms the overlay check runs again, which
        // either moves on or shows the prompt again.
        if (requestCode == 123) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFloatPermission();
                }
            }, 600);
        }
    }

    public void startRequestPermission(final Activity currentActivity) {
        // Requests the whole list with code 321 even if some entries are already granted; results
        // arrive in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(currentActivity, mPermissions, 321);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the back key from the default handling that
        // would close the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tip timer if it is still running when the page goes away, so no further ticks
        // are posted.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
