/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk.ex;

import android.content.Context;

public class ExCollector {

    public static void a(Context context) {
    }
}
