package com.nd.qrcode.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where a scanned address leads in the app on one platform (the redirect service's config).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigItem {
    @JsonProperty("platform")
    private String platform;
    @JsonProperty("url")
    private String url;

    public String getPlatform() {
        return platform;
    }

    public String getUrl() {
        return url;
    }
}
