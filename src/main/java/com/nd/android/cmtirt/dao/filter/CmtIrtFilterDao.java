package com.nd.android.cmtirt.dao.filter;

import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHotList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.utils.CmtIrtSdkLog;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 过滤操作: the handpicked and the hot objects of a business type, from the filters resource.
 */
public class CmtIrtFilterDao extends RestDao<CmtIrtHotList> {

    private long orgId;
    private long virtualOrgId;

    public CmtIrtFilterDao() {
        this(-1, -1);
    }

    public CmtIrtFilterDao(long orgId, long virtualOrgId) {
        this.orgId = orgId;
        this.virtualOrgId = virtualOrgId;
    }

    @Override
    protected String getResourceUri() {
        return CmtIrtRequireUrl.FILTERS;
    }

    public CmtIrtHandPickList filterHandpickedObjectByHeat(String bizType, int page, int size, boolean isNeedCount,
                                                           boolean getAll) throws DaoException {
        long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/").append("handpicked").append("/").append(bizType)
                .append("?").append("page").append("=").append(page)
                .append("&").append("size").append("=").append(size)
                .append("&").append("$count").append("=").append(isNeedCount)
                .append("&").append("getall").append("=").append(getAll);
        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);
        CmtIrtHandPickList list = get(uri, null, CmtIrtHandPickList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }

    public CmtIrtHotList filterObjectByHeat(String bizType, String objectType, long minScore, int page, int size,
                                            boolean isNeedCount) throws DaoException {
        return getHotObjectListByCategory(bizType, objectType, null, minScore, page, size, isNeedCount);
    }

    public CmtIrtHotList getHotObjectListByCategory(String bizType, String objectType, String topCategory,
                                                    long minScore, int page, int size, boolean isNeedCount)
            throws DaoException {
        long startTime = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/").append("hot").append("/").append(bizType).append("/").append(objectType)
                .append("?").append("min_score").append("=").append(minScore)
                .append("&").append("page").append("=").append(page)
                .append("&").append("size").append("=").append(size)
                .append("&").append("$count").append("=").append(isNeedCount);
        if (topCategory != null) {
            sb.append("&").append("top_category").append("=").append(topCategory);
        }
        String uri = VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);
        CmtIrtHotList list = get(uri, null, CmtIrtHotList.class);
        CmtIrtSdkLog.writeLog(uri, startTime);
        return list;
    }
}
