/*
 * Caches one page of threads for a post. The constructor stores the paging, filter, sort and flag
 * values, and the detail data source is pointed at the query URL built from them. Each distinct
 * set of arguments therefore gives its own request URL.
 */
package com.nd.android.cmtirt.dao.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.cmtirt.bean.threads.CmtIrtThreadList;
import com.nd.android.cmtirt.common.CmtIrtConstDefine.UrlKeyConst;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.File;

public class CmtIrtThreadCacheDao extends CacheDao<CmtIrtThreadList> {

    private String postId;
    private int limit;
    private int offset;
    private String filter;
    private String orderby;
    private boolean isNeedCount;
    private boolean needUtIds;

    public CmtIrtThreadCacheDao(String postId, int limit, int offset, String filter,
            String orderby, boolean isNeedCount, boolean needUtIds) {
        super();
        this.postId = postId;
        this.limit = limit;
        this.offset = offset;
        this.filter = filter;
        this.orderby = orderby;
        this.isNeedCount = isNeedCount;
        this.needUtIds = needUtIds;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.THREADS;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine().withApi(getApiWithKey());
    }

    /**
     * Example: postId "p1", limit 20, offset 0, count true, utIds false, orderby "time desc" gives
     * ".../threads/posts/p1?$limit=20&$offset=0&$count=true&ut_ids=false&$orderby=time%20desc".
     */
    private String getApiWithKey() {
        StringBuilder url = new StringBuilder(getResourceUri());
        // On Android File.separator is "/", so this yields THREADS/posts/<postId>; postId is not
        // encoded.
        url.append(File.separator).append(UrlKeyConst.POSTS).append(File.separator).append(postId);
        url.append("?").append(UrlKeyConst.$LIMIT).append("=").append(limit);
        url.append("&").append(UrlKeyConst.OFFSET).append("=").append(offset);
        // Boolean flags are appended as the literals "true" or "false".
        url.append("&").append(UrlKeyConst.$COUNT).append("=").append(isNeedCount);
        url.append("&").append(UrlKeyConst.UT_IDS).append("=").append(needUtIds);
        // Filter and sort expressions are percent-encoded with Uri.encode, because they can hold
        // spaces and operators. Null or empty values leave the parameter out.
        if (!TextUtils.isEmpty(filter)) {
            url.append("&").append(UrlKeyConst.FILTER).append("=").append(Uri.encode(filter));
        }
        if (!TextUtils.isEmpty(orderby)) {
            url.append("&").append(
                    UrlKeyConst.ORDER_BY).append("=").append(Uri.encode(orderby));
        }
        return url.toString();
    }

}
