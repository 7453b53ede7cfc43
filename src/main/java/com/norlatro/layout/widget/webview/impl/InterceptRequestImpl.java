/*
 * Serves WebView GET requests over http and https itself. The host is resolved to an IP, the
 * request is sent to that IP with the original name in the Host header, and redirects are followed
 * by hand until a non-3xx response arrives. shouldInterceptRequest turns the final connection into
 * a WebResourceResponse, copying the status, reason phrase and headers; returning null at any
 * point lets the WebView load the URL normally. For HTTPS, WebViewTlsSniSocketFactory opens the
 * TLS socket to the IP but sends the Host value as SNI and checks the certificate against it, and
 * the connection's hostname verifier applies the same name.
 */
package com.norlatro.layout.widget.webview.impl;

import android.annotation.SuppressLint;
import android.net.SSLCertificateSocketFactory;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.raldanor.log.Logger;
import com.norlatro.layout.widget.webview.interceptor.InterceptRequestInterceptor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
public class InterceptRequestImpl implements InterceptRequestInterceptor {

    /**
     * The mime type is the part before the first ';', so "text/html; charset=utf-8" gives
     * "text/html"; a type with no parameters is returned whole.
     */
    private String getMime(String contentType) {
        if (null == contentType) {
            return null;
        }
        return contentType.split(";")[0];
    }

    /**
     * Takes everything after the first '=' in the second ';'-separated part: "text/html;
     * charset=utf-8" yields "utf-8". With no parameter, or a parameter lacking '=', the result is
     * null.
     */
    private String getCharset(String contentType) {
        String charset = null;
        if (null == contentType) {
            return null;
        }
        String[] values = contentType.split(";");
        if (values.length <= 1) {
            return null;
        }
        String value = values[1];
        if (!value.contains("=")) {
            return null;
        }
        charset = value.substring(value.indexOf("=") + 1);
        return charset;
    }

