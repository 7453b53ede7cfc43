/*
 * Asks a vendor notch helper class, loaded by name through the context's class loader, for notch
 * data by calling its static methods through reflection. Each method starts from a default (a zero
 * pair or false), logs which kind of failure happened, and returns the default when the class or
 * method is missing or the call throws. The return inside finally hands back whatever ret holds at
 * that point, so no exception leaves these methods.
 */
package com.norlatro.layout.util.notch;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public class HuaweiNotchUtil {

    public static int[] getNotchSize(Context context) {
        int[] ret = new int[]{ 0, 0 };
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method. The zero pair is replaced only if the call returns normally.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    public static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The cast unboxes the returned Boolean. A null result would throw
            // NullPointerException, which the generic catch absorbs, leaving false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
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

}
