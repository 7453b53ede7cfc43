package com.dranolix.server;

import com.dranolix.gamesdk.manager.cipher.CipherHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the platform's servers (the OUni gateway and juhe "deep" API, the MixSDK own-server endpoints, the
 * csdk juhe API, the download host and the web pages), one local HTTP server on 127.0.0.1.
 * <p>
 * Wire format as the clients speak it: form POST {@code requestType=AES&requestData=<Base64 AES of the JSON of the
 * params>}, answer {@code {"responseData":"<Base64 AES of the result JSON>"}}; the result is a ResultWrapper
 * ({@code state, errMsg, errcMsg, data, error_code} only on errors, {@code inLimit}). The gateway
 * ({@code /api/v1/handler}) uses the built-in "All" key of InterfacePrefs.initDefaults; it hands out, per server run,
 * a new AES key/iv (16 chars each) and RSA key pair ({@code primary_key}) used by every later request, the URL of
 * each own-server endpoint ({@code urls}: KEY → {@code http://127.0.0.1:<port>/api/v1/<keyInCamelCase>}, pages for
 * the agreement/pay keys) and {@code auth_center_key}.
 * <p>
 * Checks as a real server would: the gateway RSA {@code sign} (CipherHelper.BASE_PUBLIC_KEY) and MD5 {@code flag}
 * of the OUni/csdk form; the {@code flag} (game key of the {@code pid}) on the OUni and juhe calls; the RSA
 * {@code sign} (key handed out by the gateway, {@code signKey} of the data) on the own-server calls; the
 * {@code accessToken} header (unknown → state "4", expired → "10"). Success is state "0" on the gateway and the own
 * server; on a game's juhe server it is the game's {@code okState} ("1", or "0" for the V2-state platforms).
 * <p>
 * What it holds comes from {@link StubData} (stubs/server/stub-data.json): tests change it through
 * {@link #data()}; the rest (sessions, tokens, captcha tokens, SMS codes, activations, reports) is kept in memory for
 * one run. Unknown paths answer 404 with a log line.
 */
public class StubServer {

    /** Gateway key and iv built into the clients (InterfacePrefs.initDefaults: String_VIPARA_All / String_iv_key_All). */
    public static final String ALL_KEY = "VIPARA_ALL_PLACEHOLDER";
    public static final String ALL_IV = "IV_KEY_ALL_PLACEHOLDER";

    private static final String TAG = "[stub-server] ";

    /** Own-server URL keys (ApiClient, RebateApi, RealNameAuthApi) handed out by the gateway. */
    static final String[] API_KEYS = {"NOW_TIME", "ACTIVE", "ACTIVEINFO", "HOT_UPDATE", "LOGIN", "BOX_LOGIN",
            "REFRESH_TOKEN", "REGISTER", "VAPTCHA_VERIFY", "SEND_PHONE_CODE", "USER_LIST", "UPDATE_PWD",
            "GET_USER_INFO", "GET_USER_OTHER", "UPDATE_USER_OTHER", "GET_USER_REAL_NAME", "REAL_NAME", "AUTH_QUERY",
            "BIND_PHONE", "CHANGE_PHONE", "VERIFY_CANCELLATION", "CANCELLATION", "DELETE_CANCELLATION",
            "USER_PROTOCOL", "PRIVACY_PROTOCOL", "CANCELLATION_PROTOCOL", "USER_EXCHANGE_NOTICE", "SET_RED_DOT_DATA",
            "FLOAT_BALL_DATA", "NOTICE_LIST", "READ_NOTICE", "TOP_PROCLAMATION", "AD_DATA",
            "CLICK_LOCATION_STATISTICS", "CLICK_DATA_COLLECTION", "CLICK_OL_TIME_COLLECTION", "REPORT_EVENT_TRACKING",
            "INSERT_GAME_INFO", "ROLE_LIST", "CUSTOMER_SERVICE_INFO", "GET_BANNED_LIST", "GET_GIFT_LIST",
            "GET_GIFT_DETAIL", "SEL_GIFT", "GET_MY_GIFT_KEYS", "GET_USER_VOUCHER", "USER_UNAVAILABLE_VOUCHERS",
            "EXCHANGE_VOUCHER", "GET_USER_ZS_COIN", "GET_USER_RECHARGES", "PRE_CREATE_ORDER", "BUILD_ORDER", "QUERY_ORDER",
            "DISPATCH_CPS", "REPORT_BEHAVIOR_LOGIN", "REPORT_BEHAVIOR_ONLINE"};

    /** Page URL keys (shown in web views). */
    static final String[][] PAGE_KEYS = {{"USER_AGREEMENT", "agreement/user.html"},
            {"PRIVACY_AGREEMENT", "agreement/privacy.html"}, {"CANCELLATION_AGREEMENT", "agreement/cancellation.html"},
            {"PAY", "page/pay.html"}};

    private static HttpServer server;
    private static ExecutorService executor;
    private static int port;
    private static StubData data;
    private static Keys keys;
    private static StubState state;
    private static boolean verbose = Boolean.getBoolean("stub.verbose");

    /** Per-run keys handed out by the gateway. */
    static class Keys {
        final String aes = StubCrypto.randomString(16);
        final String iv = StubCrypto.randomString(16);
        final KeyPair rsa;
        final String authAppId = "ac" + StubCrypto.randomDigits(8);
        final String authSecret = StubCrypto.randomString(32);

        Keys() throws Exception {
            rsa = StubCrypto.newRsaKeyPair();
        }
    }

    /**
     * Starts the server on 127.0.0.1:port with fresh keys and session state; the data is kept if a test set it
     * before the start (else read from the data file). A running server is stopped first.
     */
    public static synchronized void start(int port) {
        if (server != null) {
            shutdown();
        }
        try {
            keys = new Keys();
            state = new StubState();
            data();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            });
            server.setExecutor(executor);
            server.createContext("/", StubServer::handle);
            server.start();
            StubServer.port = server.getAddress().getPort();
        } catch (Exception e) {
            server = null;
            throw new IllegalStateException("server stand-in not started on port " + port + ": " + e, e);
        }
    }

    /** Stops the server and drops what it held (the next start reads the data file again). */
    public static synchronized void stop() {
        shutdown();
        data = null;
        state = null;
        keys = null;
    }

    private static void shutdown() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    public static synchronized boolean isRunning() {
        return server != null;
    }

    /** What the server holds (accounts, versions offered, switches); read from the data file on first use. */
    public static synchronized StubData data() {
        if (data == null) {
            data = StubData.load();
        }
        return data;
    }

    /** Session state of this run (tokens, SMS codes, captcha tokens, reports). */
    public static synchronized StubState state() {
        if (state == null) {
            state = new StubState();
        }
        return state;
    }

    /** Logs every request and answer (also with -Dstub.verbose=true); 404s and errors are always logged. */
    public static void setVerbose(boolean on) {
        verbose = on;
    }

    static boolean isVerbose() {
        return verbose;
    }

    public static int port() {
        return port;
    }

    /** {@code http://127.0.0.1:<port>/} */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The AES key/iv handed out by the gateway in this run (for a test's own client). */
    public static String generalKey() {
        return keys.aes;
    }

    public static String generalIv() {
        return keys.iv;
    }

    /** auth_center_key handed out by the gateway in this run. */
    static String authAppId() {
        return keys.authAppId;
    }

    static String authSecret() {
        return keys.authSecret;
    }

    /** The RSA private key (PKCS8, Base64) handed out by the gateway in this run. */
    public static String rsaPrivateKey() {
        return StubCrypto.privateKeyBase64(keys.rsa);
    }

    public static PublicKey rsaPublicKey() {
        return keys.rsa.getPublic();
    }

    /** Runs the server in a plain JVM: {@code java com.dranolix.server.StubServer [port]}; Enter stops it. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        setVerbose(true);
        start(port);
        System.out.println(TAG + "listening on " + baseUrl() + " (Enter or end of input stops it)");
        Scanner scanner = new Scanner(System.in);
        if (scanner.hasNextLine()) {
            scanner.nextLine();
        } else {
            Thread.currentThread().join();
        }
        stop();
    }

    static void log(String line) {
        System.err.println(TAG + line);
    }

    // ======================================================================== dispatch

    /** One request: path, query, decrypted params. */
    static class Call {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> query;
        JsonObject params = new JsonObject();
        boolean allKey;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        /** A request param ("" when absent). */
        String p(String name) {
            return StubData.str(params, name);
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value.trim();
        }
    }

    private static void handle(HttpExchange exchange) {
        Call call = new Call(exchange);
        try {
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) || "HEAD".equals(method)) {
                if (!StubFiles.serve(call) && !StubWelfareApi.serve(call)) {
                    notFound(call);
                } else if (verbose) {
                    log(method + " " + exchange.getRequestURI());
                }
                return;
            }
            if ("PUT".equals(method) && StubWelfareApi.putObject(call)) {
                return;
            }
            if (!"POST".equals(method)) {
                notFound(call);
                return;
            }
            String lower = call.path.toLowerCase();
            if (call.path.equals("/api/v1/handler")) {
                call.allKey = true;
                if (readParams(call)) {
                    answer(call, gateway(call));
                }
            } else if (lower.equals("/api/checkupdata") || lower.equals("/api/hotupdata") || lower.equals("/api/activeinfo")) {
                if (readParams(call)) {
                    answer(call, StubGame.ouni(call, lower.substring(5)));
                }
            } else if (StubGame.isJuhePath(lower)) {
                if (readParams(call)) {
                    JsonObject result = StubGame.juhe(call, lower.substring(5));
                    if (result == null) {
                        notFound(call);
                    } else {
                        answer(call, result);
                    }
                }
            } else if (call.path.startsWith("/api/v1/reportBehavior")) {
                if (apiKey(call.path.substring(8)) == null) {
                    notFound(call);
                } else {
                    StubUserApi.authCenter(call, apiKey(call.path.substring(8)));
                }
            } else if (call.path.startsWith("/api/v1/") && apiKey(call.path.substring(8)) != null) {
                if (readParams(call)) {
                    JsonObject result = StubUserApi.handle(call, apiKey(call.path.substring(8)));
                    if (result == null) {
                        notFound(call);
                    } else {
                        answer(call, result);
                    }
                }
            } else {
                notFound(call);
            }
        } catch (Throwable e) {
            log("500 " + exchange.getRequestMethod() + " " + call.path + ": " + e);
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static void notFound(Call call) throws IOException {
        String params = call.params.size() > 0 ? " params=" + call.params.keySet() : "";
        log("404 " + call.exchange.getRequestMethod() + " " + call.exchange.getRequestURI() + params);
        send(call.exchange, 404, "text/plain; charset=utf-8", ("no stand-in for " + call.path).getBytes(StandardCharsets.UTF_8));
    }

    /** KEY of an own-server path name (camel case of the key), or null. */
    static String apiKey(String name) {
        for (String key : API_KEYS) {
            if (camel(key).equals(name)) {
                return key;
            }
        }
        return null;
    }

    /** NOW_TIME → nowTime */
    static String camel(String key) {
        StringBuilder sb = new StringBuilder();
        boolean upper = false;
        for (char c : key.toLowerCase().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    /** Reads and decrypts requestData; on failure answers an error and returns false. */
    private static boolean readParams(Call call) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(call.exchange.getRequestBody()), StandardCharsets.UTF_8));
        String requestData = form.get("requestData");
        if (requestData == null || requestData.isEmpty()) {
            log("POST " + call.path + ": no requestData");
            answer(call, fail("1", "1001", "缺少请求数据"));
            return false;
        }
        try {
            String json = call.allKey ? StubCrypto.decrypt(requestData, ALL_KEY, ALL_IV)
                    : StubCrypto.decrypt(requestData, keys.aes, keys.iv);
            call.params = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            log("POST " + call.path + ": requestData not decrypted with the " + (call.allKey ? "All" : "General") + " key (" + e + ")");
            answer(call, fail("1", "1002", "请求数据解密失败"));
            return false;
        }
        return true;
    }

    /** Sends the result as {"responseData": AES(result)}. */
    static void answer(Call call, JsonObject result) throws IOException {
        if (verbose) {
            log("POST " + call.path + " " + call.params + " -> " + result);
        }
        String cipher;
        try {
            cipher = call.allKey ? StubCrypto.encrypt(result.toString(), ALL_KEY, ALL_IV)
                    : StubCrypto.encrypt(result.toString(), keys.aes, keys.iv);
        } catch (Exception e) {
            throw new IOException(e);
        }
        JsonObject response = new JsonObject();
        response.addProperty("responseData", cipher);
        response.addProperty("responseType", "AES");
        send(call.exchange, 200, "application/json; charset=utf-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ======================================================================== results

    static JsonObject ok(String state, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        result.addProperty("errMsg", "SUCCESS");
        result.addProperty("errcMsg", message);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    static JsonObject fail(String state, String errorCode, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        result.addProperty("errMsg", "FAIL");
        result.addProperty("errcMsg", message);
        if (errorCode != null) {
            result.addProperty("error_code", errorCode);
        }
        return result;
    }

    // ======================================================================== signing

    /** Sorted {@code name=value&} of the params not in {@code exclude}; blank and "@" values dropped when skipBlank. */
    static String sortedJoin(JsonObject params, Collection<String> exclude, boolean skipBlank) {
        List<String> names = new ArrayList<>(params.keySet());
        names.removeAll(exclude);
        names.sort(String::compareTo);
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            String value = StubData.str(params, name);
            if (skipBlank && (value.trim().isEmpty() || value.startsWith("@"))) {
                continue;
            }
            sb.append(name).append('=').append(value).append('&');
        }
        return sb.toString();
    }

    /**
     * MD5 {@code flag} of the game key, in one of the clients' forms: sorted params + "key=" + pkey (all values, or
     * blank ones dropped), or md5(pid + time + pkey); any letter case.
     */
    static boolean flagOk(JsonObject params, String pkey, String... exclude) {
        String flag = StubData.str(params, "flag");
        if (flag.isEmpty()) {
            return false;
        }
        Set<String> skip = new HashSet<>(Arrays.asList(exclude));
        skip.add("flag");
        skip.add("sign");
        String[] forms = {sortedJoin(params, skip, false) + "key=" + pkey, sortedJoin(params, skip, true) + "key=" + pkey,
                StubData.str(params, "pid") + StubData.str(params, "time") + pkey};
        for (String form : forms) {
            if (StubCrypto.md5(form).equalsIgnoreCase(flag)) {
                return true;
            }
        }
        return false;
    }

    // ======================================================================== N1 gateway

    /**
     * 总台 (api/v1/handler): URL map and keys for platform {@code pfmId}. The OUni/csdk form (pid, time, flag) is
     * checked by its flag and by its RSA sign (CipherHelper.BASE_PUBLIC_KEY over upper(md5(sorted non-blank params +
     * "key=" + md5(pfmId)))); MixSDK's form (device params) signs with a key of its own that the stand-in does not
     * hold, so its sign is not checked.
     */
    static JsonObject gateway(Call call) {
        String pfmId = call.p("pfmId");
        if (pfmId.isEmpty()) {
            return fail("1", "2001", "缺少平台标识pfmId");
        }
        if (call.has("time") || call.has("flag")) {
            JsonObject game = data().game(call.p("pid"));
            if (game == null) {
                return fail("1", "2002", "游戏不存在：pid=" + call.p("pid"));
            }
            if (!flagOk(call.params, StubData.str(game, "pkey"), "pfmId")) {
                return fail("1", "2003", "flag校验失败");
            }
            String signed = StubCrypto.md5(sortedJoin(call.params, Arrays.asList("sign"), true) + "key=" + StubCrypto.md5(pfmId)).toUpperCase();
            try {
                if (!StubCrypto.verify(signed, call.p("sign"), StubCrypto.publicKey(CipherHelper.BASE_PUBLIC_KEY))) {
                    return fail("1", "2004", "签名校验失败");
                }
            } catch (Exception e) {
                return fail("1", "2004", "签名校验失败");
            }
        }
        JsonObject urls = new JsonObject();
        for (String key : API_KEYS) {
            urls.addProperty(key, baseUrl() + "api/v1/" + camel(key));
        }
        for (String[] page : PAGE_KEYS) {
            urls.addProperty(page[0], baseUrl() + page[1]);
        }
        JsonObject primaryKey = new JsonObject();
        primaryKey.addProperty("rsa", rsaPrivateKey());
        primaryKey.addProperty("aes", keys.aes);
        primaryKey.addProperty("iv", keys.iv);
        JsonObject authCenter = new JsonObject();
        authCenter.addProperty("appId", keys.authAppId);
        authCenter.addProperty("secretKey", keys.authSecret);
        JsonObject result = new JsonObject();
        result.add("urls", urls);
        result.add("primary_key", primaryKey);
        result.add("auth_center_key", authCenter);
        return ok("0", "请求成功", result);
    }

    // ======================================================================== versions

    /** Dotted version compare ("1.10" > "1.9"); non-numeric parts compare as text. */
    static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
