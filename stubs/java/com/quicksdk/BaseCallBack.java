/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

public interface BaseCallBack {

    void onSuccess(Object... args);

    void onFailed(Object... args);
}
