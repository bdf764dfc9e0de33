/*
 * Hostname verifier that passes every check to the platform's default HttpsURLConnection verifier,
 * which is captured once when the class loads. The owner field only keeps a reference to the
 * creating SslConnector.
 */
package com.solbevo.app.image;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    final SslConnector owner;

	PlatformHostnameVerifier(SslConnector sslConnector) {
		owner = sslConnector;
	}

	public final boolean verify(String hostname, SSLSession sslSession) {
		return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
