/*
 * Wraps android.util.Log behind the compile-time constant LOG_SWITCH; because it is false, every
 * method returns without logging. out writes under the fixed tag, printing string content in full
 * and other objects only by class name, while e, i, d and w drop null or empty messages and
 * debugOut does not.
 */
package com.dranolix.webshell.tool;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    public static final boolean LOG_SWITCH = false;
    public static final String TAG = "H5SDK";

    public static void out(String msg, Object content) {
        if (LOG_SWITCH) {
            if (!TextUtils.isEmpty(msg)) {
                if (content instanceof String) {
                    Log.i(TAG, msg + ": " + content);
                } else {
                    StringBuilder builder = new StringBuilder();
                    // Non-string content, null included, is shown only as its class name or
                    // "null", never through its own toString.
                    builder.append(msg).append(" (").append(content == null ? "null" : content.getClass().toString())
                            .append(")");
                    Log.i(TAG, builder.toString());
                }
            }
        }
    }

    public static void debugOut(String tag, String msg) {
        if (LOG_SWITCH) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && LOG_SWITCH) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && LOG_SWITCH) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && LOG_SWITCH) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (!TextUtils.isEmpty(msg) && LOG_SWITCH) {
            Log.w(tag, msg);
        }
    }
}
