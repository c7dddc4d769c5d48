package com.nd.hy.android.elearning.paycomponent.request.exception;

/**
 * 空数据: the service answered nothing where data was due.
 */
public class EmptyDataException extends RuntimeException {
}
