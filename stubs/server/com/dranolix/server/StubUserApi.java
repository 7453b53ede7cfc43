package com.dranolix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import static com.dranolix.server.StubServer.compareVersions;
import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;
import static com.dranolix.server.StubData.str;

/**
 * Stand-in for the MixSDK own-server endpoints ({@code /api/v1/<key>}, part of StubServer): time and switches,
 * activation, MixSDK hot update, login (password, token, refresh), register, user and real-name info, captcha and
 * SMS code, the login-time lists (advert, float ball, notices, top proclamation, service centre, agreements) and
 * the reports. Every call carries an RSA {@code sign}; success is state "0".
 */
public class StubUserApi {

    /** Keys whose endpoint only records the report. */
    private static final String[] REPORTS = {"CLICK_LOCATION_STATISTICS", "CLICK_DATA_COLLECTION",
            "CLICK_OL_TIME_COLLECTION", "REPORT_EVENT_TRACKING", "INSERT_GAME_INFO", "READ_NOTICE", "SET_RED_DOT_DATA"};

    /** The answer to an own-server call, or null when the key is not stood in (404). */
    static JsonObject handle(StubServer.Call call, String key) {
        if (!signOk(call)) {
            return fail("1", "1003", "签名校验失败");
        }
        String accessToken = call.header("accessToken");
        StubState.Session session = null;
        if (!accessToken.isEmpty()) {
            session = state().byAccessToken(accessToken);
            if (session == null) {
                return fail("4", null, "登录状态已失效，请重新登录");
            }
            if (session.expired()) {
                return fail("10", null, "登录已过期");
            }
        }
        if (Arrays.asList(REPORTS).contains(key)) {
            if (session == null && !"CLICK_LOCATION_STATISTICS".equals(key)) {
                return fail("4", null, "请先登录");
            }
            state().report(key, call.params);
            if ("SET_RED_DOT_DATA".equals(key) && "4".equals(call.p("dotType"))) {
                StubLoginApi.agreePrivacy(session, call.p("relKey"));
            }
            return ok("0", "请求成功", null);
        }
        switch (key) {
            case "NOW_TIME":
            case "ACTIVE":
                if ("ACTIVE".equals(key)) {
                    state().report(key, call.params);
                }
                return ok("0", "请求成功", nowTime());
            case "ACTIVEINFO":
                state().report(key, call.params);
                return ok("0", "激活成功", null);
            case "HOT_UPDATE":
                return hotUpdate(call);
            case "LOGIN":
                return "4".equals(call.p("loginType")) ? tokenLogin(call) : login(call);
            case "REFRESH_TOKEN":
                return refresh(call);
            case "REGISTER":
                return register(call);
            case "GET_USER_INFO":
                return userInfo(call, session);
            case "GET_USER_REAL_NAME":
                return realNameInfo(call, session);
            case "REAL_NAME":
                return realName(call, session);
            case "AUTH_QUERY":
                if (session == null) {
                    return fail("4", null, "请先登录");
                }
                return ok("0", "请求成功", realNameBean(data().account(session.username)));
            case "VAPTCHA_VERIFY":
                JsonObject verify = new JsonObject();
                verify.addProperty("verifyState", state().passCaptcha(call.p("vaptchaToken"), call.p("scene")) ? "1" : "0");
                return ok("0", "请求成功", verify);
            case "SEND_PHONE_CODE":
                return sendCode(call, session);
            case "AD_DATA":
                return advert(call);
            case "FLOAT_BALL_DATA":
                return floatBall(session);
            case "NOTICE_LIST":
                return notices(session);
            case "TOP_PROCLAMATION":
                return topProclamation();
            case "CUSTOMER_SERVICE_INFO":
                return serviceCenter();
            case "USER_PROTOCOL":
                return agreement("agreement/user.html");
            case "PRIVACY_PROTOCOL":
                return agreement("agreement/privacy.html");
            case "CANCELLATION_PROTOCOL":
                return agreement("agreement/cancellation.html");
            default:
                return more(call, key, session);
        }
    }

