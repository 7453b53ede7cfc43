package com.dranolix.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * What the server stand-in (StubServer) holds: the data file stubs/server/stub-data.json, read once per server
 * run and then changed in memory (by the requests: registered accounts, changed passwords, real names; and by
 * tests through the setters below).
 * <p>
 * The file is looked up as: system property {@code stub.data}; {@code stubs/server/stub-data.json} under the
 * working directory or one of its parents; the class-path resource {@code /stub-data.json}.
 */
public class StubData {

    public static final String FILE = "stubs/server/stub-data.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final JsonObject root;

    private StubData(JsonObject root) {
        this.root = root;
    }

    public static StubData load() {
        try {
            return new StubData(JsonParser.parseString(readFile()).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in data file not read: " + e, e);
        }
    }

    private static String readFile() throws Exception {
        String property = System.getProperty("stub.data");
        if (property != null && !property.isEmpty()) {
            return new String(Files.readAllBytes(new File(property).toPath()), StandardCharsets.UTF_8);
        }
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File file = new File(dir, FILE);
            if (file.isFile()) {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        }
        InputStream in = StubData.class.getResourceAsStream("/stub-data.json");
        if (in == null) {
            throw new IllegalStateException(FILE + " not found from " + System.getProperty("user.dir"));
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).toString();
        }
    }

    /** The whole data, for what the setters do not cover (changes are seen by the next request). */
    public synchronized JsonObject json() {
        return root;
    }

    @Override
    public synchronized String toString() {
        return GSON.toJson(root);
    }

    // ---------------------------------------------------------------- games

