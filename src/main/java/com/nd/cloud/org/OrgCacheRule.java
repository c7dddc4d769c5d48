/*
 * Default cache rule for organization requests. Non-empty GET URLs under the organization prefix
 * are cacheable unless OrgBiz excludes them. When the request fails with an HttpException the
 * cached value is returned. Unless OrgBiz marks the URL as a background request, the error message
 * is also shown as a short toast. Any other error yields null.
 */
package com.nd.cloud.org;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.cloud.base.http.HttpException;
import com.nd.cloud.base.http.JsonHttpClient;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.IOException;

/**
 * Description : 通用缓存规则.
 */
public class OrgCacheRule implements JsonHttpClient.CacheRule {
    public OrgCacheRule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean cacheAble(JsonHttpClient.REQ_TYPE method, String url) {
        return !TextUtils.isEmpty(url) && method == JsonHttpClient.REQ_TYPE.GET && url.startsWith(OrgBiz.getUrlPrefix()) && !OrgBiz.excludeCache(url);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T useCache(String url, Object cachedVal, IOException err) {
        if (err instanceof HttpException) {
            if (!OrgBiz.backgroundRun(url)) {
                GlobalToast.showToast(AppFactory.instance().getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {
            // Non-HTTP errors discard the cached value, so the caller gets null.
            cachedVal = null;
        }
        return (T) cachedVal;
    }
}
