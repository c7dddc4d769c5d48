/*
 * Loads the square page through a page-cache DAO and, as its URL extender, appends the scope type
 * and scope id to each request path. Both scope values are "0" unless the constructor sets them.
 */
package com.nd.android.weiboui;

import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 广场
 */
public class SquareCommand extends RetrieveDataCommand implements PageInfoCacheDao.ExtendUrl {
    private String scopeType = "0";
    private String scopeId = "0";

    @Override
    public void retrieveData(Object listener, Map param, boolean isRefresh) {
        loadSquarePage((IDataRetrieveListener) listener, param, isRefresh);
    }

    public SquareCommand() {
    }

    public SquareCommand(String scopeType, String scopeId) {
        this.scopeType = scopeType;
        this.scopeId = scopeId;
    }

    public void loadSquarePage(IDataRetrieveListener listener, Map<String, Object> params, boolean isNetPriority) {
        PageInfoCacheDao cacheDao = new PageInfoCacheDao("MICROBLOG", "squarepage", this);
        cacheDao.get(listener, params, isNetPriority);
    }

    @Override
    public String getExtentUri(String path) {
        StringBuilder uriDetail = new StringBuilder(path);
        // Always joined with "&", so the path needs an existing query string; for example "x?a=1"
        // becomes "x?a=1&scope_type=0&scope_id=0".
        uriDetail.append("&").append("scope_type").append("=").append(scopeType).append("&").append("scope_id").append("=").append(scopeId);
        return uriDetail.toString();
    }

}
