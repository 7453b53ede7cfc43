package com.dranolix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/** The server stand-in's own rules, spoken to as the clients do: version offers and the password check. */
public class StubServerTest {

    private static final String PKEY = "cb4eBQ/KbcnWdDV8QK/DCD5x+WFEIcmx82TNeQCcEYL/E300ZiRWFWkODxXAJsrj";

    @Before
    public void start() {
        StubServer.start(0);
    }

    @After
    public void stop() {
        StubServer.stop();
    }

    @Test
    public void releaseIsOfferedOnlyWhenNewer() throws Exception {
        assertEquals("0", checkUpdate("1.0.0").get("updataState").getAsString());
        StubServer.data().setRelease("1.0.10");
        JsonObject offer = checkUpdate("1.0.9");
        assertEquals("1", offer.get("updataState").getAsString());
        assertEquals(StubCrypto.md5(StubFiles.apk("1.0.10")), offer.get("releaseMd5").getAsString());
        assertEquals("0", checkUpdate("1.0.10").get("updataState").getAsString());
    }

    @Test
    public void wrongPasswordIsRefusedThenNeedsTheCaptcha() throws Exception {
        StubServer.data().setWrongPasswords(2);
        JsonObject wrong = login("test001", "a1234567");
        assertEquals("1", wrong.get("state").getAsString());
        assertFalse(wrong.has("inLimit"));
        assertEquals("1", login("test001", "nope").get("inLimit").getAsString());
        JsonObject limited = login("test001", "a123456");
        assertEquals("1", limited.get("inLimit").getAsString());
        StubServer.state().clearWrongPasswords("test001");
        JsonObject ok = login("13800138000", "a123456");
        assertEquals("0", ok.get("state").getAsString());
        assertEquals("test001", ok.getAsJsonObject("data").get("userName").getAsString());
        assertTrue(ok.getAsJsonObject("data").get("accessToken").getAsString().length() > 10);
    }

    private JsonObject checkUpdate(String version) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("androidVersion", "35");
        params.put("version", version);
        params.put("channel", "1001");
        params.put("pid", "10001");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("flag", StubCrypto.md5(join(params) + "key=" + PKEY));
        return post("Api/checkUpdata", params);
    }

    private JsonObject login(String username, String password) throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("platform", "Android");
        params.put("pid", "1001");
        params.put("username", username);
        params.put("password", StubCrypto.encrypt(password, StubServer.generalKey(), StubServer.generalIv()));
        params.put("loginType", "1");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(StubServer.rsaPrivateKey()))));
        signature.update(StubCrypto.md5(join(params) + "key=" + StubServer.data().signKey()).getBytes(StandardCharsets.UTF_8));
        params.put("sign", Base64.getEncoder().encodeToString(signature.sign()));
        return post("api/v1/login", params);
    }

    private static String join(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return sb.toString();
    }

    private static JsonObject post(String path, TreeMap<String, String> params) throws Exception {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        String key = StubServer.generalKey();
        String iv = StubServer.generalIv();
        byte[] body = ("requestType=AES&requestData=" + URLEncoder.encode(StubCrypto.encrypt(json.toString(), key, iv), "UTF-8"))
                .getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(StubServer.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        assertEquals(200, connection.getResponseCode());
        String answer = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String data = JsonParser.parseString(answer).getAsJsonObject().get("responseData").getAsString();
        return JsonParser.parseString(StubCrypto.decrypt(data, key, iv)).getAsJsonObject();
    }
}
