/*
 * Called when a request's authorization fails, with the client, request and failed response;
 * returns an HttpResponse.
 */
package com.erp.service.common;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Authrization 验证失败时回调，返回一个authrizationFiledResponse
 */
public interface OnAuthrizationFailListener {
	public HttpResponse OnAuthrizationFail(HttpClient client, HttpUriRequest httpRequest, HttpResponse authrizationFiledResponse);
}
