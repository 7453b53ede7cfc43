/*
 * Builds, signs, encrypts and posts the SDK's account, payment, notice, gift, feedback and
 * tracking requests, and converts each reply into a ResultWrapper. A typical method starts a
 * NameValuePair list with addDeviceParams or addBaseParams, adds its own fields, then appends a
 * "sign" pair computed over the list. postRequest or postAndParse then replaces the list with an
 * AES requestData payload, posts it with buildHeaders headers, decrypts the ResponseData body and
 * converts it to the caller's type. Most URLs come from InterfacePrefs by key; a gateway handler
 * and a second API base use their own signing, encryption and decryption helpers. The sign must be
 * computed after every other field is added, because signing sorts the list in place.
 */
package com.norlatro.layout.http;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.pay.MiniProgramParams;
import com.norlatro.layout.bean.response.ResponseData;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.constant.FixVersionConstants;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.CryptoUtils;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceInfo;
import com.norlatro.layout.util.HashUtil;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.decoder.AesCipher;
import com.norlatro.messagecollect.CollectManager;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Holds no fields of its own; each method reads device, channel and session values from
 * ApiConstants, SessionCache and MixSDK at the moment it runs, so the same call can send different
 * fields and headers before and after login. Failures from encryption, signing, HTTP or parsing
 * are not caught here and reach the caller as a checked Exception.
 */
public class ApiClient {
    /**
     * Returns the headers used by every post in this class. The accessToken header is added only
     * when loginRequired is true: the logged-in session's token is taken first, and the
     * accessToken argument only as a fallback. Example: loginRequired true, logged out,
     * accessToken "t1" gives accessToken: t1; loginRequired false sends no token header whatever
     * is passed.
     */
    private static ArrayList<BasicHeader> buildHeaders(boolean loginRequired, String accessToken) {
        ArrayList<BasicHeader> headers = new ArrayList<>();
        // The IMEI goes out twice, under user_imei and userImei, with the same value.
        headers.add(new BasicHeader("user_imei", ApiConstants.imei));
        headers.add(new BasicHeader("userImei", ApiConstants.imei));
        headers.add(new BasicHeader("userUnit", ApiConstants.deviceModel));
        headers.add(new BasicHeader("systemOs", "android"));
        headers.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        // The phone number header is included only once MixSDK holds an application context, the
        // same condition addDeviceParams uses for its tel field.
        if (MixSDK.getApplicationContext() != null) {
            headers.add(new BasicHeader("tel", ApiConstants.phoneNumber));
        }
        headers.add(new BasicHeader("userMac", ApiConstants.mac));
        headers.add(new BasicHeader("userLang", ApiConstants.systemLanguage));
        if (loginRequired) {
            // The session branch wins even when an explicit token was also passed, so the argument
            // is used only while logged out or without stored user info.
            if (MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
                headers.add(new BasicHeader("accessToken", SessionCache.getUserInfo().getAccessToken()));
            } else if (!TextUtils.isEmpty(accessToken)) {
                headers.add(new BasicHeader("accessToken", accessToken));
            }
        }
        return headers;
    }

