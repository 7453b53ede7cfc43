package com.dranolix.server;

import com.google.gson.JsonObject;

import static com.dranolix.server.StubServer.compareVersions;
import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;
import static com.dranolix.server.StubData.str;

/**
 * Stand-in for a game's juhe ("deep") server (part of StubServer): the OUni calls (forced-update check, hot update,
 * activation) and the juhe API of MixSDK and csdk (login, role, token checks, notice). Every call names its game by
 * {@code pid} (data {@code games}); success is the game's {@code okState}.
 */
public class StubGame {

    private static final String[] JUHE = {"login", "getrole", "checktoken", "checkchanneltoken", "noticeurl", "buildorder"};

    static boolean isJuhePath(String lowerPath) {
        if (!lowerPath.startsWith("/api/")) {
            return false;
        }
        for (String name : JUHE) {
            if (lowerPath.equals("/api/" + name)) {
                return true;
            }
        }
        return false;
    }

    /** The success state of the game's juhe server. */
    static String okState(JsonObject game) {
        String state = str(game, "okState");
        return state.isEmpty() ? "1" : state;
    }

    /** A failure state that is not the success one. */
    static String failState(JsonObject game) {
        return "1".equals(okState(game)) ? "0" : "1";
    }

    // ======================================================================== N2-N4 (OUni)

    static JsonObject ouni(StubServer.Call call, String name) {
        JsonObject game = data().game(call.p("pid"));
        if (game == null) {
            return fail("2", "3001", "游戏不存在：pid=" + call.p("pid"));
        }
        if (name.equals("activeinfo")) {
            return activeInfo(call, game);
        }
        if (!call.has("time") || !StubServer.flagOk(call.params, str(game, "pkey"))) {
            return fail(failState(game), "3002", "flag校验失败");
        }
        state().report(name.equals("checkupdata") ? "checkUpdata" : "hotUpdata", call.params);
        return name.equals("checkupdata") ? checkUpdate(call, game) : hotUpdate(call, game);
    }

    /** N2 强更检查: offers the data's release when it is newer than {@code version}. */
    private static JsonObject checkUpdate(StubServer.Call call, JsonObject game) {
        if (!call.has("version")) {
            return fail(failState(game), "3003", "缺少版本号");
        }
        JsonObject release = data().release();
        String version = str(release, "version");
        JsonObject result = ok(okState(game), "请求成功", null);
        if (!version.isEmpty() && compareVersions(version, call.p("version")) > 0) {
            result.addProperty("updataState", "1");
            result.addProperty("releaseVersion", version);
            result.addProperty("releaseVersionReadme", str(release, "readme"));
            result.addProperty("releaseUrl", StubServer.baseUrl() + StubFiles.apkPath(version));
            result.addProperty("releaseMd5", StubCrypto.md5(StubFiles.apk(version)));
        } else {
            result.addProperty("updataState", "0");
        }
        return result;
    }

    /** N3 热更: offers the data's OUni patch when (superver, sdkver) is newer than the pair sent. */
    private static JsonObject hotUpdate(StubServer.Call call, JsonObject game) {
        if (!call.has("superver") || !call.has("sdkver")) {
            return fail(failState(game), "3003", "缺少版本号");
        }
        JsonObject patch = data().ouniPatch();
        String superver = str(patch, "superver");
        String sdkver = str(patch, "sdkver");
        int superCompare = superver.isEmpty() ? -1 : compareVersions(superver, call.p("superver"));
        boolean newer = superCompare > 0 || (superCompare == 0 && !sdkver.isEmpty() && compareVersions(sdkver, call.p("sdkver")) > 0);
        JsonObject result = ok(okState(game), newer ? "有新的资源更新" : "当前已是最新版本", null);
        if (newer) {
            result.addProperty("updataState", "1");
            result.addProperty("superver", superver);
            result.addProperty("sdkver", sdkver);
            result.addProperty("downloadUrl", StubServer.baseUrl() + StubFiles.ouniPatchPath(superver, sdkver));
            result.addProperty("md5", StubCrypto.md5(StubFiles.ouniPatch(superver, sdkver)));
            result.addProperty("mandatoryUpdate", patch.has("mandatory") ? patch.get("mandatory").getAsInt() : 0);
        } else {
            result.addProperty("updataState", "0");
        }
        return result;
    }

    /** N4 激活: records the device (imei + model; the imei is "" where the system gives none) of the game (no flag in this call). */
    private static JsonObject activeInfo(StubServer.Call call, JsonObject game) {
        boolean first = true;
        for (JsonObject report : state().reports("activeInfo")) {
            if (str(report, "pid").equals(call.p("pid")) && str(report, "imei").equals(call.p("imei"))
                    && str(report, "model").equals(call.p("model"))) {
                first = false;
            }
        }
        state().report("activeInfo", call.params);
        JsonObject result = new JsonObject();
        result.addProperty("isNew", first ? "1" : "0");
        return ok(okState(game), "激活成功", result);
    }

