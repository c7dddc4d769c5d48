/*
 * Fetches the redirect configuration for a source URL with one blocking GET request against the
 * configured QR code service.
 */
package com.nd.qrcode.client;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.qrcode.redirect.model.RedirectConfigResponse;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

public class RedirectConfigClient {

	/**
	 * 拉取重定向配置
	 */
	public static RedirectConfigResponse fetchRedirectConfig(String fromUrl) throws ResourceException {
		// An empty or null fromUrl yields null without sending any request.
		if(TextUtils.isEmpty(fromUrl)) return null;
		// A null base URL throws a NullPointerException here, which the caller's Observable reports
		// as a failure.
		StringBuffer redirectConfigurationUrl = new StringBuffer(QrCodeBaseUrl.getInstance().getBaseUrl());
		// Uri.encode escapes the source URL so its own characters such as ?, & and / cannot break
		// the from_url query parameter.
		redirectConfigurationUrl.append("/api/redirect_configs?from_url=")
				.append(Uri.encode(fromUrl));
		ClientResource clientResource = new ClientResource(redirectConfigurationUrl.toString());
        // Applies the shared tenant headers, retry settings and timeout before the request is
        // sent.
        ResourceConfigurer.configure(clientResource);
        return clientResource.get(RedirectConfigResponse.class);
	}
}
