package com.dranolix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static com.dranolix.server.StubServer.data;
import static com.dranolix.server.StubServer.fail;
import static com.dranolix.server.StubServer.ok;
import static com.dranolix.server.StubServer.state;
import static com.dranolix.server.StubData.str;

/**
 * Own-server endpoints of pay (part of StubServer): pre-order, order, order query, vouchers, coins, records; and the
 * juhe order of StubGame. An order is kept in StubState under the juhe order number: the pre-order hands out the pay
 * types, the usable vouchers and the coin balances with an {@code orderSign}; BUILD_ORDER charges the amount less the
 * voucher, settles a voucher-only or coin pay at once (平台币 debited, then 专属币; voucher used) and answers the other
 * methods unpaid (Alipay order string, pay page URL). An external method is paid only by {@link #notifyPaid}, which
 * stands for the pay provider's notice and is called by a test itself. Paid orders are the trading records.
 */
public final class StubPayApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private StubPayApi() {
    }

    /** The answer to an own-server call, or null when the key is not one of these. */
    static JsonObject handle(StubServer.Call call, String key, StubState.Session session) {
        switch (key) {
            case "PRE_CREATE_ORDER":
            case "BUILD_ORDER":
            case "QUERY_ORDER":
            case "GET_USER_VOUCHER":
            case "USER_UNAVAILABLE_VOUCHERS":
            case "EXCHANGE_VOUCHER":
            case "GET_USER_ZS_COIN":
            case "GET_USER_RECHARGES":
                break;
            default:
                return null;
        }
        if (session == null) {
            return fail("4", null, "请先登录");
        }
        JsonObject account = data().account(session.username);
        if (account == null) {
            return fail("1", "1103", "账号不存在");
        }
        switch (key) {
            case "PRE_CREATE_ORDER":
                return preOrder(call, account);
            case "BUILD_ORDER":
                return buildOrder(call, account);
            case "QUERY_ORDER":
                return queryOrder(call, account);
            case "GET_USER_VOUCHER":
                return vouchers(call, account, true);
            case "USER_UNAVAILABLE_VOUCHERS":
                return vouchers(call, account, false);
            case "EXCHANGE_VOUCHER":
                return exchange(call, account);
            case "GET_USER_ZS_COIN":
                return exclusiveCoins(call, account);
            default:
                return records(call, account);
        }
    }

    // ======================================================================== orders

    /** 聚合下单 (StubGame api/buildOrder, flag and user checked): the juhe order of a game order. */
    static JsonObject juheOrder(StubServer.Call call, String okState, String failState) {
        if (!call.has("order")) {
            return fail(failState, "4009", "缺少游戏订单号");
        }
        if (amount(call.p("amount")) <= 0) {
            return fail(failState, "4010", "订单金额不正确");
        }
        String gameOrder = call.p("pid") + "|" + call.p("order");
        JsonObject order = null;
        for (JsonObject kept : state().orders()) {
            if (gameOrder.equals(str(kept, "gameOrder"))) {
                order = kept;
            }
        }
        if (order != null && "paid".equals(str(order, "status"))) {
            return fail(failState, "4011", "该订单已支付");
        }
        if (order == null || amount(call.p("amount")) != amount(str(order, "amount"))) {
            order = new JsonObject();
            order.addProperty("order", "JH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + StubCrypto.randomDigits(6));
            order.addProperty("gameOrder", gameOrder);
            order.addProperty("gamePid", call.p("pid"));
            order.addProperty("juheUser", call.p("username"));
            order.addProperty("amount", call.p("amount"));
            order.addProperty("roleid", call.p("roleid"));
            order.addProperty("role", decode(call.p("role")));
            order.addProperty("serverNum", call.p("serverNum"));
            order.addProperty("serverName", call.p("serverName"));
            order.addProperty("status", "created");
            state().putOrder(str(order, "order"), order);
        }
        JsonObject result = ok(okState, "下单成功", null);
        result.addProperty("orderid", str(order, "order"));
        result.addProperty("ordertime", String.valueOf(System.currentTimeMillis() / 1000));
        return result;
    }

    /** 预下单: the order (juhe order, or a new one) for this user, its pay types, vouchers, balances and orderSign. */
    private static JsonObject preOrder(StubServer.Call call, JsonObject account) {
        String number = call.p("order");
        double amount = amount(call.p("amount"));
        if (number.isEmpty()) {
            return fail("1", "1601", "缺少订单号");
        }
        if (amount <= 0) {
            return fail("1", "1602", "订单金额不正确");
        }
        JsonObject order = state().order(number);
        if (order == null) {
            order = state().putOrder(number, new JsonObject());
            order.addProperty("order", number);
            order.addProperty("amount", call.p("amount"));
            order.addProperty("status", "created");
        } else if ("paid".equals(str(order, "status"))) {
            return fail("1", "1603", "该订单已支付");
        } else if (amount != amount(str(order, "amount"))) {
            return fail("1", "1604", "订单金额与下单金额不一致");
        }
        String username = str(account, "username");
        order.addProperty("username", username);
        order.addProperty("pid", call.p("pid"));
        order.addProperty("productName", decode(call.p("productName")));
        order.addProperty("createTime", new SimpleDateFormat(TIME).format(new Date()));
        order.addProperty("orderSign", StubCrypto.md5(number + call.p("amount") + username + data().signKey()));

        JsonObject info = new JsonObject();
        for (String name : new String[]{"order", "productId", "productName", "serverNum", "serverName", "playerId", "playerName", "extra"}) {
            info.addProperty(name, call.p(name));
        }
        info.addProperty("amount", amount);
        info.addProperty("payAmount", amount);
        info.addProperty("orderSign", str(order, "orderSign"));
        info.addProperty("pidName", data().gameName(str(order, "gamePid")));
        info.add("payList", data().array("payTypes").deepCopy());
        JsonArray vouchers = new JsonArray();
        for (JsonObject voucher : vouchers(username)) {
            if (unavailable(voucher) == 0) {
                JsonObject item = payVoucher(voucher, 0);
                boolean usable = amount(str(voucher, "minimum")) <= amount;
                item.addProperty("voucher_use_status", usable ? "1" : "0");
                item.addProperty("voucher_pInfo", usable ? "" : "订单满" + str(voucher, "minimum") + "元可用");
                vouchers.add(item);
            }
        }
        info.add("voucherList", vouchers);
        JsonObject coins = new JsonObject();
        coins.addProperty("PTBNum", amount(str(account, "coins")));
        coins.addProperty("PTBState", "1");
        coins.addProperty("ZSBNum", exclusiveBalance(account, call.p("pid")));
        coins.addProperty("ZSBState", "1");
        info.add("BiData", coins);
        info.add("miniProgram", data().object("miniProgram").deepCopy());
        return ok("0", "请求成功", info);
    }

    /**
     * 下单: the pre-order's order and orderSign; the voucher (the user's, usable, its amount as sent) lowers the amount
     * charged. Voucher-only ("VOUYL") and platform-coin pays settle here; the others answer what the client pays with.
     */
    private static JsonObject buildOrder(StubServer.Call call, JsonObject account) {
        JsonObject order = state().order(call.p("order"));
        String username = str(account, "username");
        if (order == null || !username.equals(str(order, "username")) || !str(order, "orderSign").equals(call.p("orderSign"))) {
            return fail("1", "1701", "订单校验失败，请重新下单");
        }
        if ("paid".equals(str(order, "status"))) {
            return fail("1", "1702", "该订单已支付");
        }
        double amount = amount(str(order, "amount"));
        if (amount(call.p("amount")) != amount) {
            return fail("1", "1604", "订单金额与下单金额不一致");
        }
        double deduction = 0;
        JsonObject voucher = null;
        if (call.has("vouKey")) {
            voucher = voucher(username, call.p("vouKey"));
            if (voucher == null || unavailable(voucher) != 0) {
                return fail("1", "1703", "代金券不可用");
            }
            if (amount(str(voucher, "minimum")) > amount) {
                return fail("1", "1704", "订单满" + str(voucher, "minimum") + "元才可使用该代金券");
            }
            deduction = amount(str(voucher, "amount"));
            if (amount(call.p("deduction")) != deduction) {
                return fail("1", "1705", "代金券金额不符");
            }
        }
        double charge = Math.max(0, amount - deduction);
        String bank = call.p("bank");
        JsonObject type = null;
        for (JsonElement element : data().array("payTypes")) {
            if (bank.equals(str(element.getAsJsonObject(), "paybank"))) {
                type = element.getAsJsonObject();
            }
        }
        if (type == null && !("VOUYL".equals(bank) && voucher != null && charge == 0)) {
            return fail("1", "1706", "不支持的支付方式");
        }
        order.addProperty("bank", bank);
        order.addProperty("bankName", type == null ? "代金券" : str(type, "payname"));
        order.addProperty("charge", charge);
        order.addProperty("vouKey", voucher == null ? "" : call.p("vouKey"));
        order.addProperty("status", "unpaid");
        JsonObject params = new JsonObject();
        if (type == null) {
            settle(order);
            params.addProperty("internalPay", "4");
        } else if ("3".equals(str(type, "id"))) {
            // 扣币规则: 平台币 first, then the 专属币 of the order's game
            double coins = amount(str(account, "coins"));
            JsonObject exclusive = exclusiveEntry(account, str(order, "pid"));
            double own = exclusive == null ? 0 : amount(str(exclusive, "coinNum"));
            if (coins + own < charge) {
                return fail("1", "1707", "平台币和专属币余额不足");
            }
            account.addProperty("coins", Math.max(0, coins - charge));
            if (charge > coins) {
                exclusive.addProperty("coinNum", own - (charge - coins));
            }
            settle(order);
            params.addProperty("internalPay", "1");
        } else if ("1".equals(str(type, "id"))) {
            String biz = "{\"out_trade_no\":\"" + call.p("order") + "\",\"total_amount\":\"" + String.format("%.2f", charge)
                    + "\",\"subject\":\"" + str(order, "productName") + "\"}";
            String orderInfo = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz
                    + "&notify_url=" + StubServer.baseUrl() + "pay/notify&sign=" + StubCrypto.md5(biz + data().signKey());
            params.addProperty("orderInfo", Base64.getEncoder().encodeToString(orderInfo.getBytes(StandardCharsets.UTF_8)));
        } else {
            params.addProperty("payUrl", StubServer.baseUrl() + "page/pay.html?order=" + call.p("order") + "&amount="
                    + String.format("%.2f", charge) + "&bank=" + bank);
            params.addProperty("referer", StubServer.baseUrl());
        }
        return ok("0", "下单成功", params);
    }

    /** Marks a paid order (platform coins, voucher-only pays, or an external method through notifyPaid). */
    private static void settle(JsonObject order) {
        order.addProperty("status", "paid");
        order.addProperty("finishTime", new SimpleDateFormat(TIME).format(new Date()));
        JsonObject voucher = voucher(str(order, "username"), str(order, "vouKey"));
        if (voucher != null) {
            voucher.addProperty("status", "used");
            voucher.addProperty("useTime", System.currentTimeMillis() / 1000);
        }
    }

    /**
     * The pay provider's notice that the user paid an order by an external method (Alipay, web or QR pay). Only a
     * test's own call does this: the stand-ins of those methods answer unpaid. False when the order waits for no pay.
     */
    public static boolean notifyPaid(String number) {
        synchronized (state()) {
            JsonObject order = state().order(number);
            if (order == null || !"unpaid".equals(str(order, "status"))) {
                return false;
            }
            settle(order);
            return true;
        }
    }

    /** 订单查询: isSuccess "1" once the user's order is paid. */
    private static JsonObject queryOrder(StubServer.Call call, JsonObject account) {
        JsonObject order = state().order(call.p("orderNum"));
        if (order == null || !str(account, "username").equals(str(order, "username"))) {
            return fail("1", "1801", "订单不存在");
        }
        JsonObject result = new JsonObject();
        result.addProperty("isSuccess", "paid".equals(str(order, "status")) ? "1" : "0");
        return ok("0", "请求成功", result);
    }

    /** 交易记录: the user's paid orders whose finish time is within t1..t2 (epoch seconds), newest first, one page. */
    private static JsonObject records(StubServer.Call call, JsonObject account) {
        long from = (long) amount(call.p("t1"));
        long to = call.has("t2") ? (long) amount(call.p("t2")) : Long.MAX_VALUE;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : state().orders()) {
            long time = seconds(str(order, "finishTime"));
            if ("paid".equals(str(order, "status")) && str(account, "username").equals(str(order, "username"))
                    && time >= from && time <= to) {
                found.add(0, order);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject order : page(found, call)) {
            JsonObject info = new JsonObject();
            info.addProperty("recharge_order", str(order, "order"));
            info.addProperty("recharge_amount", String.format("%.2f", amount(str(order, "charge"))));
            info.addProperty("bank_name", str(order, "bankName"));
            info.addProperty("is_coin_recharge", "0");
            info.addProperty("pid_name", data().gameName(str(order, "gamePid")));
            info.addProperty("recharge_pid", str(order, "pid"));
            info.addProperty("recharge_username", str(order, "username"));
            info.addProperty("recharge_sendTime", str(order, "createTime"));
            info.addProperty("recharge_finishTime", str(order, "finishTime"));
            list.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", found.size());
        return ok("0", "请求成功", result);
    }

    // ======================================================================== vouchers and coins

    /**
     * 代金券: valid ones (GET_USER_VOUCHER, {@code vouDataList}, status 1) or used/expired/not yet started ones
     * (USER_UNAVAILABLE_VOUCHERS, {@code list}), read into VoucherInfo (personal centre) or PayVoucher (pay centre).
     */
    private static JsonObject vouchers(StubServer.Call call, JsonObject account, boolean valid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject voucher : vouchers(str(account, "username"))) {
            if ((unavailable(voucher) == 0) == valid) {
                found.add(voucher);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject voucher : page(found, call)) {
            list.add(payVoucher(voucher, valid ? 1 : unavailable(voucher)));
        }
        JsonObject result = new JsonObject();
        result.add(valid ? "vouDataList" : "list", list);
        result.addProperty("total", found.size());
        return ok("0", "请求成功", result);
    }

    /** 兑换代金券: a code of the data gives its voucher (for the game of the request) once per user. */
    private static JsonObject exchange(StubServer.Call call, JsonObject account) {
        String code = call.p("key").trim();
        if (code.isEmpty()) {
            return fail("1", "1901", "请输入兑换码");
        }
        for (JsonElement element : data().array("voucherCodes")) {
            JsonObject kind = element.getAsJsonObject();
            if (str(kind, "code").equalsIgnoreCase(code)) {
                String key = "EX" + str(kind, "code").toUpperCase() + "_" + str(account, "userId");
                if (voucher(str(account, "username"), key) != null) {
                    return fail("1", "1902", "该兑换码已兑换过");
                }
                JsonObject voucher = new JsonObject();
                voucher.addProperty("key", key);
                voucher.addProperty("username", str(account, "username"));
                voucher.addProperty("pid", call.p("pid"));
                for (String name : new String[]{"typeId", "name", "amount", "minimum", "sid"}) {
                    voucher.addProperty(name, str(kind, name));
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                voucher.addProperty("start", day.format(new Date()));
                voucher.addProperty("end", day.format(new Date(System.currentTimeMillis() + (long) amount(str(kind, "days")) * 86400000L)));
                voucher.addProperty("status", "unused");
                data().array("vouchers").add(voucher);
                JsonObject result = new JsonObject();
                result.add("list", new JsonArray());
                result.addProperty("total", 1);
                return ok("0", "兑换成功", result);
            }
        }
        return fail("1", "1903", "兑换码不存在");
    }

    /** 专属币: the balance for the game of the request (pid) and the other games' balances. */
    private static JsonObject exclusiveCoins(StubServer.Call call, JsonObject account) {
        JsonObject result = new JsonObject();
        JsonArray others = new JsonArray();
        int self = exclusiveBalance(account, call.p("pid"));
        for (JsonElement element : account.has("exclusiveCoins") ? account.getAsJsonArray("exclusiveCoins") : new JsonArray()) {
            JsonObject coin = element.getAsJsonObject();
            if (!str(coin, "pid").equals(call.p("pid"))) {
                JsonObject other = new JsonObject();
                other.addProperty("pidName", str(coin, "pidName"));
                other.addProperty("coinNum", (int) amount(str(coin, "coinNum")));
                others.add(other);
            }
        }
        result.addProperty("coinState", self > 0 || others.size() > 0 ? 1 : 0);
        result.addProperty("selfCoinNum", self);
        result.add("otherCoinNumList", others);
        return ok("0", "请求成功", result);
    }

    /** The account's 专属币 entry ({@code exclusiveCoins}: pid, pidName, coinNum) for a game, or null. */
    private static JsonObject exclusiveEntry(JsonObject account, String pid) {
        for (JsonElement element : account.has("exclusiveCoins") ? account.getAsJsonArray("exclusiveCoins") : new JsonArray()) {
            if (str(element.getAsJsonObject(), "pid").equals(pid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The account's one 专属币 balance for a game, in whole coins as the clients read it (ZSBNum, selfCoinNum). */
    static int exclusiveBalance(JsonObject account, String pid) {
        JsonObject entry = exclusiveEntry(account, pid);
        return entry == null ? 0 : (int) amount(str(entry, "coinNum"));
    }

    /** PayVoucher (and VoucherInfo) of a voucher of the data. */
    private static JsonObject payVoucher(JsonObject voucher, int status) {
        JsonObject item = new JsonObject();
        item.addProperty("voucher_key", str(voucher, "key"));
        item.addProperty("type_id", str(voucher, "typeId"));
        item.addProperty("type_name", str(voucher, "name"));
        item.addProperty("type_amount", str(voucher, "amount"));
        item.addProperty("type_Minimum", str(voucher, "minimum").isEmpty() ? "0" : str(voucher, "minimum"));
        item.addProperty("type_sid", str(voucher, "sid"));
        item.addProperty("type_pid", str(voucher, "pid"));
        item.addProperty("type_stime", String.valueOf(seconds(str(voucher, "start") + " 00:00:00")));
        item.addProperty("type_etime", String.valueOf(seconds(str(voucher, "end") + " 23:59:59")));
        item.addProperty("voucher_status", status);
        item.addProperty("voucher_useTime", (long) amount(str(voucher, "useTime")));
        item.addProperty("isSelect", "0");
        return item;
    }

    /** 0 usable; else why not, as the unavailable list sends it: 1 used, 2 expired, 4 not yet started. */
    private static int unavailable(JsonObject voucher) {
        long now = System.currentTimeMillis() / 1000;
        if ("used".equals(str(voucher, "status"))) {
            return 1;
        } else if ("expired".equals(str(voucher, "status")) || seconds(str(voucher, "end") + " 23:59:59") < now) {
            return 2;
        } else if (seconds(str(voucher, "start") + " 00:00:00") > now) {
            return 4;
        }
        return 0;
    }

    private static List<JsonObject> vouchers(String username) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data().array("vouchers")) {
            if (username.equals(str(element.getAsJsonObject(), "username"))) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject voucher(String username, String key) {
        for (JsonObject voucher : vouchers(username)) {
            if (!key.isEmpty() && key.equals(str(voucher, "key"))) {
                return voucher;
            }
        }
        return null;
    }

    // ======================================================================== helpers

    /** The page {@code page} (from 1) of {@code per_page} items. */
    private static List<JsonObject> page(List<JsonObject> all, StubServer.Call call) {
        int page = Math.max(1, (int) amount(call.p("page")));
        int perPage = call.has("per_page") ? Math.max(1, (int) amount(call.p("per_page"))) : 20;
        return all.subList(Math.min(all.size(), (page - 1) * perPage), Math.min(all.size(), page * perPage));
    }

    /** A number sent as text, 0 when it is none. */
    static double amount(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Epoch seconds of "yyyy-MM-dd HH:mm:ss", 0 when it is none. */
    private static long seconds(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A URL-encoded param as the clients send names (product, role). */
    static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }
}
