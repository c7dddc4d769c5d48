/*
 * Builds the request URL for one page definition and reads it through the cache-backed DAO
 * framework. getDefaultDetailDefine calls getApiWithCacheExtraKey, which joins the PageManager
 * base URL, "pages/", the page name, an optional biz_type and an optional URL-encoded cache_key,
 * then lets an ExtendUrl rewrite the result. The URL is rebuilt from the current fields each time
 * the detail define is requested, so setExtendUrl and setCacheExtraKey take effect on later
 * requests. getPageInfo hands the default detail data layer and the caller's parameters to the
 * inherited get.
 */
package com.nd.android.pagesdk.dao;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.PageInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * 页面管理实体类PageInfo 缓存DAO
 */
public class PageInfoCacheDao extends CacheDao<PageInfo> {
    /**
     * Set by every constructor; StringBuilder appends a null name as the text "null".
     */
    private final String mPageName;
    /**
     * Null or empty leaves biz_type out of the query string.
     */
    private String mBizType;
    private CacheExtraKey mCacheExtraKey;
    private ExtendUrl mExtendUrl;

    /**
     * 构造方法
     *
     * @param pageName 页面名称
     */
    public PageInfoCacheDao(String pageName) {
        mPageName = pageName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造方法
     * @param bizType
     * @param pageName
     */
    public PageInfoCacheDao(String bizType, String pageName) {
        mBizType = bizType;
        mPageName = pageName;
    }

    /**
     * 构造方法
     * @param bizType
     * @param pageName
     * @param extendUrl 自定义的url
     */
    public PageInfoCacheDao(String bizType, String pageName, ExtendUrl extendUrl) {
        mBizType = bizType;
        mPageName = pageName;
        mExtendUrl = extendUrl;
    }

    /**
     * 构造方法
     *
     * @param pageName 页面名称
     * @param cacheExtraKey 缓存key
     */
    public PageInfoCacheDao(String pageName, CacheExtraKey cacheExtraKey) {
        mCacheExtraKey = cacheExtraKey;
        mPageName = pageName;
    }

    /**
     * 构造方法
     * @param bizType  业务类型
     * @param pageName 页面名称
     * @param cacheExtraKey 缓存key
     */
    public PageInfoCacheDao(String bizType, String pageName, CacheExtraKey cacheExtraKey) {
        mBizType = bizType;
        mCacheExtraKey = cacheExtraKey;
        mPageName = pageName;
    }
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The query string is complete before ExtendUrl sees it, so a rewriter receives biz_type
        // and cache_key already in place.
        String url = getApiWithCacheExtraKey(); //拼接缓存key
        if(mExtendUrl != null) { //自定义url
            url = mExtendUrl.getExtentUri(url);
        }
        return super.getDefaultDetailDefine().withApi(url);
    }

    /**
     *  给URL拼缓存key后缀
     * @return
     */
    @NonNull
    public String getApiWithCacheExtraKey() {
        String baseUrl = PageManager.getInstance().getBaseUrl();
        // No separator is added, so the base URL must supply its own trailing slash; a null base
        // gives a relative path such as "pages/home". Example: base "B/", page "home", biz "b",
        // key "k" gives "B/pages/home?biz_type=b&cache_key=k".
        StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl).append("pages/").append(mPageName);
        if(!TextUtils.isEmpty(mBizType)) {
            sb.append("?").append("biz_type").append("=").append(mBizType);
        }
        // An empty key, whether from a null provider or a provider returning null or "", leaves
        // the URL without cache_key.
        if(TextUtils.isEmpty(getCacheExtraKey())) {
            return sb.toString();
        }
        // Picks the separator: "?" when no query exists yet, "&" after biz_type, and nothing when
        // the string already ends in "?".
        if(!sb.toString().contains("?")) {//不包含?
            sb.append("?");
        }else {
            if(!sb.toString().endsWith("?")) { //不以?结尾，则追加&
                sb.append("&");
            }
        }

        sb.append("cache_key").append("=").append(getCacheExtraKey());
        return sb.toString();
    }

    @NonNull
    private String getCacheExtraKey() {
        // Stays empty unless a provider returns a non-null key, which is then percent-encoded so
        // it can sit in the query string.
        String extraKey = "";
        if(mCacheExtraKey != null && mCacheExtraKey.getCacheExtraKey() != null) {
            extraKey = Uri.encode(mCacheExtraKey.getCacheExtraKey(), "utf-8");
        }
        return extraKey;
    }

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }

    /**
     * 设置自定义url
     * @param extendUrl
     */
    public void setExtendUrl(ExtendUrl extendUrl) {
        mExtendUrl = extendUrl;
    }

    /**
     * 设置缓存key
     * @param cacheExtraKey
     */
    public void setCacheExtraKey(CacheExtraKey cacheExtraKey) {
        mCacheExtraKey = cacheExtraKey;
    }

    /**
     * 获取PageInfo
     * @param param
     * @param isOnLoad 是否为实时加载数据源
     * @return PageInfo
     * @throws DaoException
     */
    public PageInfo getPageInfo(Map<String, Object> param, boolean isOnLoad) throws DaoException {
        return get(getDefaultDetailDataLayer(), param, isOnLoad);
    }

    /**
     * URL 定制化接口
     */
    public interface ExtendUrl {
        /**
         * Receives the fully built URL, including its query string; the returned string is used as
         * the API as is.
         */
        String getExtentUri(String url);
    }

    /**
     * 缓存key接口
     */
    public interface CacheExtraKey {
        /**
         * A null or empty return omits cache_key; any other value is percent-encoded before it is
         * appended.
         */
        String getCacheExtraKey();
    }
}
