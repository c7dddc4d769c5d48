package com.nd.hy.android.elearning.mystudy.request.common;

/**
 * The error body of the my-study services: a code and a message.
 */
public class ErrorEntry extends com.nd.hy.android.http.log.modle.ErrorEntry {
}
