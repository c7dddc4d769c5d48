package com.nd.social.commonsdk;

/**
 * Where the short-url service is (the component's shorturl_url).
 */
public interface IShortUrlConfig {
    String getBaseUrl();
}
