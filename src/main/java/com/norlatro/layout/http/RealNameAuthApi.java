/*
 * Sends a real-name check (name plus ID-card number) to an endpoint read from InterfacePrefs,
 * signed and encrypted, and returns the decrypted reply parsed into the caller's type. Both public
 * entry points build the same parameter list, stamped with currentTimestamp(), and pass it to
 * signParams for an MD5 sign. They then hand it to sendEncryptedRequest, which encrypts the fields
 * as JSON and posts them with device headers from buildAuthHeaders. The secret from
 * NorlatroSecurePrefs is the cipher key for both directions, and the server's timestamp header
 * supplies the vector for the reply.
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
import com.raldanor.net28.http.Response;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.HashUtil;
import com.norlatro.layout.util.decoder.AesCipher;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class RealNameAuthApi {
    /**
     * Returns a fresh header list: the three request-specific values (appId, timestamp, sign) come
     * first, followed by device fields copied from ApiConstants. The IMEI is sent twice, under
     * "user_imei" and "userImei".
     */
    private static ArrayList<BasicHeader> buildAuthHeaders(String timestamp, String sign, String appId) {
        ArrayList<BasicHeader> list = new ArrayList<>();
        list.add(new BasicHeader("appId", appId));
        list.add(new BasicHeader("timestamp", timestamp));
        list.add(new BasicHeader("sign", sign));
        list.add(new BasicHeader("introduction", ApiConstants.introduction));
        list.add(new BasicHeader("isVM", ApiConstants.emulatorFlag + ""));
        list.add(new BasicHeader("user_imei", ApiConstants.imei));
        list.add(new BasicHeader("userImei", ApiConstants.imei));
        list.add(new BasicHeader("userUnit", ApiConstants.deviceModel));
        list.add(new BasicHeader("systemOs", "android"));
        list.add(new BasicHeader("osVersion", Build.VERSION.SDK_INT + ""));
        // The "tel" header is added only when MixSDK has an application context; otherwise the
        // header is absent, not empty.
        if (MixSDK.getApplicationContext() != null) {
            list.add(new BasicHeader("tel", ApiConstants.phoneNumber));
        }
        list.add(new BasicHeader("userMac", ApiConstants.mac));
        list.add(new BasicHeader("userLang", ApiConstants.systemLanguage));
        return list;
    }

    /**
     * Checks a name and ID-card number against the endpoint stored under "REPORT_BEHAVIOR_ONLINE".
     * The timestamp is taken once and used three times: as the "time" field, as the timestamp
     * header and as the start of the encryption vector.
     */
    public static ResultWrapper verifyRealName(Type resultType, String name, String idCard) throws Exception {
        String appId = InterfacePrefs.getInstance().getStringValue("String_Auth_Center_Appid");
        String secret = NorlatroSecurePrefs.getInstance().getStringValue("String_Auth_Center_Secretkey");
        String timestamp = currentTimestamp();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", ApiConstants.GAME_ID));
        // "username" is included only while logged in, so a logged-out call signs and sends four
        // fields instead of five.
        if (MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", SessionCache.getUserInfo().getUserName()));
        }
        params.add(new BasicNameValuePair("realName", name));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("time", timestamp));
        // The appId, not the secret, is appended as the signing key; signParams sorts params in
        // place before the same list is encrypted.
        String sign = signParams(params, appId);
        return sendEncryptedRequest(resultType, InterfacePrefs.getInstance().getStringValue("REPORT_BEHAVIOR_ONLINE"), params, secret, timestamp, sign, appId);
    }

    /**
     * Sorts by name, joins non-empty pairs as name=value&, appends key=<key> and returns the MD5
     * of that string. Example with all five fields:
     * "idCard=..&pid=..&realName=..&time=..&username=..&key=<appId>".
     */
    private static String signParams(ArrayList<NameValuePair> params, String key) {
        // Sorting is done in place, so the caller's list keeps this order afterwards;
        // String.compareTo is case-sensitive, so an uppercase name would sort before every
        // lowercase one.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // A pair with a null or empty value is dropped from the signed string but stays in the
            // list and is still encrypted and sent.
            if (!TextUtils.isEmpty(params.get(i).getValue())) {
                builder.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String str = builder.toString() + "key=" + key;
        Logger.i("实名认证中心接口MD5前参数数：" + params.size());
        String sign = HashUtil.md5(str);
        Logger.i("实名认证中心接口MD5后：" + sign);
        return sign;
    }

    /**
     * The secret must have at least six characters, or substring(0, 6) throws. With a ten-digit
     * timestamp the vector is 10 + 6 = 16 characters. The reply body is read as a ResponseData,
     * its responseData field is decrypted, and the plain text is parsed into resultType.
     */
    private static ResultWrapper sendEncryptedRequest(Type resultType, String endpoint,
                                                     ArrayList<NameValuePair> params, String secret,
                                                     String timestamp, String sign, String appId) throws Exception {
        // the IV is the timestamp followed by the first six characters of the secret
        String vec = timestamp + secret.substring(0, 6);
        Logger.i("实名认证中心 加密向量时间戳：" + timestamp);
        ArrayList<NameValuePair> body = new ArrayList<>();
        JSONObject json = new JSONObject();
        for (NameValuePair p : params) {
            json.put(p.getName(), p.getValue());
        }
        Logger.i("实名认证中心 加密前字段数：" + json.length());
        // All fields, including empty ones, go into the JSON; the only form field sent is
        // "requestData".
        String encrypted = AesCipher.encrypt(json.toString(), secret, vec);
        Logger.i("实名认证中心 加密后：" + encrypted);
        body.add(new BasicNameValuePair("requestData", encrypted));

        Response response = HttpToolkit.doPostAllAndHeader(endpoint, body,
                buildAuthHeaders(timestamp, sign, appId));

        // the response is decrypted with the server's timestamp header instead
        String serverTs;
        // Header lookup is tried lower-case first, then capitalised; the reply must carry one of
        // the two, as the else branch reads "Timestamp" without a check.
        if (response.getHeaders().containsKey("timestamp")) {
            serverTs = response.getHeaders().get("timestamp").get(0) + secret.substring(0, 6);
        } else {
            serverTs = response.getHeaders().get("Timestamp").get(0) + secret.substring(0, 6);
        }
        // The last six characters are cut off before logging, so only the server timestamp is
        // written and not the secret prefix.
        Logger.i("实名认证中心 解密向量时间戳：" + serverTs.substring(0, serverTs.length() - 6));

        String decrypted = AesCipher.decrypt(
                ((ResponseData) HttpToolkit.dataSwitch(response.getBody(),
                        new TypeToken<ResponseData>() {
                        }.getType())).getResponseData(),
                secret, serverTs);
        Logger.i("实名认证中心 返回：" + decrypted);
        return HttpToolkit.dataSwitch(decrypted, resultType);
    }

    /**
     * Formats the current time, reads it back as GMT+8 and returns the epoch time in seconds.
     */
    public static String currentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(new Date(MixSDK.getNewTime()));
        // The string was formatted in the device's zone but is parsed as GMT+8. A device on UTC at
        // 12:00 gives "12:00", read as 12:00 GMT+8, eight hours earlier than the real instant. On
        // a GMT+8 device the value is exact.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (ParseException ignored) {
        }
        // The format has whole seconds, so the parsed milliseconds end in 000; for a 13-digit
        // value, the first ten digits are the epoch seconds.
        String ts = date.getTime() + "";
        return ts.length() >= 10 ? ts.substring(0, 10) : ts;
    }

    /**
     * Identical to verifyRealName, including fields, sign and encryption, except that it posts to
     * the endpoint stored under "REPORT_BEHAVIOR_LOGIN".
     */
    public static ResultWrapper verifyRealNameLogin(Type resultType, String name, String idCard) throws Exception {
        String appId = InterfacePrefs.getInstance().getStringValue("String_Auth_Center_Appid");
        String secret = NorlatroSecurePrefs.getInstance().getStringValue("String_Auth_Center_Secretkey");
        String timestamp = currentTimestamp();
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", ApiConstants.GAME_ID));
        if (MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", SessionCache.getUserInfo().getUserName()));
        }
        params.add(new BasicNameValuePair("realName", name));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("time", timestamp));
        String sign = signParams(params, appId);
        return sendEncryptedRequest(resultType, InterfacePrefs.getInstance().getStringValue("REPORT_BEHAVIOR_LOGIN"), params, secret, timestamp, sign, appId);
    }
}
