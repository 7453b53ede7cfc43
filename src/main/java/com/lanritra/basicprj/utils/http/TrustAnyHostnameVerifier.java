/*
 * Hostname verifier that hands each check to the platform's default HttpsURLConnection verifier
 * and returns its answer unchanged.
 */
package com.lanritra.basicprj.utils.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAnyHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		// delegate to the platform's standard hostname check
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
