/*
 * Turns one Base64-encoded X.509 CA certificate into an SSLSocketFactory whose trust managers
 * accept only chains leading to that certificate. The certificate is parsed and placed alone in a
 * fresh in-memory KeyStore of the default type. That store initialises a default-algorithm
 * TrustManagerFactory, and its managers are installed in an SSLContext for the requested protocol.
 */
package com.nd.android.smartcan.network.util;

import android.util.Base64;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketFactoryUtils {
    public static final String DEFAULT_PROTOCOL = "SSL";

    public SSLSocketFactoryUtils() {
    }

    public static SSLSocketFactory createSSLSocketFactory(String CAStr, String protocol) {
        SSLSocketFactory sslSocket = null;
        // A null, empty or blank certificate string returns null without trying to build anything.
        if(CAStr != null && CAStr.trim().length() != 0) {
            if(protocol == null || protocol.trim().length() == 0) {
                Logger.w("SSLSocketFactoryUtils", "\u6ca1\u6709\u8bbe\u7f6e\u534f\u8bae protocol \u4f7f\u7528\u9ed8\u8ba4\u534f\u8baeSSL");
                // A null or blank protocol falls back to the same value as DEFAULT_PROTOCOL.
                protocol = "SSL";
            }

            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException, which
                // the catch below handles.
                ByteArrayInputStream cerInputStream = new ByteArrayInputStream(Base64.decode(CAStr, 0));

                Certificate ca;
                try {
                    ca = cf.generateCertificate(cerInputStream);
                } finally {
                    cerInputStream.close();
                }

                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with a null stream and password creates an empty store, which must
                // happen before any entry is set.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                SSLContext sslContext = SSLContext.getInstance(protocol);
                sslContext.init(null, trustManagers, null);
                sslSocket = sslContext.getSocketFactory();
            } catch (Exception e) {
                Logger.w("SSLSocketFactoryUtils", "获取证书失败" + e.getMessage());
            }

            return sslSocket;
        } else {
            Logger.w("SSLSocketFactoryUtils", "证书内容是空-----------");
            return null;
        }
    }
}
