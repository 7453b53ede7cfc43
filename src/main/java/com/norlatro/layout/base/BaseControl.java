/*
 * Holds a Context for controller subclasses: the constructor picks a usable one and rejects
 * application contexts, and subclasses override cancelRequest to stop their own work.
 */
package com.norlatro.layout.base;

import android.app.Activity;
import android.content.Context;

import com.norlatro.layout.main.MixSDK;

public class BaseControl {
    public Context context;

    public BaseControl(Context context) {
        // A null, destroyed or finishing Activity is replaced by the SDK's login activity, but
        // only while that activity is itself alive; if nothing is found, the global SDK context is
        // tried next.
        if ((context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()))
                || context == null) {
            if (MixSDK.getLoginActivity() != null
                    && !(MixSDK.getLoginActivity().isDestroyed() || MixSDK.getLoginActivity().isFinishing())) {
                context = MixSDK.getLoginActivity();
            }
        }
        if (context == null) {
            context = MixSDK.getContext();
        }
        if (context != null && context.getClass().equals("Application")
                || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseControl of Context can't be ApplicationContext!!!");
        }
        this.context = context;
    }

    /**
     * 取消当前请求，由各控制层实现
     */
    public void cancelRequest() {
    }
}
