/*
 * Sizing helpers for the top of the screen. The status bar height comes from the platform's dimen
 * resource, the notch height is a fixed dp value converted to pixels, and the notch feature check
 * uses reflection and falls back to false on any failure.
 */
package com.norlatro.layout.util.notch;

import android.content.Context;
import android.util.Log;

import com.norlatro.layout.util.DensityUtil;

import java.lang.reflect.Method;

public class NotchHelper {

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the resource does not exist, so the result stays 0.
        int rid = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (rid > 0) {
            result = context.getResources().getDimensionPixelSize(rid);
        }
        return result;
    }

    public static int getNotchHeight(Context context) {
        // A fixed 162 dp on every device; nothing is queried from the hardware.
        return DensityUtil.dip2px(context, 162.0F);
    }

    /**
     * Asks com.util.FtFeature whether the notch feature flag is supported.
     */
    public static boolean isNotchSupported(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // The FEATURE_NOTCH bit is passed as the int argument. A null result fails to unbox
            // and is caught, leaving false.
            ret = (boolean) get.invoke(FtFeature, FEATURE_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    public static final int FEATURE_NOTCH = 0x00000020;
    public static final int FEATURE_CODE_EXTRA = 0x00000008;
}
