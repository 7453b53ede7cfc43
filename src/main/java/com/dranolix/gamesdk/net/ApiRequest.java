/*
 * Builds the SDK's signed and encrypted POST requests, sends them and decodes the replies. The
 * update-check and hot-update methods collect name-value pairs, add a time value from getTimestamp
 * and a flag MD5 from buildSign, and hand the pairs to post. post wraps them as AES ciphertext,
 * sends them with device headers from getHeaders, parses the reply as ResponseData and decrypts
 * its payload into the requested class. requestAllInterface follows a parallel path with an extra
 * RSA sign, a different base address and the all-interface cipher methods. Both signing methods
 * sort the caller's list in place, so pairs added after signing sit at the end.
 */
package com.dranolix.gamesdk.net;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.cipher.CipherHelper;
import com.dranolix.gamesdk.model.bean.ResponseData;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.utils.Md5Util;
import com.dranolix.gamesdk.utils.TelephoneUtil;
import com.raldanor.log.Logger;
import com.raldanor.net28.PuddingException;
import com.raldanor.net28.http.BasicHeader;
import com.raldanor.net28.http.BasicNameValuePair;
import com.raldanor.net28.http.HttpToolkit;
import com.raldanor.net28.http.NameValuePair;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * api请求类
 **/
public class ApiRequest {

