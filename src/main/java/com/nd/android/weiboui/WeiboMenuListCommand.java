package com.nd.android.weiboui;

import com.nd.android.pagesdk.dao.PageInfoCacheDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.weibo.WeiboConfig;

import java.util.Map;

/**
 * 新鲜事录
 */
public class WeiboMenuListCommand extends RetrieveDataCommand implements PageInfoCacheDao.CacheExtraKey {

    @Override
    public void retrieveData(Object listener, Map param, boolean isRefresh) {
        loadMenuPage((IDataRetrieveListener) listener, param, isRefresh);
    }

    /**
     * The cache key is extended with the current uid, so each user reads their own cached menu.
     */
    public void loadMenuPage(IDataRetrieveListener listener, Map<String, Object> params, boolean isNetPriority) {
        PageInfoCacheDao cacheDao = new PageInfoCacheDao("MICROBLOG", "weibomenupage");
        cacheDao.setCacheExtraKey(this);
        cacheDao.get(listener, params, isNetPriority);
    }

    /**
     * Clears both the list and the detail caches for weibomenupage.
     */
    public void clearMenuCache() {
        // pageinfo cache clear
        PageInfoCacheDao cacheDao = new PageInfoCacheDao("MICROBLOG", "weibomenupage");
        cacheDao.clearListCache();
        cacheDao.clearDetailCache();
    }

    /**
     * The uid keeps one user's cached menu separate from another's on the same device.
     */
    @Override
    public String getCacheExtraKey() {
        return String.valueOf(WeiboConfig.getCurrentUid());
    }

    /**
     * The menu loads without a progress dialog of its own (the square shows its list meanwhile),
     * so when a load ends there is no dialog left to close.
     */
    public void dismissDialog() {
    }
}
