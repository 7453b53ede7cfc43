/*
 * Puts floating views straight into the window manager as overlay windows: a logo ball at the
 * top-right and a full-width warning strip across the top. A deprecated notice path shows a dialog
 * instead. On Android 6.0 and up, each show method first checks overlay permission and returns
 * without showing anything while it is missing. It asks for permission only while neither an
 * in-memory flag nor a stored preference records an earlier request. Added views are tracked in
 * floatViews so removeAllFloatViews can detach them together.
 */
package com.norlatro.layout.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;

import com.norlatro.layout.base.BaseFloatingView;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.floatview.LogoFloatView;
import com.norlatro.layout.floatview.TopWarnFloatView;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.PermissionUtil;
import com.norlatro.layout.util.notch.NotchHelper;
import com.norlatro.layout.util.notch.NotchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浮窗
 */
public class FloatViewManager {
    public final static int STATE_ON = 1;
    /**
     * Static and shared by every caller; it is -1 until showLogoFloat or setFloatState changes it,
     * and showFloatIfNeeded acts only when it is 1.
     */
    public static int floatState = -1;
    /**
     * Holds the views this class has added to the window manager; removeTopWarnView detaches the
     * strip but leaves it in this list, and removeAllFloatViews tolerates that because a detached
     * view has no parent.
     */
    private List<BaseFloatingView> floatViews = new ArrayList<>();
    /**
     * Fetched from the application context in showLogoFloat and showTopWarn; removeView relies on
     * one of those having run first.
     */
    private WindowManager windowManager;
    private static FloatViewManager instance;
    private LogoFloatView logoFloatView;
    private TopWarnFloatView topWarnFloatView;
    private LayoutParams logoLayoutParams;
    private LayoutParams topLayoutParams;

