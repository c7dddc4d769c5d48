/*
 * Cache rule for area lookups that allows caching only for non-empty GET URLs starting with the
 * area business prefix. A cached value is handed back only when the request failed with an
 * HttpException.
 */
package com.nd.cloud.org;

import android.text.TextUtils;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.AreaBiz;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * Description : 地级区域缓存规则.
 */
public class AreaCacheRule implements JsonHttpClient.CacheRule {
    public AreaCacheRule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE method, String url) {
        return !TextUtils.isEmpty(url) && method == JsonHttpClient.REQ_TYPE.GET && url.startsWith(AreaBiz.getUrlPrefix());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T useCache(String url, Object cachedVal, IOException err) {
        // Any other error, or a null err, gives null instead of the cached value.
        return err instanceof HttpException ? (T) cachedVal : null;
    }
}
