package com.dranolix.webshell;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;
import com.norlatro.layout.dialog.beforelogin.PersonalInfoGuideDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Drives the app as the device does: background threads run, the main looper follows, started activities start. */
public final class AppRun {

    private AppRun() {
    }

    /** What a phone has before the app starts: an Android id (Robolectric's settings start without one). */
    public static void phone() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5a1c0ffee0d00d42");
    }

    /** Runs the main looper until {@code done} holds, for at most {@code ms} of real time. */
    public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowMainLooper().idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
            shadowMainLooper().idleFor(java.time.Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    /** Starts the next activity the app asked for (null when none). */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The server stand-in's address, as the build's assets/server.ini names it (e.g. http://127.0.0.1:18080/). */
    public static String serverUrl() throws java.io.IOException {
        java.util.Properties ini = new java.util.Properties();
        ini.load(RuntimeEnvironment.getApplication().getAssets().open("server.ini"));
        return ini.getProperty("ServerURL");
    }

    public static int serverPort() throws java.io.IOException {
        return java.net.URI.create(serverUrl()).getPort();
    }

    /**
     * Starts the deepmix build from MainActivity and goes as a player does to the login dialog: the guide screen, the
     * privacy dialog (agreed), MixSDK's auth, its personal-info guide (agreed). Returns MainActivity.
     */
    public static MainActivity toLoginDialog() throws Exception {
        phone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        startNext();
        until(() -> dialog(AuthPrivaceDialog.class) != null, 5000);
        view(dialog(AuthPrivaceDialog.class), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        if (!until(() -> dialog(PersonalInfoGuideDialog.class) != null
                && view(dialog(PersonalInfoGuideDialog.class), "mixsdk_auth_personal_Info_guide_tv_continue").isEnabled(), 20000)) {
            throw new AssertionError("no personal-info guide; toast: " + toast());
        }
        view(dialog(PersonalInfoGuideDialog.class), "mixsdk_auth_personal_Info_guide_tv_continue").performClick();
        until(() -> dialog(LoginDialog.class) != null, 5000);
        return main;
    }

    /**
     * Types the account and password into the login dialog and logs in; true once the game page is shown, false when
     * a toast tells why not.
     */
    public static boolean logIn(MainActivity main, String account, String password) throws Exception {
        Dialog login = dialog(LoginDialog.class);
        ((TextView) view(login, "mixsdk_login_et_account")).setText(account);
        ((TextView) view(login, "mixsdk_login_et_passwd")).setText(password);
        ShadowToast.reset();
        view(login, "mixsdk_login_tv_confirm").performClick();
        BooleanSupplier shown = () -> main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE;
        until(() -> shown.getAsBoolean() || toast() != null, 20000);
        return shown.getAsBoolean();
    }

    public static Dialog dialog(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static View view(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return dialog.findViewById(id);
    }

    public static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }
}
