/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk.apiadapter;

import android.content.Context;

public interface IActivityAdapter {

    void onApplicationInit(Context context);
}
