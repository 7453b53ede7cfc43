/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * pay answers unpaid (cancel) unless a test has called setPaidForTest(true).
 */
public class Payment {

    private static Payment instance;

    private static boolean paid = false;

    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * Used only by tests: whether the next payments succeed.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        final boolean success = paid;
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().payNotifier == null) {
                    return;
                }
                if (success) {
                    QuickSDK.getInstance().payNotifier.onSuccess("qk" + System.currentTimeMillis(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                } else {
                    QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
                }
            }
        });
    }
}
