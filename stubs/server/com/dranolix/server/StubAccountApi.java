package com.dranolix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.dranolix.server.StubData.str;
import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;

/**
 * Own-server endpoints of after login: profile, account settings, phone, real name, cancellation, notices, statistics.
 * The account's profile lives in its data entry (nickname, birthday, email, address, avatar, phone, cancellation);
 * the message centre lists the data's {@code bannedMessages} of the account; the agreements the user has not opened
 * yet (SET_RED_DOT_DATA) show as new.
 */
final class StubAccountApi {

    /** Days the cancellation application stays under audit. */
    private static final String AUDIT_DAYS = "15";

    private StubAccountApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            case "GET_USER_OTHER":
            case "UPDATE_USER_OTHER":
            case "UPDATE_PWD":
            case "CHANGE_PHONE":
            case "VERIFY_CANCELLATION":
            case "CANCELLATION":
            case "GET_BANNED_LIST":
            case "DELETE_CANCELLATION":
                if (session == null) {
                    return fail("4", null, "请先登录");
                }
                break;
            case "BIND_PHONE":
                // 登录中绑定（BindPhoneDialog）：按用户名，凭发到新手机的验证码
                break;
            default:
                return null;
        }
        JsonObject account = session != null ? data().account(session.username) : data().account(call.p("username"));
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        switch (key) {
            case "GET_USER_OTHER":
                return ok("0", "请求成功", otherInfo(account));
            case "UPDATE_USER_OTHER":
                return updateProfile(call, account);
            case "UPDATE_PWD":
                return changePassword(call, account);
            case "BIND_PHONE":
                return bindPhone(call, account);
            case "CHANGE_PHONE":
                return changePhone(call, account);
            case "VERIFY_CANCELLATION":
                return verifyCancellation(call, account, session);
            case "CANCELLATION":
                return applyCancellation(call, account, session);
            case "DELETE_CANCELLATION":
                return withdrawCancellation(account);
            default:
                return bannedList(call, account);
        }
    }

    // ======================================================================== profile

    /**
     * The profile part of UserInfo (login and GET_USER_INFO answers): what the account holds now; the coins as the
     * pre-order tells them (PTB coins, ZSB the 专属币 of the game {@code pid}), the user's unused vouchers; the game's name.
     */
    static void profile(JsonObject account, JsonObject info, String pid) {
        info.addProperty("gameName", data().gameName(pid));
        info.addProperty("birthday", str(account, "birthday"));
        info.addProperty("bindEmail", str(account, "email"));
        info.addProperty("avatarPicture", str(account, "avatar"));
        JsonObject ptb = new JsonObject();
        ptb.addProperty("PTBNum", account.has("coins") ? account.get("coins").getAsDouble() : 0);
        info.add("PTB", ptb);
        JsonObject zsb = new JsonObject();
        zsb.addProperty("ZSBNum", StubPayApi.exclusiveBalance(account, pid));
        info.add("ZSB", zsb);
        int vouchers = 0;
        for (JsonElement voucher : data().array("vouchers")) {
            if (str(voucher.getAsJsonObject(), "username").equals(str(account, "username"))
                    && "unused".equals(str(voucher.getAsJsonObject(), "status"))) {
                vouchers++;
            }
        }
        info.addProperty("giftNum", "0");
        info.addProperty("voucherNum", String.valueOf(vouchers));
        info.addProperty("bannedStatus", banned(account).size() > 0 ? "1" : "0");
        info.addProperty("cancellationStatus", "1".equals(str(account, "cancellationStatus")) ? "1" : "0");
        JsonObject protocol = new JsonObject();
        protocol.addProperty("user", agreementRead(account, "5") ? "0" : "1");
        protocol.addProperty("privacy", agreementRead(account, "4") ? "0" : "1");
        info.add("newProtocol", protocol);
    }

    /** Whether the user opened that agreement (SET_RED_DOT_DATA dotType 5 user agreement, 4 privacy policy). */
    private static boolean agreementRead(JsonObject account, String dotType) {
        for (JsonObject seen : state().reports("SET_RED_DOT_DATA")) {
            if (dotType.equals(str(seen, "dotType")) && str(account, "username").equals(str(seen, "username"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject otherInfo(JsonObject account) {
        JsonObject info = new JsonObject();
        info.addProperty("other_email", str(account, "email"));
        info.addProperty("other_address", str(account, "address"));
        info.addProperty("other_phone", str(account, "phone"));
        return info;
    }

    /**
     * 修改个人资料: nickname (1-15), birthday (y-M-d, not in the future), email, address, avatar URL; blanks and the
     * stored email's mask keep.
     */
    private static JsonObject updateProfile(StubServer.Call call, JsonObject account) {
        String nickname = call.p("nickname").trim();
        if (nickname.length() > 15) {
            return fail("1", "1601", "昵称不能超过15个字");
        }
        String email = call.p("email").trim();
        String stored = str(account, "email");
        int at = stored.indexOf('@');
        if (at >= 0 && email.equals(stored.substring(0, Math.min(2, at)) + "****" + stored.substring(at))) {
            email = ""; // the app sends back the address as it shows it (ab****@qq.com): the stored one stays
        }
        if (!email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return fail("1", "1602", "请输入正确的邮箱");
        }
        String birthday = call.p("birthday").trim();
        if (!birthday.isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
                format.setLenient(false);
                if (format.parse(birthday).after(new Date())) {
                    return fail("1", "1603", "生日不能晚于今天");
                }
            } catch (ParseException e) {
                return fail("1", "1603", "请选择正确的生日");
            }
        }
        String[][] fields = {{"nickname", nickname}, {"email", email}, {"birthday", birthday},
                {"address", call.p("address").trim()}, {"avatar", photoUrl(call.p("image").trim())}};
        for (String[] field : fields) {
            if (!field[1].isEmpty()) {
                account.addProperty(field[0], field[1]);
            }
        }
        return ok("0", "保存成功", null);
    }

    /**
     * A cloud photo the app names by its OSS address (https://&lt;bucket&gt;.&lt;endPoint&gt;/CloudPhoto/...), as this
     * server serves the object it holds (GET /&lt;bucket&gt;/CloudPhoto/...); other addresses as sent.
     */
    private static String photoUrl(String image) {
        String bucket = str(data().object("oss"), "bucket");
        int at = image.indexOf("/CloudPhoto/");
        if (at >= 0 && state().object(bucket + image.substring(at)) != null) {
            return StubServer.baseUrl() + bucket + image.substring(at);
        }
        return image;
    }

    // ======================================================================== password and phone

    /** 修改密码: with a bound phone the code sent to it, else the old password (AES); new password (AES) 6-20. */
    private static JsonObject changePassword(StubServer.Call call, JsonObject account) {
        String phone = str(account, "phone");
        if (!phone.isEmpty()) {
            if (!state().useSmsCode(phone, call.p("code"))) {
                return fail("1", "1202", "验证码错误");
            }
        } else if (!str(account, "password").equals(StubUserApi.decryptPassword(call.p("password")))) {
            return fail("1", "1106", "原密码错误");
        }
        String password = StubUserApi.decryptPassword(call.p("newPassword"));
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("1", "1204", "密码须为6-20位");
        }
        account.addProperty("password", password);
        return ok("0", "密码修改成功", null);
    }

    /** 绑定手机: a free phone and the code sent to it; logged in with the password (AES), else by user name. */
    private static JsonObject bindPhone(StubServer.Call call, JsonObject account) {
        if (!str(account, "phone").isEmpty()) {
            return fail("1", "1701", "该账号已绑定手机号");
        }
        if (call.has("password") && !str(account, "password").equals(StubUserApi.decryptPassword(call.p("password")))) {
            return fail("1", "1106", "密码错误");
        }
        JsonObject error = checkNewPhone(call.p("phone"), call.p("code"));
        if (error != null) {
            return error;
        }
        account.addProperty("phone", call.p("phone"));
        return ok("0", "手机绑定成功", null);
    }

    /** 换绑手机: the bound phone and its code, a new free phone and its code. */
    private static JsonObject changePhone(StubServer.Call call, JsonObject account) {
        String phone = str(account, "phone");
        if (phone.isEmpty() || !phone.equals(call.p("old_phone"))) {
            return fail("1", "1702", "原手机号不正确");
        }
        if (!state().useSmsCode(phone, call.p("old_phone_code"))) {
            return fail("1", "1202", "原手机验证码错误");
        }
        JsonObject error = checkNewPhone(call.p("new_phone"), call.p("new_phone_code"));
        if (error != null) {
            return error;
        }
        account.addProperty("phone", call.p("new_phone"));
        return ok("0", "手机换绑成功", null);
    }

    /** Null when the phone is well formed, bound to no account and the code is the one sent to it (used up). */
    static JsonObject checkNewPhone(String phone, String code) {
        if (!phone.matches("1\\d{10}")) {
            return fail("1", "1401", "请输入正确的手机号");
        }
        if (data().account(phone) != null) {
            return fail("1", "1703", "该手机号已绑定其他账号");
        }
        if (!state().useSmsCode(phone, code)) {
            return fail("1", "1202", "验证码错误");
        }
        return null;
    }

    // ======================================================================== cancellation

    /** The code handed out by a cancellation step, bound to the login session. */
    private static String stepCode(StubState.Session session, String step) {
        return StubCrypto.md5("cancellation|" + step + "|" + session.accessToken);
    }

    /**
     * 注销校验: without {@code confirmation} the account check (step 1); with the step-1 code, the identity check by
     * password (AES) or by the code sent to the bound phone (step 2). Each answers the code of its step.
     */
    private static JsonObject verifyCancellation(StubServer.Call call, JsonObject account, StubState.Session session) {
        if ("1".equals(str(account, "cancellationStatus"))) {
            return fail("1", "1801", "该账号已提交注销申请");
        }
        String step;
        if (!call.has("confirmation")) {
            step = "account";
        } else if (!stepCode(session, "account").equals(call.p("confirmation"))) {
            return fail("1", "1802", "校验已失效，请重新操作");
        } else if (call.has("password")) {
            if (!str(account, "password").equals(StubUserApi.decryptPassword(call.p("password")))) {
                return fail("1", "1106", "密码错误");
            }
            step = "password";
        } else {
            if (str(account, "phone").isEmpty() || !str(account, "phone").equals(call.p("phone"))
                    || !state().useSmsCode(call.p("phone"), call.p("code"))) {
                return fail("1", "1202", "验证码错误");
            }
            step = "phone";
        }
        JsonObject code = new JsonObject();
        code.addProperty("code", stepCode(session, step));
        return ok("0", "校验成功", code);
    }

    /** 注销申请: the code of the identity check (password_code or phone_code); the account goes under audit. */
    private static JsonObject applyCancellation(StubServer.Call call, JsonObject account, StubState.Session session) {
        boolean byPassword = call.has("password_code");
        String code = byPassword ? call.p("password_code") : call.p("phone_code");
        if (!stepCode(session, byPassword ? "password" : "phone").equals(code)) {
            return fail("1", "1802", "校验已失效，请重新操作");
        }
        account.addProperty("cancellationStatus", "1");
        state().report("CANCELLATION", call.params);
        JsonObject days = new JsonObject();
        days.addProperty("auditDays", AUDIT_DAYS);
        return ok("0", "注销申请已提交", days);
    }

    /** 撤回注销申请 (at the login of an account under audit, with the token of that login). */
    private static JsonObject withdrawCancellation(JsonObject account) {
        if (!"1".equals(str(account, "cancellationStatus"))) {
            return fail("1", "1803", "该账号没有注销申请");
        }
        account.remove("cancellationStatus");
        return ok("0", "注销申请已撤回", null);
    }

    // ======================================================================== message centre

    private static JsonArray banned(JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data().array("bannedMessages")) {
            if (str(element.getAsJsonObject(), "userName").equals(str(account, "username"))) {
                list.add(element.deepCopy());
            }
        }
        return list;
    }

    /** 封禁消息: a page of the account's ban messages and the service link. */
    private static JsonObject bannedList(StubServer.Call call, JsonObject account) {
        JsonArray all = banned(account);
        int page = Math.max(1, parse(call.p("page"), 1));
        int perPage = Math.max(1, parse(call.p("per_page"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * perPage; i < all.size() && i < page * perPage; i++) {
            list.add(all.get(i));
        }
        JsonObject service = new JsonObject();
        service.addProperty("linkName", "联系客服");
        service.addProperty("link", StubServer.baseUrl() + "page/service.html");
        JsonObject bean = new JsonObject();
        bean.addProperty("current_page", page);
        bean.addProperty("per_page", perPage);
        bean.addProperty("total", all.size());
        bean.add("list", list);
        bean.add("customerService", service);
        return ok("0", "请求成功", bean);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
