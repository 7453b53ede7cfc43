/*
 * Resizes an activity's root content view when the visible window area changes, so the content
 * shrinks while the soft keyboard covers part of the screen. The static entry point builds an
 * instance that registers a global-layout listener on the first child of the content frame. On
 * each layout pass it measures the visible frame and, only if that height changed since the last
 * pass, sets the child's layout height and requests a new layout. The keyboard case applies only
 * while MainActivity is the top activity, and the content view must already be set.
 */
package com.dranolix.webshell;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

public class AndroidBug5497Workaround {

    //为了解决adjustResize，键盘弹出无效的问题

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The instance is not kept here; the listener registered in the constructor holds it, so
        // it lives as long as the view tree observer keeps that listener.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    /**
     * Starts at zero, so the first layout pass counts as a change unless the visible height is
     * zero.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The same params object is changed on later passes, and requestLayout makes the change
        // take effect.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view's height covers the whole window and is used as the height with no
            // keyboard shown.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            int daoHangHeight = NavigationBarUtil.getDaoHangHeight(mChildOfContent.getContext());
            if (daoHangHeight <=40){
                int quarterHeight = usableHeightSansKeyboard/4;
            }
            // Example: root 1920, visible 1800, navigation bar 120 gives a difference of 120, so
            // the height becomes 1800. With visible 1000 the difference is 920, above 1920/4 =
            // 480, so the height becomes 1000 only if MainActivity is on top, and otherwise stays
            // unchanged.
            if (heightDifference ==daoHangHeight) {
                //如果高度减少是虚拟按钮高度，那就算了，可以忽略，要不然记录当前按钮的高度，遇到健盘弹出去掉。
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 键盘弹出应该减去健盘的高度，通过比较键盘高度和控件总高度的四分之一对比
                if (isActivityTop(MainActivity.class,mChildOfContent.getContext())){
                    //判断当前界面是不是指菜单界面
                    // keyboard probably just became visible
                    frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                }

            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Stored after the request, so the layout pass that requestLayout triggers sees the
            // same visible height and does not run this branch again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame, which leaves out the area covered by the keyboard or system
        // bars.
        return (r.bottom - r.top);
    }
    /**
     * Compares the class name of the top activity of the most recent task with cls, and any
     * exception, such as an empty task list, yields false.
     */
    private boolean isActivityTop(Class cls,Context context){
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (topActivity.getClassName().equals(cls.getName())){
                return true;
            }
            return false;

        }catch (Exception e){

        }
        return false;
    }
}
