package com.nd.hy.android.elearning.paycomponent.request.common;

/**
 * The error body of the payment services: a code and a message.
 */
public class ErrorEntry extends com.nd.hy.android.http.log.modle.ErrorEntry {
}
