package com.nd.sdp.uc.interceptor;

/**
 * End of an interceptor chain: continued by every interceptor, or interrupted by one.
 */
public interface InterceptorCallback {
    void onContinue(InterceptorParam param);

    void onInterrupt(Throwable exception);
}
