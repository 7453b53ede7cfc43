package com.dranolix.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubData.str;

/**
 * Stand-in for the download host and the web pages (GET, part of StubServer): the app APK (N6) and the hot-update
 * patch bundles (N5), built on the fly for the version asked (a small zip; the same bytes for the same version),
 * the game page (N7), the agreement pages (N8), the captcha page and a few plain pages.
 */
public class StubFiles {

    private static final String[] PAGES = {"pay", "service", "app", "event", "pay-success", "pay-cancel"};
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    static String apkPath(String version) {
        return "download/app-" + version + ".apk";
    }

    static String ouniPatchPath(String superver, String sdkver) {
        return "download/ouni-patch-" + superver + "-" + sdkver + ".zip";
    }

    static String mixPatchPath(String usdkver) {
        return "download/mix-patch-" + usdkver + ".zip";
    }

    /** The release APK of a version: a zip holding a manifest, a dex and the version. */
    public static byte[] apk(String version) {
        return CACHE.computeIfAbsent("apk " + version, k -> zip(
                "AndroidManifest.xml", text("<manifest package=\"com.dranolix.webshell\" versionName=\"" + version + "\"/>"),
                "classes.dex", dex("release " + version),
                "assets/release.txt", text("version=" + version),
                "res/raw/filler.bin", filler(version, 48 * 1024)));
    }

    /** OUni patch bundle: a zip holding OUniFixPatch.apk (FixUpdateTask / OUniConstants.YD_FIX_NAME). */
    public static byte[] ouniPatch(String superver, String sdkver) {
        return CACHE.computeIfAbsent("ouni " + superver + " " + sdkver, k -> zip(
                "OUniFixPatch.apk", zip("classes.dex", dex("ouni patch " + superver + "/" + sdkver),
                        "patch.txt", text("superver=" + superver + "\nsdkver=" + sdkver))));
    }

    /** MixSDK patch bundle: a zip holding MixFixPatch.dex (HotUpdateLoader). */
    static byte[] mixPatch(String usdkver) {
        return CACHE.computeIfAbsent("mix " + usdkver, k -> zip("MixFixPatch.dex", dex("mix patch " + usdkver)));
    }

