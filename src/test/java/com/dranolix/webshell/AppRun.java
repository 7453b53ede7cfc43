package com.dranolix.webshell;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolix.gamesdk.view.dialog.AuthPrivaceDialog;
import com.lanritra.quickchannel.SplashActivity;
import com.norlatro.layout.dialog.beforelogin.LoggingInDialog;
import com.norlatro.layout.dialog.beforelogin.LoginDialog;
import com.norlatro.layout.dialog.beforelogin.PersonalInfoGuideDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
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

    /**
     * True once the app's requests (AsyncTask's pool) are answered and handled: a player acts after them, where a test
     * could log out at once and a request sent after that, with no session, would be answered "请先登录".
     */
    public static boolean requestsAnswered() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return requests.getCompletedTaskCount() == requests.getTaskCount() && shadowMainLooper().isIdle();
    }

    /** Starts the next activity the app asked for (null when none). */
    public static Activity startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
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
     * privacy dialog (agreed), MixSDK's auth, its personal-info guide (agreed); with auto login on (an account saved
     * by an earlier run), MixSDK's logging-in dialog instead. Returns MainActivity.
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
        until(() -> dialog(LoginDialog.class) != null || dialog(LoggingInDialog.class) != null, 5000);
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

    /**
     * Starts the quick build from its launcher: the QuickSDK splash, then the csdk splash, whose permission request
     * is answered (allowed or not). Returns the csdk splash.
     */
    public static Activity quickSplash(boolean allow) throws Exception {
        phone();
        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity splash = startNext();
        if (!until(() -> shadowOf(splash).getLastRequestedPermission() != null, 5000)) {
            throw new AssertionError("no permission request");
        }
        answerPermissions(splash, allow);
        return splash;
    }

    /**
     * Answers the permission request of the activity (or of one of its fragments) as the system's dialog does: grants
     * them or not, then hands the result to the requester.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system's permission dialog
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(names[i]);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * The quick build from its launcher to the auth: the splashes (permissions allowed), the game activity and the
     * privacy dialog (agreed). Returns MainActivity, whose auth (then login) has begun.
     */
    public static MainActivity quickAuth() throws Exception {
        quickSplash(true);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 8000);
        MainActivity main = (MainActivity) startNext();
        startNext();
        until(() -> dialog(AuthPrivaceDialog.class) != null, 5000);
        view(dialog(AuthPrivaceDialog.class), "ouni_auth_personal_Info_guide_tv_continue").performClick();
        return main;
    }

    /** The quick build from its launcher to the game page: quickAuth, then the login through QuickSDK as player1. */
    public static MainActivity quickToGamePage() throws Exception {
        MainActivity main = quickAuth();
        quickSignIn("player1", DialogInterface.BUTTON_POSITIVE);
        if (!until(() -> gameShown(main), 20000)) {
            throw new AssertionError("no game page; toast: " + toast());
        }
        return main;
    }

    /** QuickSDK's sign-in prompt when shown, else null. */
    public static AlertDialog quickPrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && dialog.findViewById(android.R.id.edit) != null) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Types the channel account into QuickSDK's sign-in prompt and taps its button (登录, 取消 or 切换账号). */
    public static void quickSignIn(String account, int button) throws InterruptedException {
        if (!until(() -> quickPrompt() != null, 20000)) {
            throw new AssertionError("no QuickSDK sign-in; toast: " + toast());
        }
        AlertDialog prompt = quickPrompt();
        ((TextView) prompt.findViewById(android.R.id.edit)).setText(account);
        prompt.getButton(button).performClick();
    }

    /**
     * The app's next start as far as its hot fix: the Application's attachBaseContext runs again on the same storage;
     * true when it hands that patch file to DroidFix.
     */
    public static boolean patchLoadedAtNextStart(java.io.File patch) throws Exception {
        org.robolectric.shadows.ShadowLog.reset();
        java.lang.reflect.Method attach = android.content.ContextWrapper.class
                .getDeclaredMethod("attachBaseContext", android.content.Context.class);
        attach.setAccessible(true);
        attach.invoke(new com.dranolix.gamesdk.api.OUniApplication(), RuntimeEnvironment.getApplication().getBaseContext());
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("DroidFix")) {
            if (item.msg.endsWith(patch.getAbsolutePath())) {
                return true;
            }
        }
        return false;
    }

    public static boolean gameShown(MainActivity main) {
        return main.findViewById(R.id.layout_web).getVisibility() == View.VISIBLE;
    }

    /** The game page's JavaScript object, as the page calls it. */
    public static MainActivity.InJavaScriptYLH5Interface page(MainActivity main) {
        WebView web = (WebView) ((LinearLayout) main.findViewById(R.id.layout_web)).getChildAt(0);
        return (MainActivity.InJavaScriptYLH5Interface) shadowOf(web).getJavascriptInterface("YLH5Interface");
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

    /** Stops the process end (System.exit) that would end the test's JVM, and tells its status. */
    @SuppressWarnings("removal")
    public static class NoExit extends SecurityManager {
        public volatile Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(java.security.Permission permission) {
        }
    }

    /** Taps the view; the toast it leads to (the app's answer, when a request goes to the server first). */
    public static String toastAfterTap(View view) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        until(() -> toast() != null, 10000);
        return toast();
    }

    public static View view(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName());
        return dialog.findViewById(id);
    }

    public static String text(Dialog dialog, String idName) {
        return ((TextView) view(dialog, idName)).getText().toString();
    }

    /**
     * The shown view of that id name in the activity's window; of several alike (float-window pages side by side in a
     * pager) the one on screen.
     */
    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        java.util.List<View> found = new java.util.ArrayList<>();
        shown(activity.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (view.getGlobalVisibleRect(new android.graphics.Rect())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void shown(View view, int id, java.util.List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                shown(group.getChildAt(i), id, found);
            }
        }
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    /** The window added over the app (float ball, top banner) of that class, or null. */
    public static <T extends View> T floatView(Class<T> type) {
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(root) && root.isAttachedToWindow()) {
                return type.cast(root);
            }
        }
        return null;
    }

    /** A finger's tap on a view that reads its own touches (float views): down and up at one place. */
    public static void touch(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 80, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * After login: agrees to MixSDK's overlay tip, grants the overlay in the system's settings it opens and comes back
     * to the game (paused, resumed), then taps the float ball; returns the float window.
     */
    public static Activity openFloatWindow(MainActivity main) throws Exception {
        until(() -> dialog(com.norlatro.layout.dialog.PermissionTipDialog.class) != null, 5000);
        view(dialog(com.norlatro.layout.dialog.PermissionTipDialog.class), "mixsdk_nomal_tv_right").performClick();
        until(() -> false, 200);
        if (!android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(shadowOf(main).getNextStartedActivityForResult().intent.getAction())) {
            throw new AssertionError("no overlay settings opened");
        }
        android.app.Instrumentation phone = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        phone.callActivityOnPause(main);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        phone.callActivityOnResume(main);
        until(() -> floatView(com.norlatro.layout.floatview.LogoFloatView.class) != null
                && text(floatView(com.norlatro.layout.floatview.LogoFloatView.class), "mixsdk_tv_logo_center_hint").isEmpty(), 10000);
        touch(floatView(com.norlatro.layout.floatview.LogoFloatView.class));
        Activity window = startNext();
        until(() -> false, 1000);
        return window;
    }

    /**
     * After login: loads the float-window menu from the stand-in as the float ball does (FLOAT_BALL_DATA) and starts
     * the float window as IntentLauncher.startFloatActivity does, with the menu items of the given module types (all
     * when none given).
     */
    public static Activity startFloatWindow(MainActivity main, String... moduleTypes) throws Exception {
        com.norlatro.layout.manager.ControlManager.getInstance().startFloatBallControl(main, (code, data) -> { });
        until(() -> com.norlatro.layout.database.SessionCache.getFloatInfoResponse() != null, 5000);
        java.util.ArrayList<com.norlatro.layout.bean.FloatItemInfo> items = new java.util.ArrayList<>();
        for (com.norlatro.layout.bean.FloatItemInfo item : com.norlatro.layout.database.SessionCache.getFloatInfoResponse().getFloatBallAnother()) {
            if (moduleTypes.length == 0 || java.util.Arrays.asList(moduleTypes).contains(item.getModuleType())) {
                items.add(item);
            }
        }
        android.os.Bundle menu = new android.os.Bundle();
        menu.putSerializable("menu_item_lists", items);
        com.norlatro.layout.manager.IntentLauncher.startFloatActivity(main, menu);
        Activity window = startNext();
        until(() -> false, 1000);
        return window;
    }

    /** The shown view of that id name under a view (e.g. a page of the float window, a list row). */
    public static View view(View root, String idName) {
        java.util.List<View> found = new java.util.ArrayList<>();
        shown(root, root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()), found);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The added fragment of that class in the activity, at any depth of child fragments; null when none. */
    public static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static String text(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
