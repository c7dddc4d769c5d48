/*
 * Builds a ClientResource for a URL and gives each one the same fixed settings: two custom
 * headers, zero retry attempts, a retry delay and a connection timeout.
 */
package com.nd.module_birthdaywishes.sdk.rest;

import com.nd.smartcan.core.restful.ClientResource;

public class RestClientFactory {

	public static ClientResource createResource(String httpUrl) {
		ClientResource resource = new ClientResource(httpUrl);
		configureResource(resource);

		return resource;
	}

	public static ClientResource createResource(final StringBuffer httpUrl) {
		// Converts the buffer to a String and delegates, so both overloads produce identically
		// configured resources.
		return createResource(httpUrl.toString());
	}

	private static void configureResource(ClientResource resource) {
		if (resource != null) {
			resource.setCustomRequestHead("TENID",
					Integer.toString(42012));
			resource.setCustomRequestHead("TENKEY", "0");
			resource.setRetryAttempts(0);
			resource.setRetryDelay(1000);
			resource.setConnectionTimeout(20000);
		}
	}
}