    /** The own-server calls of the other parts of the SDK (null: not stood in). */
    private static JsonObject more(StubServer.Call call, String key, StubState.Session session) {
        JsonObject answer = StubLoginApi.handle(call, key, session);
        if (answer == null) {
            answer = StubAccountApi.handle(call, key, session);
        }
        if (answer == null) {
            answer = StubPayApi.handle(call, key, session);
        }
        if (answer == null) {
            answer = StubWelfareApi.handle(call, key, session);
        }
        return answer;
    }

    /**
     * RSA sign of ApiClient.signParamsRsa: SHA256withRSA (key handed out by the gateway) over
     * md5(sorted non-blank, non-"@" params + "key=" + signKey).
     */
    private static boolean signOk(StubServer.Call call) {
        String signed = StubCrypto.md5(StubServer.sortedJoin(call.params, Arrays.asList("sign"), true) + "key=" + data().signKey());
        return StubCrypto.verify(signed, call.p("sign"), StubServer.rsaPublicKey());
    }

    static String decryptPassword(String cipher) {
        try {
            return StubCrypto.decrypt(cipher, StubServer.generalKey(), StubServer.generalIv());
        } catch (Exception e) {
            return null;
        }
    }

    // ======================================================================== 实名认证中心

    /**
     * REPORT_BEHAVIOR_LOGIN / REPORT_BEHAVIOR_ONLINE (RealNameAuthApi): headers appId, timestamp (10 digits) and
     * sign = md5(sorted non-blank params + "key=" + appId); body requestData = AES with the auth_center_key secret
     * and iv timestamp + secret[0..6]; the answer is encrypted with iv = its own "timestamp" header + secret[0..6].
     * The name and id number must be the account's; the answer carries onlineRate (minutes between reports).
     */
    static void authCenter(StubServer.Call call, String key) throws Exception {
        String secret = StubServer.authSecret();
        String timestamp = call.header("timestamp");
        Map<String, String> form = StubServer.parseForm(new String(StubServer.readAll(call.exchange.getRequestBody()), StandardCharsets.UTF_8));
        JsonObject result;
        if (!StubServer.authAppId().equals(call.header("appId")) || !timestamp.matches("\\d{10}") || !form.containsKey("requestData")) {
            result = fail("1", "1501", "认证中心参数错误");
        } else {
            try {
                call.params = JsonParser.parseString(StubCrypto.decrypt(form.get("requestData"), secret,
                        timestamp + secret.substring(0, 6))).getAsJsonObject();
                result = authCenterResult(call, key);
            } catch (Exception e) {
                result = fail("1", "1002", "请求数据解密失败");
            }
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject response = new JsonObject();
        response.addProperty("responseData", StubCrypto.encrypt(result.toString(), secret, now + secret.substring(0, 6)));
        call.exchange.getResponseHeaders().set("timestamp", now);
        if (StubServer.isVerbose()) {
            StubServer.log("POST " + call.path + " " + call.params + " -> " + result);
        }
        StubServer.send(call.exchange, 200, "application/json; charset=utf-8", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject authCenterResult(StubServer.Call call, String key) {
        String signed = StubCrypto.md5(StubServer.sortedJoin(call.params, Arrays.asList("sign"), true) + "key=" + call.header("appId"));
        if (!signed.equalsIgnoreCase(call.header("sign"))) {
            return fail("1", "1003", "签名校验失败");
        }
        JsonObject account = data().account(call.p("username"));
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        if (str(account, "idCard").isEmpty() || !str(account, "idCard").equalsIgnoreCase(call.p("idCard"))
                || !str(account, "realName").equals(call.p("realName"))) {
            return fail("1", "1502", "实名信息不一致");
        }
        state().report(key, call.params);
        JsonObject rate = new JsonObject();
        rate.addProperty("onlineRate", data().object("limits").has("onlineRate") ? str(data().object("limits"), "onlineRate") : "5");
        return ok("0", "上报成功", rate);
    }

    // ======================================================================== NOW_TIME, HOT_UPDATE

    /** NowTimeInfo: server time (nowTime1 ms, nowTime2 s), the data's switches, this server's URLs. */
    private static JsonObject nowTime() {
        JsonObject info = data().nowTime().deepCopy();
        long now = System.currentTimeMillis();
        info.addProperty("nowTime1", String.valueOf(now));
        info.addProperty("nowTime2", String.valueOf(now / 1000));
        String base = StubServer.baseUrl();
        info.addProperty("vaptchaUrl", base + "vaptcha/index.html?scene=" + str(info, "scene"));
        info.addProperty("AppUrl", base + "page/app.html");
        info.addProperty("paySuccessUrl", base + "page/pay-success.html");
        info.addProperty("payCancelUrl", base + "page/pay-cancel.html");
        info.add("OSSData", StubWelfareApi.ossData());
        if (!info.has("logo")) {
            info.addProperty("logo", "");
        }
        return info;
    }

    /** MixSDK 热更: offers the data's patch (fix version usdkver) when newer than the usdkver sent, for its sdkver. */
    private static JsonObject hotUpdate(StubServer.Call call) {
        if (!call.has("sdkver") || !call.has("usdkver")) {
            return fail("1", "1005", "缺少版本号");
        }
        JsonObject patch = data().mixPatch();
        String usdkver = str(patch, "usdkver");
        String forSdk = str(patch, "sdkver");
        boolean newer = !usdkver.isEmpty() && compareVersions(usdkver, call.p("usdkver")) > 0
                && (forSdk.isEmpty() || compareVersions(forSdk, call.p("sdkver")) == 0);
        JsonObject info = new JsonObject();
        info.addProperty("updataState", newer ? "1" : "0");
        if (newer) {
            info.addProperty("lastUsdkver", usdkver);
            info.addProperty("mandatoryUpdate", patch.has("mandatory") ? patch.get("mandatory").getAsInt() : 0);
            info.addProperty("downloadUrl", StubServer.baseUrl() + StubFiles.mixPatchPath(usdkver));
            info.addProperty("md5", StubCrypto.md5(StubFiles.mixPatch(usdkver)));
            info.addProperty("updateDesc", str(patch, "desc"));
        }
        return ok("0", newer ? "有新的资源更新" : "当前已是最新版本", info);
    }

    // ======================================================================== login

    /** 账号密码登录 (loginType 1): user name or phone, AES password; wrong passwords lead to the captcha (inLimit). */
    private static JsonObject login(StubServer.Call call) {
        String username = call.p("username");
        if (username.isEmpty()) {
            return fail("1", "1101", "请输入手机号/账号");
        }
        String password = decryptPassword(call.p("password"));
        if (password == null || password.isEmpty()) {
            return fail("1", "1102", "请输入密码");
        }
        JsonObject account = data().account(username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        String name = str(account, "username");
        int limit = data().wrongPasswords();
        if (limit > 0 && state().wrongPasswords(name) >= limit) {
            if (!call.has("vaptchaToken") || !state().useCaptcha(call.p("vaptchaToken"), call.p("scene"))) {
                JsonObject result = fail("1", "1104", "密码错误次数过多，请完成安全验证");
                result.addProperty("inLimit", "1");
                return result;
            }
        }
        if (!str(account, "password").equals(password)) {
            int count = state().addWrongPassword(name);
            if (limit > 0 && count >= limit) {
                JsonObject result = fail("1", "1105", "账号或密码错误，请完成安全验证后重试");
                result.addProperty("inLimit", "1");
                return result;
            }
            return fail("1", "1105", "账号或密码错误" + (limit > 0 ? "，还可尝试" + (limit - count) + "次" : ""));
        }
        state().clearWrongPasswords(name);
        StubState.Session session = state().newSession(name, data().accessTokenSeconds());
        return ok("0", "登录成功", userInfo(account, session, call.p("pid")));
    }

    /**
     * Token login (loginType 4): the access token of an earlier login of that account, which stays that login's (the
     * client keeps the tokens it saved at the password login: UserInfoDao.saveOrUpdateUser).
     */
    private static JsonObject tokenLogin(StubServer.Call call) {
        StubState.Session session = state().byAccessToken(call.p("accessToken"));
        if (session == null || !session.username.equals(call.p("username"))) {
            return fail("4", null, "登录状态已失效，请重新登录");
        }
        if (session.expired()) {
            return fail("10", null, "登录已过期");
        }
        JsonObject account = data().account(session.username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        return ok("0", "登录成功", userInfo(account, session, call.p("pid")));
    }

    /** 刷新token: new access and refresh tokens for the refresh token's session. */
    private static JsonObject refresh(StubServer.Call call) {
        StubState.Session session = state().byRefreshToken(call.p("refreshToken"));
        if (session == null) {
            return fail("4", null, "登录状态已失效，请重新登录");
        }
        JsonObject account = data().account(session.username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        state().refresh(session, data().accessTokenSeconds());
        return ok("0", "刷新成功", userInfo(account, session, call.p("pid")));
    }

    /** 注册: type 1 user name + password; type 3 phone + password + the SMS code sent to it. Logs in. */
    private static JsonObject register(StubServer.Call call) {
        String username = call.p("username");
        String password = decryptPassword(call.p("password"));
        String phone = "";
        if ("3".equals(call.p("type"))) {
            if (!username.matches("1\\d{10}")) {
                return fail("1", "1201", "请输入正确的手机号");
            }
            if (!state().useSmsCode(username, call.p("code"))) {
                return fail("1", "1202", "验证码错误");
            }
            phone = username;
        } else if (!username.matches("[A-Za-z][A-Za-z0-9_]{5,15}")) {
            return fail("1", "1203", "账号须为6-16位字母开头的字母、数字或下划线");
        }
        if (password == null || password.length() < 6 || password.length() > 20) {
            return fail("1", "1204", "密码须为6-20位");
        }
        if (data().account(username) != null) {
            return fail("1", "1205", "该账号已被注册");
        }
        JsonObject account = data().addAccount(username, password, phone);
        StubState.Session session = state().newSession(username, data().accessTokenSeconds());
        return ok("0", "注册成功", userInfo(account, session, call.p("pid")));
    }

    /** UserInfo of an account, with the session's tokens; its coins for the game {@code pid}. */
    static JsonObject userInfo(JsonObject account, StubState.Session session, String pid) {
        JsonObject info = new JsonObject();
        info.addProperty("userName", str(account, "username"));
        info.addProperty("userId", str(account, "userId"));
        info.addProperty("token", session.token);
        info.addProperty("accessToken", session.accessToken);
        info.addProperty("refreshToken", session.refreshToken);
        info.addProperty("nikeName", str(account, "nickname"));
        info.addProperty("avatarPicture", "");
        info.addProperty("bindingPhone", str(account, "phone"));
        boolean verified = !str(account, "idCard").isEmpty();
        info.addProperty("isIdVerified", verified ? "1" : "0");
        if (verified) {
            JsonObject realName = new JsonObject();
            // 实名信息原样下发：游戏在线时长上报（实名认证中心）要用，界面显示时自行打码
            realName.addProperty("realName", str(account, "realName"));
            realName.addProperty("identityCard", str(account, "idCard"));
            info.add("verifiedData", realName);
        }
        info.addProperty("agreePrivacy", StubLoginApi.agreedPrivacy(account) ? "1" : "0");
        info.addProperty("cancellationStatus", "0");
        boolean forceBind = data().nowTime().has("forceBindPhoneByLogin") && data().nowTime().get("forceBindPhoneByLogin").getAsBoolean();
        info.addProperty("forceBindPhone", forceBind && str(account, "phone").isEmpty() ? "1" : "0");
        info.addProperty("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        StubAccountApi.profile(account, info, pid);
        return info;
    }

    /** 138****8000 */
    static String mask(String value, int head, int tail) {
        if (value.isEmpty() || value.length() <= head + tail) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, head));
        for (int i = head; i < value.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - tail)).toString();
    }

    /** GET_USER_INFO: the logged-in account; a password sent (AES) must be its password. */
    private static JsonObject userInfo(StubServer.Call call, StubState.Session session) {
        if (session == null) {
            return fail("4", null, "请先登录");
        }
        JsonObject account = data().account(session.username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        if (call.has("password") && !str(account, "password").equals(decryptPassword(call.p("password")))) {
            return fail("1", "1106", "密码错误");
        }
        return ok("0", "请求成功", userInfo(account, session, call.p("pid")));
    }

    // ======================================================================== real name

    /** The account of the session, else of the {@code username} param (calls made before the login ends). */
    private static JsonObject accountOf(StubServer.Call call, StubState.Session session) {
        return session != null ? data().account(session.username) : data().account(call.p("username"));
    }

    private static JsonObject realNameBean(JsonObject account) {
        JsonObject info = new JsonObject();
        boolean verified = !str(account, "idCard").isEmpty();
        info.addProperty("realName", mask(str(account, "realName"), 1, 0));
        info.addProperty("idCard", mask(str(account, "idCard"), 3, 4));
        info.addProperty("isIdVerified", verified ? "1" : "0");
        info.addProperty("isBindPhoneSuccess", str(account, "phone").isEmpty() ? "0" : "1");
        return info;
    }

    private static JsonObject realNameInfo(StubServer.Call call, StubState.Session session) {
        JsonObject account = accountOf(call, session);
        if (account == null) {
            return session == null && !call.has("username") ? fail("4", null, "请先登录") : fail("1", "1103", "账号不存在");
        }
        return ok("0", "请求成功", realNameBean(account));
    }

    /** 实名认证: a name and an 18-character id number (last check character as GB 11643). */
    private static JsonObject realName(StubServer.Call call, StubState.Session session) {
        JsonObject account = accountOf(call, session);
        if (account == null) {
            return session == null && !call.has("username") ? fail("4", null, "请先登录") : fail("1", "1103", "账号不存在");
        }
        if (!str(account, "idCard").isEmpty()) {
            return fail("1", "1301", "该账号已完成实名认证");
        }
        String name = call.p("realName").trim();
        String idCard = call.p("idCard").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            return fail("1", "1302", "请输入正确的姓名");
        }
        if (!idCardOk(idCard)) {
            return fail("1", "1303", "请输入正确的身份证号码");
        }
        if (call.has("phone")) {
            // 实名并绑定手机（RealNameBindPhoneDialog）
            JsonObject error = StubAccountApi.checkNewPhone(call.p("phone"), call.p("code"));
            if (error != null) {
                return error;
            }
            account.addProperty("phone", call.p("phone"));
        }
        account.addProperty("realName", name);
        account.addProperty("idCard", idCard);
        return ok("0", "实名认证成功", realNameBean(account));
    }

    static boolean idCardOk(String id) {
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    // ======================================================================== codes

    /** 发送验证码: to an 11-digit phone; the code is kept (StubServer.state().smsCode(phone)) and logged. */
    private static JsonObject sendCode(StubServer.Call call, StubState.Session session) {
        String phone = call.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail("1", "1401", "请输入正确的手机号");
        }
        String code = state().newSmsCode(phone);
        StubServer.log("SMS to " + phone + ": " + code);
        return ok("0", "验证码已发送", null);
    }

    // ======================================================================== lists

    /** AdvertInfo of the data's advert of that type (3 login, 4 pay), or an empty one. */
    private static JsonObject advert(StubServer.Call call) {
        JsonObject info = new JsonObject();
        for (JsonElement element : data().array("adverts")) {
            JsonObject advert = element.getAsJsonObject();
            if (str(advert, "type").equals(call.p("type"))) {
                info.addProperty("carouselName", str(advert, "carouselName"));
                info.addProperty("carouselLink", absolute(str(advert, "carouselLink")));
                info.addProperty("carouselImage", absolute(str(advert, "carouselImage")));
                break;
            }
        }
        return ok("0", "请求成功", info);
    }

    private static String absolute(String url) {
        return url.isEmpty() || url.startsWith("http://") || url.startsWith("https://") ? url : StubServer.baseUrl() + url;
    }

    /** FloatInfoResponse: the data's float-ball items (floatBall = the first, floatBallAnother = all; page URLs on this server; red dots the user saw off). */
    private static JsonObject floatBall(StubState.Session session) {
        JsonObject info = new JsonObject();
        JsonArray items = data().array("floatBall").deepCopy();
        for (JsonElement item : items) {
            // 已看过的红点（SET_RED_DOT_DATA dotType 1 资讯、2 礼包）不再显示
            String dotType = "7".equals(str(item.getAsJsonObject(), "module_type")) ? "1"
                    : "3".equals(str(item.getAsJsonObject(), "module_type")) ? "2" : "";
            for (JsonObject seen : state().reports("SET_RED_DOT_DATA")) {
                if (session != null && !dotType.isEmpty() && dotType.equals(str(seen, "dotType"))
                        && session.username.equals(str(seen, "username"))) {
                    item.getAsJsonObject().addProperty("dotTag", "0");
                }
            }
            for (String name : new String[]{"zone", "information", "integral", "link_url"}) {
                if (item.getAsJsonObject().has(name)) {
                    item.getAsJsonObject().addProperty(name, absolute(str(item.getAsJsonObject(), name)));
                }
            }
        }
        if (items.size() > 0) {
            info.add("floatBall", items.get(0));
        }
        info.add("floatBallAnother", items);
        return ok("0", "请求成功", info);
    }

    /** NoticeInfo list of the data's notices, but those the user has read (READ_NOTICE). */
    private static JsonObject notices(StubState.Session session) {
        JsonArray list = new JsonArray();
        int position = 0;
        notices:
        for (JsonElement element : data().array("notices")) {
            JsonObject notice = element.getAsJsonObject();
            for (JsonObject read : state().reports("READ_NOTICE")) {
                if (session != null && session.username.equals(str(read, "username")) && str(notice, "noticeId").equals(str(read, "noticeId"))) {
                    continue notices;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("noticeId", notice.get("noticeId").getAsInt());
            info.addProperty("title", str(notice, "title"));
            info.addProperty("detailUrl", StubServer.baseUrl() + "page/notice-" + str(notice, "noticeId") + ".html");
            info.addProperty("position", position++);
            list.add(info);
        }
        return ok("0", "请求成功", list);
    }

    private static JsonObject topProclamation() {
        JsonObject info = new JsonObject();
        String content = str(data().json(), "topProclamation");
        if (!content.isEmpty()) {
            info.addProperty("id", Math.abs(content.hashCode()));
            info.addProperty("topContent", content);
        }
        return ok("0", "请求成功", info);
    }

    /** ServiceCenterBean: the data's serviceCenter (its page URLs on this server), else an online-service entry on this server. */
    private static JsonObject serviceCenter() {
        JsonObject info = data().json().has("serviceCenter") ? data().object("serviceCenter").deepCopy() : new JsonObject();
        if (!info.has("serviceType")) {
            info.addProperty("serviceType", "0");
            info.addProperty("serviceTypeDesc", "在线客服");
            info.addProperty("url", StubServer.baseUrl() + "page/service.html");
            info.add("faqList", new JsonArray());
        }
        if (!"2".equals(str(info, "serviceType"))) {
            info.addProperty("serviceTypeDesc", absolute(str(info, "serviceTypeDesc")));
        }
        for (JsonElement faq : info.has("faqList") ? info.getAsJsonArray("faqList") : new JsonArray()) {
            for (JsonElement question : faq.getAsJsonObject().getAsJsonArray("questions")) {
                question.getAsJsonObject().addProperty("detail_url", absolute(str(question.getAsJsonObject(), "detail_url")));
            }
        }
        return ok("0", "请求成功", info);
    }

    private static JsonObject agreement(String page) {
        JsonObject info = new JsonObject();
        info.addProperty("url", StubServer.baseUrl() + page);
        info.addProperty("updatedAt", page.contains("privacy") ? StubLoginApi.privacyVersion() : "2024-01-01 00:00:00");
        return ok("0", "请求成功", info);
    }
}
