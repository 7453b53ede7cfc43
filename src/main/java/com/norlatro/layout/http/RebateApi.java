/*
 * Calls the rebate service: every public method puts its arguments into a JSON query and routes it
 * through dispatchCps under a fixed rule name. dispatchCps builds the shared form of device and
 * session fields, adds ruleName and queryJson, and signs the sorted form with an MD5 digest passed
 * to CryptoUtils.sign. It then posts through postAndParse. There the whole form is encrypted by
 * CryptoUtils into one "requestData" field and sent with device headers plus, when available, an
 * access token. The reply's responseData is decrypted and parsed into the caller's type, and the
 * session token is copied onto the result.
 */
package com.norlatro.layout.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.norlatro.layout.bean.request.RebateGearListRequestBody;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.database.CryptoUtils;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.HashUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RebateApi {
    /**
     * Builds the device headers; an "accessToken" header is added only when loginRequired is true.
     */
    private static ArrayList<BasicHeader> buildHeaders(boolean loginRequired, String accessToken) {
        ArrayList<BasicHeader> list = new ArrayList<>();
        list.add(new BasicHeader("user_imei", ApiConstants.imei));
        list.add(new BasicHeader("userImei", ApiConstants.imei));
        list.add(new BasicHeader("userUnit", ApiConstants.deviceModel));
        list.add(new BasicHeader("systemOs", "android"));
        list.add(new BasicHeader("osVersion", Build.VERSION.SDK_INT + ""));
        if (MixSDK.getApplicationContext() != null) {
            list.add(new BasicHeader("tel", ApiConstants.phoneNumber));
        }
        list.add(new BasicHeader("userMac", ApiConstants.mac));
        list.add(new BasicHeader("userLang", ApiConstants.systemLanguage));
        // The logged-in session's token wins over the accessToken argument, which is used only
        // when there is no session and it is non-empty; with neither, no token header is sent.
        if (loginRequired) {
            if (MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
                list.add(new BasicHeader("accessToken", SessionCache.getUserInfo().getAccessToken()));
            } else if (!TextUtils.isEmpty(accessToken)) {
                list.add(new BasicHeader("accessToken", accessToken));
            }
        }
        return list;
    }

    /**
     * Shortcut that always asks for the user fields; all callers shown use it.
     */
    private static void addCommonParams(ArrayList<NameValuePair> form) {
        addCommonFormFields(form, true);
    }

    /**
     * Queries rebate details for one activity under rule "rebateDetail".
     * SessionCache.getUserInfo() must be non-null here, since the username is read without the
     * check made in buildHeaders.
     */
    public static ResultWrapper fetchRebateDetail(Type resultType, int activeId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("playerAccount", SessionCache.getUserInfo().getUserName());
        json.put("activeId", activeId);
        return dispatchCps(resultType, "rebateDetail", json.toString());
    }

    /**
     * Appends the common device, game and time fields. With includeUser true and a logged-in
     * session with user info, it also adds "username" and "userid", for a total of 16 fields when
     * "tel" is present.
     */
    private static void addCommonFormFields(ArrayList<NameValuePair> form, boolean includeUser) {
        form.add(new BasicNameValuePair("isVM", ApiConstants.emulatorFlag + ""));
        form.add(new BasicNameValuePair("introduction", ApiConstants.introduction));
        form.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        form.add(new BasicNameValuePair("imei", ApiConstants.imei));
        form.add(new BasicNameValuePair("android_id", ApiConstants.androidId));
        form.add(new BasicNameValuePair("mac", ApiConstants.mac));
        form.add(new BasicNameValuePair("pid", ApiConstants.GAME_ID));
        form.add(new BasicNameValuePair("platform", "Android"));
        form.add(new BasicNameValuePair("unit", ApiConstants.deviceModel));
        if (MixSDK.getApplicationContext() != null) {
            form.add(new BasicNameValuePair("tel", ApiConstants.phoneNumber));
        }
        // The "timestamp" field is a readable date in the device's default zone, for example
        // "yyyy-MM-dd HH:mm:ss" filled from MixSDK.getNewTime(), not epoch seconds as in
        // RealNameAuthApi.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + time);
        form.add(new BasicNameValuePair("timestamp", time));
        form.add(new BasicNameValuePair("signType", "RSA"));
        if (MixSDK.isLogin() && SessionCache.getUserInfo() != null && includeUser) {
            form.add(new BasicNameValuePair("username", SessionCache.getUserInfo().getUserName()));
            form.add(new BasicNameValuePair("userid", SessionCache.getUserInfo().getUserId()));
        }
    }

    /**
     * Returns a new two-pair list, requestType=AES and requestData=<encrypted JSON of every form
     * pair including sign>, so none of the plain fields travel outside the encrypted blob.
     */
    private static ArrayList<NameValuePair> encryptRequestData(ArrayList<NameValuePair> formParams) throws Exception {
        ArrayList<NameValuePair> out = new ArrayList<>();
        out.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        for (NameValuePair param : formParams) {
            json.put(param.getName(), param.getValue());
        }
        String plain = json.toString();
        Logger.e("AES加密前：" + plain);
        String encrypt = CryptoUtils.encryptSdk(plain, MixSDK.getContext());
        Logger.e("AES加密后：" + encrypt);
        out.add(new BasicNameValuePair("requestData", encrypt));
        return out;
    }

    /**
     * Sorts pairs in place by name, joins name=value& for each kept pair, appends key=<signKey>,
     * hashes with MD5 and signs the hash with the key from "String_RSA_General". For a dispatchCps
     * form the signed string runs
     * "android_id=..&imei=..&introduction=..&isVM=..&mac=..&pid=..&platform=..&queryJson=..&ruleName=..&signType=RSA&tel=..&timestamp=..&unit=..&userid=..&username=..&version=..&key=..".
     */
    private static String signRequest(ArrayList<NameValuePair> pairs, String signKey) {
        String key = NorlatroSecurePrefs.getInstance().getStringValue("String_RSA_General");
        Collections.sort(pairs, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < pairs.size(); i++) {
            // empty values and values starting with '@' are left out of the signature
            if (!TextUtils.isEmpty(pairs.get(i).getValue()) && !pairs.get(i).getValue().startsWith("@")) {
                builder.append(pairs.get(i).getName()).append("=").append(pairs.get(i).getValue()).append("&");
            }
        }
        String signStr = builder.toString() + "key=" + signKey;
        Logger.i("统一接口RSA签名前：" + signStr);
        String sign = CryptoUtils.sign(HashUtil.md5(signStr), key);
        Logger.i("统一接口RSA签名后：" + sign);
        return sign;
    }

    /**
     * Passes a null accessToken, so the token header can only come from the logged-in session.
     */
    private static ResultWrapper postRequest(Type resultType, String url, ArrayList<NameValuePair> requestParams, boolean loginRequired) throws Exception {
        return postAndParse(resultType, url, requestParams, loginRequired, null);
    }

    /**
     * Encrypts the form, posts it with headers, reads the ResponseData wrapper, decrypts its
     * responseData with CryptoUtils and parses the plain text into resultType.
     */
    private static ResultWrapper postAndParse(Type resultType, String url, ArrayList<NameValuePair> requestParams, boolean loginRequired, String accessToken) throws Exception {
        String token = null;
        // The session token is read before the request, so the result carries the token that was
        // current when the call started.
        if (MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
            token = SessionCache.getUserInfo().getAccessToken();
        }

        String body = ((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(url, encryptRequestData(requestParams), buildHeaders(loginRequired, accessToken)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData();
        ResultWrapper result = HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(body, MixSDK.getApplicationContext()), resultType);
        // The token is copied onto the result only when non-empty; otherwise the parsed result is
        // returned untouched.
        if (!TextUtils.isEmpty(token)) {
            result.setAccessToken(token);
        }
        return result;
    }

    /**
     * Common path for every public method. It builds the shared form, adds ruleName and queryJson,
     * signs, appends "sign", and posts to the URL stored under "DISPATCH_CPS" with loginRequired
     * set to true.
     */
    public static ResultWrapper dispatchCps(Type resultType, String ruleName, String queryJson) throws Exception {
        String sign;
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        form.add(new BasicNameValuePair("ruleName", ruleName));
        form.add(new BasicNameValuePair("queryJson", queryJson));
        // The sign is computed before "sign" itself is added, so it never covers its own value;
        // the list passed on is in sorted order with "sign" last.
        sign = signRequest(form, ApiConstants.SIGN_KEY);
        form.add(new BasicNameValuePair("sign", sign));
        return postRequest(resultType, InterfacePrefs.getInstance().getStringValue("DISPATCH_CPS"), form, true);
    }

    /**
     * Pages title templates for one gear; page and size go into the JSON as numbers, for example
     * {"currentPage":1,"pageSize":10,"gearId":3}.
     */
    public static ResultWrapper fetchTitleTempList(Type resultType, int page, int size, int gearId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("currentPage", page);
        json.put("pageSize", size);
        json.put("gearId", gearId);
        return dispatchCps(resultType, "rebateTitleTempList", json.toString());
    }

    /**
     * Applies for a title for a role on a server, adding channel id, original game pid and the
     * session username; like fetchRebateDetail it needs a non-null session user.
     */
    public static ResultWrapper applyTitle(Type resultType, String titleName, String roleId, int tempId, String serverId, int gearId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("titleName", titleName);
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("roleId", roleId);
        json.put("playerAccount", SessionCache.getUserInfo().getUserName());
        json.put("tempId", tempId);
        json.put("serverId", serverId);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("gearId", gearId);
        return dispatchCps(resultType, "rebateApplyTitle", json.toString());
    }

    /**
     * The query JSON comes entirely from data.toJsonString(); no session or channel fields are
     * added to it here.
     */
    public static ResultWrapper fetchIssueList(Type resultType, RebateIssueListRequestBody data) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        return dispatchCps(resultType, "rebateIssueList", data.toJsonString());
    }

    /**
     * Refreshes the created role for an activity; the player account is read from the session, so
     * a logged-in user is required.
     */
    public static ResultWrapper refreshCreateRole(Type resultType, int activeId, String serverId, String roleId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("roleId", roleId);
        json.put("activeId", activeId);
        json.put("serverId", serverId);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("playerAccount", SessionCache.getUserInfo().getUserName());
        return dispatchCps(resultType, "refreshCreateRole", json.toString());
    }

    /**
     * Same pattern as fetchIssueList: the request body object supplies the whole query under rule
     * "rebateGearList".
     */
    public static ResultWrapper fetchGearList(Type resultType, RebateGearListRequestBody data) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        return dispatchCps(resultType, "rebateGearList", data.toJsonString());
    }

    /**
     * Issues a rebate for a gear to a role on a server, using the session username as
     * playerAccount.
     */
    public static ResultWrapper issueRebate(Type resultType, String roleId, int gearId, String serverId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("roleId", roleId);
        json.put("playerAccount", SessionCache.getUserInfo().getUserName());
        json.put("gearId", gearId);
        json.put("serverId", serverId);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        return dispatchCps(resultType, "rebateIssue", json.toString());
    }

    /**
     * playerAccount comes from the caller, not the session, so this query does not read
     * SessionCache.
     */
    public static ResultWrapper fetchRebateList(Type resultType, String playerAccount, int pageSize, int page) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("playerAccount", playerAccount);
        json.put("pageSize", pageSize);
        json.put("currentPage", page);
        return dispatchCps(resultType, "rebateList", json.toString());
    }

    /**
     * Applies for a server name; the player account is again passed in rather than read from the
     * session.
     */
    public static ResultWrapper applyServerName(Type resultType, String roleId, String playerAccount, String serverName, int gearId, String serverId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("roleId", roleId);
        json.put("playerAccount", playerAccount);
        json.put("serverName", serverName);
        json.put("gearId", gearId);
        json.put("serverId", serverId);
        return dispatchCps(resultType, "rebateApplyServerName", json.toString());
    }

    /**
     * pageSize and currentPage are sent as JSON strings here, so 10 and 1 become "pageSize":"10"
     * and "currentPage":"1", unlike the numeric fields in fetchTitleTempList and fetchRebateList.
     */
    public static ResultWrapper fetchServerNameIssueList(Type resultType, String roleId, String playerAccount, int gearId, String serverId, int pageSize, int page) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("roleId", roleId);
        json.put("playerAccount", playerAccount);
        json.put("gearId", gearId);
        json.put("serverId", serverId);
        json.put("pageSize", "" + pageSize);
        json.put("currentPage", "" + page);
        return dispatchCps(resultType, "rebateServerNameIssueList", json.toString());
    }

    /**
     * issueStatus, pageSize and currentPage are all converted to strings before being put, while
     * gearId stays a number.
     */
    public static ResultWrapper fetchTitleIssueList(Type resultType, int issueStatus, int gearId, String roleId, String playerAccount, String serverId, int pageSize, int page) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("originalGamePid", ApiConstants.GAME_ID);
        json.put("gearId", gearId);
        json.put("issueStatus", "" + issueStatus);
        json.put("roleId", roleId);
        json.put("playerAccount", playerAccount);
        json.put("serverId", serverId);
        json.put("pageSize", "" + pageSize);
        json.put("currentPage", "" + page);
        return dispatchCps(resultType, "rebateTitleIssueList", json.toString());
    }

    /**
     * Lists the props of one gear; the query holds only gearId.
     */
    public static ResultWrapper fetchGearPropList(Type resultType, int gearId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("gearId", gearId);
        return dispatchCps(resultType, "rebateGearPropList", json.toString());
    }

    /**
     * propList is nested as a JSON array inside queryJson, not as a string, so its elements appear
     * inline in the serialised query.
     */
    public static ResultWrapper applyRebate(Type resultType, int gearId, JSONArray propList, String playerAccount, String roleId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("gearId", gearId);
        json.put("roleId", roleId);
        json.put("propList", propList);
        json.put("playerAccount", playerAccount);
        return dispatchCps(resultType, "rebateApply", json.toString());
    }

    /**
     * Requests the activation code for one issue id under rule "getActivationCode".
     */
    public static ResultWrapper fetchActivationCode(Type resultType, String issueId) throws Exception {
        ArrayList<NameValuePair> form = new ArrayList<>();
        addCommonParams(form);
        JSONObject json = new JSONObject();
        json.put("issueId", issueId);
        return dispatchCps(resultType, "getActivationCode", json.toString());
    }
}
