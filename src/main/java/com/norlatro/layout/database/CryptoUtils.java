/*
 * Holds the crypto and encoding helpers. It signs text with SHA256WithRSA, using a private key
 * that loadPrivateKey parses from Base64 PKCS#8 text, and it converts bytes to and from Base64.
 * The encrypt and decrypt wrappers pass only the text to the matching ApiCipher method and let its
 * exceptions propagate. loadAxxConfig reads a raw resource and returns it with a fixed suffix
 * appended.
 */
package com.norlatro.layout.database;

import android.content.Context;
import android.util.Base64;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.util.FileUtils;
import com.norlatro.layout.util.StreamUtils;
import com.norlatro.layout.util.StringCodec;
import com.norlatro.layout.util.decoder.ApiCipher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class CryptoUtils {

    /**
     * RSA私钥签名
     *
     * @param content：待签名的内容
     * @param privateKey：私钥
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey priKey;
            try {
                // The key text becomes bytes in the platform default charset before parsing. Any
                // parse failure returns null here instead of reaching the outer catch.
                priKey = loadPrivateKey(new ByteArrayInputStream(privateKey.getBytes()));
            } catch (Exception e) {
                return null;
            }
            // SHA256WithRSA hashes the content with SHA-256 and then signs the digest with the RSA
            // private key, so a verifier must use the matching public key and algorithm name.
            Signature signature = Signature.getInstance("SHA256WithRSA");

            signature.initSign(priKey);
            // The content is signed as UTF-8 bytes, so a verifier must encode the same text as
            // UTF-8 or the check fails.
            signature.update(content.getBytes("UTF-8"));

            byte[] signed = signature.sign();
            // Base64.DEFAULT wraps lines and ends with a newline. For example, a 2048-bit key
            // gives 256 signature bytes, which become 344 Base64 characters split into five lines
            // of at most 76.
            return new String(Base64.encode(signed, Base64.DEFAULT));
        } catch (Exception e) {
            // Any failure while signing returns null instead of throwing, such as an invalid key
            // or null content, so callers must check for null.
            return null;
        }
    }

    /**
     * 字符串解密
     *
     * @param crypt：待解密的密文字符串
     */
    public static String decryptGateway(String crypt, Context context) throws Exception {
        // The Context argument is not passed on, and the work and any exception come from
        // ApiCipher.decryptGateway.
        return ApiCipher.decryptGateway(crypt);
    }

    /**
     * 字符串加密
     *
     * @param plain：待加密的明文字符串
     */
    public static String encryptSdk(String plain, Context context) throws Exception {
        return ApiCipher.encryptSdk(plain);
    }

    /**
     * 字符串加密
     *
     * @param plain：待加密的明文字符串
     */
    public static String encryptGateway(String plain, Context context) throws Exception {
        return ApiCipher.encryptGateway(plain);
    }


    /**
     * 字符串解密
     *
     * @param crypt 密文
     * @return 解密后的数据
     * @throws Exception 解密异常
     */
    public static String decryptDeep(String crypt) throws Exception {
        return ApiCipher.decryptDeep(crypt);
    }


    /**
     * 字符串加密
     *
     * @param plain 明文
     * @return 加密后的数据
     * @throws Exception 加密异常
     */
    public static String encryptDeep(String plain) throws Exception {
        return ApiCipher.encryptDeep(plain);
    }

    /**
     * 读取私钥
     *
     * @param inputStream：私钥文件输入流
     */
    public static PrivateKey loadPrivateKey(InputStream inputStream) throws Exception {
        // A null stream gives a null key rather than an exception.
        if (inputStream == null) {
            return null;
        } else {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The whole stream must be bare Base64 with no PEM header or footer lines, because
            // none are stripped. A '-' character makes Base64.decode throw
            // IllegalArgumentException.
            byte[] encodedKey = Base64.decode(StreamUtils.readStream(inputStream), Base64.DEFAULT);
            // generatePrivate throws InvalidKeySpecException when the decoded bytes are not an RSA
            // key in PKCS#8 form.
            return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
        }
    }

    /**
     * 读取Axx配置数据
     *
     * @param context：上下文环境
     */
    public static String loadAxxConfig(Context context) {
        try {
            // The raw resource is found by its name "mixsdk_axx" through ReflectResource, not
            // through a compiled resource id.
            InputStream inputStream = ReflectResource.getInstance(context).openRawResource("mixsdk_axx");
            String encryptedContent = FileUtils.readString(inputStream);
            // The result is built in a fixed order: the resource text, then PAYLOAD, then the
            // decoded literal below. Whoever splits the result depends on this order.
            String encryptedKey = CryptoConstants.PAYLOAD;

            String hardcodedKey = "1dfe14597699dbce1c197f33a6683545c0028680b4856fcf94420928924a4bd5";
            encryptedKey += StringCodec.decode(hardcodedKey);
            inputStream.close();
            return encryptedContent + encryptedKey;
        } catch (Exception e) {
            // Any failure, including a missing resource, returns null.
            return null;
        }
    }



    /**
     * Base64编码
     *
     * @param data 需要编码的数据
     * @return 编码后的字符串
     */
    public static String encodeBase64(byte[] data) {
        // Base64.DEFAULT adds line breaks and a trailing newline. decodeBase64 accepts that form.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Base64解码
     *
     * @param data 需要解码的字符串
     * @return 解码后的字节数组
     */
    public static byte[] decodeBase64(String data) {
        // Malformed input throws IllegalArgumentException from Base64.decode.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * 默认的解密方法
     *
     * @param crypt 密文
     * @return 解密后的内容
     */
    public static String decryptSdk(String crypt, Context context) throws Exception {
        return ApiCipher.decryptSdk(crypt);
    }
}