    public synchronized JsonObject game(String pid) {
        for (JsonElement element : array("games")) {
            if (str(element.getAsJsonObject(), "pid").equals(pid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of the game {@code pid}, else of the first game (MixSDK's own-server calls send its channel as pid). */
    public synchronized String gameName(String pid) {
        JsonObject game = game(pid);
        return str(game != null ? game : array("games").get(0).getAsJsonObject(), "name");
    }

    /** Adds (or replaces) a game; okState is the success state of its juhe server: "1", or "0" for the V2-state platforms. */
    public synchronized StubData putGame(String pid, String pkey, String okState) {
        JsonObject game = game(pid);
        if (game == null) {
            game = new JsonObject();
            array("games").add(game);
        }
        game.addProperty("pid", pid);
        game.addProperty("pkey", pkey);
        game.addProperty("okState", okState);
        return this;
    }

    public synchronized String signKey() {
        return str(root, "signKey");
    }

    // ---------------------------------------------------------------- accounts

    /** The account whose user name (or phone) is the given one, or null. */
    public synchronized JsonObject account(String nameOrPhone) {
        if (nameOrPhone == null || nameOrPhone.isEmpty()) {
            return null;
        }
        for (JsonElement element : array("accounts")) {
            if (str(element.getAsJsonObject(), "username").equals(nameOrPhone)) {
                return element.getAsJsonObject();
            }
        }
        for (JsonElement element : array("accounts")) {
            if (str(element.getAsJsonObject(), "phone").equals(nameOrPhone)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds an account (the user id is the next free one; it agreed to the privacy policy in force); an existing one
     * of that name is replaced.
     */
    public synchronized JsonObject addAccount(String username, String password, String phone) {
        JsonObject account = account(username);
        if (account == null || !str(account, "username").equals(username)) {
            account = new JsonObject();
            array("accounts").add(account);
            account.addProperty("userId", String.valueOf(nextUserId()));
            account.addProperty("nickname", "");
            account.addProperty("realName", "");
            account.addProperty("idCard", "");
            account.addProperty("agreedPrivacy", str(root, "privacyUpdatedAt"));
        }
        account.addProperty("username", username);
        account.addProperty("password", password);
        account.addProperty("phone", phone == null ? "" : phone);
        return account;
    }

    private long nextUserId() {
        long id = 100000;
        for (JsonElement element : array("accounts")) {
            try {
                id = Math.max(id, Long.parseLong(str(element.getAsJsonObject(), "userId")));
            } catch (NumberFormatException ignored) {
            }
        }
        return id + 1;
    }

    public synchronized StubData removeAccount(String username) {
        JsonArray accounts = array("accounts");
        for (int i = 0; i < accounts.size(); i++) {
            if (str(accounts.get(i).getAsJsonObject(), "username").equals(username)) {
                accounts.remove(i);
                break;
            }
        }
        return this;
    }

    // ---------------------------------------------------------------- versions

    /** The app release the forced-update check offers (when newer than the app's version). */
    public synchronized StubData setRelease(String version) {
        object("release").addProperty("version", version);
        return this;
    }

    public synchronized JsonObject release() {
        return object("release");
    }

    /** The OUni hot-update patch (offered when newer than the superver/sdkver the app sends). */
    public synchronized StubData setOuniPatch(String superver, String sdkver, boolean mandatory) {
        JsonObject patch = object("ouniPatch");
        patch.addProperty("superver", superver);
        patch.addProperty("sdkver", sdkver);
        patch.addProperty("mandatory", mandatory ? 1 : 0);
        return this;
    }

    public synchronized JsonObject ouniPatch() {
        return object("ouniPatch");
    }

    /** The MixSDK hot-update patch: fix version usdkver (offered when newer than the usdkver the SDK sends). */
    public synchronized StubData setMixPatch(String usdkver, boolean mandatory) {
        JsonObject patch = object("mixPatch");
        patch.addProperty("usdkver", usdkver);
        patch.addProperty("mandatory", mandatory ? 1 : 0);
        return this;
    }

    public synchronized JsonObject mixPatch() {
        return object("mixPatch");
    }

    // ---------------------------------------------------------------- switches and lists

    /** A NowTimeInfo switch the NOW_TIME answer carries (e.g. certificationsStatus "1", forceBindPhoneByLogin true). */
    public synchronized StubData setNowTime(String name, Object value) {
        JsonObject nowTime = object("nowTime");
        if (value instanceof Boolean) {
            nowTime.addProperty(name, (Boolean) value);
        } else if (value instanceof Number) {
            nowTime.addProperty(name, (Number) value);
        } else {
            nowTime.addProperty(name, value == null ? null : value.toString());
        }
        return this;
    }

    public synchronized JsonObject nowTime() {
        return object("nowTime");
    }

    /** Wrong passwords in a row before a login needs the captcha (inLimit "1"). */
    public synchronized int wrongPasswords() {
        return object("limits").has("wrongPasswords") ? object("limits").get("wrongPasswords").getAsInt() : 3;
    }

    public synchronized StubData setWrongPasswords(int count) {
        object("limits").addProperty("wrongPasswords", count);
        return this;
    }

    /** Lifetime of an access token; past it the token answers state "10" (refresh). */
    public synchronized long accessTokenSeconds() {
        return object("limits").has("accessTokenSeconds") ? object("limits").get("accessTokenSeconds").getAsLong() : 7200;
    }

    public synchronized StubData setAccessTokenSeconds(long seconds) {
        object("limits").addProperty("accessTokenSeconds", seconds);
        return this;
    }

    /** Bytes per second the download host sends (0: no limit), so that a download lasts as over a real network. */
    public synchronized int downloadRate() {
        return object("limits").has("downloadRate") ? object("limits").get("downloadRate").getAsInt() : 0;
    }

    public synchronized StubData setDownloadRate(int bytesPerSecond) {
        object("limits").addProperty("downloadRate", bytesPerSecond);
        return this;
    }

    public synchronized JsonArray array(String name) {
        if (!root.has(name) || !root.get(name).isJsonArray()) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public synchronized JsonObject object(String name) {
        if (!root.has(name) || !root.get(name).isJsonObject()) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** A string member, "" when absent or null. */
    public static String str(JsonObject object, String name) {
        if (object == null || !object.has(name) || object.get(name).isJsonNull()) {
            return "";
        }
        JsonElement element = object.get(name);
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
