package com.nd.android.socialshare.utils;

import android.text.TextUtils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.social.commonsdk.IShortUrlConfig;
import com.nd.social.commonsdk.ShortUrlConfigManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a share's link into a short one through the short-url service:
 * POST {shorturl_url}v0.1/shorturls {"url", "biz_type"} answers {"short_url"}.
 */
public final class ShortUrlManager {
    private ShortUrlManager() {
    }

    /** The short link of url; url itself when it is empty or no service is set. */
    public static String getShortUrl(String url, String bizType) throws Exception {
        IShortUrlConfig config = ShortUrlConfigManager.INSTANCE.getStoreConfig();
        if (TextUtils.isEmpty(url) || config == null || TextUtils.isEmpty(config.getBaseUrl())) {
            return url;
        }
        String base = config.getBaseUrl();
        ClientResource resource = new ClientResource((base.endsWith("/") ? base : base + "/") + "v0.1/shorturls");
        Map<String, Object> body = new HashMap<>();
        body.put("url", url);
        if (!TextUtils.isEmpty(bizType)) {
            body.put("biz_type", bizType);
        }
        String shortUrl = new JSONObject(resource.post(body)).optString("short_url");
        return TextUtils.isEmpty(shortUrl) ? url : shortUrl;
    }
}
