package com.raldanor.net28.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 表单 POST 经 assets/server.ini 的 ServerURL 发到本机服务
 */
@RunWith(RobolectricTestRunner.class)
public class HttpToolkitTest {

    private HttpServer server;
    private volatile String method;
    private volatile String path;
    private volatile String contentType;
    private volatile String userUnit;
    private volatile String form;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                method = exchange.getRequestMethod();
                path = exchange.getRequestURI().getPath();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                userUnit = exchange.getRequestHeaders().getFirst("user_unit");
                form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                byte[] answer = "{\"responseData\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void formPostGoesThroughServerUrl() throws Exception {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("requestType", "AES"));
        params.add(new BasicNameValuePair("requestData", "a b&c=d"));
        ArrayList<BasicHeader> headers = new ArrayList<>();
        headers.add(new BasicHeader("user_unit", "robolectric"));

        String body = HttpToolkit.doPostAll("https://gateway.example/api/v1/handler", params, headers);

        assertEquals("POST", method);
        assertEquals("/api/v1/handler", path);
        assertEquals("application/x-www-form-urlencoded", contentType);
        assertEquals("robolectric", userUnit);
        assertEquals("requestType=AES&requestData=a+b%26c%3Dd", form);
        assertEquals("{\"responseData\":\"ok\"}", body);
    }
}
