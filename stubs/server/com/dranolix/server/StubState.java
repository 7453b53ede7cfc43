package com.dranolix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Session state of the server stand-in for one run (part of StubServer): login sessions and tokens, juhe users,
 * wrong-password counts, captcha tokens, SMS codes, activations, the reports the clients send and the orders.
 */
public class StubState {

    /** One login of an account: the API tokens and the game token handed to the game. */
    public static class Session {
        public final String username;
        public String accessToken = "at" + StubCrypto.randomString(30);
        public String refreshToken = "rt" + StubCrypto.randomString(30);
        public final String token = StubCrypto.randomString(32);
        public long expiresAt;

        Session(String username, long seconds) {
            this.username = username;
            this.expiresAt = System.currentTimeMillis() + seconds * 1000;
        }

        public boolean expired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    private final Map<String, Session> byAccessToken = new HashMap<>();
    private final Map<String, Session> byRefreshToken = new HashMap<>();
    private final Map<String, Session> byGameToken = new HashMap<>();
    private final Map<String, Integer> wrongPasswords = new HashMap<>();
    private final Map<String, String> captchaTokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String[]> juheUsers = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    public synchronized Session newSession(String username, long seconds) {
        Session session = new Session(username, seconds);
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
        byGameToken.put(session.token, session);
        return session;
    }

    /** New access and refresh tokens for a session (the game token stays). */
    public synchronized void refresh(Session session, long seconds) {
        byAccessToken.remove(session.accessToken);
        byRefreshToken.remove(session.refreshToken);
        session.accessToken = "at" + StubCrypto.randomString(30);
        session.refreshToken = "rt" + StubCrypto.randomString(30);
        session.expiresAt = System.currentTimeMillis() + seconds * 1000;
        byAccessToken.put(session.accessToken, session);
        byRefreshToken.put(session.refreshToken, session);
    }

    public synchronized Session byAccessToken(String accessToken) {
        return byAccessToken.get(accessToken);
    }

    public synchronized Session byRefreshToken(String refreshToken) {
        return byRefreshToken.get(refreshToken);
    }

    public synchronized Session byGameToken(String token) {
        return byGameToken.get(token);
    }

    /** The account's sessions (logins) that the server knows. */
    public synchronized List<Session> sessions(String username) {
        List<Session> sessions = new ArrayList<>();
        for (Session session : byGameToken.values()) {
            if (session.username.equals(username)) {
                sessions.add(session);
            }
        }
        return sessions;
    }

    /** Makes every access token of the account expired (tests: drive the state "10" refresh). */
    public synchronized void expireTokens(String username) {
        for (Session session : byAccessToken.values()) {
            if (session.username.equals(username)) {
                session.expiresAt = 0;
            }
        }
    }

    public synchronized int wrongPasswords(String username) {
        Integer count = wrongPasswords.get(username);
        return count == null ? 0 : count;
    }

    public synchronized int addWrongPassword(String username) {
        int count = wrongPasswords(username) + 1;
        wrongPasswords.put(username, count);
        return count;
    }

    public synchronized void clearWrongPasswords(String username) {
        wrongPasswords.remove(username);
    }

    /** A captcha token, as the captcha page hands out (state "issued" until VAPTCHA_VERIFY passes it). */
    public synchronized String newCaptchaToken(String scene) {
        String token = "vt" + StubCrypto.randomString(24);
        captchaTokens.put(token, "issued:" + scene);
        return token;
    }

    /** VAPTCHA_VERIFY: true (and the token passed) when the token was handed out for that scene. */
    public synchronized boolean passCaptcha(String token, String scene) {
        String value = captchaTokens.get(token);
        if (value == null || !value.startsWith("issued:") || (!scene.isEmpty() && !value.equals("issued:" + scene))) {
            return false;
        }
        captchaTokens.put(token, "passed");
        return true;
    }

    /** A login with a captcha token (passed, or handed out for that scene) uses it up. */
    public synchronized boolean useCaptcha(String token, String scene) {
        String value = captchaTokens.get(token);
        if ("passed".equals(value) || ("issued:" + scene).equals(value)) {
            captchaTokens.remove(token);
            return true;
        }
        return false;
    }

    public synchronized String newSmsCode(String phone) {
        String code = StubCrypto.randomDigits(6);
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code sent to a phone (what the user would read in the SMS), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Checks a code sent to the phone; a right one is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        if (code != null && !code.isEmpty() && code.equals(smsCodes.get(phone))) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** Juhe login: the juhe user name of (channel, openid) and a new juhe token; {username, token}. */
    public synchronized String[] juheLogin(String channel, String openid) {
        String[] user = juheUsers.get(channel + "|" + openid);
        String username = user == null ? "jh" + (juheUsers.size() + 10001) + "_" + openid : user[0];
        String[] login = {username, StubCrypto.randomString(32)};
        juheUsers.put(channel + "|" + openid, login);
        return login;
    }

    /** The juhe user of a juhe token, or null. */
    public synchronized String juheUserByToken(String token) {
        for (String[] user : juheUsers.values()) {
            if (user[1].equals(token)) {
                return user[0];
            }
        }
        return null;
    }

    public synchronized boolean isJuheUser(String username) {
        for (String[] user : juheUsers.values()) {
            if (user[0].equals(username)) {
                return true;
            }
        }
        return false;
    }

    /** Records a report (activation, role, click, online time, event...): {@code what} + the request params. */
    public synchronized void report(String what, JsonObject params) {
        JsonObject report = params.deepCopy();
        report.addProperty("@report", what);
        report.addProperty("@time", System.currentTimeMillis());
        reports.add(report);
    }

    /** The reports recorded so far of that kind (e.g. "activeInfo", "ACTIVEINFO", "INSERT_GAME_INFO", "getRole"). */
    public synchronized List<JsonObject> reports(String what) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject report : reports) {
            if (what.equals(StubData.str(report, "@report"))) {
                list.add(report);
            }
        }
        return list;
    }

    /** Keeps an order under its number (the juhe order, then the pre-order and pay order of the own server on it). */
    public synchronized JsonObject putOrder(String number, JsonObject order) {
        orders.put(number, order);
        return order;
    }

    /** The order of that number, or null. */
    public synchronized JsonObject order(String number) {
        return orders.get(number);
    }

    /** The orders kept so far, oldest first. */
    public synchronized List<JsonObject> orders() {
        return new ArrayList<>(orders.values());
    }

    /** Keeps an object put into the cloud-photo store (OSS PutObject) under "bucket/key". */
    public synchronized void putObject(String path, byte[] bytes) {
        objects.put(path, bytes);
    }

    /** The bytes of a stored object, or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }
}
