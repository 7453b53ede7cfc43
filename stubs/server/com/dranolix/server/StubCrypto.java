package com.dranolix.server;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform servers' crypto (server side of com.dranolix.gamesdk.manager.cipher.CipherHelper and
 * com.norlatro.layout.util.decoder.AesCipher, which use android.util.Base64 and so are not reused here):
 * AES/CBC/PKCS5Padding + Base64, key bytes used as given when 16/24/32 long (iv: 16), else the MD5 of the string;
 * MD5 hex; SHA256withRSA.
 */
public class StubCrypto {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";

    public static String encrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(toBytes(key, true), "AES"), new IvParameterSpec(toBytes(iv, false)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(toBytes(key, true), "AES"), new IvParameterSpec(toBytes(iv, false)));
        return new String(cipher.doFinal(decodeBase64(data)), StandardCharsets.UTF_8);
    }

    private static byte[] toBytes(String value, boolean isKey) throws Exception {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length == 16 || (isKey && (bytes.length == 24 || bytes.length == 32))) {
            return bytes;
        }
        return MessageDigest.getInstance("MD5").digest(bytes);
    }

    /** Base64 as the clients send it: with or without line breaks ('+' may arrive as ' ' when not form-encoded). */
    public static byte[] decodeBase64(String data) {
        return Base64.getMimeDecoder().decode(data.trim().replace(' ', '+'));
    }

    public static String md5(String data) {
        return md5(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static KeyPair newRsaKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, RANDOM);
        return generator.generateKeyPair();
    }

    /** PKCS8 private key as Base64 (the form CryptoUtils.loadPrivateKey / CipherHelper.rsaSign read). */
    public static String privateKeyBase64(KeyPair keyPair) {
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    public static PublicKey publicKey(String x509Base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodeBase64(x509Base64)));
    }

    /** SHA256withRSA check of a Base64 signature; false for a missing or malformed one. */
    public static boolean verify(String data, String signBase64, PublicKey key) {
        if (signBase64 == null || signBase64.trim().isEmpty()) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(decodeBase64(signBase64));
        } catch (Exception e) {
            return false;
        }
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }
}