    /**
     * Replaces the whole parameter list with two pairs: requestType=AES and requestData, the
     * encryptSdk output for all params written as one JSON object. The JSON includes the sign
     * pair, so signing must be finished first. A name repeated in the list ends up with its last
     * value, since JSONObject.put replaces earlier entries. Replies to payloads built here are
     * read back with decryptSdk.
     */
    private static ArrayList<NameValuePair> encryptWithAes(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> out = new ArrayList<>();
        out.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        Iterator<NameValuePair> it = params.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            json.put(next.getName(), next.getValue());
        }
        String plain = json.toString();
        String requestData = CryptoUtils.encryptSdk(plain, MixSDK.getContext());
        Logger.e("AES加密后：" + requestData);
        out.add(new BasicNameValuePair("requestData", requestData));
        return out;
    }

    /**
     * Device fields plus, when logged in with stored user info, the session username and userid.
     * It is used by calls made for the current user, while login, register, reset and captcha
     * calls use addDeviceParams(params, false) so no session user is sent.
     */
    private static void addBaseParams(ArrayList<NameValuePair> params) {
        addDeviceParams(params, true);
    }

    /**
     * Password login, loginType "1", posted without the accessToken header. The captcha pair is
     * added only when both vaptchaToken and scene are non-empty; if either is empty, neither is
     * sent. packageLabel carries the deep channel.
     */
    public static ResultWrapper login(Type type, String username, String password, String vaptchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // false keeps the session username and userid out, so the username argument is the only
        // username in the request.
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        // The password is encrypted with AesCipher on its own before signing, so the sign covers
        // the ciphertext; encryptWithAes then encrypts it again as part of the whole payload.
        params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }
        params.add(new BasicNameValuePair("loginType", "1"));
        params.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        // signParamsRsa sorts params by name in place and the sign pair is appended after that
        // sort, so it sits last. Anything added to the list after this line would be sent but not
        // signed.
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("LOGIN"), params, false);
    }

    /**
     * Sets a red-dot state for the logged-in user with the token header on. relKey is optional and
     * left out entirely when empty. updateRedPointByAccount posts to the same URL for a named
     * account.
     */
    public static ResultWrapper updateRedPoint(Type type, String dotType, String relKey) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("dotType", dotType));
        if (!TextUtils.isEmpty(relKey)) {
            params.add(new BasicNameValuePair("relKey", relKey));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SET_RED_DOT_DATA"), params, true);
    }

    /**
     * Fetches the current user's info with the token header. An optional password is AES-encrypted
     * and added only when non-empty.
     */
    public static ResultWrapper getUserInfo(Type type, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_INFO"), params, true);
    }

    /**
     * Account registration with type "1"; registerWithCode posts to the same REGISTER URL with
     * type "3". ad_type=1 is added only when CollectManager reports isKsApiType. No session fields
     * or token header are sent.
     */
    public static ResultWrapper register(Type type, String username, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        params.add(new BasicNameValuePair("type", "1"));
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REGISTER"), params, false);
    }

    /**
     * Runs the postAndParse steps inline with loginRequired false: encryptWithAes payload,
     * ResponseData unwrap, then decryptSdk with MixSDK.getContext() instead of the application
     * context, and conversion to type. Unlike postAndParse, no session token is copied onto the
     * result. pfmId carries the channel id, and sdkver and usdkver carry the two version
     * arguments.
     */
    public static ResultWrapper checkHotUpdate(Type type, String sdkVersion, String fixSdkVersion) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("pfmId", ApiConstants.CHANNEL_ID));
        params.add(new BasicNameValuePair("sdkver", sdkVersion));
        params.add(new BasicNameValuePair("usdkver", fixSdkVersion));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        // The first dataSwitch result is cast to ResponseData; its encrypted responseData string
        // is decrypted and passed to dataSwitch again, this time converted to the caller's type.
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("HOT_UPDATE"), encryptWithAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    /**
     * A click statistic posted without the token header, though addBaseParams still includes the
     * session username and userid when logged in.
     */
    public static ResultWrapper reportLocationClick(Type type, String clickType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("clickType", clickType));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_LOCATION_STATISTICS"), params, false);
    }

    /**
     * Server time request carrying only base fields and the sign, through the same inline pipeline
     * as checkHotUpdate with no token header.
     */
    public static ResultWrapper getNowTime(Type type) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("NOW_TIME"), encryptWithAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    /**
     * protocolType is sent as ApiConstants holds it. A null or empty value is still put in the
     * list but falls out of the sign, unlike getRegisterAgreement, which validates it before
     * adding.
     */
    public static ResultWrapper getPrivacyAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("PRIVACY_PROTOCOL"), params, true);
    }

    public static ResultWrapper getTopProclamation(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("TOP_PROCLAMATION"), params, true);
    }

    /**
     * Fetches the registration agreement with the token header; protocolType is optional and only
     * sent when valid.
     */
    public static ResultWrapper getRegisterAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        try {
            // protocolType is added only if it is non-empty, not the text "null", and parses to a
            // positive int. "3" is added and "0" is not. "abc" throws NumberFormatException, which
            // the empty catch absorbs, so the request still goes out without protocolType.
            if (!TextUtils.isEmpty(ApiConstants.PROTOCOL_TYPE) && !"null".equals(ApiConstants.PROTOCOL_TYPE) && Integer.parseInt(ApiConstants.PROTOCOL_TYPE) > 0) {
                params.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
            }
        } catch (Exception unused) {
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_PROTOCOL"), params, true);
    }

    /**
     * Posts only base fields and the sign with the token header; the reply shape is set by type.
     */
    public static ResultWrapper exchangePoints(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_EXCHANGE_NOTICE"), params, true);
    }

    /**
     * Same request shape as exchangePoints, aimed at the GET_USER_OTHER URL.
     */
    public static ResultWrapper getUserOther(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_OTHER"), params, true);
    }

    /**
     * Role list for the current user; base fields and token header only.
     */
    public static ResultWrapper getRoleList(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ROLE_LIST"), params, true);
    }

    /**
     * Token refresh posted without the access-token header. The cached session id is sent as
     * refreshToken; if none is cached and a user is logged in with stored info, that user's
     * refresh token is used. Otherwise the value may be empty, in which case it is sent but left
     * out of the sign.
     */
    public static ResultWrapper refreshToken(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        String sessionId = SessionCache.getSessionId();
        if (TextUtils.isEmpty(sessionId) && MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
            sessionId = SessionCache.getUserInfo().getRefreshToken();
        }
        params.add(new BasicNameValuePair("refreshToken", sessionId));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REFRESH_TOKEN"), params, false);
    }

    // Sorts the params by name, joins the non-empty ones not starting with "@" and RSA-signs their hash
    private static String signParamsRsa(ArrayList<NameValuePair> params, String signKey) {
        // The RSA key string is read from NorlatroSecurePrefs on every call, not cached here.
        String rsaKey = NorlatroSecurePrefs.getInstance().getStringValue("String_RSA_General");
        // Sorting is by name only and works on the caller's list, so the request is later sent in
        // this order. Collections.sort is stable, so pairs with equal names keep their insertion
        // order.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Empty values and values beginning with "@" are kept out of the signed string but
            // stay in the list and are still sent. Example: version=3, mac="", imei=abc, pic=@x
            // sort to imei, mac, pic, version and sign "imei=abc&version=3&key=K".
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String sb2 = sb.toString();
        // The "&" after the last pair joins straight onto "key=", so an empty or all-skipped list
        // signs just "key=K".
        String signStr = sb2 + "key=" + signKey;

        // The hash of the joined string, not the string itself, is what CryptoUtils.sign signs
        // with the RSA key.
        String hash = HashUtil.hash(signStr);
        String sign = CryptoUtils.sign(hash, rsaKey);
        Logger.i("统一接口RSA签名后：" + sign);
        return sign;
    }

    /**
     * Page dwell report: pageType goes out under the name "type" and browseTime unchanged, with
     * the token header.
     */
    public static ResultWrapper uploadPageStay(Type type, String pageType, String browseTime) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("type", pageType));
        params.add(new BasicNameValuePair("browseTime", browseTime));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_OL_TIME_COLLECTION"), params, true);
    }

    /**
     * Resets a password with an SMS code while logged out: no session user fields, no token
     * header. It shares the UPDATE_PWD URL with changePassword, which sends the session user and
     * the token instead.
     */
    public static ResultWrapper resetPassword(Type type, String username, String newPassword, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("newPassword", AesCipher.encrypt(newPassword)));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_PWD"), params, false);
    }

    // Hash of all params sorted by name, followed by the key
    private static String signParamsWithKey(ArrayList<NameValuePair> params, String key) {
        // Unlike signParamsRsa, every pair is joined, including empty and "@" values, and the hash
        // is returned as is with no RSA step. Example: pid=9, time=123, channel="" sort to
        // channel, pid, time and hash "channel=&pid=9&time=123&key=K". The list is sorted in
        // place, so V2 requests go out in name order with flag last.
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
        }
        String sb2 = sb.toString();
        String signStr = sb2 + "key=" + key;

        String hash = HashUtil.hash(signStr);
        Logger.d("签名之后:" + hash);
        return hash;
    }

    /**
     * Customer-service contact info; base fields, sign and token header.
     */
    public static ResultWrapper getCustomerServiceInfo(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CUSTOMER_SERVICE_INFO"), params, true);
    }

    /**
     * Data for the floating ball; same request shape as getCustomerServiceInfo.
     */
    public static ResultWrapper getFloatBallData(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("FLOAT_BALL_DATA"), params, true);
    }

    /**
     * Phone-code registration: the same REGISTER URL and fields as register, but with type "3"
     * plus the SMS code. The ad_type and packageLabel rules match register.
     */
    public static ResultWrapper registerWithCode(Type type, String username, String password, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        params.add(new BasicNameValuePair("type", "3"));
        params.add(new BasicNameValuePair("code", code));
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REGISTER"), params, false);
    }

    /**
     * Notice list for the current user with the token header.
     */
    public static ResultWrapper getNoticeList(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("NOTICE_LIST"), params, true);
    }

    /**
     * Checks a captcha token for a scene before login. Both are put in the list even when empty,
     * but empty values drop out of the sign.
     */
    public static ResultWrapper getVerifyState(Type type, String vaptchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
        params.add(new BasicNameValuePair("scene", scene));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("VAPTCHA_VERIFY"), params, false);
    }

    /**
     * Adds the device, SDK-version, clock and signType=RSA fields that open the InterfacePrefs and
     * gateway requests. includeUser adds the session username and userid only when a user is
     * logged in with stored info; otherwise the flag changes nothing.
     */
    private static void addDeviceParams(ArrayList<NameValuePair> params, boolean includeUser) {
        params.add(new BasicNameValuePair("isVM", String.valueOf(ApiConstants.emulatorFlag)));
        params.add(new BasicNameValuePair("introduction", ApiConstants.introduction));
        params.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        params.add(new BasicNameValuePair("imei", ApiConstants.imei));
        params.add(new BasicNameValuePair("android_id", ApiConstants.androidId));
        params.add(new BasicNameValuePair("mac", ApiConstants.mac));
        params.add(new BasicNameValuePair("pid", ApiConstants.GAME_ID));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("unit", ApiConstants.deviceModel));

        // Manufacturer, brand, Android version and API level come from DeviceUtils on each call;
        // the earlier device fields come from ApiConstants.
        params.add(new BasicNameValuePair("device_manufacturer", DeviceUtils.getDeviceManufacturer()));
        params.add(new BasicNameValuePair("device_brand", DeviceUtils.getDeviceBrand()));
        params.add(new BasicNameValuePair("android_version", DeviceUtils.getAndroidVersion()));
        params.add(new BasicNameValuePair("android_api", String.valueOf(DeviceUtils.getApiLevel())));
        // tel is included only when an application context exists, matching the tel header in
        // buildHeaders.
        if (MixSDK.getApplicationContext() != null) {
            params.add(new BasicNameValuePair("tel", ApiConstants.phoneNumber));
        }
        // The timestamp is MixSDK.getNewTime() written as wall-clock text in the device's default
        // zone to whole seconds, in the "yyyy-MM-dd HH:mm:ss" form, so milliseconds are dropped
        // and no zone is stated.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + format);
        params.add(new BasicNameValuePair("timestamp", format));
        params.add(new BasicNameValuePair("signType", "RSA"));
        if (MixSDK.isLogin() && SessionCache.getUserInfo() != null && includeUser) {
            params.add(new BasicNameValuePair("username", SessionCache.getUserInfo().getUserName()));
            params.add(new BasicNameValuePair("userid", SessionCache.getUserInfo().getUserId()));
        }
    }

    /**
     * Claims gift giftId for the current user; it is sent as gift_id with the token header.
     */
    public static ResultWrapper selectGift(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("gift_id", giftId));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SEL_GIFT"), params, true);
    }

    /**
     * Reads the user's coin balance from the GET_USER_ZS_COIN URL with the token header.
     */
    public static ResultWrapper getExclusiveCoins(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_ZS_COIN"), params, true);
    }

    /**
     * Redeems a voucher; voucherKey goes out under the name "key", which sorts among the other
     * pairs like any field.
     */
    public static ResultWrapper exchangeVoucher(Type type, String voucherKey) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("key", voucherKey));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("EXCHANGE_VOUCHER"), params, true);
    }

    /**
     * Looks up order orderNum for the logged-in user.
     */
    public static ResultWrapper queryOrder(Type type, String orderNum) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("orderNum", orderNum));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("QUERY_ORDER"), params, true);
    }

    /**
     * Menu click report; clickType goes out as "type", with the token header on, unlike
     * reportLocationClick.
     */
    public static ResultWrapper uploadMenuClick(Type type, String clickType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("type", clickType));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_DATA_COLLECTION"), params, true);
    }

    /**
     * Event tracking: the event fields are built as one JSON object and sent as the single string
     * param jsonStr, so the sign covers that JSON text exactly as toString renders it. The
     * userName and userId lines read SessionCache.getUserInfo() directly, so stored user info must
     * exist before this is called.
     */
    public static ResultWrapper uploadTrackData(Type type, String eventId, String highInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        JSONObject json = new JSONObject();
        json.put("evenId", eventId);
        json.put("fromId", "1");
        json.put("highInfo", highInfo);
        json.put("platId", ApiConstants.CHANNEL_ID);
        json.put("userName", SessionCache.getUserInfo().getUserName());
        json.put("userId", SessionCache.getUserInfo().getUserId());
        json.put("gameId", ApiConstants.GAME_ID);
        json.put("introduction", ApiConstants.introduction);
        json.put("isVM", String.valueOf(ApiConstants.emulatorFlag));
        json.put("imeiId", ApiConstants.imei);
        json.put("imeiUnit", ApiConstants.deviceModel);
        json.put("sdkVersion", FixVersionConstants.SDK_VERSION);
        json.put("languageEnv", ApiConstants.systemLanguage);
        json.put("mac", ApiConstants.mac);
        json.put("loginType", "account");
        json.put("systemOs", "Android");
        json.put("phoneOs", DeviceInfo.getOsVersion());
        json.put("phoneMake", DeviceInfo.getBrand());
        json.put("phoneNum", ApiConstants.phoneNumber);
        // Milliseconds since device boot from SystemClock.elapsedRealtime(), with an "ms" suffix.
        json.put("phoneStartTime", SystemClock.elapsedRealtime() + "ms");
        json.put("appVersion", DeviceInfo.getVersionName(MixSDK.getApplicationContext()));
        // Package, memory, network type and OS name are added only when an application context
        // exists; appVersion above is read with whatever getApplicationContext returns.
        if (MixSDK.getApplicationContext() != null) {
            json.put("appPackage", DeviceInfo.getPackageName(MixSDK.getApplicationContext()));
            // Heap in use in MiB: total and free memory are each divided by 1048576 and cast to
            // float, then subtracted. Example: total 67108864 and free 16777216 bytes give 64.0 -
            // 16.0 = "48.0MB".
            json.put("appMemory", ((float) ((((double) Runtime.getRuntime().totalMemory()) * 1.0d) / 1048576.0d) - ((float) ((((double) Runtime.getRuntime().freeMemory()) * 1.0d) / 1048576.0d))) + "MB");
            json.put("networkType", DeviceInfo.getNetworkType(MixSDK.getApplicationContext()));
            json.put("appLowOs", DeviceInfo.getOsName());
        }
        params.add(new BasicNameValuePair("jsonStr", json.toString()));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REPORT_EVENT_TRACKING"), params, true);
    }

    /**
     * Changes the logged-in user's password. The old password and the code are each optional and
     * left out when empty, while newPassword is always encrypted and sent.
     */
    public static ResultWrapper changePassword(Type type, String password, String newPassword, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        }
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }
        params.add(new BasicNameValuePair("newPassword", AesCipher.encrypt(newPassword)));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_PWD"), params, true);
    }

    /**
     * Logs in with a box token and username, no password, without the token header. The captcha
     * pair follows the same both-or-neither rule as login.
     */
    public static ResultWrapper boxLogin(Type type, String boxToken, String username, String vaptchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("boxToken", boxToken));
        params.add(new BasicNameValuePair("username", username));
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BOX_LOGIN"), params, false);
    }

    /**
     * Fetches the cancellation agreement; protocolType is sent unvalidated, as in
     * getPrivacyAgreement.
     */
    public static ResultWrapper getCancellationAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CANCELLATION_PROTOCOL"), params, true);
    }

    /**
     * Sends the device model again under "model", next to the "unit" field from addDeviceParams,
     * without the token header.
     */
    public static ResultWrapper getActiveInfo(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("model", ApiConstants.deviceModel));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ACTIVEINFO"), params, false);
    }

    /**
     * Marks notice noticeId as read and reports readSecond as passed.
     */
    public static ResultWrapper markNoticeRead(Type type, String noticeId, String readSecond) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("noticeId", noticeId));
        params.add(new BasicNameValuePair("readSecond", readSecond));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("READ_NOTICE"), params, true);
    }

    /**
     * Paged list of usable vouchers for server serverId; page and perPage go out as decimal
     * strings under page and per_page.
     */
    public static ResultWrapper getUserVouchers(Type type, String serverId, int page, int perPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sid", serverId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(perPage)));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_VOUCHER"), params, true);
    }

    /**
     * When logged in, addBaseParams already supplies the session username, so the username
     * argument is used only while logged out and non-empty.
     */
    public static ResultWrapper getUserRealName(Type type, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_REAL_NAME"), params, true);
    }

    /**
     * Lists the accounts bound to a phone after an SMS code check; no session user fields and no
     * token header.
     */
    public static ResultWrapper getUserListByPhone(Type type, String phone, String code) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_LIST"), params, false);
    }

    /**
     * Account cancellation request: password, confirmation, code and phone are each optional and
     * left out when empty. The password is AES-encrypted before signing.
     */
    public static ResultWrapper submitAccountCancel(Type type, String confirmation, String password, String code, String phone) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        }
        if (!TextUtils.isEmpty(confirmation)) {
            params.add(new BasicNameValuePair("confirmation", confirmation));
        }
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }
        if (!TextUtils.isEmpty(phone)) {
            params.add(new BasicNameValuePair("phone", phone));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("VERIFY_CANCELLATION"), params, true);
    }

    /**
     * Same URL as updateRedPoint but for a named account, with its username put in the list. It
     * goes through postAndParse so the accessToken argument can serve as the header when no
     * logged-in session token exists.
     */
    public static ResultWrapper updateRedPointByAccount(Type type, String dotType, String relKey, String username, String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("dotType", dotType));
        if (!TextUtils.isEmpty(relKey)) {
            params.add(new BasicNameValuePair("relKey", relKey));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postAndParse(type, InterfacePrefs.getInstance().getStringValue("SET_RED_DOT_DATA"), params, true, accessToken);
    }

    /**
     * Real-name check. While logged out, the username argument is added even if empty; an empty
     * one is sent but left out of the sign. channelSign carries the deep channel.
     */
    public static ResultWrapper verifyRealName(Type type, String realName, String idCard, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("channelSign", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REAL_NAME"), params, true);
    }

    /**
     * Posts base fields to DELETE_CANCELLATION with the token header; cancelAccountByCode uses the
     * same URL with type "1".
     */
    public static ResultWrapper queryCancelStatus(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("DELETE_CANCELLATION"), params, true);
    }

    /**
     * Same two-pair wrapping as encryptWithAes, but encrypted with encryptGateway; its replies are
     * read with decryptGateway in postToApiHandler.
     */
    private static ArrayList<NameValuePair> encryptWithServerAes(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> out = new ArrayList<>();
        out.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        Iterator<NameValuePair> it = params.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            json.put(next.getName(), next.getValue());
        }
        String plain = json.toString();

        String requestData = CryptoUtils.encryptGateway(plain, MixSDK.getContext());
        Logger.e("总台接口AES加密后：" + requestData);
        out.add(new BasicNameValuePair("requestData", requestData));
        return out;
    }

    /**
     * Same two-pair wrapping again, encrypted with encryptDeep, which takes no context. It serves
     * the second API base methods, whose replies go through decryptDeep.
     */
    private static ArrayList<NameValuePair> encryptWithSuperAes(ArrayList<NameValuePair> params) throws Exception {
        ArrayList<NameValuePair> out = new ArrayList<>();
        out.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject json = new JSONObject();
        Iterator<NameValuePair> it = params.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            json.put(next.getName(), next.getValue());
        }
        String plain = json.toString();

        String requestData = CryptoUtils.encryptDeep(plain);
        Logger.i("super AES加密后：" + requestData);
        out.add(new BasicNameValuePair("requestData", requestData));
        return out;
    }

    /**
     * Binds a phone without the token header. The username argument is added only while logged out
     * and non-empty; bindPhoneWithPassword is the logged-in form.
     */
    public static ResultWrapper bindPhoneWithUsername(Type type, String phone, String code, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BIND_PHONE"), params, false);
    }

    /**
     * Paged banned list; page and perPage are turned into strings by concatenation with "".
     */
    public static ResultWrapper getBannedList(Type type, int page, int perPage) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("per_page", "" + perPage));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_BANNED_LIST"), params, true);
    }

    // Like signParamsRsa, but keyed with the hashed platform id and signing the upper-cased hash
    private static String signParamsUpper(ArrayList<NameValuePair> params, String pfmId) {
        // The key appended to the signed string is the hash of pfmId rather than SIGN_KEY, and the
        // RSA key comes from loadAxxConfig rather than the secure prefs.
        String hash = HashUtil.hash(pfmId);
        String rsaKey = CryptoUtils.loadAxxConfig(MixSDK.getContext());
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Same filter as signParamsRsa: empty and "@"-prefixed values are sent but not signed.
            if (!TextUtils.isEmpty(params.get(i).getValue()) && !params.get(i).getValue().startsWith("@")) {
                sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
            }
        }
        String sb2 = sb.toString();
        String signStr = sb2 + "key=" + hash;

        String hash2 = HashUtil.hash(signStr);
        // The hash is upper-cased before RSA signing, so even identical input signs differently
        // here than in signParamsRsa.
        String upperCase = hash2.toUpperCase();
        String sign = CryptoUtils.sign(upperCase, rsaKey);
        Logger.i("总台接口RSA签名后：" + sign);
        return sign;
    }

    /**
     * Random gift draw for giftId, with the same fields as selectGift but the RANDOM_GIFT URL.
     */
    public static ResultWrapper getRandomGift(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("gift_id", giftId));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("RANDOM_GIFT"), params, true);
    }

    /**
     * Fetches one feedback entry; feedbackId is sent as the decimal string "id".
     */
    public static ResultWrapper getFeedback(Type type, int feedbackId) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("id", "" + feedbackId));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_FEEDBACK"), params, true);
    }

    /**
     * Auth status query; base fields, sign and token header only.
     */
    public static ResultWrapper authQuery(Type type) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("AUTH_QUERY"), params, true);
    }

    /**
     * Details of gift giftId; unlike selectGift, the id goes out under "id".
     */
    public static ResultWrapper getGiftDetail(Type type, String giftId) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("id", giftId));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_GIFT_DETAIL"), params, true);
    }

    /**
     * Gateway request: posts to getGatewayUrl() + "api/v1/handler" instead of an InterfacePrefs
     * URL. It signs with signParamsUpper keyed by pfmId, wraps with encryptWithServerAes, reads
     * the reply with decryptGateway, and sends no token header.
     */
    public static ResultWrapper postToApiHandler(Type type, String pfmId) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("pfmId", pfmId));
        params.add(new BasicNameValuePair("sign", signParamsUpper(params, pfmId)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptGateway(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getGatewayUrl() + "api/v1/handler", encryptWithServerAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    /**
     * Paged list of the user's gift keys with the token header.
     */
    public static ResultWrapper getMyGiftKeys(Type type, int page, int perPage) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("per_page", "" + perPage));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_MY_GIFT_KEYS"), params, true);
    }

    /**
     * Builds the unsigned order fields shared by buildOrder and buildMiniProgramParams; callers
     * add their extras and then the sign. Product name, server number and name, and player name
     * and id are URL-encoded as UTF-8 before signing, so the sign covers the encoded text; bank
     * and extra are not encoded.
     */
    private static ArrayList<NameValuePair> buildPayParams(PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("cps", "2"));
        params.add(new BasicNameValuePair("order", payInfoWrapper.getOrder()));
        params.add(new BasicNameValuePair("productId", payInfoWrapper.getProductId()));
        // URLEncoder turns spaces into "+" and non-ASCII characters into %XX bytes, so "Gold Pack"
        // becomes "Gold+Pack". These fields must be non-null, since URLEncoder.encode throws on
        // null.
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(payInfoWrapper.getProductName(), "UTF-8")));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(payInfoWrapper.getServerNum(), "UTF-8")));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(payInfoWrapper.getServerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(payInfoWrapper.getPlayerName(), "UTF-8")));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(payInfoWrapper.getPlayerId(), "UTF-8")));
        params.add(new BasicNameValuePair("bank", payInfoWrapper.getBank()));
        params.add(new BasicNameValuePair("extra", payInfoWrapper.getExtra()));
        params.add(new BasicNameValuePair("amount", "" + payInfoWrapper.getAmount()));
        params.add(new BasicNameValuePair("orderSign", "" + payInfoWrapper.getOrderSign()));
        // Voucher fields are added only when isUseVoucher is true; buildMiniProgramParams adds
        // empty ones otherwise.
        if (payInfoWrapper.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", payInfoWrapper.getVouType()));
            params.add(new BasicNameValuePair("deduction", payInfoWrapper.getDeduction()));
            params.add(new BasicNameValuePair("vouKey", payInfoWrapper.getVouKey()));
        }
        // Pay method 17 gets ext1 as the JSON text {"isPage":"1"}; any other method gets the IMEI.
        if (payInfoWrapper.getPayMethod() == 17) {
            JSONObject json = new JSONObject();
            json.put("isPage", "1");
            params.add(new BasicNameValuePair("ext1", json.toString()));
        } else {
            params.add(new BasicNameValuePair("ext1", ApiConstants.imei));
        }
        return params;
    }

    /**
     * Activation report through the inline SDK pipeline with no token header. ad_type=1 is added
     * under the same isKsApiType condition as register.
     */
    public static ResultWrapper activate(Type type) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("ACTIVE"), encryptWithAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    /**
     * postAndParse with no explicit access token, so the header comes only from a logged-in
     * session, and only when loginRequired is true.
     */
    private static ResultWrapper postRequest(Type type, String url, ArrayList<NameValuePair> params, boolean loginRequired) throws Exception {
        return postAndParse(type, url, params, loginRequired, null);
    }

    /**
     * Shared pipeline for the InterfacePrefs endpoints: encryptWithAes payload, post with
     * buildHeaders, unwrap ResponseData, decrypt its responseData with decryptSdk and the
     * application context, then convert to type.
     */
    private static ResultWrapper postAndParse(Type type, String url, ArrayList<NameValuePair> params, boolean loginRequired, String accessToken) throws Exception {
        ResultWrapper resultWrapper;
        // Read before the post and null when logged out. A non-empty value is copied onto the
        // result below, so callers get the token that was in force when the call started.
        String token = (!MixSDK.isLogin() || SessionCache.getUserInfo() == null) ? null : SessionCache.getUserInfo().getAccessToken();
        resultWrapper = HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(url, encryptWithAes(params), buildHeaders(loginRequired, accessToken)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getApplicationContext()), type);
        // A null or empty token leaves whatever accessToken the converted result already holds.
        if (!TextUtils.isEmpty(token)) {
            resultWrapper.setAccessToken(token);
        }
        return resultWrapper;
    }

    /**
     * Cancellation with type "1" on the DELETE_CANCELLATION URL. accessToken is only the fallback
     * header for when no session is logged in, and the username argument is used only in that
     * logged-out case and when non-empty.
     */
    public static ResultWrapper cancelAccountByCode(Type type, String username, String accessToken) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("type", "1"));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postAndParse(type, InterfacePrefs.getInstance().getStringValue("DELETE_CANCELLATION"), params, true, accessToken);
    }

    /**
     * Token login with loginType "4": it sends the given access and refresh tokens with the
     * username, and no password. The result is tagged with the LOGIN URL and the account argument,
     * which is never sent to the server.
     */
    public static ResultWrapper loginWithToken(Type type, String accessToken, String refreshToken, String username, String account, String vaptchaToken, String scene) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, false);
        params.add(new BasicNameValuePair("accessToken", accessToken));
        params.add(new BasicNameValuePair("refreshToken", refreshToken));
        params.add(new BasicNameValuePair("username", username));
        if (!TextUtils.isEmpty(vaptchaToken) && !TextUtils.isEmpty(scene)) {
            params.add(new BasicNameValuePair("vaptchaToken", vaptchaToken));
            params.add(new BasicNameValuePair("scene", scene));
        }
        params.add(new BasicNameValuePair("loginType", "4"));
        params.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        ResultWrapper result = postRequest(type, InterfacePrefs.getInstance().getStringValue("LOGIN"), params, false);
        // Reads the LOGIN URL again so the result records the endpoint it came from.
        result.setLocalHostURL(InterfacePrefs.getInstance().getStringValue("LOGIN"));
        result.setAccount(account);
        return result;
    }

    /**
     * includeUser both asks addDeviceParams for the session user and blocks the explicit username,
     * so at most one source supplies a username. If true while logged in, the session user is
     * sent; if false while logged out, the argument is sent when non-empty. Posted without the
     * token header.
     */
    public static ResultWrapper sendVerifyCode(Type type, String phone, String username, boolean includeUser) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addDeviceParams(params, includeUser);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(username) && !includeUser) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SEND_PHONE_CODE"), params, false);
    }

    /**
     * Same fields as getUserVouchers, sent to the URL for vouchers that cannot be used.
     */
    public static ResultWrapper getUnavailableVouchers(Type type, String serverId, int page, int perPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("sid", serverId));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(perPage)));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_UNAVAILABLE_VOUCHERS"), params, true);
    }

    /**
     * All five profile fields are put in the list; empty ones are sent but excluded from the sign.
     */
    public static ResultWrapper updateUserInfo(Type type, UserMsgEditInfo userMsgEditInfo) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("image", userMsgEditInfo.getImage()));
        params.add(new BasicNameValuePair("nickname", userMsgEditInfo.getNickname()));
        params.add(new BasicNameValuePair("birthday", userMsgEditInfo.getBirthday()));
        params.add(new BasicNameValuePair("email", userMsgEditInfo.getEmail()));
        params.add(new BasicNameValuePair("address", userMsgEditInfo.getAddress()));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_USER_OTHER"), params, true);
    }

    /**
     * startTime and endTime are passed through unchanged as t1 and t2, with page and per_page for
     * paging.
     */
    public static ResultWrapper getTradingRecords(Type type, String startTime, String endTime, int page, int perPage) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("t1", startTime));
        params.add(new BasicNameValuePair("t2", endTime));
        params.add(new BasicNameValuePair("page", String.valueOf(page)));
        params.add(new BasicNameValuePair("per_page", String.valueOf(perPage)));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_RECHARGES"), params, true);
    }

    /**
     * Logged-in form of bindPhoneWithUsername: token header on, no username argument, and an
     * optional password AES-encrypted when non-empty.
     */
    public static ResultWrapper bindPhoneWithPassword(Type type, String phone, String code, String password) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", AesCipher.encrypt(password)));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BIND_PHONE"), params, true);
    }

    /**
     * Both the old and the new phone are sent with their own SMS code, all four with the token
     * header.
     */
    public static ResultWrapper changePhone(Type type, String oldPhone, String oldPhoneCode, String newPhone, String newPhoneCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("old_phone", oldPhone));
        params.add(new BasicNameValuePair("old_phone_code", oldPhoneCode));
        params.add(new BasicNameValuePair("new_phone", newPhone));
        params.add(new BasicNameValuePair("new_phone_code", newPhoneCode));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CHANGE_PHONE"), params, true);
    }

    /**
     * Real-name check like verifyRealName, plus phone and SMS code, to the same REAL_NAME URL.
     */
    public static ResultWrapper verifyRealNameWithPhone(Type type, String realName, String idCard, String phone, String code, String username) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!MixSDK.isLogin()) {
            params.add(new BasicNameValuePair("username", username));
        }
        params.add(new BasicNameValuePair("channelSign", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("realName", realName));
        params.add(new BasicNameValuePair("idCard", idCard));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("code", code));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REAL_NAME"), params, true);
    }

    /**
     * Paged feedback list; answerCountType and timeDesc are sent as decimal strings under
     * answer_count_type and time_desc.
     */
    public static ResultWrapper getFeedbackList(Type type, int page, int perPage, int answerCountType, int timeDesc) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("per_page", "" + perPage));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("answer_count_type", "" + answerCountType));
        params.add(new BasicNameValuePair("time_desc", "" + timeDesc));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_FEEDBACK_LIST"), params, true);
    }

    /**
     * The picture list is serialised with Gson: a null list gives "null" and is dropped, while an
     * empty list gives "[]" and is sent. Zone and role are optional; user_email is always put in
     * the list, but an empty one is left out of the sign.
     */
    public static ResultWrapper addFeedback(Type type, int feedbackType, String content, List<String> pics, String userZone, String userRole, String userEmail) throws Exception {
        String json = new Gson().toJson(pics);
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("type", "" + feedbackType));
        params.add(new BasicNameValuePair("content", content));
        if (!TextUtils.isEmpty(json) && !json.equals("null")) {
            params.add(new BasicNameValuePair("pics", json));
        }
        if (!TextUtils.isEmpty(userZone)) {
            params.add(new BasicNameValuePair("user_zone", userZone));
        }
        if (!TextUtils.isEmpty(userRole)) {
            params.add(new BasicNameValuePair("user_role", userRole));
        }
        params.add(new BasicNameValuePair("user_email", userEmail));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ADD_FEEDBACK"), params, true);
    }

    /**
     * Paged gift list with the token header.
     */
    public static ResultWrapper getGiftList(Type type, int page, int perPage) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("per_page", "" + perPage));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_GIFT_LIST"), params, true);
    }

    /**
     * advertType goes out as "type", without the token header.
     */
    public static ResultWrapper getAdvert(Type type, int advertType) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("type", String.valueOf(advertType)));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("AD_DATA"), params, false);
    }

    /**
     * Role report for the logged-in user: level, submit type, balance and power are turned into
     * strings, and the other RoleInfo values go out as returned. fetchRoleInfo sends the same data
     * to the second API base.
     */
    public static ResultWrapper submitRoleInfo(Type type, RoleInfo roleInfo) throws Exception {
        ArrayList params = new ArrayList();
        addBaseParams(params);
        params.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("roleName", roleInfo.getRoleName()));
        params.add(new BasicNameValuePair("serverNum", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("level", String.valueOf(roleInfo.getLevel())));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("INSERT_GAME_INFO"), params, true);
    }

    /**
     * Pre-order before payment. amount goes through String.valueOf(double), so 6 becomes "6.0".
     * The text fields are URL-encoded as in buildPayParams, extra included, and mode is "1".
     * Returns the ResultWrapper typed as Object.
     */
    public static Object preCreateOrder(Type type, String order, double amount, String productId, String productName, String serverNum, String serverName, String playerId, String playerName, String extra) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        params.add(new BasicNameValuePair("serverNum", URLEncoder.encode(serverNum, "UTF-8")));
        params.add(new BasicNameValuePair("serverName", URLEncoder.encode(serverName, "UTF-8")));
        params.add(new BasicNameValuePair("playerId", URLEncoder.encode(playerId, "UTF-8")));
        params.add(new BasicNameValuePair("playerName", URLEncoder.encode(playerName, "UTF-8")));
        params.add(new BasicNameValuePair("mode", "1"));
        params.add(new BasicNameValuePair("extra", URLEncoder.encode(extra, "UTF-8")));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("PRE_CREATE_ORDER"), params, true);
    }

    /**
     * Creates the order from the buildPayParams fields, adds ad_type=1 under the isKsApiType
     * condition, then signs and posts with the token header.
     */
    public static ResultWrapper buildOrder(Type type, PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> params = buildPayParams(payInfoWrapper);
        if (CollectManager.getInstance().isKsApiType()) {
            params.add(new BasicNameValuePair("ad_type", "1"));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BUILD_ORDER"), params, true);
    }

    /**
     * Sends nothing: signs the pay fields and returns them as MiniProgramParams inside a
     * ResultWrapper built here with state "0".
     */
    public static ResultWrapper buildMiniProgramParams(PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> params = buildPayParams(payInfoWrapper);
        // Without a voucher the three voucher names are still present with empty values, which the
        // sign skips.
        if (!payInfoWrapper.isUseVoucher()) {
            params.add(new BasicNameValuePair("vouType", ""));
            params.add(new BasicNameValuePair("deduction", ""));
            params.add(new BasicNameValuePair("vouKey", ""));
        }
        params.add(new BasicNameValuePair("deep_channel", ApiConstants.deepChannel));
        // environment_code is RuntimeFlags.runMode written as a string, and result_code is fixed
        // at "0".
        params.add(new BasicNameValuePair("environment_code", String.valueOf(RuntimeFlags.runMode)));
        params.add(new BasicNameValuePair("result_code", "0"));
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        ResultWrapper resultWrapper = new ResultWrapper();
        resultWrapper.setState("0");
        resultWrapper.setErrMsg("SUCCESS");
        resultWrapper.setErrcMsg("请求成功");
        MiniProgramParams miniProgramParams = new MiniProgramParams();
        miniProgramParams.setParams(params);
        resultWrapper.setData(miniProgramParams);
        return resultWrapper;
    }

    /**
     * Both codes are optional; each is left out when empty.
     */
    public static ResultWrapper queryAuditDays(Type type, String passwordCode, String phoneCode) throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        addBaseParams(params);
        if (!TextUtils.isEmpty(passwordCode)) {
            params.add(new BasicNameValuePair("password_code", passwordCode));
        }
        if (!TextUtils.isEmpty(phoneCode)) {
            params.add(new BasicNameValuePair("phone_code", phoneCode));
        }
        params.add(new BasicNameValuePair("sign", signParamsRsa(params, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CANCELLATION"), params, true);
    }

    // Server time re-read as GMT+8 epoch millis; cut to its first 10 digits for V2 URLs
    public static String getTimestamp() {
        String timestamp;
        // Formatting uses the device's default zone and parsing uses GMT+8, so the result equals
        // getNewTime() cut to whole seconds only on a GMT+8 device. Elsewhere it is shifted by the
        // zone difference: on a UTC device it is 28800000 ms, eight hours, earlier.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(format);
        } catch (ParseException e) {
        }
        long time = date.getTime();
        // V2 URLs take the first 10 digits, which for a 13-digit millisecond value is whole
        // seconds: "1700000000123" becomes "1700000000". Otherwise the full millisecond string is
        // used.
        if (MixSDK.isV2JHUrl()) {
            timestamp = "" + time;
            if (timestamp.length() >= 10) {
                timestamp = timestamp.substring(0, 10);
            }
        } else {
            timestamp = "" + time;
        }
        return timestamp;
    }

    /**
     * Login on the second API base (getApiBaseUrl) with an open id and token; the path is
     * "Api/login" for V2 URLs and "api/login" otherwise. The reply is converted to cls, a Class,
     * rather than a reflected Type.
     */
    public static ResultWrapper loginByOpenId(Class<?> cls, String openId, String token, String imei) throws Exception {
        String timestamp = getTimestamp();
        String path = MixSDK.isV2JHUrl() ? "Api/login" : "api/login";
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("openid", openId));
        params.add(new BasicNameValuePair("token", token));
        params.add(new BasicNameValuePair("imei", imei));
        params.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("pid", ApiConstants.deepPid));
        params.add(new BasicNameValuePair("time", timestamp));
        // The non-V2 flag hashes pid + time + key joined with no separators. The V2 flag is
        // signParamsWithKey over all params added so far, which also sorts the list.
        if (!MixSDK.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", HashUtil.hash(ApiConstants.deepPid + timestamp + ApiConstants.deepPKey)));
        } else {
            params.add(new BasicNameValuePair("flag", signParamsWithKey(params, ApiConstants.deepPKey)));
        }
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + path, encryptWithSuperAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }

    /**
     * Order creation on the second API base; role and productName are URL-encoded, while
     * serverName and extra are sent unencoded.
     */
    public static ResultWrapper createOrderRequest(Class<?> cls, String order, String username, String amount, String productId, String productName, String extra, String serverNum, String serverName, String role, String roleId) throws Exception {
        String timestamp = getTimestamp();
        String path = MixSDK.isV2JHUrl() ? "Api/buildOrder" : "api/buildOrder";
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("pid", ApiConstants.deepPid));
        params.add(new BasicNameValuePair("time", timestamp));
        params.add(new BasicNameValuePair("order", order));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("role", URLEncoder.encode(role, "UTF-8")));
        params.add(new BasicNameValuePair("roleid", roleId));
        params.add(new BasicNameValuePair("serverNum", serverNum));
        params.add(new BasicNameValuePair("serverName", serverName));
        params.add(new BasicNameValuePair("extra", extra));
        params.add(new BasicNameValuePair("amount", amount));
        params.add(new BasicNameValuePair("imei", ApiConstants.imei));
        params.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("productId", productId));
        params.add(new BasicNameValuePair("productName", URLEncoder.encode(productName, "UTF-8")));
        // The non-V2 flag hashes username + time + pid + key, a different order from
        // loginByOpenId's pid + time + key.
        if (!MixSDK.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", HashUtil.hash(username + timestamp + ApiConstants.deepPid + ApiConstants.deepPKey)));
        } else {
            params.add(new BasicNameValuePair("flag", signParamsWithKey(params, ApiConstants.deepPKey)));
        }
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + path, encryptWithSuperAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }

    /**
     * Role report to the second API base, carrying submitRoleInfo's data under this API's names
     * (roleID, role, server); only the role name is URL-encoded.
     */
    public static ResultWrapper fetchRoleInfo(Class<?> cls, String username, RoleInfo roleInfo) throws Exception {
        String pid = ApiConstants.deepPid;
        String pKey = ApiConstants.deepPKey;
        String timestamp = getTimestamp();
        String path = MixSDK.isV2JHUrl() ? "Api/getRole" : "api/getRole";
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("time", timestamp));
        params.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        params.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName(), "UTF-8")));
        params.add(new BasicNameValuePair("level", "" + roleInfo.getLevel()));
        params.add(new BasicNameValuePair("server", roleInfo.getServerId()));
        params.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        params.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        params.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        params.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        params.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        params.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        params.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        params.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        params.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        params.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        params.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        params.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        params.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        params.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        // The non-V2 flag uses pid + time + key, as loginByOpenId does.
        if (!MixSDK.isV2JHUrl()) {
            params.add(new BasicNameValuePair("flag", HashUtil.hash(pid + timestamp + pKey)));
        } else {
            params.add(new BasicNameValuePair("flag", signParamsWithKey(params, ApiConstants.deepPKey)));
        }
        // Reply path: first dataSwitch to ResponseData, decryptDeep on its responseData, then
        // conversion to cls.
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + path, encryptWithSuperAes(params), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }
}
