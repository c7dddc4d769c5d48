package com.nd.hy.elearnig.certificate.sdk.request.exception;

/**
 * The server answered with no data where some was expected.
 */
public class EmptyDataException extends RuntimeException {
}
