package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.android.smartcan.network.util.SSLSocketFactoryUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The network client on OkHttp. The answer comes back as an Apache {@link HttpResponse} whose
 * entity holds the whole body; with a CA given (HttpExtendInfo) only servers whose certificate
 * chains to it are trusted.
 */
public class NetworkClientImpl implements NetworkClient {

    private static final String TAG = "NetworkClient";
    private static final OkHttpClient BASE = new OkHttpClient();

    private final SSLSocketFactory mSslSocketFactory;
    private final X509TrustManager mTrustManager;
    private final boolean mCaRequired;

    public NetworkClientImpl() {
        this(null);
    }

    public NetworkClientImpl(HttpExtendInfo extendInfo) {
        SSLSocketFactory factory = null;
        X509TrustManager trustManager = null;
        if (extendInfo != null) {
            factory = SSLSocketFactoryUtils.createSSLSocketFactory(extendInfo.getCA(), extendInfo.getVersion());
            trustManager = factory == null ? null : trustManagerOf(extendInfo.getCA());
        }
        mSslSocketFactory = trustManager == null ? null : factory;
        mTrustManager = trustManager;
        mCaRequired = extendInfo != null && extendInfo.getCA() != null;
    }

    private static X509TrustManager trustManagerOf(String ca) {
        try {
            java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(android.util.Base64.decode(ca, 0)));
            java.security.KeyStore keyStore = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", cert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "CA not usable: " + e.getMessage());
        }
        return null;
    }

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        RetryPolicy policy = request.getRetryPolicy();
        int attempt = 0;
        while (true) {
            try {
                return execute(request);
            } catch (IOException e) {
                boolean timeout = e instanceof SocketTimeoutException || e instanceof InterruptedIOException;
                if (attempt >= policy.getRetryCount()) {
                    throw new PerformException(e.getClass().getSimpleName() + ": " + e.getMessage(), e, timeout);
                }
                attempt++;
                Logger.w(TAG, "retry " + attempt + " of " + request.getUrl() + ": " + e.getMessage());
                try {
                    Thread.sleep(policy.getWaitTime(attempt));
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new PerformException("interrupted", ie, false);
                }
            }
        }
    }

    private HttpResponse execute(NetworkRequest request) throws IOException, PerformException {
        String url = request.getUrl();
        if (request.isOptimizeDns() && NetworkOptions.getUrlConverter() != null) {
            url = NetworkOptions.getUrlConverter().convertUrl(url);
        }
        OkHttpClient.Builder builder = BASE.newBuilder()
                .connectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS)
                .writeTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS);
        if (mSslSocketFactory != null) {
            builder.sslSocketFactory(mSslSocketFactory, mTrustManager);
        } else if (mCaRequired) {
            throw new PerformException("CA not usable", null, false);
        }
        Request.Builder rb = new Request.Builder().url(url);
        String contentType = null;
        for (Header header : request.getHeaders()) {
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                contentType = header.getValue();
            }
            rb.header(header.getName(), header.getValue());
        }
        RequestBody body = bodyOf(request.getOutput(), contentType);
        switch (request.getMethod()) {
            case NetworkRequest.POST:
                rb.post(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.PUT:
                rb.put(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.PATCH:
                rb.patch(body == null ? RequestBody.create(null, new byte[0]) : body);
                break;
            case NetworkRequest.DELETE:
                rb.method("DELETE", body);
                break;
            case NetworkRequest.HEAD:
                rb.head();
                break;
            case NetworkRequest.OPTIONS:
                rb.method("OPTIONS", null);
                break;
            case NetworkRequest.TRACE:
                rb.method("TRACE", null);
                break;
            default:
                rb.get();
                break;
        }
        Response response = builder.build().newCall(rb.build()).execute();
        try {
            byte[] bytes = response.body() == null ? new byte[0] : response.body().bytes();
            if (!response.isSuccessful()) {
                throw new PerformException(response.code(), response.message(), new String(bytes, "UTF-8"));
            }
            BasicHttpResponse result = new BasicHttpResponse(
                    new BasicStatusLine(HttpVersion.HTTP_1_1, response.code(), response.message()));
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            String type = response.header("Content-Type");
            if (type != null) {
                entity.setContentType(type);
            }
            result.setEntity(entity);
            for (String name : response.headers().names()) {
                for (String value : response.headers(name)) {
                    result.addHeader(name, value);
                }
            }
            return result;
        } finally {
            response.close();
        }
    }

    private static RequestBody bodyOf(final TypedOutput output, final String contentType) {
        if (output == null) {
            return null;
        }
        final MediaType type = MediaType.parse(output.mimeType() != null ? output.mimeType()
                : contentType != null ? contentType : "application/octet-stream");
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                return output.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                output.writeTo(sink.outputStream());
            }
        };
    }
}
