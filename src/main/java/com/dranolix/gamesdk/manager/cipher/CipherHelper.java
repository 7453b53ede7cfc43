package com.dranolix.gamesdk.manager.cipher;

import android.util.Base64;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.config.SdkConfigStore;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口加解密与签名
 * <p>
 * AES（加密方式、算法、编码取自 SdkConfigStore 配置）+ Base64：普通接口使用总台下发的 General 密钥，
 * 总台接口使用内置的 All 密钥（boot.SdkBootstrap 写入）；总台接口以内置的 RSA 私钥做 SHA256withRSA 签名。
 */
public class CipherHelper {

    // 总台签名 RSA 私钥（PKCS8，Base64）
    private static final String BASE_KEY = "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQCfqgRe1MMb1ItmirSJlbq139Iw"
            + "oxL/d/MgT0wQ5eVaayXp8ECqCm5c8Xvywy7iamdyTEB2JoMaAgrFmmBfFFO2WwFbwBucaQkRA2LI"
            + "O6QO+N5xorAgOTJBRjgH/OJslTA2Rm6F/U2vV0ibgSs/9ZizTaoBVzgCuCnxzZ67AUA7Id1RKKoz"
            + "sHz+cU3ApOxyZR0pYm/nbl7pOSlRaZ/37Q543QgtNqub6w3+PvvZxug4vRU2uBzxe56QENgFbPKP"
            + "FYCJUwsz1ZoqGtRsvmKnmTfutikzUfre+vuIhmaVLSt6UPBDAGtgpj3h9g4qbLUDIariy4hrnmnw"
            + "moYPcLUBt+35AgMBAAECggEACVn9aIqApPwlcAuWuGo/JdDmsDeU8MaXRGCwnVrBvLKC5XlPaEY1"
            + "IZd5QYZCFDvUNEMYEXN/AUJ2XA2HMHpxzr/0y+lsFJSoVclDe2PW35Oe/7veIf0HnwAcXwdmQaLZ"
            + "UIx+g7WK28a6d3Uw0c2yNGpLl0mC+9HKjyGSdvSDTRM+dz3lvTnwZvOcsfiBDGGf+iAlu/lnszvE"
            + "3TLWJ7D/veLkNL8VdCy/TEjl08VXr10GJ7G3o20Z7PBlDvhtw7+dDmiu2YMIyocR2SFpd7gl8D/9"
            + "l59yCseJsKM2UnrG/LJUVZUbWW+3LWCcgFyfrjUF5tkaqFPZKJOSc8yMqrW16wKBgQDXGR8RGxof"
            + "dvfSIDZs9/nFzBOdvaAWCv+R07Hmh2pjb20V78coUIjMOt5R0SMvAfAmCcn3oVMaJYgNsmWFvQgE"
            + "cswhmp8MSibmnZxyx584/R7wAPmJcNjjDRhtKRrdHmS6MQ8fYXAd8Dw8gecIoFQFEs1W5m8xSLhw"
            + "k+1W8sxxKwKBgQC+BmTVvqx3JYCCW2y6tX9byGh5QPjjwK6hh87o7D+c8GKiiHIRMwcOcOYkZ1T2"
            + "W4jF6Vh/mwE+wL8lIq15aeMDtMXaabPIbUi0I9ChzWUYBuddgNcdam0pCyiu6eF0tYle28rAxeJ8"
            + "CmqQEVrSC5bJIoZYo9zbUwjdIr656QNjawKBgQCiyBsvud/6IfGIbuJhcwTugPPzc3c8V1R0Ss4e"
            + "VSrZV5Epgc2pn9D3JjHrnydOQtw4HT5gjhEy/2ZIX1LfdGAl5a7AW6C0D0YDTxH/9zxzR3PrVAGE"
            + "1wb8RYPP0MTIxGCcW9ZC/F15+r3LWM+8QoFzWXhWpItPs+YJJJoALD02AwKBgQCNBfe9fUVHIyjN"
            + "FYaKxfmfpwqJukM72xp+vGg9Cl9nXCsHTlXBF+qLuBPEPn+aWXIW1scb5HA3Hxp8N9EgQwn8DSOs"
            + "pTeMbjY/ojjKa8Ez5KO+C8kZhos+o45syRvN3o/1Ow6so+8ieSR+iLKrIXilCp9Dl1Bn4Ka6XnfH"
            + "RvuBwwKBgCz4NveEYBKIswS0zecAc36XaMMlRSmsXZ8NjvLQhupVLahuvOr6umJKC8QMN/DvcBjp"
            + "CACrK5QdUCyYcy3rh1aKx8xV1QABgf4V5BJjchnR16NKL+ngOICIwC6T3ZFsmW1ovyJqUBr0Q9NU"
            + "VNwz/wV8zCxu/4vYpUbKCAhamQEB";

