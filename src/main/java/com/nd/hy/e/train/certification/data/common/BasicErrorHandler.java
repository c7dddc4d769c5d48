package com.nd.hy.e.train.certification.data.common;

import com.nd.hy.e.train.certification.data.exception.InternalServerException;

import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Turns a server's error answer (a body with code and message) into an InternalServerException;
 * other failures are passed on as they are.
 */
public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        if (cause.getKind() == RetrofitError.Kind.HTTP) {
            Object body = null;
            try {
                body = cause.getBodyAs(Map.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (body instanceof Map) {
                Map<?, ?> entry = (Map<?, ?>) body;
                return new InternalServerException(String.valueOf(entry.get("code")),
                        String.valueOf(entry.get("message")), cause);
            }
        }
        return cause;
    }
}
