/*
 * Verifies a TLS session's hostname by delegating each call unchanged to the platform's default
 * HttpsURLConnection verifier, captured once when the class loads.
 */
package com.zalmevik.httpclient.https;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostnameDotVerifier implements HostnameVerifier {

    private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return DEFAULT_VERIFIER.verify(hostname, sslSession);
    }
}
