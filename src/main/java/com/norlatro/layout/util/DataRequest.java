package com.norlatro.layout.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.norlatro.layout.database.SessionCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 阿里云 OSS 图片上传（OSS REST 接口 PutObject，Authorization: OSS AccessKeyId:Signature）
 * <p>
 * 成功返回本次图片的 uuid（对象名 image_&lt;uuid&gt;.jpeg），失败返回 "Upload Fail"
 */
public class DataRequest {

    private static final String UPLOAD_FAIL = "Upload Fail";

    private String accessKey;
    private String secretKey;
    private String endPoint;
    private String bucket;
    // 如 https://bucket.oss-cn-xxx.aliyuncs.com/ ；endPoint 为 IP 时与 OSS SDK 一样使用 http://ip:port/bucket/
    private String baseUrl;

    public DataRequest(Context context, String accessKey, String secretKey, String endPoint, String bucket) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.endPoint = endPoint;
        this.bucket = bucket;
    }

    /**
     * 根据 endPoint 生成上传地址：未带协议时默认 https
     */
    public void init() {
        String scheme = "https://";
        String host = endPoint;
        int index = endPoint.indexOf("://");
        if (index != -1) {
            scheme = endPoint.substring(0, index + 3);
            host = endPoint.substring(index + 3);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        if (host.split(":")[0].matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            baseUrl = scheme + host + "/" + bucket + "/";
        } else {
            baseUrl = scheme + bucket + "." + host + "/";
        }
    }

    /**
     * 上传反馈图片：FeedbackImage/&lt;md5(用户名)&gt;/image_&lt;uuid&gt;.jpeg
     *
     * @param path 本地图片路径
     */
    public String request(Context context, String path) {
        try {
            InputStream in = new FileInputStream(new File(path));
            byte[] data = StreamUtils.readStream(in);
            in.close();
            String uuid = UUID.randomUUID().toString();
            String objectKey = "FeedbackImage/" + HashUtil.hash(SessionCache.getUserInfo().getUserName()) + "/image_" + uuid + ".jpeg";
            return putObject(objectKey, data) ? uuid : UPLOAD_FAIL;
        } catch (Exception e) {
            return UPLOAD_FAIL;
        }
    }

    /**
     * 上传头像：CloudPhoto/image_&lt;uuid&gt;.jpeg
     */
    public String request(Context context, Bitmap bitmap) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            String uuid = UUID.randomUUID().toString();
            return putObject("CloudPhoto/image_" + uuid + ".jpeg", out.toByteArray()) ? uuid : UPLOAD_FAIL;
        } catch (Exception e) {
            return UPLOAD_FAIL;
        }
    }

    private boolean putObject(String objectKey, byte[] data) throws Exception {
        String contentType = "image/jpeg";
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n/" + bucket + "/" + objectKey;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);

        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + objectKey).openConnection();
        conn.setRequestMethod("PUT");
        conn.setDoOutput(true);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setRequestProperty("Date", date);
        conn.setRequestProperty("Authorization", "OSS " + accessKey + ":" + signature);
        conn.setFixedLengthStreamingMode(data.length);
        OutputStream os = conn.getOutputStream();
        os.write(data);
        os.close();
        int code = conn.getResponseCode();
        conn.disconnect();
        return code == HttpURLConnection.HTTP_OK;
    }
}