    /**
     * initTopParams returns early when no user is logged in, leaving topLayoutParams null until
     * showTopWarn builds it.
     */
    private FloatViewManager() {
        initLogoParams();
        initTopParams();
    }

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    private void initLogoParams() {
        // TYPE_PHONE is only a starting value; the branch below switches to
        // TYPE_APPLICATION_OVERLAY on Android 8.0 and up, where the older type is not allowed for
        // app overlays. FLAG_NOT_FOCUSABLE keeps key input going to the app's own window.
        logoLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_PHONE,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            logoLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            logoLayoutParams.type = LayoutParams.TYPE_PHONE;
        }
        logoLayoutParams.gravity = Gravity.TOP | Gravity.END;
    }

    private void initTopParams() {
        // Builds the strip parameters only after login, and only once; later calls return as soon
        // as the parameters exist.
        if (!MixSDK.isLogin()) {
            return;
        }
        if (topLayoutParams != null) {
            return;
        }
        // A finishing or destroyed login activity is set to null, so its window is not read for
        // the measurement below.
        Activity mActivity = MixSDK.getLoginActivity();
        if (mActivity != null && mActivity.isFinishing()) {
            mActivity = null;
        }
        if (mActivity != null && mActivity.isDestroyed()) {
            mActivity = null;
        }

        int statusBarHeight = 0;
        if (mActivity != null) {
            // The on-screen y position of the decor view's first child is taken as the status bar
            // height; any failure, such as a missing child, leaves the value at 0.
            try {
                View view = ((ViewGroup) mActivity.getWindow().getDecorView()).getChildAt(0);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                statusBarHeight = location[1];
            } catch (Exception e) {
            }
        }

        // The notch height replaces the value only in portrait and only when the measurement gave
        // 0, for example a portrait window whose content starts at y 0 on a notched screen.
        if (NotchUtil.hasNotch(MixSDK.getApplicationContext())) {
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_PORT
                    && statusBarHeight == 0
                    && MixSDK.getApplicationContext() != null) {
                statusBarHeight = NotchUtil.getNotchHeight(MixSDK.getApplicationContext());
            }
        }

        if (NotchHelper.isNotchSupported(MixSDK.getApplicationContext())) {
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_PORT
                    && statusBarHeight == 0
                    && MixSDK.getApplicationContext() != null) {
                NotchHelper.getStatusBarHeight(MixSDK.getApplicationContext());
            }
        }
        // The strip is 35 dp tall, converted to pixels for this device; it spans the full width
        // and sits at the top centre with zero offsets.
        int dheight = DensityUtil.dp2px(MixSDK.getApplicationContext(), 35.0F);
        topLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                dheight, LayoutParams.TYPE_PHONE, LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);

        topLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        topLayoutParams.x = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            topLayoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            topLayoutParams.type = LayoutParams.TYPE_PHONE;
        }
        topLayoutParams.y = 0;
    }

    /**
     * Detaches each tracked view that is still attached, then forgets them all and both view
     * fields, so the next show call creates fresh views.
     */
    public void removeAllFloatViews() {
        for (BaseFloatingView view : floatViews) {
            if (view != null) {
                removeView(view);
            }
        }
        floatViews.clear();
        logoFloatView = null;
        topWarnFloatView = null;
    }

    public void removeTopWarnView() {
        if (topWarnFloatView == null) {
            return;
        }
        removeView(topWarnFloatView);
        topWarnFloatView = null;
    }



    /**
     * A view that is not attached is skipped, because removing a view the window manager does not
     * hold would throw.
     */
    public void removeView(BaseFloatingView view) {
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    public void showFloatIfNeeded(Context context) {
        // Any tracked view counts here, so an attached warning strip on its own also makes this
        // method return.
        if (floatState == 1
                && floatViews != null && floatViews.size() > 0) {
            //如果当前是显示状态
            return;
        }
        // The ball is shown again only when an earlier showLogoFloat or setFloatState(1) has set
        // the state and a user is logged in.
        if (MixSDK.isLogin() && floatState == 1) {
            showLogoFloat(context);
        }
    }

    //悬浮球展示用showLogoFloat、浮窗公告展示用showNotice
    public void showLogoFloat(Context context) {
        // The state is set before every check, so even when the test flag or missing permission
        // stops the ball from showing, a later showFloatIfNeeded tries again.
        floatState = 1;
        if (ApiConstants.isTestEnv) {
            return;
        }
        // 6.0 之后需要明确地授权
        if (Build.VERSION.SDK_INT >= 23) {
            // The runtime check runs only when the device is on 6.0 or newer and the app also
            // targets 6.0 or newer; otherwise the code goes straight to adding the view.
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                try {
                    //判断有无权限
                    if (!Settings.canDrawOverlays(context)) {
                        // The request is made only with an Activity context and only when neither
                        // flag records an earlier request; both flags are set before asking, so
                        // the prompt is not repeated. Either way the method returns without adding
                        // a view.
                        if (context instanceof Activity && !MixSDK.isIsRequestFloatPermission() &&
                                !PrefsStore.getInstance(context).getBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, false)) {
                            //动态授权
                            PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, true);
                            MixSDK.setIsRequestFloatPermission(true);
                            PermissionUtil.requestPermission((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                                @Override
                                public void onActionResult(int actionCode, Object obj) {
                                    DialogManager.getInstance().dismissConfirmDialog();
                                    // Result code 1 opens the system overlay-permission screen for
                                    // this package; any other code only dismisses the dialog.
                                    if (actionCode == 1) {
                                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                        if (context instanceof Activity) {
                                            ((Activity) context).startActivityForResult(i, 1895);
                                        } else {
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(i);
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        // If the permission check above throws, the exception is swallowed and control falls
        // through to here, so the add is still attempted.
        try {
            // Clearing first also nulls logoFloatView, so each call builds a new LogoFloatView,
            // fetches the window manager again and removes an attached warning strip.
            removeAllFloatViews();
            // When no user is cached, or DeviceUtils reports the device as blocked, the method
            // stops after the views have been removed.
            if (SessionCache.getUserInfo() == null) {
                return;
            }

            if (DeviceUtils.isBlockedDevice(context)) {
                return;
            }

            if (logoFloatView == null) {
                logoFloatView = new LogoFloatView(context);
                windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
            }

            // The parent check stops the same view from being added twice; if addView throws, the
            // exception is swallowed and the view is not tracked.
            if (logoFloatView.getParent() == null) {
                logoFloatView.setParams(logoLayoutParams);
                windowManager.addView(logoFloatView, logoLayoutParams);
                floatViews.add(logoFloatView);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same permission gate, except that the context is cast to Activity without a check.
     * When permission is missing and no request has been made yet, a non-Activity context makes
     * the cast throw inside the try. The exception is swallowed, and the dialog is shown anyway.
     */
    @Deprecated
    public void showNotice(Context context, ArrayList<NoticeInfo> dataArray) {
        // 6.0 之后需要明确地授权
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                try {
                    if (!Settings.canDrawOverlays(context)) {
                        if (!MixSDK.isIsRequestFloatPermission() &&
                                !PrefsStore.getInstance(context).getBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, false)) {
                            PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, true);
                            MixSDK.setIsRequestFloatPermission(true);
                            PermissionUtil.requestPermission((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                                @Override
                                public void onActionResult(int actionCode, Object obj) {
                                    DialogManager.getInstance().dismissConfirmDialog();
                                    if (actionCode == 1) {
                                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                        if (context instanceof Activity) {
                                            ((Activity) context).startActivityForResult(i, 1895);
                                        } else {
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(i);
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        // The notices go to DialogManager as a dialog, not to the window manager, so floatViews is
        // not touched.
        DialogManager.getInstance().showNoticeDialog(context, dataArray);
    }

    public void showTopWarn(Context context, TopContentInfo topContentInfo) {
        // 6.0 之后需要明确地授权
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.getApplicationInfo().targetSdkVersion >= 23) {
                try {
                    if (!Settings.canDrawOverlays(context)) {
                        if (context instanceof Activity && !MixSDK.isIsRequestFloatPermission() &&
                                !PrefsStore.getInstance(context).getBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, false)) {
                            PrefsStore.getInstance(context).putBoolean(PrefsStore.KEY_REQUEST_FLOAT_STATUS, true);
                            MixSDK.setIsRequestFloatPermission(true);
                            PermissionUtil.requestPermission((Activity) context, new String[]{"ACTION_MANAGE_OVERLAY_PERMISSION"}, new ActionCallBack() {
                                @Override
                                public void onActionResult(int actionCode, Object obj) {
                                    DialogManager.getInstance().dismissConfirmDialog();
                                    if (actionCode == 1) {
                                        Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                        if (context instanceof Activity) {
                                            ((Activity) context).startActivityForResult(i, 1895);
                                        } else {
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(i);
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }

        // The parameters are built here because the constructor may have run before login; they
        // stay null if no user is logged in now either.
        if (topLayoutParams == null) {
            initTopParams();
        }

        // topContentInfo is read only when the strip is first created; while that view exists,
        // later calls keep its old content, so removeTopWarnView must run before new content can
        // appear.
        if (topWarnFloatView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            topWarnFloatView = new TopWarnFloatView(context, topContentInfo);
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
        }

        if (topWarnFloatView.getParent() == null) {
            topWarnFloatView.setParams(topLayoutParams);
            windowManager.addView(topWarnFloatView, topLayoutParams);
            floatViews.add(topWarnFloatView);
        }
    }

    /**
     * This writes the static field, so the new value is seen through every reference to the class.
     */
    public void setFloatState(int floatState) {
        FloatViewManager.floatState = floatState;
    }
}