    /**
     * 检测更新
     */
    public static ResultWrapper requestCheckUpdate(Class<?> requestClass, String superVersion, String sdkVersion) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        nameValuePairs.add(new BasicNameValuePair("version", superVersion));
        nameValuePairs.add(new BasicNameValuePair("channel", sdkVersion));
        nameValuePairs.add(new BasicNameValuePair("pid",OUniConstants.PID));
        nameValuePairs.add(new BasicNameValuePair("time",getTimestamp()));
        // The flag pair must be added last: buildSign hashes only the five pairs added before it,
        // after sorting them in place to androidVersion, channel, pid, time, version.
        nameValuePairs.add(new BasicNameValuePair("flag",buildSign(nameValuePairs,OUniConstants.PKEY)));
        String url;
        // The Api/ path and the 10-digit timestamp from getTimestamp are both chosen by the same
        // OUniApi.isV2JHUrl flag, so the path and the time format always match.
        if(OUniApi.isV2JHUrl()){
            url = OUniConstants.ENFORCE_URL_V2;
        }else {
            url = OUniConstants.ENFORCE_URL_V1;
        }
        // The address is the deep base address, which ends in a slash, plus the relative path; for
        // example, CONFIG_TYPE 1 in V1 mode gives BASE_URL_YLDEPPSDK_OUT followed by
        // api/checkUpdata.
        return post(requestClass, OUniConstants.getDeepApi() + url, nameValuePairs);
    }

    /**
     * 热修请求接口
     */
    public static ResultWrapper requestHotUpdate(Class<?> requestClass, String superVersion, String sdkVersion,String userSuperVersion,String userSdkVersion,String deepChannel) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        nameValuePairs.add(new BasicNameValuePair("superver", superVersion));
        nameValuePairs.add(new BasicNameValuePair("sdkver", sdkVersion));
        nameValuePairs.add(new BasicNameValuePair("usuperver", userSuperVersion));
        nameValuePairs.add(new BasicNameValuePair("usdkver", userSdkVersion));
        nameValuePairs.add(new BasicNameValuePair("deepchannel", deepChannel));
        nameValuePairs.add(new BasicNameValuePair("pid",OUniConstants.PID));
        nameValuePairs.add(new BasicNameValuePair("time",getTimestamp()));
        // The flag is computed over the eight pairs above, hashed in the sorted order
        // androidVersion, deepchannel, pid, sdkver, superver, time, usdkver, usuperver.
        nameValuePairs.add(new BasicNameValuePair("flag",buildSign(nameValuePairs,OUniConstants.PKEY)));
        String url;
        if(OUniApi.isV2JHUrl()){
            url = OUniConstants.HOT_FIX_URL_V2;
        }else {
            url = OUniConstants.HOT_FIX_URL_V1;
        }
        return post(requestClass, OUniConstants.getDeepApi() + url, nameValuePairs);
    }

    private static ResultWrapper post(Class<?> resultClass, String url, ArrayList<NameValuePair> params) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The reply is decoded in two steps: the outer reply is parsed as a ResponseData envelope,
        // then its responseData string is decrypted with CipherHelper.decrypt and parsed into
        // resultClass.
        ResponseData responseData = HttpToolkit.dataSwitch(HttpToolkit.doPostAll(url, encryptParams(params), getHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        return HttpToolkit.dataSwitch(CipherHelper.decrypt(responseData.getResponseData()), resultClass);
    }

    /**
     * 总台接口
     *
     */
    public static ResultWrapper requestAllInterface(Type requestType) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("androidVersion", String.valueOf(Build.VERSION.SDK_INT)));
        params.add(new BasicNameValuePair("pid",OUniConstants.PID));
        params.add(new BasicNameValuePair("time",getTimestamp()));
        // The flag covers only androidVersion, pid and time; pfmId is added after it, so pfmId is
        // left out of the MD5 but is included in the RSA sign below.
        params.add(new BasicNameValuePair("flag",buildSign(params,OUniConstants.PKEY)));
        params.add(new BasicNameValuePair("pfmId",OUniConstants.SUPER_CHANNEL_ID));
        // buildRsaSign sorts the list again and signs every pair that has a value, flag included.
        // The sign pair is appended afterwards, so it is not part of its own input.
        params.add(new BasicNameValuePair("sign",buildRsaSign(params))); //加签
        // This request uses getApi() plus api/v1/handler and the all-interface encrypt and decrypt
        // methods, instead of the deep address and the cipher calls inside post.
        ResponseData responseData = HttpToolkit.dataSwitch(HttpToolkit.doPostAll(OUniConstants.getApi() + OUniConstants.All_INFOMATION_URL, encryptAllInterfaceParams(params), getHeaders()), new TypeToken<ResponseData>() {
        }.getType());
        return HttpToolkit.dataSwitch(CipherHelper.decryptAllInterface(responseData.getResponseData()), requestType);
    }

    /**
     * 参数按名称排序后拼接为 name=value&，末尾加上 key=pkey，取MD5
     */
    public static String buildSign(ArrayList<NameValuePair> params,String pkey) {
        // Sorts the caller's list in place by name with String.compareTo, which is case-sensitive,
        // so upper-case names sort before lower-case ones.
        Collections.sort(params,new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        // Every pair is included, even one with an empty value, and a null value becomes the text
        // null through string concatenation. For example, pairs pid=7 and time=123 with pkey K
        // give pid=7&time=123&key=K, which is then hashed.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName() + "=" + params.get(i).getValue() + "&");
        }
        String result;
        result = sb.toString();
        result += ("key=" + pkey);
        return Md5Util.MD5(result);
    }

    /**
     * 接口AES加密
     * @param params 待加密数据
     */
    private static ArrayList<NameValuePair> encryptParams(ArrayList<NameValuePair> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The request body always has exactly two pairs, requestType=AES and requestData, and the
        // original pairs travel only inside the ciphertext. Because they pass through a
        // JSONObject, a repeated name keeps only its last value.
        ArrayList<NameValuePair> result = new ArrayList<>();
        result.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject paramsObject = new JSONObject();
        for (NameValuePair nameValuePair : params) {
            paramsObject.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        String paramsStream = paramsObject.toString();
        Logger.e("AES加密前："+paramsStream);
        String encrypt = CipherHelper.encrypt(paramsStream);
        Logger.e("AES加密后："+encrypt);

        result.add(new BasicNameValuePair("requestData", encrypt));
        return result;
    }


    /**
     * 总台加签：参数排序后跳过空值和以@开头的值，拼接 key=MD5(pfmId)，
     * 取大写MD5后用baseKey进行RSA签名
     */
    private static String buildRsaSign(ArrayList<NameValuePair> params) {
        // The RSA sign string ends with the MD5 of SUPER_CHANNEL_ID, not with PKEY as in
        // buildSign.
        String pfmIdMd5 = Md5Util.MD5(OUniConstants.SUPER_CHANNEL_ID);

        //总台baseKey
        String baseKey = CipherHelper.getBaseKey();

        //参数排序
        Collections.sort(params, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            // Pairs whose value is null, empty or starts with @ are left out of the signed string
            // but stay in the list and are still sent. For example, an empty pid adds no pid=
            // entry at all.
            if (TextUtils.isEmpty(params.get(i).getValue()) || params.get(i).getValue().startsWith("@")) {
                continue;
            }
            sb.append(params.get(i).getName()).append("=").append(params.get(i).getValue()).append("&");
        }
        String unSigned = sb.toString() + "key=" + pfmIdMd5;
        Logger.i("总台接口RSA签名前：" + unSigned);

        String md5UnSigning = Md5Util.MD5(unSigned);
        // The RSA input is the upper-case form of the MD5 hex text, so a lower-case digest would
        // produce a different signature.
        String md5UnSigning2 = md5UnSigning.toUpperCase();
        //RSA签名
        String RSASigning = CipherHelper.rsaSign(md5UnSigning2, baseKey);
        Logger.i("总台接口RSA签名后：" + RSASigning);

        return RSASigning;
    }

    /**
     * 总台接口AES加密
     */
    private static ArrayList<NameValuePair> encryptAllInterfaceParams(ArrayList<NameValuePair> params) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Uses the same two-pair wrapping as encryptParams and differs only in calling
        // CipherHelper.encryptAllInterface.
        ArrayList<NameValuePair> result = new ArrayList<>();
        result.add(new BasicNameValuePair("requestType", "AES"));
        JSONObject paramsObject = new JSONObject();
        for (NameValuePair nameValuePair : params) {
            paramsObject.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        String paramsStream = paramsObject.toString();
        Logger.e("总台接口AES加密前："+paramsStream);
        String encrypt = CipherHelper.encryptAllInterface(paramsStream);
        Logger.e("总台接口AES加密后："+encrypt);

        result.add(new BasicNameValuePair("requestData", encrypt));
        return result;
    }

    /**
     * 获取请求头部
     */
    public static ArrayList<BasicHeader> getHeaders() {
        // Builds five headers fresh on each call. user_imei reads the device id through the
        // activity returned by OUniApi.getMainActivity().
        ArrayList<BasicHeader> basicHeaders = new ArrayList<>();
        basicHeaders.add(new BasicHeader("user_imei", TelephoneUtil.getDeviceIMEI(OUniApi.getMainActivity())));
        basicHeaders.add(new BasicHeader("user_unit", TelephoneUtil.getDeviceModel()));
        basicHeaders.add(new BasicHeader("system_os", "android"));
        basicHeaders.add(new BasicHeader("os_version", String.valueOf(Build.VERSION.SDK_INT)));
        basicHeaders.add(new BasicHeader("user_lang", TelephoneUtil.getLanguage()));
        return basicHeaders;
    }

    /**
     * 激活
     */
    public static ResultWrapper requestActiveInfo(Class<?> requestClass) throws PuddingException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // Unlike the update requests, this one adds no time or flag pair, and it reads pid and
        // channel through OUniApi getters rather than from OUniConstants.
        String url = OUniConstants.DEEP_ACTIVEINFO_URL;
        url = OUniConstants.getDeepApi() + url;
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pid", OUniApi.getPId()));
        params.add(new BasicNameValuePair("imei", TelephoneUtil.getDeviceIMEI(OUniApi.getMainActivity())));
        params.add(new BasicNameValuePair("model", TelephoneUtil.getDeviceModel()));
        params.add(new BasicNameValuePair("platform", "Android"));
        params.add(new BasicNameValuePair("channel", OUniApi.getDeepChannel()));
        // Goes through post, so the pairs are AES-wrapped and the reply is decrypted in the same
        // way as for the update requests.
        return post(requestClass,url,params);
    }

    /**
     * 获取时间戳（V2接口取前10位）
     */
    public static  String getTimestamp() {
        String result;
        if(OUniApi.isV2JHUrl()){
            // In V2 mode only the first 10 digits of the millisecond clock are kept. For example,
            // 1234567890123 becomes 1234567890, which is whole seconds as long as the value has 13
            // digits. Shorter values are kept as they are.
            result = System.currentTimeMillis()+"";
            int length = 10;
            if(result.length()>=length){
                result = result.substring(0,length);
            }
        }else {
            // V1 mode sends the full millisecond value.
            result = System.currentTimeMillis()+"";
        }
        return result;
    }
}
