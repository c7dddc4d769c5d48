package com.nd.component.utils;

/**
 * Result of a runtime permission request.
 */
public interface OnPermissionResultListener {

    void onSuccess();

    void onFail();
}
