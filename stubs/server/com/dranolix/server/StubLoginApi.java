package com.dranolix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;
import static com.dranolix.server.StubData.str;

/** Own-server endpoints of before login: register, forgotten password, SMS codes, captcha, box login, agreements. */
final class StubLoginApi {

    private StubLoginApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            case "USER_LIST":
                return userList(call);
            case "UPDATE_PWD":
                // 已登录时的修改密码（带 accessToken）不在登录前
                return session == null ? resetPassword(call) : null;
            case "BOX_LOGIN":
                return boxLogin(call);
            default:
                return null;
        }
    }

    /** 忘记密码第一步: the user names bound to the phone, when the code is the one last sent to it (kept for the reset). */
    private static JsonObject userList(StubServer.Call call) {
        String phone = call.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("1", "1401", "请输入正确的手机号");
        }
        if (!call.has("code") || !call.p("code").equals(state().smsCode(phone))) {
            return fail("1", "1202", "验证码错误");
        }
        JsonArray names = new JsonArray();
        for (JsonElement element : data().array("accounts")) {
            if (str(element.getAsJsonObject(), "phone").equals(phone)) {
                names.add(str(element.getAsJsonObject(), "username"));
            }
        }
        if (names.size() == 0) {
            return fail("1", "1402", "该手机号未绑定账号");
        }
        return ok("0", "请求成功", names);
    }

    /** 忘记密码重置: user name, new password (AES) and the code sent to the account's phone (used up). */
    private static JsonObject resetPassword(StubServer.Call call) {
        JsonObject account = data().account(call.p("username"));
        if (account == null || !str(account, "username").equals(call.p("username"))) {
            return fail("1", "1103", "账号不存在");
        }
        String phone = str(account, "phone");
        if (phone.isEmpty() || !state().useSmsCode(phone, call.p("code"))) {
            return fail("1", "1202", "验证码错误");
        }
        String password = StubUserApi.decryptPassword(call.p("newPassword"));
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("1", "1204", "密码须为6-20位");
        }
        account.addProperty("password", password);
        state().clearWrongPasswords(str(account, "username"));
        return ok("0", "密码重置成功", null);
    }

    /**
     * 盒子登录: the box app hands the game the access token of its own login of that account (boxToken, username);
     * the answer is a new login of the account.
     */
    private static JsonObject boxLogin(StubServer.Call call) {
        StubState.Session box = state().byAccessToken(call.p("boxToken"));
        if (box == null || !box.username.equals(call.p("username"))) {
            return fail("4", null, "盒子授权已失效，请重新授权");
        }
        JsonObject account = data().account(box.username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        StubState.Session session = state().newSession(box.username, data().accessTokenSeconds());
        return ok("0", "登录成功", StubUserApi.userInfo(account, session, call.p("pid")));
    }

    /** 隐私政策当前版本（更新时间）: the data's privacyUpdatedAt (set when a new policy is published), else the first one. */
    static String privacyVersion() {
        String version = str(data().json(), "privacyUpdatedAt");
        return version.isEmpty() ? "2024-01-01 00:00:00" : version;
    }

    /** The account agreed to the current policy: none was published since it registered, or it agreed to that version. */
    static boolean agreedPrivacy(JsonObject account) {
        return str(data().json(), "privacyUpdatedAt").isEmpty() || privacyVersion().equals(str(account, "agreedPrivacy"));
    }

    /** PrivacyAgreementDialog's "agree" (SET_RED_DOT_DATA dotType 4, relKey = the version agreed to). */
    static void agreePrivacy(StubState.Session session, String version) {
        JsonObject account = data().account(session.username);
        if (account != null) {
            account.addProperty("agreedPrivacy", version);
        }
    }
}
