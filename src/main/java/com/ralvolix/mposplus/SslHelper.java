/*
 * Applies one shared TLS socket factory, built on the platform's default key and trust managers,
 * and the platform's default hostname verifier to HTTPS connections. getSocketFactory creates the
 * factory on first use under the class lock and returns the cached one afterwards, while
 * configureHttps leaves non-HTTPS connections untouched.
 */
package com.ralvolix.mposplus;

import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslHelper {
    /**
     * Read once when the class loads, so a default verifier installed later is not picked up.
     */
    private static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private static SSLSocketFactory sslSocketFactory;

    static synchronized SSLSocketFactory getSocketFactory(final HttpsURLConnection connection) throws KeyManagementException, NoSuchAlgorithmException {
        if (sslSocketFactory == null) {
            final SSLContext tlsContext = SSLContext.getInstance("TLS");
            // Default trust managers of the platform
            tlsContext.init(null, null, null);
            sslSocketFactory = tlsContext.getSocketFactory();
        }
        return sslSocketFactory;
    }

    public static void configureHttps(final HttpURLConnection connection)
            throws KeyManagementException, NoSuchAlgorithmException {
        if (connection instanceof HttpsURLConnection) {
            final HttpsURLConnection secure = (HttpsURLConnection) connection;
            secure.setSSLSocketFactory(getSocketFactory(secure));
            secure.setHostnameVerifier(hostnameVerifier);
        }
    }
}
