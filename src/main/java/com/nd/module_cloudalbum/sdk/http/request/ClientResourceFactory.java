/*
 * Builds ClientResource objects for a URL and gives each one the same custom request headers, no
 * retries and a connection timeout, so every request made through these helpers starts from one
 * setup.
 */
package com.nd.module_cloudalbum.sdk.http.request;

import com.nd.smartcan.core.restful.ClientResource;

public class ClientResourceFactory {
	public static ClientResource createResource(String href) {
		ClientResource resource = new ClientResource(href);
		applyDefaults(resource);
		return resource;
	}

	public static ClientResource createResource(StringBuffer href) {
		return createResource(href.toString());
	}

	/**
	 * A null resource is skipped; otherwise retry attempts are set to 0 and the connection timeout
	 * to 20 * 1000 = 20000.
	 */
	public static void applyDefaults(ClientResource resource) {
		if (resource != null) {
			resource.setCustomRequestHead("TENID", Integer.toString(42012));
			resource.setCustomRequestHead("TENKEY", "0");
			resource.setRetryAttempts(0);
			resource.setRetryDelay(1000);
			resource.setConnectionTimeout(20 * 1000);
		}
	}
}
