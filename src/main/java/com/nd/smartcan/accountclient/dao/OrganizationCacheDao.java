/*
 * Reads organization details, plus org-wide node and user counts, through the shared cache layer,
 * using the plain cache database rather than the increment cache database used for nodes. The get
 * and list overrides pass any DaoException to UcExceptionReporterHelper with the current trace id
 * and then rethrow it, so callers still receive the failure. The two count methods fetch small
 * count resources by URL template, with org_id filled from the parameter map.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrganizationCacheDao extends CacheDao<Organization> implements OrganizationDao {

    public OrganizationCacheDao() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", orgId);

        // The map key "org_id" fills the ${org_id} placeholder in the detail API template.
        return get(params);
    }

    /**
     * 查询机构详情，数据源：缓存
     * @param layer 机构查询数据集合
     * @param filter 机构查询参数结合
     * @return 返回机构查询实体对象 {@Link Organization}
     * @throws DaoException 异常信息 {@Link DaoException}
     */
    @Override
    public Organization get(DetailDataLayer<Organization> layer, Map<String, Object> filter,
                            boolean cacheable) throws DaoException {
        try {
            return super.get(layer, filter, cacheable);
        } catch (DaoException e) {
            // Reporting happens before rethrowing, so the error is recorded even if the caller
            // swallows it.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", Organization.class.getSimpleName());
    }

    /**
     * 获取配置的交互接口
     * @return DataSourceDefine实例对象 {@Link DataSourceDefine}
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Organizations are cached by org_id with an expiry value of 86400.
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}")
                .withKeyField("org_id").withExpire(86400);
    }

    @Override
    protected String getResourceUri(){
        return null;
    }

    /**
     * 子类继承用于区分数据集，返回IDbInfo实例对象
     * @return IDbInfo实现类
     */
    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_CACHE_DB_INFO;
    }

    @Override
    public long getSubNodeAmount(long orgId) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        // The count resource is parsed into OrgNodeAmount, and only its node amount is returned.
        OrgNodeAmount orgNodeAmount = this.get("${UCBaseUrl}organizations/${org_id}/nodes/actions/count",
                param, OrgNodeAmount.class);
        return orgNodeAmount.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", orgId);
        UserAmount userAmount = this.get("${UCBaseUrl}organizations/${org_id}/users/actions/count",
                params, UserAmount.class);
        return userAmount.getUserAmount();
    }

    /**
     * 查询机构集合，数据源：缓存
     * @param layer 机构查询数据集合
     * @param filter 机构查询参数结合
     * @return 机构集合
     * @throws DaoException 异常信息 {@Link DaoException}
     */
    @Override
    protected List<Organization> list(ListDataLayer<Organization> layer, Map<String, Object> filter,
                                      boolean cacheable) throws DaoException {
        try {
            return super.list(layer, filter, cacheable);
        } catch (DaoException e) {
            // Same report-then-rethrow handling as get, applied to list queries.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

}
