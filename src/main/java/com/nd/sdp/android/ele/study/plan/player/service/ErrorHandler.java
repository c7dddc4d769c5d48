/*
 * Turns Retrofit failures into the Throwable each API call emits. Network and conversion failures
 * become a BizException tagged with their kind; other failures try the server's error body first.
 */
package com.nd.sdp.android.ele.study.plan.player.service;

import retrofit.RetrofitError;

public class ErrorHandler implements retrofit.ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError err) {

        Throwable result = null;
        switch (err.getKind()) {

            case NETWORK:
                result = new BizException(RetrofitError.Kind.NETWORK, "network error");
                break;

            case CONVERSION:
                result = new BizException(RetrofitError.Kind.CONVERSION, "data error");
                break;

            default:
                // Decodes the response body as ErrorEntry. A decode failure is only printed and
                // leaves result null.
                try {
                    result = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This fallback keeps the return non-null by using Retrofit's own message.
                if (result == null) {
                    result = new BizException(err.getMessage());
                }
                break;
        }
        return result;
    }
}
