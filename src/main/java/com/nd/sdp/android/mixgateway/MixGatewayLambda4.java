/*
 * Single shared Action1 that casts its argument to Throwable and prints its stack trace, suited
 * for use as an Rx error callback.
 */
package com.nd.sdp.android.mixgateway;

import rx.functions.Action1;

final class MixGatewayLambda4 implements Action1 {

    private static final MixGatewayLambda4 instance = new MixGatewayLambda4();

    private MixGatewayLambda4() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object o) {
        ((Throwable) o).printStackTrace();
    }
}