    /**
     * Matches any header name that contains "Cookie", case-sensitively, so both "Cookie" and
     * "X-Cookie-Id" count.
     */
    private boolean containCookie(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Image, audio and video types count as binary and are served even without a charset.
     */
    private boolean isBinaryRes(String mime) {
        if (mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts a redirect chain with an empty set of visited URLs.
     */
    private URLConnection recursiveRequest(String path, Map<String, String> headers) {
        return recursiveRequest(path, headers, new HashSet<String>());
    }

    /**
     * Returns the connection of the first non-redirect response. It returns null instead when a
     * URL repeats, the host does not resolve, a redirect carries cookies or has no usable
     * Location, or any exception is thrown.
     */
    private URLConnection recursiveRequest(String path, Map<String, String> headers, Set<String> visited) {
        // A URL already in this chain returns null, which stops loops such as A -> B -> A.
        if (!visited.add(path)) {
            return null;
        }
        String reqPath = path;
        String location = null;
        try {
            URL url = new URL(reqPath);
            String ip = null;
            // 解析域名得到IP，成功后进行URL替换和HOST头设置
            try {
                // Resolution goes through InetAddress.getByName; an unknown host leaves ip null.
                InetAddress addr = InetAddress.getByName(url.getHost());
                if (addr != null) {
                    ip = addr.getHostAddress();
                }
            } catch (UnknownHostException e) {
                ip = null;
            }
            if (ip != null) {
                Logger.d("InterceptRequestImpl： Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                // replaceFirst treats the host as a regular expression and swaps its first
                // occurrence, which is the host right after the scheme; the scheme, port and path
                // stay as they were.
                reqPath = reqPath.replaceFirst(url.getHost(), ip);
            } else {
                // 如果获取IP失败，放弃本次拦截，返回null
                return null;
            }

            URL urlNet = new URL(reqPath);
            final HttpURLConnection httpURLConnection = (HttpURLConnection) urlNet.openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    httpURLConnection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // Set after the copied request headers so that the real host name overrides any Host
            // entry among them, while the socket still connects to the IP.
            httpURLConnection.setRequestProperty("Host", url.getHost());
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            // Redirects are turned off so that each hop is resolved, checked for cookies and
            // logged here instead of being followed inside HttpURLConnection.
            httpURLConnection.setInstanceFollowRedirects(false);
            //https添加处理
            if (httpURLConnection instanceof HttpsURLConnection) {
                final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
                // The SNI factory reads the Host property of this same connection, so that
                // property must already be set when the handshake happens.
                httpsURLConnection.setSSLSocketFactory(new WebViewTlsSniSocketFactory((HttpsURLConnection) httpURLConnection));
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession sslSession) {
                        // The certificate is checked against the original host name, not against
                        // the IP that is now in the URL.
                        String host = httpsURLConnection.getRequestProperty("Host");
                        if (null == host) {
                            //没有Host头时使用URL的host
                            host = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                    }
                });
            }

            // getResponseCode sends the request, which runs the TLS factory and the verifier above
            // for HTTPS.
            int code = httpURLConnection.getResponseCode();
            if (!needRedirect(code)) {
                // 不需要重定向的时候返回数据
                Logger.e("InterceptRequestImpl： redirect finish");
                return httpURLConnection;
            }
            //需要重定向的时候，如果有cookie，返回空数据让浏览器自行请求
            if (headers != null) {
                // Redirects of requests that carry cookies are not followed here; returning null
                // hands the whole request back to the WebView.
                if (containCookie(headers)) {
                    return null;
                }
            }
            location = httpURLConnection.getHeaderField("Location");
            if (location == null) {
                // The lookup is repeated with a lowercase name.
                location = httpURLConnection.getHeaderField("location");
            }

            if (location == null) {
                return null;
            }

            if (!(location.startsWith("http://") || location.startsWith("https://"))) {
                //某些时候会省略host，只返回后面的path，所以需要补全url
                URL orginalUrl = new URL(path);
                location = orginalUrl.getProtocol() + "://" + orginalUrl.getHost() + location;
            }
            Logger.e("InterceptRequestImpl： code:" + code + "; location:" + location + "; path" + path);
            // The next hop shares the same headers and visited set.
            return recursiveRequest(location, headers, visited);

        } catch (MalformedURLException e) {
            Logger.w("InterceptRequestImpl： recursiveRequest MalformedURLException");
        } catch (IOException e) {
            Logger.w("InterceptRequestImpl： recursiveRequest IOException");
        } catch (Exception e) {
            Logger.w("InterceptRequestImpl： unknow exception");
        }
        return null;
    }

    private boolean needRedirect(int code) {
        // Any code from 300 to 399 counts, including 304.
        return code >= 300 && code < 400;
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Called by the WebView for each resource request; a null return means the WebView fetches
        // the resource itself.
        String scheme = request.getUrl().getScheme();
        if (scheme == null) {
            return null;
        }
        scheme = scheme.trim();
        String method = request.getMethod();
        Map<String, String> headerFields = request.getRequestHeaders();
        String url = request.getUrl().toString();
        Logger.e("InterceptRequestImpl： url:" + url);
        // Only GET over http or https is handled; every other method or scheme returns null.
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                && method.equalsIgnoreCase("get")) {
            try {
                URLConnection connection = recursiveRequest(url, headerFields);
                if (connection == null) {
                    Logger.e("InterceptRequestImpl： connection null");
                    return null;
                }
                String contentType = connection.getContentType();
                String mime = getMime(contentType);
                String encoding = getCharset(contentType);
                HttpURLConnection conn = (HttpURLConnection) connection;
                int statusCode = conn.getResponseCode();
                String reasonPhase = conn.getResponseMessage();
                // WebResourceResponse rejects an empty reason phrase, so a 200 without one gets
                // "OK".
                if (statusCode == 200 && TextUtils.isEmpty(reasonPhase)) {
                    reasonPhase = "OK";
                }
                Logger.e("InterceptRequestImpl： statusCode: " + statusCode + "message: " + reasonPhase);

                Set<String> keyset = conn.getHeaderFields().keySet();
                Logger.e("InterceptRequestImpl： code:" + conn.getResponseCode());
                Logger.e("InterceptRequestImpl： mime:" + mime + "; charset:" + encoding);

                // Without a content type there is no mime type to give the WebView.
                if (TextUtils.isEmpty(mime)) {
                    Logger.e("InterceptRequestImpl： no MIME");
                    return null;
                }
                //非二进制资源且charset为空时不拦截
                if (TextUtils.isEmpty(encoding) && !isBinaryRes(mime)) {
                    Logger.e("InterceptRequestImpl： non binary resource for " + mime);
                    return null;
                }
                // The body stream is passed on and read by the WebView.
                WebResourceResponse response = new WebResourceResponse(mime, encoding, conn.getInputStream());
                response.setStatusCodeAndReasonPhrase(statusCode, reasonPhase);
                //复制响应头
                Map<String, String> headers = new HashMap<String, String>();
                // getHeaderField(key) returns the last value of a repeated header, so only one
                // value per name is copied.
                for (String key : keyset) {
                    String value = conn.getHeaderField(key);
                    headers.put(key, value);
                }
                response.setResponseHeaders(headers);

                return response;
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * TLS socket factory whose work is done in the layered createSocket overload. It opens a new
     * TLS socket to the address of the plain socket and uses the Host header both as the SNI name
     * and for the hostname check.
     */
    class WebViewTlsSniSocketFactory extends SSLSocketFactory {
        /**
         * Platform default verifier, applied once the handshake has finished.
         */
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        /**
         * Connection whose Host property supplies the SNI name.
         */
        private HttpsURLConnection conn;

        WebViewTlsSniSocketFactory(HttpsURLConnection conn) {
            super();
            this.conn = conn;
        }

        @Override
        public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
            String peerHost = this.conn.getRequestProperty("Host");
            // Falls back to the host passed in when the connection has no Host property.
            if (peerHost == null)
                peerHost = host;
            Logger.i("WebViewTlsSniSocketFactory：customized createSocket. host: " + peerHost);
            // The address is read before the plain socket may be closed, because the TLS socket
            // connects to it afresh.
            InetAddress address = plainSocket.getInetAddress();
            if (autoClose) {
                // we don't need the plainSocket
                plainSocket.close();
            }
            // create and connect SSL socket, the hostname is verified below
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
            // enable all supported protocols
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
            // set up SNI before the handshake
            Logger.i("WebViewTlsSniSocketFactory：Setting SNI hostname");
            sslSocketFactory.setHostname(ssl, peerHost);
            // verify hostname and certificate
            SSLSession session = ssl.getSession();
            if (!hostnameVerifier.verify(peerHost, session)) {
                // SSLPeerUnverifiedException is an IOException, so a name mismatch makes
                // recursiveRequest return null.
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost);
            }

            Logger.i("WebViewTlsSniSocketFactory：Established " + session.getProtocol() + " connection with " + session.getPeerHost() + " using " + session.getCipherSuite());

            return ssl;
        }

        @Override
        public Socket createSocket(String host, int port) {
            return null;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) {
            return null;
        }

        @Override
        public Socket createSocket() {
            return null;
        }
    }
}
