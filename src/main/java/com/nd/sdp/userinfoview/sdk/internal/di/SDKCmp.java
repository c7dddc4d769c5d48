package com.nd.sdp.userinfoview.sdk.internal.di;

/**
 * The user info view SDK's component: fills the @Inject fields of the SDK's classes.
 */
public interface SDKCmp {
    void inject(Object target);

    long getCurrentUid();
}
