/*
 * Stands in for the phone: runs the app under Robolectric (the host), starting from the launcher activity of the
 * manifest Robolectric loaded (the build's com/android/tools/test_config.properties must be on the classpath),
 * and lets a person use it from a terminal. Commands come from standard input, one per line:
 *
 *   screen                        windows (top activity, dialogs, other windows), latest toast, view trees,
 *                                 the pending permission request; a view with no id name and no text shows @N
 *   tap <idname|text|@N>          a finger's tap on the first shown view with that id name or text (topmost window
 *                                 first, views on screen first), or the link inside a text whose words are that text;
 *                                 a disabled view takes nothing, a checkable one is toggled once
 *   swipe <idname|text|@N> up|down  a finger's swipe over the middle of that view (a wheel, a list pulled to refresh)
 *   type <idname> <text>          set the text of an EditText
 *   back                          press the back key on the topmost window that takes keys (on a permission
 *                                 request: deny)
 *   wait <ms>                     let background threads run and the main looper follow, in 50 ms steps; windows
 *                                 draw a frame each step (view animations run), and each minute that passes the
 *                                 system's clock tick (ACTION_TIME_TICK) is broadcast
 *   shot <file.png>               save a PNG of the screen (Robolectric native graphics)
 *   js <[Name.]method> [json-array]  call a method of the JavaScript interface object of the topmost WebView that
 *                                 has it (Name defaults to YLH5Interface), on a "JavaBridge" thread like a real WebView
 *   allow | deny                  answer the pending runtime permission request, as the system's dialog does
 *                                 (or the system's overlay settings page an app opened: display over other apps)
 *   restart                       end the app's process and start it again from its launcher, on the same app
 *                                 storage (shared prefs, databases, files) and granted permissions
 *   quit
 *
 * main() starts the server stand-in com.dranolix.server.StubServer, when present, on the port of ServerURL in the
 * build's assets/server.ini (18080 if not found), then runs this class with JUnitCore: its one test method is the
 * command loop, one app process. Each process is a new Robolectric sandbox (the app's static state starts anew);
 * its storage is the temporary folder of the first. Not a unit test (surefire's name patterns do not match it):
 * tests run it through run(String...), with the server they started.
 *
 * The phone holds a few pictures in its media store (Gallery). A permission request (an activity's or a fragment's
 * requestPermissions) shows as the system's dialog would and waits for allow/deny; its result goes back to the
 * requester's onRequestPermissionsResult. As the page renderer, the device calls a WebView's
 * WebViewClient.onPageStarted/onPageFinished (and WebChromeClient.onProgressChanged 100) once for each URL it loads;
 * it fetches no page and runs no script. As the screen, it creates the surface of each SurfaceView shown (the
 * camera's preview); the camera is com.dranolix.device.ShadowPhoneCamera.
 */
