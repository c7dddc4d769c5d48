package com.nd.cloud.base.http;

import android.content.Context;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The cloud office's HTTP client: blocking GET and POST (a JSON body) with the parameters in the
 * query, each request passed through the registered interceptors (headers, then the answer). An
 * answer other than 2xx is an {@link HttpException} carrying the server's text.
 */
public class CloudHttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Sees each request before it goes, each answer, and each failure. */
    public interface HttpInterceptor {
        Request.Builder beforeRequest(Request.Builder build);

        Response afterResponse(Response resp);

        void onFailure(Request request, IOException t);
    }

    protected final Context mContext;
    private final OkHttpClient mClient = new OkHttpClient();
    private final List<HttpInterceptor> mInterceptors = new ArrayList<>();

    protected CloudHttpClient(Context ctx) {
        mContext = ctx;
        mClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mClient.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public void registerInterceptor(HttpInterceptor interceptor) {
        if (!mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    public Response syncGet(String url, Map<String, String> params) throws IOException {
        return execute(new Request.Builder().url(withParams(url, params)).get());
    }

    public Response syncPost(String url, Map<String, String> params, String body) throws IOException {
        return execute(new Request.Builder().url(withParams(url, params)).post(RequestBody.create(JSON, body == null ? "" : body)));
    }

    /** The url with the parameters in its query, as the requests send it: the key of its cached answer. */
    protected static String joinParams(String url, Map<String, String> params) {
        StringBuilder joined = new StringBuilder(url);
        if (params != null) {
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            for (Map.Entry<String, String> param : params.entrySet()) {
                joined.append(separator).append(param.getKey()).append('=').append(param.getValue());
                separator = '&';
            }
        }
        return joined.toString();
    }

    private static HttpUrl withParams(String url, Map<String, String> params) throws IOException {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IOException("bad url " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return builder.build();
    }

    private Response execute(Request.Builder builder) throws IOException {
        for (HttpInterceptor interceptor : mInterceptors) {
            builder = interceptor.beforeRequest(builder);
        }
        Request request = builder.build();
        try {
            Response response = mClient.newCall(request).execute();
            for (HttpInterceptor interceptor : mInterceptors) {
                response = interceptor.afterResponse(response);
            }
            if (!response.isSuccessful()) {
                String text = response.body().string();
                throw new HttpException(response.code(), text.isEmpty() ? response.message() : text);
            }
            return response;
        } catch (IOException e) {
            for (HttpInterceptor interceptor : mInterceptors) {
                interceptor.onFailure(request, e);
            }
            throw e;
        }
    }
}
