package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives plain OkHttp clients (Retrofit) what ClientResource requests get: the send interceptors,
 * the security delegate's headers (before-send and final handlers, e.g. the sign-in's
 * Authorization) and the Accept-Language; a failed answer is shown to the error handlers, which
 * may have it sent again.
 */
public class MafNoobInterceptor implements Interceptor {

    private static final int MAX_RETRY_TIME = 5;
    private static final MafNoobInterceptor DEFAULT = new MafNoobInterceptor();

    public static MafNoobInterceptor defaultInstance() {
        return DEFAULT;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        int retry = 0;
        while (true) {
            OkRequestDelegate delegate = new OkRequestDelegate(original);
            try {
                SecurityDelegate.getInstance().doIntercept();
                SecurityDelegate.getInstance().handleBeforeSend(delegate);
                SecurityDelegate.getInstance().finalHandleBeforeSend(delegate);
            } catch (ResourceException e) {
                throw new IOException(e.getMessage(), e);
            }
            Response response = chain.proceed(delegate.build());
            if (response.isSuccessful() || retry >= MAX_RETRY_TIME) {
                return response;
            }
            String body = response.peekBody(1024 * 1024).string();
            ResourceException error = ClientResourceUtils.toResourceException(
                    new PerformException(response.code(), response.message(), body));
            if (SecurityDelegate.getInstance().handleError(delegate, error) != SecurityDelegate.RETRY) {
                return response;
            }
            response.close();
            retry++;
        }
    }

    /** An OkHttp request seen as the security handlers see a request. */
    private static final class OkRequestDelegate implements IExtendedRequestDelegate {
        private final Request mRequest;
        private final Request.Builder mBuilder;
        private final List<Header> mHeaders = new ArrayList<>();

        OkRequestDelegate(Request request) {
            mRequest = request;
            mBuilder = request.newBuilder();
            for (String name : request.headers().names()) {
                mHeaders.add(new BasicHeader(name, request.header(name)));
            }
            if (request.header("Accept-Language") == null) {
                setRequestHead("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
            }
        }

        Request build() {
            return mBuilder.build();
        }

        @Override
        public int getMethod() {
            switch (mRequest.method().toUpperCase(Locale.ENGLISH)) {
                case "POST":
                    return 1;
                case "PUT":
                    return 2;
                case "DELETE":
                    return 3;
                case "HEAD":
                    return 4;
                case "OPTIONS":
                    return 5;
                case "TRACE":
                    return 6;
                case "PATCH":
                    return 7;
                default:
                    return 0;
            }
        }

        @Override
        public String getHost() {
            HttpUrl url = mRequest.url();
            return url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        }

        @Override
        public String getURI() {
            HttpUrl url = mRequest.url();
            String query = url.encodedQuery();
            return query == null ? url.encodedPath() : url.encodedPath() + "?" + query;
        }

        @Override
        public void setRequestHead(String key, String value) {
            if (key == null || value == null) {
                return;
            }
            mBuilder.header(key, value);
            for (int i = mHeaders.size() - 1; i >= 0; i--) {
                if (mHeaders.get(i).getName().equalsIgnoreCase(key)) {
                    mHeaders.remove(i);
                }
            }
            mHeaders.add(new BasicHeader(key, value));
        }

        @Override
        public List<Header> getHeaders() {
            return mHeaders;
        }
    }
}