    // ======================================================================== juhe API

    /**
     * Juhe calls of MixSDK (api/login, api/getRole) and csdk (the same + checkChannelToken, checkToken, noticeUrl);
     * csdk's calls carry {@code channelParam}.
     */
    static JsonObject juhe(StubServer.Call call, String name) {
        JsonObject game = data().game(call.p("pid"));
        if (game == null) {
            return fail("2", "4001", "游戏不存在：pid=" + call.p("pid"));
        }
        switch (name) {
            case "checktoken":
                return checkToken(call, game);
            case "checkchanneltoken":
                return checkChannelToken(call, game);
            case "buildorder":
                return buildOrder(call, game);
            default:
                break;
        }
        if (!call.has("time") || !StubServer.flagOk(call.params, str(game, "pkey"))) {
            return fail(failState(game), "4002", "flag校验失败");
        }
        switch (name) {
            case "login":
                return login(call, game);
            case "getrole":
                return role(call, game);
            case "noticeurl":
                return notice(call, game);
            default:
                return null;
        }
    }

    /**
     * 聚合登录: the channel user (openid) with its channel token. MixSDK's channel is the own server: the token must
     * be the game token of a login of that account. csdk's channel (QuickSDK) is not stood in here: any token.
     */
    private static JsonObject login(StubServer.Call call, JsonObject game) {
        String openid = call.p("openid");
        String token = call.p("token");
        if (openid.isEmpty() || token.isEmpty()) {
            return fail(failState(game), "4003", "缺少渠道用户信息");
        }
        if (!call.has("channelParam")) {
            StubState.Session session = state().byGameToken(token);
            if (session == null || !session.username.equals(openid)) {
                return fail(failState(game), "4004", "渠道用户校验失败，请重新登录");
            }
        }
        String[] juhe = state().juheLogin(call.p("channel"), openid);
        JsonObject result = ok(okState(game), "登录成功", null);
        result.addProperty("token", juhe[1]);
        result.addProperty("username", juhe[0]);
        return result;
    }

    /** 提交角色: records the role of a juhe user. */
    private static JsonObject role(StubServer.Call call, JsonObject game) {
        if (!state().isJuheUser(call.p("username"))) {
            return fail(failState(game), "4005", "用户不存在");
        }
        if (!call.has("roleID") && !call.has("roleid")) {
            return fail(failState(game), "4006", "缺少角色ID");
        }
        state().report("getRole", call.params);
        return ok(okState(game), "提交成功", null);
    }

    /** 聚合下单 (MixSDK api/buildOrder): flag md5(username + time + pid + pkey), or the sorted form (V2); the order: StubPayApi. */
    private static JsonObject buildOrder(StubServer.Call call, JsonObject game) {
        String pkey = str(game, "pkey");
        if (!call.has("time") || !(StubCrypto.md5(call.p("username") + call.p("time") + call.p("pid") + pkey)
                .equalsIgnoreCase(call.p("flag")) || StubServer.flagOk(call.params, pkey))) {
            return fail(failState(game), "4002", "flag校验失败");
        }
        if (!state().isJuheUser(call.p("username"))) {
            return fail(failState(game), "4005", "用户不存在");
        }
        return StubPayApi.juheOrder(call, okState(game), failState(game));
    }

    /** csdk 校验登录: the juhe token of a login. */
    private static JsonObject checkToken(StubServer.Call call, JsonObject game) {
        if (state().juheUserByToken(call.p("token")) == null) {
            return fail(failState(game), "4007", "登录校验失败，请重新登录");
        }
        state().report("checkToken", call.params);
        return ok(okState(game), "校验成功", null);
    }

    /** csdk 登录前准备: a channel token is needed (QuickSDK's, not checked here). */
    private static JsonObject checkChannelToken(StubServer.Call call, JsonObject game) {
        if (!call.has("channelToken") || !call.has("time")) {
            return fail(failState(game), "4008", "缺少渠道参数");
        }
        return ok(okState(game), "请求成功", new JsonObject());
    }

    /** csdk 公告: the first notice of the data, if any. */
    private static JsonObject notice(StubServer.Call call, JsonObject game) {
        if (data().array("notices").size() == 0) {
            return ok(okState(game), "暂无公告", null);
        }
        JsonObject notice = data().array("notices").get(0).getAsJsonObject();
        JsonObject bean = new JsonObject();
        bean.addProperty("showWhere", notice.has("showWhere") ? notice.get("showWhere").getAsInt() : 1);
        bean.addProperty("title", str(notice, "title"));
        bean.addProperty("url", StubServer.baseUrl() + "page/notice-" + str(notice, "noticeId") + ".html");
        return ok(okState(game), "请求成功", bean);
    }
}
