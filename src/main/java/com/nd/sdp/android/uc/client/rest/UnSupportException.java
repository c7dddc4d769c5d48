package com.nd.sdp.android.uc.client.rest;

/**
 * ClientResource can't carry this request (its network request is not reachable); the caller
 * falls back to its plain client.
 */
public class UnSupportException extends Exception {
}
