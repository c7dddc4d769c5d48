/*
 * Cache rule for company pages that allows caching only for non-empty GET URLs that CompanyBiz
 * accepts. A cached value is handed back only when the request failed with an HttpException.
 */
package com.nd.cloud.org;

import android.text.TextUtils;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.org.business.CompanyBiz;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * Description : 企业信息页面相关缓存规则.
 */
public class CompanyCacheRule implements JsonHttpClient.CacheRule {
    public CompanyCacheRule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE method, String url) {
        return !TextUtils.isEmpty(url) && method == JsonHttpClient.REQ_TYPE.GET && CompanyBiz.cacheAble(url);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T useCache(String url, Object cachedVal, IOException err) {
        // Any other error, or a null err, gives null instead of the cached value.
        return err instanceof HttpException ? (T) cachedVal : null;
    }
}
