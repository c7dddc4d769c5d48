package com.nd.android.cmtirt.service.impl;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectLevelCounterList;
import com.nd.android.cmtirt.common.CmtIrtRequireUrl;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.service.ICmtIrtCounterService;
import com.nd.android.cmtirt.utils.VirtualOrgHelper;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Counters from counters/object/{bizType}/{objectType}: one object by GET, several by POSTing their ids.
 */
public class CmtIrtCounterService implements ICmtIrtCounterService {

    @Override
    public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId) throws DaoException {
        return getObjectCounter(bizType, objectType, objectId, null, -1, -1);
    }

    @Override
    public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId, List<String> select,
                                                long orgId, long virtualOrgId) throws DaoException {
        CounterDao dao = new CounterDao(orgId, virtualOrgId);
        return dao.get(dao.url(bizType, objectType, "/" + objectId, select), null, CmtIrtObjectCounter.class);
    }

    @Override
    public CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds)
            throws DaoException {
        return getObjectCounterList(bizType, objectType, objectIds, null, -1, -1);
    }

    @Override
    public CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds,
                                                        List<String> select, long orgId, long virtualOrgId)
            throws DaoException {
        if (objectIds == null || objectIds.isEmpty()) {
            CmtIrtObjectCounterList empty = new CmtIrtObjectCounterList();
            empty.setItems(new ArrayList<CmtIrtObjectCounter>());
            return empty;
        }
        CounterDao dao = new CounterDao(orgId, virtualOrgId);
        return dao.post(dao.url(bizType, objectType, "", select), ids(objectIds), null, CmtIrtObjectCounterList.class);
    }

    @Override
    public CmtIrtObjectLevelCounterList getObjectLevelCounterList(String bizType, String objectType,
                                                                  List<String> objectIds, List<String> levels,
                                                                  boolean isNeedCount) throws DaoException {
        CounterDao dao = new CounterDao(-1, -1);
        String url = dao.url(bizType, objectType, "/level", levels);
        return dao.post(url + (url.contains("?") ? "&" : "?") + "$count=" + isNeedCount, ids(objectIds), null,
                CmtIrtObjectLevelCounterList.class);
    }

    private static CmtIrtObjectIds ids(List<String> objectIds) {
        CmtIrtObjectIds ids = new CmtIrtObjectIds();
        ids.setObjectIds(objectIds);
        return ids;
    }

    private static class CounterDao extends RestDao<CmtIrtObjectIds> {
        private final long orgId;
        private final long virtualOrgId;

        CounterDao(long orgId, long virtualOrgId) {
            this.orgId = orgId;
            this.virtualOrgId = virtualOrgId;
        }

        @Override
        protected String getResourceUri() {
            return CmtIrtRequireUrl.COUNTER + "/object";
        }

        String url(String bizType, String objectType, String tail, List<String> select) {
            StringBuilder sb = new StringBuilder(getResourceUri()).append("/").append(bizType).append("/")
                    .append(objectType).append(tail);
            if (select != null && !select.isEmpty()) {
                sb.append("?$select=").append(TextUtils.join(",", select));
            }
            return VirtualOrgHelper.addVirtualOrg(sb, orgId, virtualOrgId);
        }
    }
}
