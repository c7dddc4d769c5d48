/*
 * Lazily builds and caches one SSLSocketFactory and one HostnameVerifier for HTTPS connections,
 * each behind a synchronized static getter. The socket factory comes from an SSLContext whose only
 * trust manager is a wrapper. That wrapper logs each check and then hands it to the platform's
 * default X509 trust manager, so certificate decisions stay those of the default trust store. The
 * hostname verifier likewise forwards each call to the HttpsURLConnection default verifier
 * captured on first use. Both instances live in static fields and are returned to every later
 * caller.
 */
package com.nd.android.smartcan.network.util;

import com.nd.smartcan.commons.util.logger.Logger;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsConnectionHelper
{

    public HttpsConnectionHelper()
    {
    }

    /**
     * Returns the cached factory, building it on the first call; the synchronized modifier keeps
     * two threads from building it at once. If any of the three caught exceptions occurs, the
     * stack trace is printed, the field stays null and null is returned, so the next call tries
     * the build again.
     */
    public static synchronized SSLSocketFactory getAllHostsValidSocketFactory()
    {
        if(sAllHostsValidSocketFactory == null)
        {
            try
            {
                // Held in a final local so the anonymous trust manager below can delegate to it;
                // obtaining it throws KeyStoreException when the default factory yields no X509
                // manager.
                final X509TrustManager defaultTrustManager = getDefaultTrustManager();
                TrustManager trustManagers[] = {
                    new X509TrustManager() {

                        @Override
                        public X509Certificate[] getAcceptedIssuers()
                        {
                            Logger.d("HttpsConnectionHelper", "getAcceptedIssuers");
                            return defaultTrustManager.getAcceptedIssuers();
                        }

                        @Override
                        public void checkClientTrusted(X509Certificate certs[], String authType) throws CertificateException
                        {
                            Logger.d("HttpsConnectionHelper", "checkClientTrusted");
                            Logger.d("HttpsConnectionHelper", (new StringBuilder()).append("authType=").append(authType).toString());
                            defaultTrustManager.checkClientTrusted(certs, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate certs[], String authType) throws CertificateException
                        {
                            Logger.d("HttpsConnectionHelper", "checkServerTrusted");
                            Logger.d("HttpsConnectionHelper", (new StringBuilder()).append("authType=").append(authType).toString());
                            // A CertificateException from the default manager propagates
                            // unchanged, which makes the handshake fail.
                            defaultTrustManager.checkServerTrusted(certs, authType);
                        }

                    }
                };
                SSLContext sslcontext = SSLContext.getInstance("SSL");
                // A null key manager array means no client certificate is offered; only the
                // wrapping trust manager is installed.
                sslcontext.init(null, trustManagers, new SecureRandom());
                sAllHostsValidSocketFactory = sslcontext.getSocketFactory();
            }
            catch(NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            catch(KeyManagementException e)
            {
                e.printStackTrace();
            }
            catch(KeyStoreException e)
            {
                e.printStackTrace();
            }
        }
        return sAllHostsValidSocketFactory;
    }

    /**
     * Builds the verifier once and caches it; the default verifier is read at that moment, so a
     * default set later on HttpsURLConnection is not picked up.
     */
    public static synchronized HostnameVerifier getAllHostsValidVerifier()
    {
        if(sAllHostsValidVerifier == null)
        {
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            sAllHostsValidVerifier = new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session)
                {
                    return defaultVerifier.verify(hostname, session);
                }
            };
        }
        return sAllHostsValidVerifier;
    }

    /**
     * Initialising with a null KeyStore makes the factory use the platform's default trust store;
     * the first X509TrustManager among its managers is returned.
     */
    private static X509TrustManager getDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException
    {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for(TrustManager tm : tmf.getTrustManagers())
        {
            if(tm instanceof X509TrustManager)
                return (X509TrustManager) tm;
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    private static final String TAG = "HttpsConnectionHelper";
    private static SSLSocketFactory sAllHostsValidSocketFactory = null;
    private static HostnameVerifier sAllHostsValidVerifier = null;

}
