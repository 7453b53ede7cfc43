package com.norlatro.layout.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.webshell.AppRun;
import com.dranolix.webshell.MainActivity;
import com.norlatro.layout.dialog.ConfirmDialog;

import org.robolectric.RuntimeEnvironment;

/** The game page's pay as the page makes it, up to MixSDK's pay centre; and the pay centre's own steps. */
final class PayRun {

    /** ouni_config.info's PKey, decrypted: the game's key of the pay sign. */
    static final String KEY = "5dbb3796415246d9dc52971833c36d84";

    private PayRun() {
    }

    /** A page call on its own thread, as a WebView's JavaBridge thread makes it. */
    static void onBridge(Runnable call) throws InterruptedException {
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
    }

    /** The page's submitRoleInfo for the logged-in user: role r1 勇者 in server 1 一区. */
    static void submitRole(MainActivity main) throws InterruptedException {
        MainActivity.InJavaScriptYLH5Interface page = AppRun.page(main);
        onBridge(() -> page.submitRoleInfo("{\"username\":\"" + page.getUserName() + "\",\"roleid\":\"r1\","
                + "\"rolename\":\"勇者\",\"serverId\":\"1\",\"serverName\":\"一区\",\"roleLevel\":\"10\",\"datatype\":3}"));
        AppRun.until(() -> false, 300);
    }

    /** The page's pay of 60钻石 for the role, signed with the game key; returns the pay centre it opens. */
    static Activity payCentre(MainActivity main, String price, String order) throws Exception {
        MainActivity.InJavaScriptYLH5Interface page = AppRun.page(main);
        String account = page.getUserName();
        String sign = Md5Util.MD5(price + order + "e1" + account + KEY).toLowerCase();
        onBridge(() -> page.pay(account, price, order, "", "r1", "勇者", "1", "一区", "60钻石", "60颗钻石", "e1", "ext", sign));
        if (!AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000)) {
            throw new AssertionError("no pay centre; toast: " + AppRun.toast());
        }
        Activity centre = AppRun.startNext();
        AppRun.until(() -> false, 500);
        return centre;
    }

    /** Picks the pay type at that place of the pay centre's list and presses pay. */
    static void payWith(Activity centre, int type) throws InterruptedException {
        GridView types = (GridView) AppRun.view(centre, "mixsdk_pay_gv_type");
        types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
        AppRun.view(centre, "mixsdk_pay_tv_pay").performClick();
        AppRun.until(() -> AppRun.dialog(ConfirmDialog.class) != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null || centre.isFinishing(), 5000);
    }

    /** The shown message box's text ("" when none). */
    static String message() {
        Dialog box = AppRun.dialog(ConfirmDialog.class);
        return box == null ? "" : AppRun.text(box, "mixsdk_crash_tv_message");
    }

    /** Taps the message box's button (left or right). */
    static void tap(boolean left) throws InterruptedException {
        AppRun.view(AppRun.dialog(ConfirmDialog.class), left ? "mixsdk_crash_tv_left" : "mixsdk_crash_tv_right").performClick();
        AppRun.until(() -> false, 500);
    }
}
