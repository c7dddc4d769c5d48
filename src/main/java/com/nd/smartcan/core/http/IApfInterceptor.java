/*
 * Interceptor that reports bit flags; bit 0x01 keeps it in safe mode.
 */
package com.nd.smartcan.core.http;

public interface IApfInterceptor extends Interceptor {
    int FLAG_SAFE_MODE_INTERCEPTOR = 0x01;
    int getFlag();
}