    // 与 BASE_KEY 配对的 RSA 公钥（X509，Base64），服务端验签使用
    public static final String BASE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAn6oEXtTDG9SLZoq0iZW6td/SMKMS/3fz"
            + "IE9MEOXlWmsl6fBAqgpuXPF78sMu4mpnckxAdiaDGgIKxZpgXxRTtlsBW8AbnGkJEQNiyDukDvje"
            + "caKwIDkyQUY4B/zibJUwNkZuhf1Nr1dIm4ErP/WYs02qAVc4Argp8c2euwFAOyHdUSiqM7B8/nFN"
            + "wKTscmUdKWJv525e6TkpUWmf9+0OeN0ILTarm+sN/j772cboOL0VNrgc8XuekBDYBWzyjxWAiVML"
            + "M9WaKhrUbL5ip5k37rYpM1H63vr7iIZmlS0relDwQwBrYKY94fYOKmy1AyGq4suIa55p8JqGD3C1"
            + "Abft+QIDAQAB";

    /**
     * 普通接口加密
     */
    public static String encrypt(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.ENCRYPT_MODE, data, OUniConstants.String_VIPARA_General, OUniConstants.String_iv_key_General);
    }

    /**
     * 普通接口解密
     */
    public static String decrypt(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.DECRYPT_MODE, data, OUniConstants.String_VIPARA_General, OUniConstants.String_iv_key_General);
    }

    /**
     * 总台接口加密
     */
    public static String encryptAllInterface(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.ENCRYPT_MODE, data, OUniConstants.String_VIPARA_All, OUniConstants.String_iv_key_All);
    }

    /**
     * 总台接口解密
     */
    public static String decryptAllInterface(String data) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return aes(Cipher.DECRYPT_MODE, data, OUniConstants.String_VIPARA_All, OUniConstants.String_iv_key_All);
    }

    private static String aes(int mode, String data, String keyName, String ivName) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SdkConfigStore config = SdkConfigStore.getInstance();
        String encode = config.getString(OUniConstants.String_Encode);
        SecretKeySpec keySpec = new SecretKeySpec(toBytes(config.getString(keyName), encode, true), config.getString(OUniConstants.String_EncryptAlg));
        IvParameterSpec ivSpec = new IvParameterSpec(toBytes(config.getString(ivName), encode, false));
        Cipher cipher = Cipher.getInstance(config.getString(OUniConstants.String_CipherMode));
        cipher.init(mode, keySpec, ivSpec);
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.encodeToString(cipher.doFinal(data.getBytes(encode)), Base64.NO_WRAP);
        }
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), encode);
    }

    /**
     * 密钥/向量取字节：密钥为 16/24/32 位、向量为 16 位（服务端下发的 aes/iv）时原样使用，
     * 其他长度（如内置的总台密钥）取其 MD5 的 16 个字节，与 MixSDK 的 AesCipher 相同
     */
    private static byte[] toBytes(String value, String encode, boolean isKey) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        byte[] bytes = value.getBytes(encode);
        if (bytes.length == 16 || (isKey && (bytes.length == 24 || bytes.length == 32))) {
            return bytes;
        }
        return MessageDigest.getInstance("MD5").digest(bytes);
    }

    /**
     * 总台签名私钥
     */
    public static String getBaseKey() {
        return BASE_KEY;
    }

    /**
     * RSA私钥签名（SHA256withRSA），结果为 Base64；失败返回 null
     *
     * @param data       待签名内容
     * @param privateKey 私钥（PKCS8，Base64）
     */
    public static String rsaSign(String data, String privateKey) {
        try {
            PrivateKey priKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(priKey);
            signature.update(data.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
