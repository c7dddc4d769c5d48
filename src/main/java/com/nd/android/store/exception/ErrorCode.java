package com.nd.android.store.exception;

/**
 * Errors the shop finds itself, before any request: a CmdException carries one.
 */
public enum ErrorCode {
    APP_NO_NETWORK
}
