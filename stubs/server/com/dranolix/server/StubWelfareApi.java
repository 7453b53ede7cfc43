package com.dranolix.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;
import static com.dranolix.server.StubData.str;

/**
 * Own-server endpoints of the float-window services (part of StubServer): the welfare centre (DISPATCH_CPS, the
 * RebateApi rules, on the form field {@code queryJson}) and the roles it offers (ROLE_LIST), gifts; the cloud-photo
 * store (OSS PutObject, {@code PUT /<bucket>/<object>}, then GET) and the pages these services show (rule pages, H5
 * tabs, title templates).
 * <p>
 * What it holds is in the data (stub-data.json: {@code roles, rebates, gifts, oss}) and is changed there by the
 * requests: a claimed gift code leaves the gift's {@code codes} for its {@code claimed}; welfare applications and the
 * issues they make go to {@code rebateApplies} and {@code rebateIssues}. The roles are the data's {@code roles} and
 * those the game reported; a role qualifies for a gear when its {@code recharge} and its paid orders reach the gear
 * amount; an issue of a game prop is sent at once when the role is {@code online} (else it fails until a reissue finds
 * it online), a prop of a later day waits, an activation code waits to be claimed.
 */
final class StubWelfareApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private StubWelfareApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            case "DISPATCH_CPS":
            case "ROLE_LIST":
            case "GET_GIFT_LIST":
            case "GET_GIFT_DETAIL":
            case "SEL_GIFT":
            case "GET_MY_GIFT_KEYS":
                break;
            default:
                return null;
        }
        if (session == null) {
            return fail("4", null, "请先登录");
        }
        String username = session.username;
        switch (key) {
            case "DISPATCH_CPS":
                return dispatchCps(call, username);
            case "ROLE_LIST":
                return ok("0", "请求成功", roles(username));
            case "GET_GIFT_LIST":
                return giftList(call, username);
            case "GET_GIFT_DETAIL":
                return giftDetail(call, username);
            case "SEL_GIFT":
                return selectGift(call, username);
            default:
                return myGifts(call, username);
        }
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static int num(JsonObject object, String name, int fallback) {
        try {
            return Integer.parseInt(str(object, name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** {count/total, list} of one page (1-based) of the items. */
    private static JsonObject page(List<JsonObject> items, int page, int size, String countName) {
        JsonArray list = new JsonArray();
        size = size <= 0 ? 20 : size;
        for (int i = (Math.max(page, 1) - 1) * size; i < items.size() && list.size() < size; i++) {
            list.add(items.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty(countName, items.size());
        result.add("list", list);
        return result;
    }

    // ======================================================================== roles

    /**
     * The account's roles: the data's roles, then the roles the game reported (INSERT_GAME_INFO), which are in the game
     * (online) and have recharged nothing before.
     */
    private static List<JsonObject> accountRoles(String username) {
        List<JsonObject> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement element : data().array("roles")) {
            JsonObject role = element.getAsJsonObject();
            if (str(role, "username").equals(username)) {
                seen.add(str(role, "server_num") + "|" + str(role, "role_id"));
                list.add(role);
            }
        }
        for (JsonObject report : state().reports("INSERT_GAME_INFO")) {
            if (str(report, "username").equals(username) && !seen.contains(str(report, "serverNum") + "|" + str(report, "roleid"))) {
                seen.add(str(report, "serverNum") + "|" + str(report, "roleid"));
                JsonObject role = roleBean(str(report, "roleid"), str(report, "roleName"), str(report, "serverName"), str(report, "serverNum"));
                role.addProperty("username", username);
                role.addProperty("online", true);
                list.add(role);
            }
        }
        return list;
    }

    /** WelfareRoleItemBean list of the account's roles. */
    private static JsonArray roles(String username) {
        JsonArray list = new JsonArray();
        for (JsonObject role : accountRoles(username)) {
            list.add(roleBean(str(role, "role_id"), str(role, "role_name"), str(role, "server_name"), str(role, "server_num")));
        }
        return list;
    }

    private static JsonObject roleBean(String id, String name, String serverName, String serverNum) {
        JsonObject bean = new JsonObject();
        bean.addProperty("role_id", id);
        bean.addProperty("role_name", name);
        bean.addProperty("server_name", serverName);
        bean.addProperty("server_num", serverNum);
        return bean;
    }

    /** The account's role (by id, and server when given), or null. */
    private static JsonObject role(String username, String roleId, String serverId) {
        for (JsonObject role : accountRoles(username)) {
            if (str(role, "role_id").equals(roleId) && (serverId.isEmpty() || str(role, "server_num").equals(serverId))) {
                return role;
            }
        }
        return null;
    }

    /** What a role recharged: the data's {@code recharge} and the account's paid orders for it (StubPayApi). */
    private static double recharge(JsonObject role) {
        double sum = role.has("recharge") ? role.get("recharge").getAsDouble() : 0;
        for (JsonObject order : state().orders()) {
            if ("paid".equals(str(order, "status")) && str(order, "username").equals(str(role, "username"))
                    && str(order, "roleid").equals(str(role, "role_id"))) {
                sum += Double.parseDouble(str(order, "amount"));
            }
        }
        return sum;
    }

    // ======================================================================== welfare (DISPATCH_CPS)

    /** RebateApi.dispatchCps: {@code ruleName} and its {@code queryJson}. */
    private static JsonObject dispatchCps(StubServer.Call call, String username) {
        JsonObject query;
        try {
            query = JsonParser.parseString(call.p("queryJson")).getAsJsonObject();
        } catch (Exception e) {
            return fail("1", "3001", "queryJson格式错误");
        }
        String roleId = str(query, "roleId");
        switch (call.p("ruleName")) {
            case "rebateList":
                return ok("0", "请求成功", page(activeBeans(username), num(query, "currentPage", 1), num(query, "pageSize", 20), "count"));
            case "rebateDetail":
                return rebateDetail(query, username);
            case "rebateGearList":
                return gearList(query, username);
            case "rebateGearPropList":
                return gearProps(query);
            case "rebateApply":
                return applyProps(query, username);
            case "refreshCreateRole":
                return claimCreateRole(query, username);
            case "rebateIssueList":
                return issueList(query, username);
            case "getActivationCode":
                return activationCode(query, username);
            case "rebateIssue":
                return reissue(query, username);
            case "rebateApplyServerName":
                return applyServerName(query, username);
            case "rebateApplyTitle":
                return applyTitle(query, username);
            case "rebateServerNameIssueList":
            case "rebateTitleIssueList":
                List<JsonObject> applies = new ArrayList<>();
                for (JsonObject apply : applies(username, roleId, num(query, "gearId", -1))) {
                    if (!query.has("issueStatus") || num(apply, "status", 0) == num(query, "issueStatus", 0)) {
                        applies.add(apply);
                    }
                }
                return ok("0", "请求成功", page(applies, num(query, "currentPage", 1), num(query, "pageSize", 20), "count"));
            case "rebateTitleTempList":
                return titleTemps(query);
            default:
                return fail("1", "3002", "未知的规则：" + call.p("ruleName"));
        }
    }

    private static JsonObject active(int activeId) {
        for (JsonElement element : data().array("rebates")) {
            if (num(element.getAsJsonObject(), "activeId", -1) == activeId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The activity of a gear id, or null. */
    private static JsonObject activeOfGear(int gearId) {
        for (JsonElement element : data().array("rebates")) {
            for (JsonElement gear : element.getAsJsonObject().getAsJsonArray("gears")) {
                if (num(gear.getAsJsonObject(), "gearId", -1) == gearId) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject gear(JsonObject active, int gearId) {
        for (JsonElement gear : active.getAsJsonArray("gears")) {
            if (num(gear.getAsJsonObject(), "gearId", -1) == gearId) {
                return gear.getAsJsonObject();
            }
        }
        return null;
    }

    /** The applications (props, create-role claim, server name, title) of a role for a gear, oldest first. */
    private static List<JsonObject> applies(String username, String roleId, int gearId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("rebateApplies")) {
            JsonObject apply = element.getAsJsonObject();
            if (str(apply, "username").equals(username) && str(apply, "roleId").equals(roleId) && num(apply, "gearId", -2) == gearId) {
                list.add(apply);
            }
        }
        return list;
    }

    private static List<JsonObject> issues(String username, String roleId, int gearId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("rebateIssues")) {
            JsonObject issue = element.getAsJsonObject();
            if (str(issue, "username").equals(username) && str(issue, "roleId").equals(roleId) && num(issue, "gearId", -2) == gearId) {
                list.add(issue);
            }
        }
        return list;
    }

    /** Whether the role reaches the gear: a create-role gear always, else its recharge reaches the gear amount. */
    private static boolean qualifies(JsonObject role, JsonObject gear) {
        if (gear.has("createRole") && gear.get("createRole").getAsBoolean()) {
            return true;
        }
        double amount = Double.parseDouble(str(gear, "gearAmount"));
        return amount >= 0 && recharge(role) >= amount;
    }

    /** RebateGearItemBean of a gear for a role: one application per reached gear; the counts of its issues by state. */
    private static JsonObject gearBean(JsonObject active, JsonObject gear, JsonObject role, String username) {
        int gearId = num(gear, "gearId", 0);
        boolean createRole = gear.has("createRole") && gear.get("createRole").getAsBoolean();
        String roleId = str(role, "role_id");
        List<JsonObject> applies = applies(username, roleId, gearId);
        int unApply = qualifies(role, gear) && applies.isEmpty() ? 1 : 0;
        int[] byStatus = new int[4];
        for (JsonObject issue : issues(username, roleId, gearId)) {
            byStatus[num(issue, "status", 0)]++;
        }
        int[] checked = new int[4];
        for (JsonObject apply : applies) {
            checked[num(apply, "status", 0)]++;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("gearId", gearId);
        bean.addProperty("activeType", num(active, "activeType", 0));
        bean.addProperty("activeTypeName", str(active, "activeTypeName"));
        bean.addProperty("gearAmount", str(gear, "gearAmount"));
        bean.addProperty("gearCumulateAmount", str(gear, "gearAmount"));
        bean.addProperty("numDown", num(gear, "numDown", 0));
        bean.addProperty("numUp", num(gear, "numUp", 0));
        bean.addProperty("unApplyCount", unApply);
        bean.addProperty("optType", createRole ? (applies.isEmpty() ? 6 : 2) : unApply > 0 ? 1 : applies.isEmpty() ? 0 : 2);
        bean.addProperty("unIssueCount", byStatus[0]);
        bean.addProperty("successIssueCount", byStatus[1]);
        bean.addProperty("failIssueCount", byStatus[2]);
        bean.addProperty("ingIssueCount", byStatus[3]);
        bean.addProperty("checkSuccessCount", checked[1]);
        bean.addProperty("checkFailCount", checked[2]);
        return bean;
    }

    /** WelfareCenterItemBean / WelfareRebateDetailInfo of an activity for the account: applyFlag when a role of it can apply. */
    private static JsonObject activeBean(JsonObject active, String username) {
        boolean canApply = false;
        boolean applied = false;
        for (JsonObject role : accountRoles(username)) {
            for (JsonElement gear : active.getAsJsonArray("gears")) {
                JsonObject bean = gearBean(active, gear.getAsJsonObject(), role, username);
                canApply |= num(bean, "unApplyCount", 0) > 0 || num(bean, "optType", 0) == 6;
                applied |= !applies(username, str(role, "role_id"), num(bean, "gearId", 0)).isEmpty();
            }
        }
        JsonObject bean = new JsonObject();
        for (String name : new String[]{"activeId", "activeName", "activeTimeType", "activeType", "activeTypeName",
                "openServerBegin", "openServerEnd"}) {
            if (active.has(name)) {
                bean.add(name, active.get(name));
            }
        }
        bean.addProperty("applyFlag", canApply ? 1 : 0);
        bean.addProperty("finishFlag", applied && !canApply ? 1 : 0);
        return bean;
    }

    private static List<JsonObject> activeBeans(String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("rebates")) {
            list.add(activeBean(element.getAsJsonObject(), username));
        }
        return list;
    }

    private static JsonObject rebateDetail(JsonObject query, String username) {
        JsonObject active = active(num(query, "activeId", -1));
        if (active == null) {
            return fail("1", "3101", "活动不存在或已结束");
        }
        JsonObject bean = activeBean(active, username);
        bean.addProperty("activeRuleUrl", StubServer.baseUrl() + "page/rule-" + num(active, "activeId", 0) + ".html");
        return ok("0", "请求成功", bean);
    }

    private static JsonObject gearList(JsonObject query, String username) {
        JsonObject active = active(num(query, "activeId", -1));
        if (active == null) {
            return fail("1", "3101", "活动不存在或已结束");
        }
        JsonObject role = role(username, str(query, "roleId"), str(query, "serverId"));
        if (role == null) {
            return fail("1", "3102", "区服角色不存在");
        }
        List<JsonObject> gears = new ArrayList<>();
        for (JsonElement gear : active.getAsJsonArray("gears")) {
            gears.add(gearBean(active, gear.getAsJsonObject(), role, username));
        }
        return ok("0", "请求成功", page(gears, num(query, "currentPage", 1), num(query, "pageSize", 20), "count"));
    }

    /** ApplyWelfareMaxValueInfo: the gear's props by day, and the total value one may choose (maxValue). */
    private static JsonObject gearProps(JsonObject query) {
        int gearId = num(query, "gearId", -1);
        JsonObject active = activeOfGear(gearId);
        if (active == null) {
            return fail("1", "3103", "档位不存在");
        }
        JsonObject gear = gear(active, gearId);
        JsonArray days = new JsonArray();
        for (JsonElement element : gear.getAsJsonArray("props")) {
            JsonObject prop = element.getAsJsonObject();
            JsonObject day = null;
            for (JsonElement existing : days) {
                if (num(existing.getAsJsonObject(), "dayNum", 0) == num(prop, "dayNum", 1)) {
                    day = existing.getAsJsonObject();
                }
            }
            if (day == null) {
                day = new JsonObject();
                day.addProperty("dayNum", num(prop, "dayNum", 1));
                day.add("propList", new JsonArray());
                days.add(day);
            }
            JsonObject item = prop.deepCopy();
            item.remove("dayNum");
            day.getAsJsonArray("propList").add(item);
        }
        JsonObject info = new JsonObject();
        info.add("list", days);
        info.addProperty("maxValue", gear.get("maxValue").getAsDouble());
        return ok("0", "请求成功", info);
    }

    /** Apply/issue answer: ResultWrapper whose data is ResultWrapper<FailPublicBean{code, msg}>. */
    private static JsonObject result(boolean success, String code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("msg", message);
        JsonObject inner = success ? ok("0", message, bean) : fail("1", null, message);
        inner.add("data", bean);
        JsonObject outer = success ? ok("0", message, inner) : fail("1", "3200", message);
        outer.add("data", inner);
        return outer;
    }

    /** Checks a role can apply for the gear; null when it can, else the failure answer. */
    private static JsonObject checkApply(JsonObject role, JsonObject gear, String username) {
        if (role == null) {
            return result(false, "1", "区服角色不存在，请重新选择");
        }
        if (gear == null) {
            return result(false, "1", "档位不存在");
        }
        if (!qualifies(role, gear)) {
            return result(false, "2", "该角色未达到档位要求");
        }
        if (!applies(username, str(role, "role_id"), num(gear, "gearId", 0)).isEmpty()) {
            return result(false, "2", "该档位已申请过");
        }
        return null;
    }

    private static JsonObject addApply(String kind, String username, JsonObject role, int gearId) {
        JsonObject apply = new JsonObject();
        apply.addProperty("kind", kind);
        apply.addProperty("username", username);
        apply.addProperty("roleId", str(role, "role_id"));
        apply.addProperty("serverId", str(role, "server_num"));
        apply.addProperty("gearId", gearId);
        apply.addProperty("status", 0);
        apply.addProperty("applyTime", now());
        apply.addProperty("remark", "");
        data().array("rebateApplies").add(apply);
        return apply;
    }

    /** Issues a prop: a later day waits (0), an activation code waits to be claimed (3), a game prop is sent (1) or fails (2). */
    private static void addIssue(String username, JsonObject role, int gearId, JsonObject prop, int propNum) {
        boolean code = "激活码".equals(str(prop, "propType"));
        int day = num(prop, "dayNum", 1);
        JsonObject issue = new JsonObject();
        issue.addProperty("issueId", "IS" + (data().array("rebateIssues").size() + 10001));
        issue.addProperty("username", username);
        issue.addProperty("roleId", str(role, "role_id"));
        issue.addProperty("gearId", gearId);
        issue.addProperty("propName", str(prop, "propName"));
        issue.addProperty("propNum", propNum);
        issue.addProperty("issueType", code ? 3 : 1);
        issue.addProperty("issueDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + (day - 1) * 86400000L)));
        issue.addProperty("updateTime", now());
        data().array("rebateIssues").add(issue);
        if (day > 1) {
            issue.addProperty("status", 0);
            issue.addProperty("remark", "第" + day + "天发放");
        } else if (code) {
            issue.addProperty("status", 3);
            issue.addProperty("remark", "待领取");
        } else {
            send(issue, role);
        }
    }

    /** Sends a game prop to the role: success when it is online, else failed. */
    private static void send(JsonObject issue, JsonObject role) {
        boolean online = role.has("online") && role.get("online").getAsBoolean();
        issue.addProperty("status", online ? 1 : 2);
        issue.addProperty("remark", online ? "已发放到角色" : "角色不在线，发放失败");
        issue.addProperty("updateTime", now());
    }

    /** rebateApply: the chosen props ({rebateGearPropId, propNum}) of a reached gear, within the gear's maxValue. */
    private static JsonObject applyProps(JsonObject query, String username) {
        int gearId = num(query, "gearId", -1);
        JsonObject active = activeOfGear(gearId);
        JsonObject gear = active == null ? null : gear(active, gearId);
        JsonObject role = role(username, str(query, "roleId"), "");
        JsonObject failed = checkApply(role, gear, username);
        if (failed != null) {
            return failed;
        }
        JsonArray chosen = query.has("propList") && query.get("propList").isJsonArray() ? query.getAsJsonArray("propList") : new JsonArray();
        double total = 0;
        List<JsonObject[]> picks = new ArrayList<>();
        for (JsonElement element : chosen) {
            JsonObject pick = element.getAsJsonObject();
            JsonObject prop = null;
            for (JsonElement candidate : gear.getAsJsonArray("props")) {
                if (num(candidate.getAsJsonObject(), "rebateGearPropId", -1) == num(pick, "rebateGearPropId", -2)) {
                    prop = candidate.getAsJsonObject();
                }
            }
            int count = num(pick, "propNum", 0);
            if (prop == null || count <= 0 || count > num(prop, "propNum", 0)) {
                return result(false, "", "道具选择有误");
            }
            total += prop.get("propValue").getAsDouble() * count;
            picks.add(new JsonObject[]{prop, pick});
        }
        if (picks.isEmpty()) {
            return result(false, "", "请选择道具");
        }
        if (total > gear.get("maxValue").getAsDouble() + 0.001) {
            return result(false, "", "所选道具总额超出档位额度");
        }
        addApply("props", username, role, gearId);
        for (JsonObject[] pick : picks) {
            addIssue(username, role, gearId, pick[0], num(pick[1], "propNum", 0));
        }
        return result(true, "1", "申请成功");
    }

    /** refreshCreateRole: the create-role gear's props, once per role. */
    private static JsonObject claimCreateRole(JsonObject query, String username) {
        JsonObject active = active(num(query, "activeId", -1));
        JsonObject role = role(username, str(query, "roleId"), str(query, "serverId"));
        JsonObject gear = null;
        for (JsonElement element : active == null ? new JsonArray() : active.getAsJsonArray("gears")) {
            if (element.getAsJsonObject().has("createRole")) {
                gear = element.getAsJsonObject();
            }
        }
        JsonObject failed = checkApply(role, gear, username);
        if (failed != null) {
            return failed;
        }
        addApply("createRole", username, role, num(gear, "gearId", 0));
        for (JsonElement prop : gear.getAsJsonArray("props")) {
            addIssue(username, role, num(gear, "gearId", 0), prop.getAsJsonObject(), num(prop.getAsJsonObject(), "propNum", 1));
        }
        return result(true, "1", "领取成功");
    }

    /** RebateIssueListInfo of a role's gear in one state (0 pending, 3 issuing, 1 done, 2 failed). */
    private static JsonObject issueList(JsonObject query, String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject issue : issues(username, str(query, "roleId"), num(query, "gearId", -1))) {
            if (num(issue, "status", 0) == num(query, "issueStatus", 0)) {
                JsonObject bean = issue.deepCopy();
                bean.remove("username");
                bean.remove("roleId");
                bean.remove("gearId");
                bean.remove("status");
                list.add(bean);
            }
        }
        return ok("0", "请求成功", page(list, num(query, "currentPage", 1), num(query, "pageSize", 20), "count"));
    }

    private static JsonObject issue(String username, String issueId) {
        for (JsonElement element : data().array("rebateIssues")) {
            JsonObject issue = element.getAsJsonObject();
            if (str(issue, "issueId").equals(issueId) && str(issue, "username").equals(username)) {
                return issue;
            }
        }
        return null;
    }

    /** getActivationCode: claims the codes of an activation-code issue (one per prop); the issue is then done. */
    private static JsonObject activationCode(JsonObject query, String username) {
        JsonObject issue = issue(username, str(query, "issueId"));
        if (issue == null || num(issue, "issueType", 0) != 3) {
            return fail("1", "3301", "发放记录不存在");
        }
        if (num(issue, "status", 0) == 3) {
            List<String> codes = new ArrayList<>();
            for (int i = 0; i < num(issue, "propNum", 1); i++) {
                codes.add("FL" + StubCrypto.randomString(10).toUpperCase());
            }
            issue.addProperty("activationCodes", String.join(",", codes));
            issue.add("activationCodeList", new Gson().toJsonTree(codes));
            issue.addProperty("status", 1);
            issue.addProperty("remark", "已领取");
            issue.addProperty("updateTime", now());
        }
        JsonObject info = new JsonObject();
        info.add("list", issue.has("activationCodeList") ? issue.get("activationCodeList") : new JsonArray());
        return ok("0", "领取成功", info);
    }

    /** rebateIssue (one-key reissue): sends the failed issues of the role's gear again. */
    private static JsonObject reissue(JsonObject query, String username) {
        JsonObject role = role(username, str(query, "roleId"), str(query, "serverId"));
        if (role == null) {
            return fail("1", "3102", "区服角色不存在");
        }
        int count = 0;
        for (JsonObject issue : issues(username, str(role, "role_id"), num(query, "gearId", -1))) {
            if (num(issue, "status", 0) == 2) {
                send(issue, role);
                count++;
            }
        }
        return count == 0 ? fail("1", "3302", "没有需要补发的记录") : ok("0", "补发成功", null);
    }

    /** rebateApplyServerName: a server name of numDown-numUp Chinese letters, letters or digits, to be reviewed (status 0). */
    private static JsonObject applyServerName(JsonObject query, String username) {
        int gearId = num(query, "gearId", -1);
        JsonObject active = activeOfGear(gearId);
        JsonObject gear = active == null ? null : gear(active, gearId);
        JsonObject role = role(username, str(query, "roleId"), str(query, "serverId"));
        JsonObject failed = checkApply(role, gear, username);
        if (failed != null) {
            return failed;
        }
        String name = str(query, "serverName").trim();
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+") || name.length() < num(gear, "numDown", 1) || name.length() > num(gear, "numUp", 99)) {
            return result(false, "", "区服名须为" + num(gear, "numDown", 1) + "-" + num(gear, "numUp", 99) + "个中文、字母或数字");
        }
        addApply("serverName", username, role, gearId).addProperty("aliasServerName", name);
        return result(true, "1", "申请成功，请等待审核");
    }

    /** rebateApplyTitle: a title of numDown-numUp letters on one of the gear's templates, to be reviewed (status 0). */
    private static JsonObject applyTitle(JsonObject query, String username) {
        int gearId = num(query, "gearId", -1);
        JsonObject active = activeOfGear(gearId);
        JsonObject gear = active == null ? null : gear(active, gearId);
        JsonObject role = role(username, str(query, "roleId"), str(query, "serverId"));
        JsonObject failed = checkApply(role, gear, username);
        if (failed != null) {
            return failed;
        }
        JsonObject template = null;
        for (JsonElement element : active.getAsJsonArray("titles")) {
            if (num(element.getAsJsonObject(), "tempId", -1) == num(query, "tempId", -2)) {
                template = element.getAsJsonObject();
            }
        }
        String name = str(query, "titleName").trim();
        if (template == null) {
            return result(false, "", "称号模板不存在");
        }
        if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+") || name.length() < num(gear, "numDown", 1) || name.length() > num(gear, "numUp", 99)) {
            return result(false, "", "称号须为" + num(gear, "numDown", 1) + "-" + num(gear, "numUp", 99) + "个中文、字母或数字");
        }
        JsonObject apply = addApply("title", username, role, gearId);
        apply.addProperty("titleName", name);
        apply.addProperty("titleTempName", str(template, "titleTempName"));
        apply.addProperty("titlePicture", StubServer.baseUrl() + str(template, "titlePicture"));
        return result(true, "1", "申请成功，请等待审核");
    }

    /** RebateTitleListInfo: the title templates of the gear's activity. */
    private static JsonObject titleTemps(JsonObject query) {
        JsonObject active = activeOfGear(num(query, "gearId", -1));
        if (active == null || !active.has("titles")) {
            return fail("1", "3103", "档位不存在");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : active.getAsJsonArray("titles")) {
            JsonObject template = element.getAsJsonObject().deepCopy();
            template.addProperty("titlePicture", StubServer.baseUrl() + str(template, "titlePicture"));
            list.add(template);
        }
        return ok("0", "请求成功", page(list, num(query, "currentPage", 1), num(query, "pageSize", 20), "count"));
    }

    // ======================================================================== gifts

    private static JsonObject gift(String giftId) {
        for (JsonElement element : data().array("gifts")) {
            if (str(element.getAsJsonObject(), "gift_id").equals(giftId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The code of the gift the account claimed, or null. */
    private static String claimedCode(JsonObject gift, String username) {
        for (JsonElement element : gift.has("claimed") ? gift.getAsJsonArray("claimed") : new JsonArray()) {
            if (str(element.getAsJsonObject(), "username").equals(username)) {
                return str(element.getAsJsonObject(), "code");
            }
        }
        return null;
    }

    /** GiftInfo: stock (gift_number) = codes left, gift_total = left + claimed; userGetStatus and the own gift_key. */
    private static JsonObject giftBean(JsonObject gift, String username) {
        JsonObject bean = gift.deepCopy();
        bean.remove("codes");
        bean.remove("claimed");
        int left = gift.getAsJsonArray("codes").size();
        int claimed = gift.has("claimed") ? gift.getAsJsonArray("claimed").size() : 0;
        bean.addProperty("gift_number", String.valueOf(left));
        bean.addProperty("gift_total", String.valueOf(Math.max(left + claimed, 1)));
        String code = claimedCode(gift, username);
        bean.addProperty("userGetStatus", code != null);
        bean.addProperty("gift_key", code == null ? "" : code);
        return bean;
    }

    private static JsonObject giftPage(StubServer.Call call, List<JsonObject> items) {
        int page = Math.max(num(call.params, "page", 1), 1);
        JsonObject result = page(items, page, num(call.params, "per_page", 20), "total");
        result.addProperty("current_page", page);
        result.addProperty("per_page", num(call.params, "per_page", 20));
        return result;
    }

    private static JsonObject giftList(StubServer.Call call, String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("gifts")) {
            JsonObject bean = giftBean(element.getAsJsonObject(), username);
            bean.remove("gift_key");
            list.add(bean);
        }
        return ok("0", "请求成功", giftPage(call, list));
    }

    private static JsonObject giftDetail(StubServer.Call call, String username) {
        JsonObject gift = gift(call.p("id"));
        return gift == null ? fail("1", "3401", "礼包不存在") : ok("0", "请求成功", giftBean(gift, username));
    }

    /** SEL_GIFT: one code of the gift's stock for an account with a bound phone, once per account. */
    private static JsonObject selectGift(StubServer.Call call, String username) {
        JsonObject gift = gift(call.p("gift_id"));
        if (gift == null) {
            return fail("1", "3401", "礼包不存在");
        }
        if (str(data().account(username), "phone").isEmpty()) {
            return fail("1", "3402", "请先绑定手机号");
        }
        if (claimedCode(gift, username) != null) {
            return fail("1", "3403", "您已经领取过该礼包");
        }
        JsonArray codes = gift.getAsJsonArray("codes");
        if (codes.size() == 0) {
            return fail("1", "3404", "礼包已领完");
        }
        String code = codes.remove(0).getAsString();
        JsonObject claim = new JsonObject();
        claim.addProperty("username", username);
        claim.addProperty("code", code);
        claim.addProperty("time", now());
        if (!gift.has("claimed")) {
            gift.add("claimed", new JsonArray());
        }
        gift.getAsJsonArray("claimed").add(claim);
        JsonObject bean = new JsonObject();
        bean.addProperty("gift_key", code);
        bean.addProperty("gift_method", str(gift, "gift_method"));
        return ok("0", "领取成功", bean);
    }

    private static JsonObject myGifts(StubServer.Call call, String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("gifts")) {
            JsonObject gift = element.getAsJsonObject();
            if (claimedCode(gift, username) != null) {
                JsonObject bean = giftBean(gift, username);
                for (String name : new String[]{"gift_type", "gift_content", "gift_number", "gift_total", "userGetStatus"}) {
                    bean.remove(name);
                }
                list.add(bean);
            }
        }
        return ok("0", "请求成功", giftPage(call, list));
    }

    // ======================================================================== cloud photos, pages

    /** NowTimeInfo.OSSData: the data's bucket and keys, this server as the end point. */
    static JsonObject ossData() {
        JsonObject oss = data().object("oss");
        JsonObject info = new JsonObject();
        info.addProperty("endPoint", StubServer.baseUrl().substring(0, StubServer.baseUrl().length() - 1));
        info.addProperty("bucket", str(oss, "bucket"));
        info.addProperty("accesKey", str(oss, "accessKey"));
        info.addProperty("serectKey", str(oss, "secretKey"));
        return info;
    }

    /**
     * OSS PutObject {@code PUT /<bucket>/<object>}: header {@code Authorization: OSS <accessKey>:<Base64
     * HmacSHA1(secretKey, "PUT\n\n<Content-Type>\n<Date>\n/<bucket>/<object>")>}; answers 200 and keeps the bytes,
     * 403 on a wrong signature; false when the path is not in the bucket.
     */
    static boolean putObject(StubServer.Call call) throws IOException {
        JsonObject oss = data().object("oss");
        String prefix = "/" + str(oss, "bucket") + "/";
        if (!call.path.startsWith(prefix) || call.path.length() == prefix.length()) {
            return false;
        }
        String toSign = "PUT\n\n" + call.header("Content-Type") + "\n" + call.header("Date") + "\n" + call.path;
        String expected;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(str(oss, "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            expected = "OSS " + str(oss, "accessKey") + ":" + Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = StubServer.readAll(call.exchange.getRequestBody());
        if (!expected.equals(call.header("Authorization"))) {
            StubServer.log("403 PUT " + call.path + ": OSS signature");
            StubServer.send(call.exchange, 403, "text/plain; charset=utf-8", "SignatureDoesNotMatch".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        state().putObject(call.path.substring(1), body);
        StubServer.send(call.exchange, 200, "text/plain; charset=utf-8", new byte[0]);
        return true;
    }

    /** GET of an uploaded object, a welfare rule page, an H5 tab page or an image (title template, QR code); false when unknown. */
    static boolean serve(StubServer.Call call) throws IOException {
        String path = call.path;
        byte[] object = path.length() > 1 ? state().object(path.substring(1)) : null;
        if (object != null) {
            StubServer.send(call.exchange, 200, "image/jpeg", object);
            return true;
        }
        if (path.startsWith("/image/") && path.endsWith(".png")) {
            StubServer.send(call.exchange, 200, "image/png", Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg=="));
            return true;
        }
        String title = null;
        String body = null;
        if (path.startsWith("/page/rule-") && path.endsWith(".html")) {
            JsonObject active = active(parse(path.substring(11, path.length() - 5)));
            if (active != null) {
                title = str(active, "activeName");
                body = "<p>" + StubFiles.escape(str(active, "rule")) + "</p>";
            }
        } else if (path.equals("/page/zone.html") || path.equals("/page/news.html") || path.equals("/page/mall.html")) {
            title = path.equals("/page/zone.html") ? "游戏专区" : path.equals("/page/news.html") ? "游戏资讯" : "积分商城";
            body = "<p>token=" + StubFiles.escape(call.query.getOrDefault("token", "")) + "</p>"
                    + "<button onclick=\"window.obj.showInputView(true)\">发言</button>";
        }
        if (title == null) {
            return false;
        }
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + StubFiles.escape(title) + "</title></head><body><h1>"
                + StubFiles.escape(title) + "</h1>" + body + "</body></html>";
        StubServer.send(call.exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        return true;
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
