/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk.utility;

import android.content.Context;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;

/**
 * Adapter factory of the stand-in channel (nothing to set up).
 */
public class a {

    private static IAdapterFactory factory;

    public static IAdapterFactory a() {
        if (factory == null) {
            factory = new IAdapterFactory() {
                @Override
                public IActivityAdapter adtActivity() {
                    return new IActivityAdapter() {
                        @Override
                        public void onApplicationInit(Context context) {
                        }
                    };
                }
            };
        }
        return factory;
    }
}
