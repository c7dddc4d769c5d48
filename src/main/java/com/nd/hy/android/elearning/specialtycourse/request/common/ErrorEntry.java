package com.nd.hy.android.elearning.specialtycourse.request.common;

/**
 * The error body of the specialty course services: a code and a message.
 */
public class ErrorEntry extends com.nd.hy.android.http.log.modle.ErrorEntry {
}
