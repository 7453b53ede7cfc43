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

public class ApiClient {
    private static ArrayList<BasicHeader> buildHeaders(boolean z, String str) {
        ArrayList<BasicHeader> arrayList = new ArrayList<>();
        arrayList.add(new BasicHeader("user_imei", ApiConstants.imei));
        arrayList.add(new BasicHeader("userImei", ApiConstants.imei));
        arrayList.add(new BasicHeader("userUnit", ApiConstants.deviceModel));
        arrayList.add(new BasicHeader("systemOs", "android"));
        arrayList.add(new BasicHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT)));
        if (MixSDK.getApplicationContext() != null) {
            arrayList.add(new BasicHeader("tel", ApiConstants.phoneNumber));
        }
        arrayList.add(new BasicHeader("userMac", ApiConstants.mac));
        arrayList.add(new BasicHeader("userLang", ApiConstants.systemLanguage));
        if (z) {
            if (MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
                arrayList.add(new BasicHeader("accessToken", SessionCache.getUserInfo().getAccessToken()));
            } else if (!TextUtils.isEmpty(str)) {
                arrayList.add(new BasicHeader("accessToken", str));
            }
        }
        return arrayList;
    }

    private static ArrayList<NameValuePair> encryptWithAes(ArrayList<NameValuePair> arrayList) throws Exception {
        ArrayList<NameValuePair> arrayList2 = new ArrayList<>();
        arrayList2.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jSONObject = new JSONObject();
        Iterator<NameValuePair> it = arrayList.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            jSONObject.put(next.getName(), next.getValue());
        }
        String jSONObject2 = jSONObject.toString();
        String requestData = CryptoUtils.encryptSdk(jSONObject2, MixSDK.getContext());
        Logger.e("AES加密后：" + requestData);
        arrayList2.add(new BasicNameValuePair("requestData", requestData));
        return arrayList2;
    }

    private static void addBaseParams(ArrayList<NameValuePair> arrayList) {
        addDeviceParams(arrayList, true);
    }

    public static ResultWrapper login(Type type, String str, String str2, String str3, String str4) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("username", str));
        arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str2)));
        if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
            arrayList.add(new BasicNameValuePair("vaptchaToken", str3));
            arrayList.add(new BasicNameValuePair("scene", str4));
        }
        arrayList.add(new BasicNameValuePair("loginType", "1"));
        arrayList.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("LOGIN"), arrayList, false);
    }

    public static ResultWrapper updateRedPoint(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("dotType", str));
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(new BasicNameValuePair("relKey", str2));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SET_RED_DOT_DATA"), arrayList, true);
    }

    public static ResultWrapper getUserInfo(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str)));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_INFO"), arrayList, true);
    }

    public static ResultWrapper register(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("username", str));
        arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str2)));
        arrayList.add(new BasicNameValuePair("type", "1"));
        if (CollectManager.getInstance().isKsApiType()) {
            arrayList.add(new BasicNameValuePair("ad_type", "1"));
        }
        arrayList.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REGISTER"), arrayList, false);
    }

    public static ResultWrapper checkHotUpdate(Type type, String str, String str2) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("pfmId", ApiConstants.CHANNEL_ID));
        arrayList.add(new BasicNameValuePair("sdkver", str));
        arrayList.add(new BasicNameValuePair("usdkver", str2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("HOT_UPDATE"), encryptWithAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    public static ResultWrapper reportLocationClick(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("clickType", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_LOCATION_STATISTICS"), arrayList, false);
    }

    public static ResultWrapper getNowTime(Type type) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("NOW_TIME"), encryptWithAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    public static ResultWrapper getPrivacyAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("PRIVACY_PROTOCOL"), arrayList, true);
    }

    public static ResultWrapper getTopProclamation(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("TOP_PROCLAMATION"), arrayList, true);
    }

    public static ResultWrapper getRegisterAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        try {
            if (!TextUtils.isEmpty(ApiConstants.PROTOCOL_TYPE) && !"null".equals(ApiConstants.PROTOCOL_TYPE) && Integer.parseInt(ApiConstants.PROTOCOL_TYPE) > 0) {
                arrayList.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
            }
        } catch (Exception unused) {
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_PROTOCOL"), arrayList, true);
    }

    public static ResultWrapper exchangePoints(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_EXCHANGE_NOTICE"), arrayList, true);
    }

    public static ResultWrapper getUserOther(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_OTHER"), arrayList, true);
    }

    public static ResultWrapper getRoleList(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ROLE_LIST"), arrayList, true);
    }

    public static ResultWrapper refreshToken(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        String sessionId = SessionCache.getSessionId();
        if (TextUtils.isEmpty(sessionId) && MixSDK.isLogin() && SessionCache.getUserInfo() != null) {
            sessionId = SessionCache.getUserInfo().getRefreshToken();
        }
        arrayList.add(new BasicNameValuePair("refreshToken", sessionId));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REFRESH_TOKEN"), arrayList, false);
    }

    // Sorts the params by name, joins the non-empty ones not starting with "@" and RSA-signs their hash
    private static String signParamsRsa(ArrayList<NameValuePair> arrayList, String str) {
        String stringValue = NorlatroSecurePrefs.getInstance().getStringValue("String_RSA_General");
        Collections.sort(arrayList, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!TextUtils.isEmpty(arrayList.get(i).getValue()) && !arrayList.get(i).getValue().startsWith("@")) {
                sb.append(arrayList.get(i).getName()).append("=").append(arrayList.get(i).getValue()).append("&");
            }
        }
        String sb2 = sb.toString();
        String str2 = sb2 + "key=" + str;

        String hash = HashUtil.hash(str2);
        String sign = CryptoUtils.sign(hash, stringValue);
        Logger.i("统一接口RSA签名后：" + sign);
        return sign;
    }

    public static ResultWrapper uploadPageStay(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("type", str));
        arrayList.add(new BasicNameValuePair("browseTime", str2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_OL_TIME_COLLECTION"), arrayList, true);
    }

    public static ResultWrapper resetPassword(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("username", str));
        arrayList.add(new BasicNameValuePair("newPassword", AesCipher.encrypt(str2)));
        arrayList.add(new BasicNameValuePair("code", str3));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_PWD"), arrayList, false);
    }

    // Hash of all params sorted by name, followed by the key
    private static String signParamsWithKey(ArrayList<NameValuePair> arrayList, String str) {
        Collections.sort(arrayList, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            sb.append(arrayList.get(i).getName()).append("=").append(arrayList.get(i).getValue()).append("&");
        }
        String sb2 = sb.toString();
        String str2 = sb2 + "key=" + str;

        String hash = HashUtil.hash(str2);
        Logger.d("签名之后:" + hash);
        return hash;
    }

    public static ResultWrapper getCustomerServiceInfo(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CUSTOMER_SERVICE_INFO"), arrayList, true);
    }

    public static ResultWrapper getFloatBallData(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("FLOAT_BALL_DATA"), arrayList, true);
    }

    public static ResultWrapper registerWithCode(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("username", str));
        arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str2)));
        arrayList.add(new BasicNameValuePair("type", "3"));
        arrayList.add(new BasicNameValuePair("code", str3));
        if (CollectManager.getInstance().isKsApiType()) {
            arrayList.add(new BasicNameValuePair("ad_type", "1"));
        }
        arrayList.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REGISTER"), arrayList, false);
    }

    public static ResultWrapper getNoticeList(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("NOTICE_LIST"), arrayList, true);
    }

    public static ResultWrapper getVerifyState(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("vaptchaToken", str));
        arrayList.add(new BasicNameValuePair("scene", str2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("VAPTCHA_VERIFY"), arrayList, false);
    }

    private static void addDeviceParams(ArrayList<NameValuePair> arrayList, boolean z) {
        arrayList.add(new BasicNameValuePair("isVM", String.valueOf(ApiConstants.emulatorFlag)));
        arrayList.add(new BasicNameValuePair("introduction", ApiConstants.introduction));
        arrayList.add(new BasicNameValuePair("version", FixVersionConstants.SDK_VERSION));
        arrayList.add(new BasicNameValuePair("imei", ApiConstants.imei));
        arrayList.add(new BasicNameValuePair("android_id", ApiConstants.androidId));
        arrayList.add(new BasicNameValuePair("mac", ApiConstants.mac));
        arrayList.add(new BasicNameValuePair("pid", ApiConstants.GAME_ID));
        arrayList.add(new BasicNameValuePair("platform", "Android"));
        arrayList.add(new BasicNameValuePair("unit", ApiConstants.deviceModel));

        arrayList.add(new BasicNameValuePair("device_manufacturer", DeviceUtils.getDeviceManufacturer()));
        arrayList.add(new BasicNameValuePair("device_brand", DeviceUtils.getDeviceBrand()));
        arrayList.add(new BasicNameValuePair("android_version", DeviceUtils.getAndroidVersion()));
        arrayList.add(new BasicNameValuePair("android_api", String.valueOf(DeviceUtils.getApiLevel())));
        if (MixSDK.getApplicationContext() != null) {
            arrayList.add(new BasicNameValuePair("tel", ApiConstants.phoneNumber));
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
        Logger.i("上传服务器时间：" + format);
        arrayList.add(new BasicNameValuePair("timestamp", format));
        arrayList.add(new BasicNameValuePair("signType", "RSA"));
        if (MixSDK.isLogin() && SessionCache.getUserInfo() != null && z) {
            arrayList.add(new BasicNameValuePair("username", SessionCache.getUserInfo().getUserName()));
            arrayList.add(new BasicNameValuePair("userid", SessionCache.getUserInfo().getUserId()));
        }
    }

    public static ResultWrapper selectGift(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("gift_id", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SEL_GIFT"), arrayList, true);
    }

    public static ResultWrapper getExclusiveCoins(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_ZS_COIN"), arrayList, true);
    }

    public static ResultWrapper exchangeVoucher(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("key", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("EXCHANGE_VOUCHER"), arrayList, true);
    }

    public static ResultWrapper queryOrder(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("orderNum", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("QUERY_ORDER"), arrayList, true);
    }

    public static ResultWrapper uploadMenuClick(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("type", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CLICK_DATA_COLLECTION"), arrayList, true);
    }

    public static ResultWrapper uploadTrackData(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("evenId", str);
        jSONObject.put("fromId", "1");
        jSONObject.put("highInfo", str2);
        jSONObject.put("platId", ApiConstants.CHANNEL_ID);
        jSONObject.put("userName", SessionCache.getUserInfo().getUserName());
        jSONObject.put("userId", SessionCache.getUserInfo().getUserId());
        jSONObject.put("gameId", ApiConstants.GAME_ID);
        jSONObject.put("introduction", ApiConstants.introduction);
        jSONObject.put("isVM", String.valueOf(ApiConstants.emulatorFlag));
        jSONObject.put("imeiId", ApiConstants.imei);
        jSONObject.put("imeiUnit", ApiConstants.deviceModel);
        jSONObject.put("sdkVersion", FixVersionConstants.SDK_VERSION);
        jSONObject.put("languageEnv", ApiConstants.systemLanguage);
        jSONObject.put("mac", ApiConstants.mac);
        jSONObject.put("loginType", "account");
        jSONObject.put("systemOs", "Android");
        jSONObject.put("phoneOs", DeviceInfo.getOsVersion());
        jSONObject.put("phoneMake", DeviceInfo.getBrand());
        jSONObject.put("phoneNum", ApiConstants.phoneNumber);
        jSONObject.put("phoneStartTime", SystemClock.elapsedRealtime() + "ms");
        jSONObject.put("appVersion", DeviceInfo.getVersionName(MixSDK.getApplicationContext()));
        if (MixSDK.getApplicationContext() != null) {
            jSONObject.put("appPackage", DeviceInfo.getPackageName(MixSDK.getApplicationContext()));
            jSONObject.put("appMemory", ((float) ((((double) Runtime.getRuntime().totalMemory()) * 1.0d) / 1048576.0d) - ((float) ((((double) Runtime.getRuntime().freeMemory()) * 1.0d) / 1048576.0d))) + "MB");
            jSONObject.put("networkType", DeviceInfo.getNetworkType(MixSDK.getApplicationContext()));
            jSONObject.put("appLowOs", DeviceInfo.getOsName());
        }
        arrayList.add(new BasicNameValuePair("jsonStr", jSONObject.toString()));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REPORT_EVENT_TRACKING"), arrayList, true);
    }

    public static ResultWrapper changePassword(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str)));
        }
        if (!TextUtils.isEmpty(str3)) {
            arrayList.add(new BasicNameValuePair("code", str3));
        }
        arrayList.add(new BasicNameValuePair("newPassword", AesCipher.encrypt(str2)));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_PWD"), arrayList, true);
    }

    public static ResultWrapper boxLogin(Type type, String str, String str2, String str3, String str4) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("boxToken", str));
        arrayList.add(new BasicNameValuePair("username", str2));
        if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4)) {
            arrayList.add(new BasicNameValuePair("vaptchaToken", str3));
            arrayList.add(new BasicNameValuePair("scene", str4));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BOX_LOGIN"), arrayList, false);
    }

    public static ResultWrapper getCancellationAgreement(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("protocolType", ApiConstants.PROTOCOL_TYPE));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CANCELLATION_PROTOCOL"), arrayList, true);
    }

    public static ResultWrapper getActiveInfo(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("model", ApiConstants.deviceModel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ACTIVEINFO"), arrayList, false);
    }

    public static ResultWrapper markNoticeRead(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("noticeId", str));
        arrayList.add(new BasicNameValuePair("readSecond", str2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("READ_NOTICE"), arrayList, true);
    }

    public static ResultWrapper getUserVouchers(Type type, String str, int i, int i2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sid", str));
        arrayList.add(new BasicNameValuePair("page", String.valueOf(i)));
        arrayList.add(new BasicNameValuePair("per_page", String.valueOf(i2)));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_VOUCHER"), arrayList, true);
    }

    public static ResultWrapper getUserRealName(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("username", str));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_REAL_NAME"), arrayList, true);
    }

    public static ResultWrapper getUserListByPhone(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("phone", str));
        arrayList.add(new BasicNameValuePair("code", str2));
        arrayList.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_LIST"), arrayList, false);
    }

    public static ResultWrapper submitAccountCancel(Type type, String str, String str2, String str3, String str4) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str2)));
        }
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("confirmation", str));
        }
        if (!TextUtils.isEmpty(str3)) {
            arrayList.add(new BasicNameValuePair("code", str3));
        }
        if (!TextUtils.isEmpty(str4)) {
            arrayList.add(new BasicNameValuePair("phone", str4));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("VERIFY_CANCELLATION"), arrayList, true);
    }

    public static ResultWrapper updateRedPointByAccount(Type type, String str, String str2, String str3, String str4) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("username", str3));
        arrayList.add(new BasicNameValuePair("dotType", str));
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(new BasicNameValuePair("relKey", str2));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postAndParse(type, InterfacePrefs.getInstance().getStringValue("SET_RED_DOT_DATA"), arrayList, true, str4);
    }

    public static ResultWrapper verifyRealName(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!MixSDK.isLogin()) {
            arrayList.add(new BasicNameValuePair("username", str3));
        }
        arrayList.add(new BasicNameValuePair("channelSign", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("realName", str));
        arrayList.add(new BasicNameValuePair("idCard", str2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REAL_NAME"), arrayList, true);
    }

    public static ResultWrapper queryCancelStatus(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("DELETE_CANCELLATION"), arrayList, true);
    }

    private static ArrayList<NameValuePair> encryptWithServerAes(ArrayList<NameValuePair> arrayList) throws Exception {
        ArrayList<NameValuePair> arrayList2 = new ArrayList<>();
        arrayList2.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jSONObject = new JSONObject();
        Iterator<NameValuePair> it = arrayList.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            jSONObject.put(next.getName(), next.getValue());
        }
        String jSONObject2 = jSONObject.toString();

        String requestData = CryptoUtils.encryptGateway(jSONObject2, MixSDK.getContext());
        Logger.e("总台接口AES加密后：" + requestData);
        arrayList2.add(new BasicNameValuePair("requestData", requestData));
        return arrayList2;
    }

    private static ArrayList<NameValuePair> encryptWithSuperAes(ArrayList<NameValuePair> arrayList) throws Exception {
        ArrayList<NameValuePair> arrayList2 = new ArrayList<>();
        arrayList2.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject jSONObject = new JSONObject();
        Iterator<NameValuePair> it = arrayList.iterator();
        while (it.hasNext()) {
            NameValuePair next = it.next();
            jSONObject.put(next.getName(), next.getValue());
        }
        String jSONObject2 = jSONObject.toString();

        String requestData = CryptoUtils.encryptDeep(jSONObject2);
        Logger.i("super AES加密后：" + requestData);
        arrayList2.add(new BasicNameValuePair("requestData", requestData));
        return arrayList2;
    }

    public static ResultWrapper bindPhoneWithUsername(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("phone", str));
        arrayList.add(new BasicNameValuePair("code", str2));
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(str3)) {
            arrayList.add(new BasicNameValuePair("username", str3));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BIND_PHONE"), arrayList, false);
    }

    public static ResultWrapper getBannedList(Type type, int i, int i2) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("per_page", "" + i2));
        arrayList.add(new BasicNameValuePair("page", "" + i));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_BANNED_LIST"), arrayList, true);
    }

    // Like signParamsRsa, but keyed with the hashed platform id and signing the upper-cased hash
    private static String signParamsUpper(ArrayList<NameValuePair> arrayList, String str) {
        String hash = HashUtil.hash(str);
        String loadAxxConfig = CryptoUtils.loadAxxConfig(MixSDK.getContext());
        Collections.sort(arrayList, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair nameValuePair, NameValuePair nameValuePair2) {
                return nameValuePair.getName().compareTo(nameValuePair2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            if (!TextUtils.isEmpty(arrayList.get(i).getValue()) && !arrayList.get(i).getValue().startsWith("@")) {
                sb.append(arrayList.get(i).getName()).append("=").append(arrayList.get(i).getValue()).append("&");
            }
        }
        String sb2 = sb.toString();
        String str2 = sb2 + "key=" + hash;

        String hash2 = HashUtil.hash(str2);
        String upperCase = hash2.toUpperCase();
        String sign = CryptoUtils.sign(upperCase, loadAxxConfig);
        Logger.i("总台接口RSA签名后：" + sign);
        return sign;
    }

    public static ResultWrapper getRandomGift(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("gift_id", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("RANDOM_GIFT"), arrayList, true);
    }

    public static ResultWrapper getFeedback(Type type, int i) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("id", "" + i));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_FEEDBACK"), arrayList, true);
    }

    public static ResultWrapper authQuery(Type type) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("AUTH_QUERY"), arrayList, true);
    }

    public static ResultWrapper getGiftDetail(Type type, String str) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("id", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_GIFT_DETAIL"), arrayList, true);
    }

    public static ResultWrapper postToApiHandler(Type type, String str) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("pfmId", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsUpper(arrayList, str)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptGateway(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getGatewayUrl() + "api/v1/handler", encryptWithServerAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    public static ResultWrapper getMyGiftKeys(Type type, int i, int i2) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("page", "" + i));
        arrayList.add(new BasicNameValuePair("per_page", "" + i2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_MY_GIFT_KEYS"), arrayList, true);
    }

    private static ArrayList<NameValuePair> buildPayParams(PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("mode", "1"));
        arrayList.add(new BasicNameValuePair("cps", "2"));
        arrayList.add(new BasicNameValuePair("order", payInfoWrapper.getOrder()));
        arrayList.add(new BasicNameValuePair("productId", payInfoWrapper.getProductId()));
        arrayList.add(new BasicNameValuePair("productName", URLEncoder.encode(payInfoWrapper.getProductName(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("serverNum", URLEncoder.encode(payInfoWrapper.getServerNum(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("serverName", URLEncoder.encode(payInfoWrapper.getServerName(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("playerName", URLEncoder.encode(payInfoWrapper.getPlayerName(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("playerId", URLEncoder.encode(payInfoWrapper.getPlayerId(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("bank", payInfoWrapper.getBank()));
        arrayList.add(new BasicNameValuePair("extra", payInfoWrapper.getExtra()));
        arrayList.add(new BasicNameValuePair("amount", "" + payInfoWrapper.getAmount()));
        arrayList.add(new BasicNameValuePair("orderSign", "" + payInfoWrapper.getOrderSign()));
        if (payInfoWrapper.isUseVoucher()) {
            arrayList.add(new BasicNameValuePair("vouType", payInfoWrapper.getVouType()));
            arrayList.add(new BasicNameValuePair("deduction", payInfoWrapper.getDeduction()));
            arrayList.add(new BasicNameValuePair("vouKey", payInfoWrapper.getVouKey()));
        }
        if (payInfoWrapper.getPayMethod() == 17) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("isPage", "1");
            arrayList.add(new BasicNameValuePair("ext1", jSONObject.toString()));
        } else {
            arrayList.add(new BasicNameValuePair("ext1", ApiConstants.imei));
        }
        return arrayList;
    }

    public static ResultWrapper activate(Type type) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        if (CollectManager.getInstance().isKsApiType()) {
            arrayList.add(new BasicNameValuePair("ad_type", "1"));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(InterfacePrefs.getInstance().getStringValue("ACTIVE"), encryptWithAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getContext()), type);
    }

    private static ResultWrapper postRequest(Type type, String str, ArrayList<NameValuePair> arrayList, boolean z) throws Exception {
        return postAndParse(type, str, arrayList, z, null);
    }

    private static ResultWrapper postAndParse(Type type, String str, ArrayList<NameValuePair> arrayList, boolean z, String str2) throws Exception {
        ResultWrapper resultWrapper;
        String accessToken = (!MixSDK.isLogin() || SessionCache.getUserInfo() == null) ? null : SessionCache.getUserInfo().getAccessToken();
        resultWrapper = HttpToolkit.dataSwitch(CryptoUtils.decryptSdk(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(str, encryptWithAes(arrayList), buildHeaders(z, str2)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData(), MixSDK.getApplicationContext()), type);
        if (!TextUtils.isEmpty(accessToken)) {
            resultWrapper.setAccessToken(accessToken);
        }
        return resultWrapper;
    }

    public static ResultWrapper cancelAccountByCode(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("username", str));
        }
        arrayList.add(new BasicNameValuePair("type", "1"));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postAndParse(type, InterfacePrefs.getInstance().getStringValue("DELETE_CANCELLATION"), arrayList, true, str2);
    }

    public static ResultWrapper loginWithToken(Type type, String str, String str2, String str3, String str4, String str5, String str6) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, false);
        arrayList.add(new BasicNameValuePair("accessToken", str));
        arrayList.add(new BasicNameValuePair("refreshToken", str2));
        arrayList.add(new BasicNameValuePair("username", str3));
        if (!TextUtils.isEmpty(str5) && !TextUtils.isEmpty(str6)) {
            arrayList.add(new BasicNameValuePair("vaptchaToken", str5));
            arrayList.add(new BasicNameValuePair("scene", str6));
        }
        arrayList.add(new BasicNameValuePair("loginType", "4"));
        arrayList.add(new BasicNameValuePair("packageLabel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        ResultWrapper postRequest = postRequest(type, InterfacePrefs.getInstance().getStringValue("LOGIN"), arrayList, false);
        postRequest.setLocalHostURL(InterfacePrefs.getInstance().getStringValue("LOGIN"));
        postRequest.setAccount(str4);
        return postRequest;
    }

    public static ResultWrapper sendVerifyCode(Type type, String str, String str2, boolean z) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addDeviceParams(arrayList, z);
        if (!MixSDK.isLogin() && !TextUtils.isEmpty(str2) && !z) {
            arrayList.add(new BasicNameValuePair("username", str2));
        }
        arrayList.add(new BasicNameValuePair("phone", str));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("SEND_PHONE_CODE"), arrayList, false);
    }

    public static ResultWrapper getUnavailableVouchers(Type type, String str, int i, int i2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("sid", str));
        arrayList.add(new BasicNameValuePair("page", String.valueOf(i)));
        arrayList.add(new BasicNameValuePair("per_page", String.valueOf(i2)));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("USER_UNAVAILABLE_VOUCHERS"), arrayList, true);
    }

    public static ResultWrapper updateUserInfo(Type type, UserMsgEditInfo userMsgEditInfo) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("image", userMsgEditInfo.getImage()));
        arrayList.add(new BasicNameValuePair("nickname", userMsgEditInfo.getNickname()));
        arrayList.add(new BasicNameValuePair("birthday", userMsgEditInfo.getBirthday()));
        arrayList.add(new BasicNameValuePair("email", userMsgEditInfo.getEmail()));
        arrayList.add(new BasicNameValuePair("address", userMsgEditInfo.getAddress()));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("UPDATE_USER_OTHER"), arrayList, true);
    }

    public static ResultWrapper getTradingRecords(Type type, String str, String str2, int i, int i2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("t1", str));
        arrayList.add(new BasicNameValuePair("t2", str2));
        arrayList.add(new BasicNameValuePair("page", String.valueOf(i)));
        arrayList.add(new BasicNameValuePair("per_page", String.valueOf(i2)));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_USER_RECHARGES"), arrayList, true);
    }

    public static ResultWrapper bindPhoneWithPassword(Type type, String str, String str2, String str3) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("phone", str));
        arrayList.add(new BasicNameValuePair("code", str2));
        if (!TextUtils.isEmpty(str3)) {
            arrayList.add(new BasicNameValuePair("password", AesCipher.encrypt(str3)));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BIND_PHONE"), arrayList, true);
    }

    public static ResultWrapper changePhone(Type type, String str, String str2, String str3, String str4) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("old_phone", str));
        arrayList.add(new BasicNameValuePair("old_phone_code", str2));
        arrayList.add(new BasicNameValuePair("new_phone", str3));
        arrayList.add(new BasicNameValuePair("new_phone_code", str4));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CHANGE_PHONE"), arrayList, true);
    }

    public static ResultWrapper verifyRealNameWithPhone(Type type, String str, String str2, String str3, String str4, String str5) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!MixSDK.isLogin()) {
            arrayList.add(new BasicNameValuePair("username", str5));
        }
        arrayList.add(new BasicNameValuePair("channelSign", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("realName", str));
        arrayList.add(new BasicNameValuePair("idCard", str2));
        arrayList.add(new BasicNameValuePair("phone", str3));
        arrayList.add(new BasicNameValuePair("code", str4));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("REAL_NAME"), arrayList, true);
    }

    public static ResultWrapper getFeedbackList(Type type, int i, int i2, int i3, int i4) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("per_page", "" + i2));
        arrayList.add(new BasicNameValuePair("page", "" + i));
        arrayList.add(new BasicNameValuePair("answer_count_type", "" + i3));
        arrayList.add(new BasicNameValuePair("time_desc", "" + i4));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_FEEDBACK_LIST"), arrayList, true);
    }

    public static ResultWrapper addFeedback(Type type, int i, String str, List<String> list, String str2, String str3, String str4) throws Exception {
        String json = new Gson().toJson(list);
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("type", "" + i));
        arrayList.add(new BasicNameValuePair("content", str));
        if (!TextUtils.isEmpty(json) && !json.equals("null")) {
            arrayList.add(new BasicNameValuePair("pics", json));
        }
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(new BasicNameValuePair("user_zone", str2));
        }
        if (!TextUtils.isEmpty(str3)) {
            arrayList.add(new BasicNameValuePair("user_role", str3));
        }
        arrayList.add(new BasicNameValuePair("user_email", str4));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("ADD_FEEDBACK"), arrayList, true);
    }

    public static ResultWrapper getGiftList(Type type, int i, int i2) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("page", "" + i));
        arrayList.add(new BasicNameValuePair("per_page", "" + i2));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("GET_GIFT_LIST"), arrayList, true);
    }

    public static ResultWrapper getAdvert(Type type, int i) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("type", String.valueOf(i)));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("AD_DATA"), arrayList, false);
    }

    public static ResultWrapper submitRoleInfo(Type type, RoleInfo roleInfo) throws Exception {
        ArrayList arrayList = new ArrayList();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("roleid", roleInfo.getRoleId()));
        arrayList.add(new BasicNameValuePair("roleName", roleInfo.getRoleName()));
        arrayList.add(new BasicNameValuePair("serverNum", roleInfo.getServerId()));
        arrayList.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        arrayList.add(new BasicNameValuePair("level", String.valueOf(roleInfo.getLevel())));
        arrayList.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        arrayList.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        arrayList.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        arrayList.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        arrayList.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        arrayList.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        arrayList.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        arrayList.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        arrayList.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        arrayList.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        arrayList.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        arrayList.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("INSERT_GAME_INFO"), arrayList, true);
    }

    public static Object preCreateOrder(Type type, String str, double d, String str2, String str3, String str4, String str5, String str6, String str7, String str8) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        arrayList.add(new BasicNameValuePair("order", str));
        arrayList.add(new BasicNameValuePair("amount", String.valueOf(d)));
        arrayList.add(new BasicNameValuePair("productId", str2));
        arrayList.add(new BasicNameValuePair("productName", URLEncoder.encode(str3, "UTF-8")));
        arrayList.add(new BasicNameValuePair("serverNum", URLEncoder.encode(str4, "UTF-8")));
        arrayList.add(new BasicNameValuePair("serverName", URLEncoder.encode(str5, "UTF-8")));
        arrayList.add(new BasicNameValuePair("playerId", URLEncoder.encode(str6, "UTF-8")));
        arrayList.add(new BasicNameValuePair("playerName", URLEncoder.encode(str7, "UTF-8")));
        arrayList.add(new BasicNameValuePair("mode", "1"));
        arrayList.add(new BasicNameValuePair("extra", URLEncoder.encode(str8, "UTF-8")));
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("PRE_CREATE_ORDER"), arrayList, true);
    }

    public static ResultWrapper buildOrder(Type type, PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> buildPayParams = buildPayParams(payInfoWrapper);
        if (CollectManager.getInstance().isKsApiType()) {
            buildPayParams.add(new BasicNameValuePair("ad_type", "1"));
        }
        buildPayParams.add(new BasicNameValuePair("sign", signParamsRsa(buildPayParams, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("BUILD_ORDER"), buildPayParams, true);
    }

    public static ResultWrapper buildMiniProgramParams(PayInfoWrapper payInfoWrapper) throws Exception {
        ArrayList<NameValuePair> buildPayParams = buildPayParams(payInfoWrapper);
        if (!payInfoWrapper.isUseVoucher()) {
            buildPayParams.add(new BasicNameValuePair("vouType", ""));
            buildPayParams.add(new BasicNameValuePair("deduction", ""));
            buildPayParams.add(new BasicNameValuePair("vouKey", ""));
        }
        buildPayParams.add(new BasicNameValuePair("deep_channel", ApiConstants.deepChannel));
        buildPayParams.add(new BasicNameValuePair("environment_code", String.valueOf(RuntimeFlags.runMode)));
        buildPayParams.add(new BasicNameValuePair("result_code", "0"));
        buildPayParams.add(new BasicNameValuePair("sign", signParamsRsa(buildPayParams, ApiConstants.SIGN_KEY)));
        ResultWrapper resultWrapper = new ResultWrapper();
        resultWrapper.setState("0");
        resultWrapper.setErrMsg("SUCCESS");
        resultWrapper.setErrcMsg("请求成功");
        MiniProgramParams miniProgramParams = new MiniProgramParams();
        miniProgramParams.setParams(buildPayParams);
        resultWrapper.setData(miniProgramParams);
        return resultWrapper;
    }

    public static ResultWrapper queryAuditDays(Type type, String str, String str2) throws Exception {
        ArrayList<NameValuePair> arrayList = new ArrayList<>();
        addBaseParams(arrayList);
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(new BasicNameValuePair("password_code", str));
        }
        if (!TextUtils.isEmpty(str2)) {
            arrayList.add(new BasicNameValuePair("phone_code", str2));
        }
        arrayList.add(new BasicNameValuePair("sign", signParamsRsa(arrayList, ApiConstants.SIGN_KEY)));
        return postRequest(type, InterfacePrefs.getInstance().getStringValue("CANCELLATION"), arrayList, true);
    }

    // Server time re-read as GMT+8 epoch millis; cut to its first 10 digits for V2 URLs
    public static String getTimestamp() {
        String str;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(MixSDK.getNewTime()));
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date date = null;
        try {
            date = simpleDateFormat.parse(format);
        } catch (ParseException e) {
        }
        long time = date.getTime();
        if (MixSDK.isV2JHUrl()) {
            str = "" + time;
            if (str.length() >= 10) {
                str = str.substring(0, 10);
            }
        } else {
            str = "" + time;
        }
        return str;
    }

    public static ResultWrapper loginByOpenId(Class<?> cls, String str, String str2, String str3) throws Exception {
        String timestamp = getTimestamp();
        String str4 = MixSDK.isV2JHUrl() ? "Api/login" : "api/login";
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("openid", str));
        arrayList.add(new BasicNameValuePair("token", str2));
        arrayList.add(new BasicNameValuePair("imei", str3));
        arrayList.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("pid", ApiConstants.deepPid));
        arrayList.add(new BasicNameValuePair("time", timestamp));
        if (!MixSDK.isV2JHUrl()) {
            arrayList.add(new BasicNameValuePair("flag", HashUtil.hash(ApiConstants.deepPid + timestamp + ApiConstants.deepPKey)));
        } else {
            arrayList.add(new BasicNameValuePair("flag", signParamsWithKey(arrayList, ApiConstants.deepPKey)));
        }
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + str4, encryptWithSuperAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }

    public static ResultWrapper createOrderRequest(Class<?> cls, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10) throws Exception {
        String timestamp = getTimestamp();
        String str11 = MixSDK.isV2JHUrl() ? "Api/buildOrder" : "api/buildOrder";
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("pid", ApiConstants.deepPid));
        arrayList.add(new BasicNameValuePair("time", timestamp));
        arrayList.add(new BasicNameValuePair("order", str));
        arrayList.add(new BasicNameValuePair("username", str2));
        arrayList.add(new BasicNameValuePair("role", URLEncoder.encode(str9, "UTF-8")));
        arrayList.add(new BasicNameValuePair("roleid", str10));
        arrayList.add(new BasicNameValuePair("serverNum", str7));
        arrayList.add(new BasicNameValuePair("serverName", str8));
        arrayList.add(new BasicNameValuePair("extra", str6));
        arrayList.add(new BasicNameValuePair("amount", str3));
        arrayList.add(new BasicNameValuePair("imei", ApiConstants.imei));
        arrayList.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("productId", str4));
        arrayList.add(new BasicNameValuePair("productName", URLEncoder.encode(str5, "UTF-8")));
        if (!MixSDK.isV2JHUrl()) {
            arrayList.add(new BasicNameValuePair("flag", HashUtil.hash(str2 + timestamp + ApiConstants.deepPid + ApiConstants.deepPKey)));
        } else {
            arrayList.add(new BasicNameValuePair("flag", signParamsWithKey(arrayList, ApiConstants.deepPKey)));
        }
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + str11, encryptWithSuperAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }

    public static ResultWrapper fetchRoleInfo(Class<?> cls, String str, RoleInfo roleInfo) throws Exception {
        String str2 = ApiConstants.deepPid;
        String str3 = ApiConstants.deepPKey;
        String timestamp = getTimestamp();
        String str4 = MixSDK.isV2JHUrl() ? "Api/getRole" : "api/getRole";
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("pid", str2));
        arrayList.add(new BasicNameValuePair("username", str));
        arrayList.add(new BasicNameValuePair("time", timestamp));
        arrayList.add(new BasicNameValuePair("roleID", roleInfo.getRoleId()));
        arrayList.add(new BasicNameValuePair("role", URLEncoder.encode(roleInfo.getRoleName(), "UTF-8")));
        arrayList.add(new BasicNameValuePair("level", "" + roleInfo.getLevel()));
        arrayList.add(new BasicNameValuePair("server", roleInfo.getServerId()));
        arrayList.add(new BasicNameValuePair("serverName", roleInfo.getServerName()));
        arrayList.add(new BasicNameValuePair("channel", ApiConstants.deepChannel));
        arrayList.add(new BasicNameValuePair("dataType", "" + roleInfo.getSubmitType()));
        arrayList.add(new BasicNameValuePair("roleCreateTime", roleInfo.getRoleCreateTime()));
        arrayList.add(new BasicNameValuePair("balance", "" + roleInfo.getBalance()));
        arrayList.add(new BasicNameValuePair("vipLevel", roleInfo.getVipLevel()));
        arrayList.add(new BasicNameValuePair("rolePower", "" + roleInfo.getRolePower()));
        arrayList.add(new BasicNameValuePair("roleGender", roleInfo.getRoleGender()));
        arrayList.add(new BasicNameValuePair("professionId", roleInfo.getProfessionId()));
        arrayList.add(new BasicNameValuePair("profession", roleInfo.getProfession()));
        arrayList.add(new BasicNameValuePair("partyId", roleInfo.getPartyId()));
        arrayList.add(new BasicNameValuePair("partyName", roleInfo.getPartyName()));
        arrayList.add(new BasicNameValuePair("partyRoleId", roleInfo.getPartyRoleId()));
        arrayList.add(new BasicNameValuePair("partyRoleName", roleInfo.getPartyRoleName()));
        if (!MixSDK.isV2JHUrl()) {
            arrayList.add(new BasicNameValuePair("flag", HashUtil.hash(str2 + timestamp + str3)));
        } else {
            arrayList.add(new BasicNameValuePair("flag", signParamsWithKey(arrayList, ApiConstants.deepPKey)));
        }
        return HttpToolkit.dataSwitch(CryptoUtils.decryptDeep(((ResponseData) HttpToolkit.dataSwitch(HttpToolkit.doPostAll(ApiConstants.getApiBaseUrl() + str4, encryptWithSuperAes(arrayList), buildHeaders(false, null)), new TypeToken<ResponseData>() {
        }.getType())).getResponseData()), cls);
    }
}
