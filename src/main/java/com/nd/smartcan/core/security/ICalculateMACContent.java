package com.nd.smartcan.core.security;

/**
 * Computes the MAC token content (JSON text) that signs a request for the signed-in user.
 */
public interface ICalculateMACContent {

    String getMACContent(IRequestDelegate requestDelegate, boolean hasRetried);
}
