package com.nd.hy.ele.android.search.request.common;

/**
 * The error body of the search services: a code and a message.
 */
public class ErrorEntry extends com.nd.hy.android.http.log.modle.ErrorEntry {
}