package com.dranolix.device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.QueuedWork;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.TempDirectory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    public static void main(String[] args) {
        server("start", serverPort());
        boolean ok = start(false);
        server("stop", -1);
        System.exit(ok ? 0 : 1);
    }

    /**
     * Runs the device on a test's commands, with the server stand-in the test started; returns what it printed. A
     * script that ends with restart leaves the app's storage for the next call, which starts the app again on it.
     */
    public static String run(String... commands) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            start(true);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** One app process after another, for as long as the last one ended by restart (a script: and commands remain). */
    private static boolean start(boolean script) {
        boolean ok = true;
        try {
            do {
                System.clearProperty(RESTARTED);
                Result result = new JUnitCore().run(Request.runner(new Process()));
                for (Failure failure : result.getFailures()) {
                    System.out.println(failure.getTrace());
                }
                ok = result.wasSuccessful();
            } while (System.getProperty(RESTARTED) != null && (!script || System.in.available() > 0));
        } catch (Exception e) {
            report(e);
            ok = false;
        }
        return ok;
    }

    /** Robolectric's runner with a sandbox of its own: a new process of the app. */
    private static class Process extends RobolectricTestRunner {
        Process() throws InitializationError {
            super(Device.class, defaultInjector().build());
        }
    }

    private static final String SERVER = "com.dranolix.server.StubServer";
    private static final String JS_NAME = "YLH5Interface";
    private static final long STEP_MS = 50;
    /** System properties that one process leaves for the next: that it ended by restart, its storage, its grants. */
    private static final String RESTARTED = "device.restarted";
    private static final String STORAGE = "device.storage";
    private static final String GRANTED = "device.granted";

    /** One started activity; the stack's top is the last one. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent requestIntent;
        Entry caller;
        int requestCode;
        boolean resumed;
        /** Its pending permission request (the system's dialog over it), or null. */
        Intent permissions;
    }

    private final List<Entry> stack = new ArrayList<>();
    /** The last URL each WebView was asked to load. */
    private final Map<WebView, String> pages = new WeakHashMap<>();
    /** The SurfaceViews whose surface was created. */
    private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());
    private int toastsSeen;
    /** The views without id name and text of the last screen, by their number there (@N). */
    private final List<View> numbered = new ArrayList<>();
    /** What the screen draws its frames on. */
    private Canvas frame;
    /** How long wait let pass since the clock's last tick. */
    private long sinceTick;
    private Handler javaBridge;

    private static void server(String call, int port) {
        try {
            Class<?> server = Class.forName(SERVER);
            Method method = port < 0 ? server.getDeclaredMethod(call) : server.getDeclaredMethod(call, int.class);
            method.setAccessible(true);
            if (port < 0) {
                method.invoke(null);
            } else {
                method.invoke(null, port);
                say("[server stand-in on 127.0.0.1:" + port + "]");
            }
        } catch (ClassNotFoundException e) {
            if (port >= 0) {
                say("[no server stand-in: " + SERVER + " is absent]");
            }
        } catch (Throwable t) {
            report(t);
        }
    }

    /** The port of ServerURL in assets/server.ini of the resource APK Robolectric loads. */
    public static int serverPort() {
        try (InputStream in = Device.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            Properties config = new Properties();
            config.load(in);
            try (ZipFile apk = new ZipFile(config.getProperty("android_resource_apk"))) {
                Properties ini = new Properties();
                ini.load(apk.getInputStream(apk.getEntry("assets/server.ini")));
                int port = URI.create(ini.getProperty("ServerURL").trim()).getPort();
                if (port > 0) {
                    return port;
                }
            }
        } catch (Exception e) {
            say("[server.ini not read (" + e + "), port 18080]");
        }
        return 18080;
    }

    @Test
    public void run() throws Exception {
        // windows take the size they ask for and stay inside the display, placed by their gravity, as on a phone
        System.setProperty("robolectric.windowManager.useRequestedSize", "true");
        String storage = System.clearProperty(STORAGE);
        if (storage != null) {
            // the app's storage of the process before (the application is made lazily, after this), instead of a new one
            TempDirectory temp = RuntimeEnvironment.getTempDirectory();
            Files.delete(temp.getBasePath());
            ReflectionHelpers.<Set<TempDirectory>>getStaticField(TempDirectory.class, "tempDirectoriesToDelete").remove(temp);
            ReflectionHelpers.setField(temp, "basePath", Paths.get(storage));
        }
        Context app = RuntimeEnvironment.getApplication();
        // views animate as on a phone (Robolectric's own runner fails on a window's root view: the top banner)
        ShadowView.setUseRealViewAnimations(true);
        // a phone has an Android id; Robolectric's settings start without one
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0ffee0d00d42");
        String granted = System.clearProperty(GRANTED);
        if (granted != null && !granted.isEmpty()) {
            for (String name : granted.split(",")) {
                if (name.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                    ShadowSettings.setCanDrawOverlays(true);
                } else {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(name);
                }
            }
        }
        Gallery.install();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            say("[the manifest names no launcher activity]");
        } else {
            launch(launcher, null, -1);
        }
        settle();
        boolean echo = System.console() == null;
        String line;
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                say("> " + line);
            }
            if (line.equals("quit")) {
                break;
            }
            if (line.equals("restart")) {
                restart();
                break;
            }
            try {
                command(line);
            } catch (Throwable t) {
                report(t);
            }
            settle();
        }
    }

    /** A line of standard input, read a byte at a time: what follows it stays there for the next process. */
    private static String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = System.in.read()) >= 0 && b != '\n') {
            line.write(b);
        }
        return b < 0 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
    }

    /** Ends the app's process as the system does: what it wrote stays, with the permissions granted to it. */
    private void restart() throws Exception {
        QueuedWork.waitToFinish();
        Context app = RuntimeEnvironment.getApplication();
        List<String> granted = new ArrayList<>();
        String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        for (String name : requested == null ? new String[0] : requested) {
            if (app.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                granted.add(name);
            }
        }
        if (Settings.canDrawOverlays(app)) {
            granted.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        System.setProperty(GRANTED, String.join(",", granted));
        System.setProperty(STORAGE, RuntimeEnvironment.getTempDirectory().getBasePath().toString());
        System.setProperty(RESTARTED, "true");
        say("[the app's process ends]");
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(arg);
                break;
            case "swipe":
                swipe(arg);
                break;
            case "type":
                type(arg);
                break;
            case "back":
                back();
                break;
            case "wait":
                waitFor(Long.parseLong(arg));
                break;
            case "shot":
                shot(arg);
                break;
            case "js":
                js(arg);
                break;
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                break;
            default:
                say("commands: screen | tap <idname|text|@N> | swipe <idname|text|@N> up|down | type <idname> <text>"
                        + " | back | wait <ms> | shot <file.png> | js <[Name.]method> [json-array] | allow | deny"
                        + " | restart | quit");
        }
    }

    // ---- activities -------------------------------------------------------------------------------------------

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private void launch(Intent intent, Entry caller, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (Exception e) {
            say("[no activity on this device for " + intent + "]");
            return;
        }
        Entry below = top();
        if (below != null && below.resumed) {
            below.resumed = false;
            quietly(() -> below.controller.pause());
        }
        Entry entry = new Entry();
        entry.controller = Robolectric.buildActivity(type, new Intent(intent).setComponent(component));
        entry.activity = entry.controller.get();
        entry.requestIntent = intent;
        entry.caller = caller;
        entry.requestCode = requestCode;
        stack.add(entry);
        say("[start " + type.getName() + "]");
        entry.resumed = quietly(() -> entry.controller.setup());
        if (below != null) {
            quietly(() -> below.controller.stop());
        }
    }

    private void finish(Entry entry) {
        boolean wasTop = entry == top();
        stack.remove(entry);
        if (entry.resumed) {
            quietly(() -> entry.controller.pause());
        }
        Entry now = top();
        if (wasTop && now != null) {
            quietly(() -> now.controller.restart());
        }
        if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
            ShadowActivity result = shadowOf(entry.activity);
            quietly(() -> shadowOf(entry.caller.activity).receiveResult(entry.requestIntent, result.getResultCode(),
                    result.getResultIntent()));
        }
        if (wasTop && now != null) {
            now.resumed = quietly(() -> now.controller.resume());
        }
        quietly(() -> entry.controller.stop());
        quietly(() -> entry.controller.destroy());
        say("[finish " + entry.activity.getClass().getName() + "]");
    }

    /** Starts the activities the app asked for and drops the finished ones; true when anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while (top() != null && (started = shadowOf(top().activity).getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()) || overlay(started.intent)) {
                ask(top(), started.intent);
            } else {
                launch(started.intent, top(), started.requestCode);
            }
            changed = true;
        }
        for (Entry entry : new ArrayList<>(stack)) {
            if (entry.activity.isFinishing() || entry.activity.isDestroyed()) {
                finish(entry);
                changed = true;
            }
        }
        return changed;
    }

    /** Runs what the main looper has due now, following started and finished activities; prints new toasts. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            quietly(() -> shadowMainLooper().idle());
            boolean activities = followActivities();
            boolean surfacesCreated = createSurfaces();
            if (!loadPages() && !activities && !surfacesCreated) {
                break;
            }
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            say("[toast] " + toastText(toasts.get(toastsSeen)));
        }
    }

    private void waitFor(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= STEP_MS) {
            long step = Math.min(STEP_MS, left);
            Thread.sleep(step);
            quietly(() -> shadowMainLooper().idleFor(Duration.ofMillis(step)));
            quietly(this::drawFrame);
            sinceTick += step;
            if (sinceTick >= 60_000) {
                sinceTick -= 60_000;
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            }
            settle();
        }
    }

    /** Draws each window as the screen's next frame does, at the clock's time: view animations move on and end. */
    private void drawFrame() {
        if (frame == null) {
            DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            frame = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
        }
        for (View root : windows()) {
            Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
            if (attachInfo != null) {
                ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
                root.draw(frame);
            }
        }
    }

    // ---- permission requests ----------------------------------------------------------------------------------

    /** The system's permission dialog over the requester, which pauses; when all are granted already, no dialog. */
    private void ask(Entry entry, Intent request) {
        entry.permissions = request;
        if (overlay(request)) {
            say("[" + permissionRequest(entry) + "]");
            if (entry.resumed) {
                entry.resumed = false;
                quietly(() -> entry.controller.pause());
            }
            return;
        }
        for (String name : request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) {
            if (entry.activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                say("[" + permissionRequest(entry) + "]");
                if (entry.resumed) {
                    entry.resumed = false;
                    quietly(() -> entry.controller.pause());
                }
                return;
            }
        }
        answer(entry, true);
    }

    private Entry asking() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).permissions != null) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** The system's overlay settings page (display over other apps), which the device shows as a request too. */
    private static boolean overlay(Intent request) {
        return Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(request.getAction());
    }

    private static String permissionRequest(Entry entry) {
        if (overlay(entry.permissions)) {
            return "overlay settings of " + entry.activity.getClass().getSimpleName() + ": display over other apps (allow | deny)";
        }
        String[] names = entry.permissions.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        return "permission request of " + entry.activity.getClass().getSimpleName() + ": " + String.join(", ", names)
                + " (allow | deny)";
    }

    private void answer(boolean allow) {
        Entry entry = asking();
        if (entry == null) {
            say("no permission request");
        } else {
            answer(entry, allow);
        }
    }

    /** Grants the asked permissions or not, then hands the result to the requester (activity or fragment). */
    private void answer(Entry entry, boolean allow) {
        Intent request = entry.permissions;
        entry.permissions = null;
        if (overlay(request)) {
            ShadowSettings.setCanDrawOverlays(allow || Settings.canDrawOverlays(entry.activity));
            quietly(() -> shadowOf(entry.activity).receiveResult(request, Activity.RESULT_CANCELED, null));
            if (entry == top() && !entry.resumed) {
                entry.resumed = quietly(() -> entry.controller.resume());
            }
            return;
        }
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = entry.activity.checkSelfPermission(names[i]);
        }
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        quietly(() -> shadowOf(entry.activity).receiveResult(request, Activity.RESULT_OK, result));
        if (entry == top() && !entry.resumed) {
            entry.resumed = quietly(() -> entry.controller.resume());
        }
    }

    // ---- page loads -------------------------------------------------------------------------------------------

    /** For each WebView asked to load another URL (javascript: runs in the page): the callbacks of a loaded page. */
    private boolean loadPages() {
        boolean changed = false;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            for (WebView web : views(root, WebView.class, new ArrayList<>())) {
                ShadowWebView shadow = Shadow.extract(web);
                String url = shadow.getLastLoadedUrl();
                if (url == null || url.startsWith("javascript:") || url.equals(pages.put(web, url))) {
                    continue;
                }
                changed = true;
                WebViewClient client = shadow.getWebViewClient();
                WebChromeClient chrome = shadow.getWebChromeClient();
                if (client != null) {
                    quietly(() -> client.onPageStarted(web, url, null));
                }
                if (chrome != null) {
                    quietly(() -> chrome.onProgressChanged(web, 100));
                }
                if (client != null) {
                    quietly(() -> client.onPageFinished(web, url));
                }
            }
        }
        return changed;
    }

    /** As the screen does, creates the surface of each SurfaceView shown (a camera preview), once. */
    private boolean createSurfaces() {
        boolean changed = false;
        for (View root : windows()) {
            for (SurfaceView view : views(root, SurfaceView.class, new ArrayList<>())) {
                if (view.isShown() && surfaces.add(view)) {
                    changed = true;
                    quietly(() -> createSurface(view));
                }
            }
        }
        return changed;
    }

    /** Creates the surface of a SurfaceView, as the screen does when it shows the view (tests call it too). */
    public static void createSurface(SurfaceView view) {
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                views(group.getChildAt(i), type, found);
            }
        }
        return found;
    }

    // ---- windows and views ------------------------------------------------------------------------------------

    /** Visible windows, bottom first: the top activity's window, its dialogs, overlays. */
    private List<View> windows() {
        List<View> hidden = new ArrayList<>();
        for (Entry entry : stack) {
            if (entry != top() && entry.activity.getWindow() != null) {
                hidden.add(entry.activity.getWindow().peekDecorView());
            }
        }
        List<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE && !hidden.contains(root)) {
                windows.add(root);
            }
        }
        return windows;
    }

    private void screen() {
        numbered.clear();
        Entry top = top();
        say("activity: " + (top == null ? "none" : top.activity.getClass().getName()
                + (top.activity.isFinishing() ? " (finishing)" : top.resumed ? "" : " (not resumed)")));
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            say("latest toast: " + toast);
        }
        for (View root : windows()) {
            say("window " + windowName(root) + ":");
            dump(root, "  ");
        }
        if (asking() != null) {
            say(permissionRequest(asking()));
        }
    }

    private String windowName(View root) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null && dialog.getWindow().peekDecorView() == root) {
                return "dialog " + dialog.getClass().getName();
            }
        }
        Entry top = top();
        if (top != null && top.activity.getWindow() != null && top.activity.getWindow().peekDecorView() == root) {
            return "activity " + top.activity.getClass().getSimpleName();
        }
        ViewGroup.LayoutParams params = root.getLayoutParams();
        return params instanceof WindowManager.LayoutParams ? "\"" + ((WindowManager.LayoutParams) params).getTitle() + "\""
                : root.getClass().getName();
    }

    private void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(className(view));
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(idName(view));
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(oneLine(text.getText())).append('"');
            } else if (text.getHint() != null) {
                line.append(" hint \"").append(oneLine(text.getHint())).append('"');
            }
        }
        if (view.getId() == View.NO_ID && !(view instanceof TextView && ((TextView) view).getText().length() > 0)
                && (!(view instanceof ViewGroup) || view.isClickable() || view.getParent() instanceof AdapterView)) {
            numbered.add(view);
            line.append(" @").append(numbered.size());
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof WebView) {
            line.append(" url=").append(pages.containsKey(view) ? pages.get(view) : ((WebView) view).getUrl());
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        }
        if (view.isClickable()) {
            line.append(" clickable");
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        say(line.toString());
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String className(View view) {
        String name = view.getClass().getName();
        return name.startsWith("android.") ? view.getClass().getSimpleName() : name;
    }

    /** A view as commands name it: its class, and its id name when it has one. */
    private static String named(View view) {
        return className(view) + (view.getId() != View.NO_ID ? " #" + idName(view) : "");
    }

    private static String idName(View view) {
        try {
            String name = view.getResources().getResourceName(view.getId());
            return name.startsWith("android:") ? name.replace("id/", "") : name.substring(name.indexOf('/') + 1);
        } catch (Exception e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    private static String oneLine(CharSequence text) {
        return text.toString().replace("\n", "\\n");
    }

    /**
     * First shown view, topmost first (windows, then views drawn over others), views on screen first, whose id name
     * or text is {@code what} (then: whose text holds it); @N is the view of that number in the last screen.
     */
    private View find(String what) {
        if (what.matches("@\\d+")) {
            int number = Integer.parseInt(what.substring(1));
            return number <= numbered.size() && numbered.get(number - 1).isShown() ? numbered.get(number - 1) : null;
        }
        List<View> windows = windows();
        for (int pass = 0; pass < 4; pass++) {
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), what, pass % 2 == 1, pass < 2);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View find(View view, String what, boolean part, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
        if (part ? text != null && !what.isEmpty() && text.contains(what)
                : (view.getId() != View.NO_ID && idName(view).equals(what)) || what.equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), what, part, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- input ------------------------------------------------------------------------------------------------

    private void tap(String what) {
        View view = find(what);
        if (view == null) {
            say("no visible view \"" + what + "\"");
            return;
        }
        if (view instanceof TextView && tapLink((TextView) view, what)) {
            return;
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewParent parent = target.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                say("tapped item " + position + " of " + className(list));
                return;
            }
            target = (View) parent;
        }
        if (!target.isClickable()) {
            target = view;
        }
        String tapped = "tapped " + named(target);
        if (!target.isEnabled()) {
            say(tapped + " (disabled: nothing happens)");
            return;
        }
        // a checkable view toggles itself in performClick, also when nothing listens: a finger toggles it once
        boolean handled = target.performClick() || target instanceof Checkable || touch(target);
        say(tapped + (handled ? "" : " (nothing listens)"));
    }

    /** A finger's tap at the middle of a view that reads its own touches (a float ball); true when taken. */
    private static boolean touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        boolean taken = view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    /** A link inside a text (a ClickableSpan whose text is {@code what}) is tapped on its own. */
    private boolean tapLink(TextView view, String what) {
        if (!(view.getText() instanceof Spanned)) {
            return false;
        }
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(what)) {
                span.onClick(view);
                say("tapped link \"" + what + "\" in " + className(view));
                return true;
            }
        }
        return false;
    }

    /** A finger's swipe over the middle of a view: up or down across three fifths of its height, in 300 ms. */
    private void swipe(String arg) {
        String[] parts = arg.split("\\s+");
        View view = parts.length == 2 && parts[1].matches("up|down") ? find(parts[0]) : null;
        if (view == null) {
            say(parts.length == 2 ? "no visible view \"" + parts[0] + "\"" : "swipe <idname|text|@N> up|down");
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float by = (parts[1].equals("up") ? -0.6f : 0.6f) * view.getHeight();
        float from = at[1] + view.getHeight() / 2f - by / 2;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(30));
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
                    from + by * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, from + by, 0));
        say("swiped " + named(view) + " " + parts[1]);
    }

    private void type(String arg) {
        String[] parts = arg.split(" ", 2);
        View view = find(parts[0]);
        if (!(view instanceof EditText)) {
            say("no visible EditText #" + parts[0]);
            return;
        }
        view.requestFocus();
        ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
    }

    private void back() {
        if (asking() != null) {
            answer(false);
            return;
        }
        View root = null;
        for (View window : windows()) {
            if (!(window.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) window.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                root = window;
            }
        }
        if (root == null) {
            say("no window takes keys");
            return;
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
    }

    // ---- screenshot -------------------------------------------------------------------------------------------

    private void shot(String file) throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows()) {
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor((int) (params.dimAmount * 255) << 24);
                }
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    // ---- JavaScript interface ---------------------------------------------------------------------------------

    private void js(String arg) throws Exception {
        String[] parts = arg.split("\\s+", 2);
        String name = JS_NAME;
        String methodName = parts[0];
        int dot = methodName.lastIndexOf('.');
        if (dot > 0) {
            name = methodName.substring(0, dot);
            methodName = methodName.substring(dot + 1);
        }
        JSONArray args = new JSONArray(parts.length > 1 ? parts[1] : "[]");
        Object target = null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0 && target == null; i--) {
            target = findInterface(windows.get(i), name);
        }
        if (target == null) {
            say("no visible WebView with the JavaScript interface \"" + name + "\"");
            return;
        }
        Method method = null;
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterCount() == args.length()
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                method = m;
            }
        }
        if (method == null) {
            say("no @JavascriptInterface method " + methodName + " with " + args.length() + " argument(s) on " + name);
            return;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args.get(i), types[i]);
        }
        Method call = method;
        call.setAccessible(true);
        Object page = target;
        FutureTask<Object> task = new FutureTask<>(() -> call.invoke(page, values));
        if (javaBridge == null) {
            HandlerThread thread = new HandlerThread("JavaBridge");
            thread.start();
            javaBridge = new Handler(thread.getLooper());
        }
        javaBridge.post(task);
        Object result = task.get(10, TimeUnit.SECONDS);
        if (call.getReturnType() != void.class) {
            say("= " + result);
        }
    }

    /** The JavaScript interface object of that name of the topmost shown WebView under a view that has one. */
    private static Object findInterface(View view, String name) {
        Object found = view instanceof WebView && view.isShown()
                ? ((ShadowWebView) Shadow.extract(view)).getJavascriptInterface(name) : null;
        if (found == null && view instanceof ViewGroup && view.isShown()) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0 && found == null; i--) {
                found = findInterface(group.getChildAt(i), name);
            }
        }
        return found;
    }

    /** JSON value to a String or int parameter, as the page's script would pass it. */
    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        return type == String.class ? String.valueOf(value) : value;
    }

    // ---- output -----------------------------------------------------------------------------------------------

    private static String toastText(Toast toast) {
        Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
        return text == null ? "(custom view)" : text.toString();
    }

    private interface Step {
        void run() throws Throwable;
    }

    /** Runs a step of the app; prints what it throws instead of stopping. True when it ran through. */
    private static boolean quietly(Step step) {
        try {
            step.run();
            return true;
        } catch (Throwable t) {
            report(t);
            return false;
        }
    }

    private static void report(Throwable t) {
        while ((t instanceof InvocationTargetException || t instanceof java.util.concurrent.ExecutionException)
                && t.getCause() != null) {
            t = t.getCause();
        }
        System.out.print("[exception] ");
        t.printStackTrace(System.out);
        System.out.flush();
    }

    private static void say(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
