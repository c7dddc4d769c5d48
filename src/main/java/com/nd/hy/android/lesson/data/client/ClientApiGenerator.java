package com.nd.hy.android.lesson.data.client;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.data.converter.JsonConverter;
import com.nd.hy.android.lesson.data.exception.InternalServerException;
import com.nd.hy.android.lesson.data.exception.NetErrorException;

import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;

/**
 * Builds the course's REST interfaces. A request that cannot reach its server fails with
 * NetErrorException; one the server refuses fails with InternalServerException, carrying the code
 * and message of the server's answer.
 */
public final class ClientApiGenerator {

    private ClientApiGenerator() {
    }

    public static <T> T buildApi(Class<T> api, String baseUrl, RequestInterceptor interceptor, Client client) {
        return new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setClient(client)
                .setRequestInterceptor(interceptor)
                .setConverter(new JsonConverter(ObjectMapperUtils.getMapperInstance()))
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError err) {
                        if (err.getKind() == RetrofitError.Kind.NETWORK) {
                            return new NetErrorException(err.getMessage(), err);
                        }
                        if (err.getKind() == RetrofitError.Kind.HTTP) {
                            Object body = null;
                            try {
                                body = err.getBodyAs(Map.class);
                            } catch (RuntimeException e) {
                                // an answer that is no JSON object has no code
                            }
                            if (body instanceof Map) {
                                Map<?, ?> entry = (Map<?, ?>) body;
                                return new InternalServerException(String.valueOf(entry.get("code")),
                                        String.valueOf(entry.get("message")), err);
                            }
                        }
                        return err;
                    }
                })
                .build()
                .create(api);
    }
}