    private static byte[] text(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** Bytes with the dex magic (not loadable code: the stand-in has no patch classes to ship). */
    private static byte[] dex(String label) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'d', 'e', 'x', '\n', '0', '3', '5', 0}, 0, 8);
        byte[] bytes = label.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }

    private static byte[] filler(String seed, int size) {
        byte[] bytes = new byte[size];
        new Random(seed.hashCode()).nextBytes(bytes);
        return bytes;
    }

    /** A zip of name/content pairs, with fixed entry times (same input, same bytes). */
    private static byte[] zip(Object... entries) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                for (int i = 0; i < entries.length; i += 2) {
                    ZipEntry entry = new ZipEntry((String) entries[i]);
                    entry.setTime(1704067200000L);
                    zip.putNextEntry(entry);
                    zip.write((byte[]) entries[i + 1]);
                    zip.closeEntry();
                }
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ======================================================================== GET

    /** Serves a GET; false when the path is unknown. */
    static boolean serve(StubServer.Call call) throws IOException {
        String path = call.path;
        String name;
        if (path.startsWith("/download/app-") && path.endsWith(".apk")) {
            String version = path.substring("/download/app-".length(), path.length() - 4);
            return version.matches("[0-9A-Za-z._]+") && file(call, "application/vnd.android.package-archive", apk(version));
        }
        if (path.startsWith("/download/ouni-patch-") && path.endsWith(".zip")) {
            String[] versions = path.substring("/download/ouni-patch-".length(), path.length() - 4).split("-");
            return versions.length == 2 && file(call, "application/zip", ouniPatch(versions[0], versions[1]));
        }
        if (path.startsWith("/download/mix-patch-") && path.endsWith(".zip")) {
            return file(call, "application/zip", mixPatch(path.substring("/download/mix-patch-".length(), path.length() - 4)));
        }
        switch (path) {
            case "/game/index.html":
                return html(call, "游戏", gamePage(call));
            case "/agreement/user.html":
                return html(call, "用户协议", "<h1>用户协议</h1><p>欢迎使用本游戏平台。注册或登录即表示您同意本协议。</p>");
            case "/agreement/privacy.html":
                return html(call, "隐私政策", "<h1>隐私政策</h1><p>我们仅为提供游戏服务收集必要的设备与账号信息。</p>");
            case "/agreement/cancellation.html":
                return html(call, "注销协议", "<h1>账号注销协议</h1><p>注销后账号数据将无法恢复。</p>");
            case "/vaptcha/index.html":
                return html(call, "安全验证", captchaPage(call));
            default:
                break;
        }
        if (path.startsWith("/page/notice-") && path.endsWith(".html")) {
            String id = path.substring("/page/notice-".length(), path.length() - 5);
            for (JsonElement element : data().array("notices")) {
                JsonObject notice = element.getAsJsonObject();
                if (str(notice, "noticeId").equals(id)) {
                    return html(call, str(notice, "title"), "<h1>" + escape(str(notice, "title")) + "</h1><p>"
                            + escape(str(notice, "content")) + "</p>");
                }
            }
            return false;
        }
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            name = path.substring("/page/".length(), path.length() - 5);
            for (String page : PAGES) {
                if (page.equals(name)) {
                    return html(call, name, "<h1>" + name + "</h1>");
                }
            }
        }
        return false;
    }

    /** Sends a file, at the data's download rate when one is set (a tenth of it every 100 ms). */
    private static boolean file(StubServer.Call call, String contentType, byte[] bytes) throws IOException {
        int step = data().downloadRate() / 10;
        if (step <= 0 || "HEAD".equals(call.exchange.getRequestMethod())) {
            StubServer.send(call.exchange, 200, contentType, bytes);
            return true;
        }
        call.exchange.getResponseHeaders().set("Content-Type", contentType);
        call.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            for (int offset = 0; offset < bytes.length; offset += step) {
                out.write(bytes, offset, Math.min(step, bytes.length - offset));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    private static boolean html(StubServer.Call call, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + escape(title) + "</title></head><body>"
                + body + "</body></html>";
        StubServer.send(call.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** N7: the game page of the user in the query (username, os, time, token, sign); its buttons call YLH5Interface. */
    private static String gamePage(StubServer.Call call) {
        String username = call.query.getOrDefault("username", "");
        StringBuilder sb = new StringBuilder("<h1>DeepMix H5</h1>");
        if (username.isEmpty() || "null".equals(username)) {
            sb.append("<p id=\"user\">未登录</p><button onclick=\"window.YLH5Interface.login()\">登录</button>");
        } else {
            sb.append("<p id=\"user\">玩家：").append(escape(username)).append("</p>")
                    .append("<button onclick=\"window.YLH5Interface.submitUserRole('").append(escape(username))
                    .append("','1','勇者','1','一区','1')\">进入游戏</button>")
                    .append("<button onclick=\"window.YLH5Interface.logout()\">切换账号</button>");
        }
        return sb.append("<script>var ylh5 = window.YLH5Interface; document.title = ylh5 ? 'ready' : 'no interface';</script>").toString();
    }

    /** The captcha page: hands out a token for the scene; passing calls vaptchaInterface.signal. */
    private static String captchaPage(StubServer.Call call) {
        String token = StubServer.state().newCaptchaToken(call.query.getOrDefault("scene", ""));
        return "<p>请点击完成验证</p><button id=\"pass\" data-token=\"" + token + "\" onclick=\"window.vaptchaInterface.signal("
                + "JSON.stringify({signal:'pass',data:'" + token + "'}))\">验证</button><button id=\"cancel\" onclick=\""
                + "window.vaptchaInterface.signal(JSON.stringify({signal:'cancel',data:''}))\">取消</button>";
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
