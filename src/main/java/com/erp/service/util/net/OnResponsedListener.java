/*
 * Callback given the client, sent request and response; it returns the response to use afterwards,
 * possibly changed.
 */
package com.erp.service.util.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public interface OnResponsedListener {
	
	/**
	 * 
	 * @return 修改后的httpResponse
	 */
	public HttpResponse onResponsed(HttpClient httpClient, HttpUriRequest httpUriRequest,
			HttpResponse httpResponse);	

}
