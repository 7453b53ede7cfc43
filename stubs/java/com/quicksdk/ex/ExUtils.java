/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk.ex;

public class ExUtils {

    public static void printThrowableInfo(Throwable throwable) {
        throwable.printStackTrace();
    }
}
