/*
 * Sends the SDK's server calls: each public method collects named string parameters, picks an
 * endpoint, a time format and a signing scheme from AppFlags.serverIndex, then hands the list to
 * request. request folds the parameters into one JSON object and encrypts it into a two-field form
 * body. It posts that body with the device headers, decrypts the responseData field of the reply
 * and parses it into the caller's class. serverIndex 1 to 9 selects the capital-suffixed URLs, a
 * 10-digit seconds time and a sorted name=value signature; any other value selects the plain URLs,
 * millisecond time and a digest over a few fixed fields. getAllInterface follows its own path with
 * a fixed URL, a separate cipher and an RSA signature.
 */
package com.lanritra.basicprj.utils.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.crypto.CryptoUtil;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.UserInfoBean;
import com.lanritra.basicprj.bean.response.ResponseData;
import com.lanritra.basicprj.bean.response.ResultWrapper;
import com.lanritra.basicprj.common.CsdkContants;
import com.lanritra.basicprj.common.UserHelper;
import com.lanritra.basicprj.common.ApiEndpoints;
import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.main.MainSDK;
import com.lanritra.basicprj.utils.LogUtil;
import com.lanritra.basicprj.utils.DigestUtil;
import com.lanritra.basicprj.utils.DeviceUtil;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.NameValuePair;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class RequestApi {
    /**
     * 具体请求接口
     */
    private static ResultWrapper request(Class<?> classOfT0, String url, ArrayList<NameValuePair> params)
            throws Exception {
        // Posts the encrypted form body built from params, together with the user_unit, system_os
        // and os_version headers from getBaseHeader.
        String data = HttpToolkit.doPostAll(url, getBaseEntity(params), getBaseHeader());
        // The reply is read as a ResponseData envelope first, and only its inner responseData
        // string is decrypted and mapped to classOfT0.
        ResponseData response = HttpToolkit.dataSwitch(data, new TypeToken<ResponseData>() {
        }.getType());
        // Exceptions from posting, decrypting or parsing are not caught here and pass straight to
        // the calling method.
        return HttpToolkit.dataSwitch(CryptoUtil.decrypt(response.getResponseData()), classOfT0);
    }

    public static boolean strIsNull(String s) {
        // Whitespace-only strings count as empty, so "  " returns true just like null or "".
        return s == null || s.trim().length() == 0;
    }

    /**
     * 获取基础类型
     */
    private static ArrayList<NameValuePair> getBaseEntity(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject object = new JSONObject();

        // Every parameter becomes a string property of one JSON object; if two pairs share a name,
        // the later put replaces the earlier value.
        for (NameValuePair nvp : params) {
            object.put(nvp.getName(), nvp.getValue());
        }
        // Only the encrypted JSON travels as requestData, with the plain requestType field beside
        // it.
        String value = CryptoUtil.encrypt(object.toString());

        nameValuePairs.add(new BasicNameValuePair("requestData", value));
        return nameValuePairs;
    }

    /**
     * 获取基础请求头
     */
    public static ArrayList<BasicHeader> getBaseHeader() {
        ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
        // The headers are rebuilt on every call, so DeviceUtil.getUserUnit is read again for each
        // request.
        headers.add(new BasicHeader("user_unit", DeviceUtil.getUserUnit()));
        headers.add(new BasicHeader("system_os", "android"));
        headers.add(new BasicHeader("os_version", String.valueOf(android.os.Build.VERSION.SDK_INT)));
        return headers;
    }

    /**
     * 登录前准备接口
     */
    public static ResultWrapper beforeLogin(Class<?> classOfT0, String channelToken) throws Exception {
        // The time format follows the same serverIndex switch as the URL: seconds from getTime for
        // indexes 1 to 9, milliseconds otherwise.
        String time = "";
        if (isUpperCase_Api()) {
            time = getTime();
        } else {
            time = "" + System.currentTimeMillis();
        }
        String url_2 = "";
        if (isUpperCase_Api())
            url_2 = ApiEndpoints.checkChannelTokenUrl_capital;
        else
            url_2 = ApiEndpoints.checkChannelTokenUrl;

        // checkAndAdd silently drops any pair with a null or blank value, so a missing
        // channelToken is simply not sent.
        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("time", time));
        params.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        params.checkAndAdd(new BasicNameValuePair("channelToken", channelToken));
        params.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("logintime", String.valueOf(System.currentTimeMillis()));

        // When the channel layer returns null, the method returns null without contacting the
        // server, so callers must handle a null result.
        JSONObject channelParams = MainSDK.setChannelParams(jsonObject);
        if (channelParams != null) {
            LogUtil.i(channelParams.toString());

            // Unlike most of the other calls, this request carries no flag signature.
            params.checkAndAdd(new BasicNameValuePair("channelParam", channelParams.toString()));

            return request(classOfT0, url_2, params);
        } else {

            Log.e("error", "登录前准备接口：channelParam is null");
            return null;
        }
    }

    /**
     * 获取公告接口
     */
    public static ResultWrapper getNoticeData(Class<?> classOfT0) throws Exception {
        String time = "";
        if (isUpperCase_Api())
            time = getTime();
        else
            time = "" + System.currentTimeMillis();

        String url_2 = "";
        if (isUpperCase_Api()) {
            url_2 = ApiEndpoints.noticeUrl_capital;
        } else {
            url_2 = ApiEndpoints.noticeUrl;
        }

        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("time", time));
        params.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        UserInfoBean userInfo = UserHelper.getUserInfo();
        // username is sent only when a current user with a non-empty name exists; otherwise the
        // notice request goes out without it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUsername())) {
            params.checkAndAdd(new BasicNameValuePair("username", UserHelper.getUserInfo().getUsername()));
        }
        params.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));

        JSONObject jsonObject = new JSONObject();
        String startTime = String.valueOf(System.currentTimeMillis());
        jsonObject.put("logintime", startTime);

        JSONObject channelParams = MainSDK.setChannelParams(jsonObject);
        if (channelParams != null) {
            LogUtil.i(channelParams.toString());

            params.checkAndAdd(new BasicNameValuePair("channelParam", channelParams.toString()));
            // Fixed-field mode digests PID + time + PKEY and upper-cases the result; sorted mode
            // signs every parameter added so far, channelParam included.
            if (isSingerSome()) {
                params.checkAndAdd(new BasicNameValuePair("flag", DigestUtil.digest(CsdkContants.PID + time + CsdkContants.PKEY).toUpperCase() ));
            } else {
                // getSign sorts params in place by name, so the list that gets posted is in name
                // order with flag appended last.
                String sign = getSign(params, CsdkContants.PKEY);
                params.checkAndAdd(new BasicNameValuePair("flag", sign));
            }
            return request(classOfT0, url_2, params);
        } else {

            Log.e("error", "获取公告列表：channelParam is null");
            return null;
        }
    }

    /**
     * 校验登录
     */
    public static ResultWrapper checkLogin(Class<?> cls, String pid, String token) throws Exception {
        String urls = "";
        // This check sends only pid and token, with no time or flag, and uses the caller's pid
        // rather than the configured PID.
        if (isUpperCase_Api()) {
            urls = ApiEndpoints.checkTokenUrl_capital;
        } else {
            urls = ApiEndpoints.checkTokenUrl;
        }
        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("pid", pid));
        params.checkAndAdd(new BasicNameValuePair("token", token));

        return request(cls, urls, params);
    }


    /**
     * 深度sdk获取中间参数
     *
     * @param classOfT0 期望封装类
     * @param openId    用户标识
     * @param token     token
     * @param loginTime 登陆时间
     * @param deviceId  设备ID
     */
    public static ResultWrapper deepLogin(Class<?> classOfT0, String openId, String token, String loginTime, String deviceId) throws Exception {
        String time = "";
        if (isUpperCase_Api()) {
            time = getTime();
        } else {
            time = "" + System.currentTimeMillis();
        }
        String urls = "";
        if (isUpperCase_Api())
            urls = ApiEndpoints.loginUrl_capital;
        else
            urls = ApiEndpoints.loginUrl;

        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("openid", openId));
        params.checkAndAdd(new BasicNameValuePair("token", token));
        params.checkAndAdd(new BasicNameValuePair("imei", deviceId));
        params.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));
        params.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        params.checkAndAdd(new BasicNameValuePair("time", time));
        JSONObject json = new JSONObject();
        // For the shuowan channel on server index 1, the value sent as shuhaigid is read back from
        // the channel parameters built from an empty object, replacing the loginTime argument, and
        // no channelParam field is sent.
        if (CsdkContants.DEEP_CHANNEL.equals("shuowan") && AppFlags.serverIndex == 1) {
                JSONObject jsonObject = MainSDK.setChannelParams(json);
                try {
                    loginTime = jsonObject.getString("logintime");
                } catch (JsonIOException e) {
                    e.printStackTrace();
                }
                params.checkAndAdd(new BasicNameValuePair("shuhaigid", loginTime));

        } else {
            LogUtil.i(json.toString());
            // On every other path the caller's loginTime goes into the channel JSON, and a null
            // result from the channel layer ends the login with null.
            json.put("logintime", loginTime);
            JSONObject jsonObject = MainSDK.setChannelParams(json);
            if (jsonObject != null) {
                params.checkAndAdd(new BasicNameValuePair("channelParam", jsonObject.toString()));
            } else {
                Log.e("error", "登录接口：channelParam is null");
                return null;
            }
        }

        // The signature mode is applied after the branch, so in sorted mode the digest also covers
        // shuhaigid or channelParam.
        if (isSingerSome()) {
            params.checkAndAdd(new BasicNameValuePair("flag", DigestUtil.digest(CsdkContants.PID + time + CsdkContants.PKEY)));
        } else {
            String sign = getSign(params, CsdkContants.PKEY);
            params.checkAndAdd(new BasicNameValuePair("flag", sign));
        }
        return request(classOfT0, urls, params);
    }

    /**
     * 聚合下单
     *
     * @param playInfo 订单信息
     */
    public static ResultWrapper deepCreateOrder(Class<?> cls, PayOrderInfoBean playInfo) throws Exception {
        String time = "";
        if (isUpperCase_Api())
            time = getTime();
        else {
            time = System.currentTimeMillis() + "";
        }
        String url_2 = "";
        url_2 = isUpperCase_Api() ? ApiEndpoints.buildOrderUrl_capital : ApiEndpoints.buildOrderUrl;

        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("pid", CsdkContants.PID));
        params.checkAndAdd(new BasicNameValuePair("time", time));
        params.checkAndAdd(new BasicNameValuePair("order", playInfo.getOrder()));
        params.checkAndAdd(new BasicNameValuePair("username", playInfo.getUserName()));
        // Empty text fields get fixed Chinese placeholders before URL encoding, so role,
        // serverName, subject, productName, levename and subjectDesc are never sent blank.
        String role = TextUtils.isEmpty(playInfo.getPlayerName()) ? "无角色名" : playInfo.getPlayerName();
        params.checkAndAdd(new BasicNameValuePair("role", URLEncoder.encode(role, "UTF-8")));
        params.checkAndAdd(new BasicNameValuePair("serverNum", playInfo.getServerNum()));
        String serverName = TextUtils.isEmpty(playInfo.getServerName()) ? "无区服名" : playInfo.getServerName();
        params.checkAndAdd(new BasicNameValuePair("serverName", URLEncoder.encode(serverName, "UTF-8")));
        params.checkAndAdd(new BasicNameValuePair("extra", playInfo.getExtra()));
        params.checkAndAdd(new BasicNameValuePair("amount", playInfo.getAmount() + ""));
        params.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));

        String subject = TextUtils.isEmpty(playInfo.getProductName()) ? "无商品名" : playInfo.getProductName();
        params.checkAndAdd(new BasicNameValuePair("subject", URLEncoder.encode(subject, "UTF-8")));
        // subject and productName carry the same product name, and subjectId and productId the
        // same product id, each under two field names.
        params.checkAndAdd(new BasicNameValuePair("subjectId", playInfo.getProductId()));

        params.checkAndAdd(new BasicNameValuePair("productId", playInfo.getProductId()));
        String productName = TextUtils.isEmpty(playInfo.getProductName()) ? "无商品名" : playInfo.getProductName();
        params.checkAndAdd(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        params.checkAndAdd(new BasicNameValuePair("sleve", playInfo.getPlayerLevel()));
        params.checkAndAdd(new BasicNameValuePair("roleid", playInfo.getPlayerCode()));
        String levename = TextUtils.isEmpty(playInfo.getPlayerLevelName()) ? "无等级名" : playInfo.getPlayerLevelName();

        params.checkAndAdd(new BasicNameValuePair("levename", URLEncoder.encode(levename, "UTF-8")));
        String subjectDesc = TextUtils.isEmpty(playInfo.getProductDesc()) ? "无商品简介" : playInfo.getProductDesc();
        params.checkAndAdd(new BasicNameValuePair("subjectDesc", URLEncoder.encode(subjectDesc, "UTF-8")));

        // Currency falls back to CNY when the order leaves it empty; unlike the text fields it is
        // not URL encoded.
        String currency = TextUtils.isEmpty(playInfo.getCurrencyName()) ? "CNY" : playInfo.getCurrencyName();
        params.checkAndAdd(new BasicNameValuePair("currency", currency));

        JSONObject json = new JSONObject();
        String startTime = String.valueOf(System.currentTimeMillis());
        json.put("logintime", startTime);
        JSONObject jsonObject = MainSDK.setChannelParams(json);
        if (jsonObject != null) {
            LogUtil.i(jsonObject.toString());
            params.checkAndAdd(new BasicNameValuePair("channelParam", jsonObject.toString()));
        } else {
            Log.e("error", "聚合下单接口接口：channelParam is null");
            return null;
        }

        // The fixed-field order flag also includes the user name, in the order userName + time +
        // PID + PKEY.
        if (isSingerSome()) {
            params.checkAndAdd(new BasicNameValuePair("flag", DigestUtil.digest(playInfo.getUserName() + time + CsdkContants.PID + CsdkContants.PKEY)));
        } else {
            // In sorted mode the signature covers the URL-encoded values, since encoding happens
            // before getSign sees them.
            String sign = getSign(params, CsdkContants.PKEY);
            params.checkAndAdd(new BasicNameValuePair("flag", sign));
        }

        return request(cls, url_2, params);
    }

    /**
     * 上传角色
     *
     * @param username     账号
     */
    public static ResultWrapper deepSubmitGameData(Class<?> cls, String username, RoleInfoBean roleInfoBean) throws Exception {
        String pid = CsdkContants.PID;
        String pkey = CsdkContants.PKEY;
        String time = "";
        if (isUpperCase_Api()) {
            time = getTime();
        } else {
            time = "" + System.currentTimeMillis();
        }
        String urls = "";
        if (isUpperCase_Api()) {
            urls = ApiEndpoints.getRoleUrl_capital;
        } else {
            urls = ApiEndpoints.getRoleUrl;
        }
        // URLEncoder.encode is called on the role name and server name and throws on null, so
        // those two must be set; other role fields that are null or blank are just left out by
        // checkAndAdd.
        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.checkAndAdd(new BasicNameValuePair("pid", pid));
        params.checkAndAdd(new BasicNameValuePair("username", username));
        params.checkAndAdd(new BasicNameValuePair("time", time));
        params.checkAndAdd(new BasicNameValuePair("roleID", roleInfoBean.getRole_id()));
        // 角色名称
        String roleName = URLEncoder.encode(roleInfoBean.getRole_name(), "UTF-8");
        params.checkAndAdd(new BasicNameValuePair("role", roleName));
        params.checkAndAdd(new BasicNameValuePair("level", roleInfoBean.getRole_level() + ""));
        params.checkAndAdd(new BasicNameValuePair("server", roleInfoBean.getServer_id()));
        // 区服名称
        String serverName = URLEncoder.encode(roleInfoBean.getServer_name(), "UTF-8");
        params.checkAndAdd(new BasicNameValuePair("serverName", serverName));
        params.checkAndAdd(new BasicNameValuePair("channel", CsdkContants.DEEP_CHANNEL));
        params.checkAndAdd(new BasicNameValuePair("dataType", roleInfoBean.getRole_type() + ""));
        params.checkAndAdd(new BasicNameValuePair("roleCreateTime", roleInfoBean.getRoleCreateTime()));
        params.checkAndAdd(new BasicNameValuePair("balance", roleInfoBean.getRole_balence() + ""));
        params.checkAndAdd(new BasicNameValuePair("vipLevel", roleInfoBean.getVipLevel()));// 设置角色VIP等级

        params.checkAndAdd(new BasicNameValuePair("rolePower", roleInfoBean.getRolePower() + ""));
        String roleSex = roleInfoBean.getRole_sex();
        params.checkAndAdd(new BasicNameValuePair("roleGender", roleSex));
        String professionId = roleInfoBean.getProfessionId();
        params.checkAndAdd(new BasicNameValuePair("professionId", professionId));
        String profession = roleInfoBean.getProfession();
        params.checkAndAdd(new BasicNameValuePair("profession", profession));
        String partyId = roleInfoBean.getPartyId();
        params.checkAndAdd(new BasicNameValuePair("partyId", partyId));
        String partyName = roleInfoBean.getPartyName();
        params.checkAndAdd(new BasicNameValuePair("partyName", partyName));
        String partyRoleId = roleInfoBean.getPartyRoleId();
        params.checkAndAdd(new BasicNameValuePair("partyRoleId", partyRoleId));
        String partyRoleName = roleInfoBean.getPartyRoleName();
        params.checkAndAdd(new BasicNameValuePair("partyRoleName", partyRoleName));
        int onLineState = roleInfoBean.getOnLineState();
        params.checkAndAdd(new BasicNameValuePair("onLineState", onLineState + ""));
        String offLineTime = roleInfoBean.getOffLineTime();
        params.checkAndAdd(new BasicNameValuePair("offLineTime", offLineTime));
        String country = roleInfoBean.getCountry();
        params.checkAndAdd(new BasicNameValuePair("country", country));
        int towerLevel = roleInfoBean.getTowerLevel();
        params.checkAndAdd(new BasicNameValuePair("towerLevel", towerLevel + ""));
        String roleCoord = roleInfoBean.getRoleCoord();
        params.checkAndAdd(new BasicNameValuePair("roleCoord", roleCoord));
        String roleIP = roleInfoBean.getRoleIP();
        params.checkAndAdd(new BasicNameValuePair("roleIP", roleIP));

        JSONObject json = new JSONObject();
        String startTime = String.valueOf(System.currentTimeMillis());
        json.put("logintime", startTime);
        JSONObject jsonObject = MainSDK.setChannelParams(json);
        if (jsonObject != null) {
            LogUtil.i(jsonObject.toString());

            params.checkAndAdd(new BasicNameValuePair("channelParam", jsonObject.toString()));

            // Signing happens only after every role field and channelParam are in the list, so
            // sorted mode covers all of them.
            if (isSingerSome()) {
                params.checkAndAdd(new BasicNameValuePair("flag", DigestUtil.digest(pid + time + pkey)));
            } else {
                String sign = getSign(params, CsdkContants.PKEY);
                params.checkAndAdd(new BasicNameValuePair("flag", sign));
            }
        } else {
            Log.e("error", "数据采集接口：channelParam is null");
            return null;
        }
        return request(cls, urls, params);
    }

    /**
     * Keeps the first ten digits of the millisecond clock, i.e. whole seconds: "1234567890123"
     * becomes "1234567890"; shorter strings are returned unchanged.
     */
    public static String getTime() {
        String time = System.currentTimeMillis() + "";
        if (time.length() >= 10) {
            time = time.substring(0, 10);
        }
        return time;
    }

    /**
     * 判断是否是唯一标识
     */
    private static boolean isSingerSome() {
        // Returns false for serverIndex 1 to 9 and true for any other value, the exact inverse of
        // isUpperCase_Api, so each call pairs capital URLs with sorted signing or plain URLs with
        // the fixed-field digest.
        int channel = AppFlags.serverIndex;
        if (channel == 1
                || channel == 2
                || channel == 3
                || channel == 4
                || channel == 5
                || channel == 6
                || channel == 7
                || channel == 8
                || channel == 9) {
            return false;
        } else {
            //走唯一标识
            return true;
        }

    }

    /**
     * 判断接口是否枚举
     */
    private static boolean isUpperCase_Api() {
        // True for serverIndex 1 to 9; callers also use it to choose the seconds-based time from
        // getTime.
        int channel = AppFlags.serverIndex;
        if (channel == 1
                || channel == 2
                || channel == 3
                || channel == 4
                || channel == 5
                || channel == 6
                || channel == 7
                || channel == 8
                || channel == 9) {
            return true;
        } else {
            //走唯一标识
            return false;
        }

    }

    /**
     * Builds the flag: parameters are sorted by name, each value not starting with @ is joined as
     * name=value&, key=pkey is appended and the string is digested; e.g. pid=7 and time=99 with
     * key K give the digest of pid=7&time=99&key=K.
     */
    public static String getSign(RequestArrayList<NameValuePair> params, String pkey) {
        for (int i = 0; i < params.size(); i++) {
            NameValuePair nameValuePair = params.get(i);
            LogUtil.i("参数详情:" + nameValuePair.getName() + "=" + nameValuePair.getValue() + "--end");
            if (strIsNull(nameValuePair.getValue())) {
                params.remove(i);
            }
        }
        // The sort works on the caller's list itself, so the posted parameters end up in name
        // order and anything added afterwards, such as flag, sits at the end.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                // 升序
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Values starting with @ stay in the request but are left out of the signed string.
            if (!params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
            }
        }
        // The key is appended after the sorted pairs, so it always comes last whatever the
        // parameter names.
        String sing = sb.toString() + "key=" + pkey;
        // 不输出密钥
        LogUtil.i("签名之前:" + sb.toString());
        String signValue = DigestUtil.digest(sing);
        LogUtil.i("签名之后:" + signValue);
        return signValue;

    }

    /**
     * Uses plain add instead of checkAndAdd, so empty values are kept; flag covers only
     * androidVersion, pid and time, because pfmId and sign are added after it.
     */
    public static ResultWrapper getAllInterface(Type type) throws Exception {
        String time = "";
        if (isUpperCase_Api()) {
            time = getTime();
        } else {
            time = "" + System.currentTimeMillis();
        }
        String urls = "https://gw.sdkgateway.example/api/v1/handler";
        RequestArrayList<NameValuePair> params = new RequestArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("pid", CsdkContants.PID));
        params.add(new BasicNameValuePair("time", time));

        // getSign sorts these three pairs in place before flag is appended to the same list.
        params.add(new BasicNameValuePair("flag", getSign(params, CsdkContants.PKEY)));
        params.add(new BasicNameValuePair("pfmId", CsdkContants.DEEP_CHANNEL_ID));
        // sign is computed over every pair added so far, flag and pfmId included, and is added
        // last.
        params.add(new BasicNameValuePair("sign", getAllInterfaceRSASign(params)));
        String data = HttpToolkit.doPostAll(urls, getAllInterfaceBaseEntity(params), getBaseHeader());
        ResponseData response = HttpToolkit.dataSwitch(data, new TypeToken<ResponseData>() {
        }.getType());
        // The reply uses the same envelope as request, but the payload is decrypted with the
        // interface-list cipher and parsed into the given Type.
        return HttpToolkit.dataSwitch(CryptoUtil.decryptAllInterface(response.getResponseData()), type);

    }

    /**
     * RSA-signs the sorted parameters: empty values and values starting with @ are skipped, key=
     * followed by the digest of the channel id ends the string, and the upper-cased digest of that
     * string is signed with CryptoUtil's RSA key.
     */
    private static String getAllInterfaceRSASign(RequestArrayList<NameValuePair> params) {
        String key = DigestUtil.digest(CsdkContants.DEEP_CHANNEL_ID);
        String RSAKey = CryptoUtil.getRsaKey();
        // Sorting again moves flag and pfmId into name order among the other pairs before the
        // string is built.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                // 升序
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName());
                sb.append("=");
                sb.append(params.get(i).getValue());
                sb.append("&");
            }
        }
        String sign = sb.toString() + "key=" + key;
        String data = CryptoUtil.rsaSign(DigestUtil.digest(sign).toUpperCase(), RSAKey);
        return data;
    }

    /**
     * Same two-field body as getBaseEntity, but encrypted with the interface-list cipher.
     */
    private static List<NameValuePair> getAllInterfaceBaseEntity(RequestArrayList<NameValuePair> params) throws Exception {
        RequestArrayList<NameValuePair> nameValuePairs = new RequestArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject object = new JSONObject();
        for (NameValuePair nvp : params) {
            object.put(nvp.getName(), nvp.getValue());
        }
        String value = CryptoUtil.encryptAllInterface(object.toString());
        nameValuePairs.add(new BasicNameValuePair("requestData", value));
        return nameValuePairs;
    }
}
