package com.nd.android.pblsdk;

/**
 * What the PBL SDK is told by its host: the server address and the current user and organisation.
 */
public interface IPBLConfig {
    String getPBLUrl();

    long getCurrentUid();

    long getCurrentOrgId();
}
