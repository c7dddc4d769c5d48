/*
 * Builds the view-filter URL for one named view within a scope and reads it through the
 * cache-backed DAO framework. The constructor stores the name, business type, scope type and scope
 * id. getDefaultDetailDefine passes them to getApiUrl, and getViewInfo reads through the default
 * detail data layer with the caller's parameters.
 */
package com.nd.android.pagesdk.dao;

import android.text.TextUtils;

import com.nd.android.pagesdk.PageManager;
import com.nd.android.pagesdk.bean.ViewInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

/**
 * 控件实体信息DAO
 */
public class ViewInfoDao extends CacheDao<ViewInfo> {
    private String viewName;
    private String bizType;
    private int scopeType;
    private int scopeId;

    /**
     * 构造方法
     *  @param viewName   控件名称
     * @param bizType    业务id
     * @param scopeType
     * @param scopeId    范围id
     */
    public ViewInfoDao(String viewName, String bizType, int scopeType, int scopeId) {
        this.viewName = viewName;
        this.bizType = bizType;
        this.scopeType = scopeType;
        this.scopeId = scopeId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     *  返回Url
     * @param name
     * @param bizType
     * @param scopeType
     * @param scopeId
     * @return
     */
    public String getApiUrl(String name, String bizType, int scopeType, int scopeId) {
        String baseUrl = PageManager.getInstance().getBaseUrl();
        // scope_type and scope_id are always present, so the first one takes "?" and later ones
        // take "&". Example: base "B/", name "btn", type 1, id 7, biz "x" gives
        // "B/views/filter/btn?scope_type=1&scope_id=7&biz_type=x"; a null base gives a relative
        // path.
        StringBuilder sb = new StringBuilder(baseUrl == null ? "" : baseUrl).append("views/filter").append("/").append(name)
                .append("?").append("scope_type").append("=").append(scopeType).append("&").append("scope_id").append("=").append(scopeId);
        // biz_type is omitted when null or empty.
        if(!TextUtils.isEmpty(bizType)) {
            sb.append("&").append("biz_type").append("=").append(bizType);
        }
        return sb.toString();
    }
    
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The detail define always uses the constructor's values; getApiUrl takes its own
        // arguments, so callers can also build URLs for other views.
        return super.getDefaultDetailDefine().withApi(getApiUrl(viewName, bizType, scopeType, scopeId));
    }

    /**
     * 获取视图ViewInfo
     * @param param
     * @param isOnLoad 是否为实时加载数据源
     * @return
     * @throws DaoException
     */
    public ViewInfo getViewInfo(Map<String, Object> param, boolean isOnLoad) throws DaoException {
        return get(getDefaultDetailDataLayer(), param, isOnLoad);
    }

    @Override
    protected boolean isLanguageSensitive() {
        return true;
    }
}
