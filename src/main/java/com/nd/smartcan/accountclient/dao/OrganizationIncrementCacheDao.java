/*
 * Reads organizations through the cached-API layer backed by the incremental cache database, and
 * answers counting questions from local tables. A single organization comes from the detail API
 * keyed by org_id and is kept for a day. Sub-node counts go to OrgNodeExtendDao, and user counts
 * run a direct SQL count over the user incremental cache table, filtered through the node extend
 * table. triggerSynchronize syncs an organization's nodes and then its users, guarded by one lock
 * shared by every instance, so only one of these syncs runs at a time in the process.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 组织数据接口增量,依赖{@link OrgNodeExtendDao}
 */
public final class OrganizationIncrementCacheDao extends CacheDao<Organization> implements OrganizationDao {
    /**
     * Used only by getSubNodeAmount; each DAO instance builds its own.
     */
    private OrgNodeExtendDao orgNodeExtendDao = new OrgNodeExtendDao();

    public OrganizationIncrementCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The key org_id fills the ${org_id} placeholder of the detail API below, so id 7 requests
     * organizations/7.
     */
    @Override
    public Organization get(long id) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", id);
        return get(params);
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", Organization.class.getSimpleName());
    }

    /**
     * 86400 is 24 × 60 × 60, one day, in line with the inline note; ${org_id} is taken from the
     * params map that get builds.
     */
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}")   //获取单个业务对象信息的Api
                .withExpire(86400); //设为24小时
    }

    @Override
    protected String getResourceUri() {
        return null; //无用
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

    @Override
    public long getSubNodeAmount(long orgId){
        return orgNodeExtendDao.getSubCountByOrgId(orgId);
    }

    @Override
    public long getUserAmount(long orgId) {
        // Argument order matters: the first ? is the org in the node subquery, the second is
        // org__org_id and the third is the current member. So orgId 5 gives {"5", "5", memberId}.
        String[] selectionArgs = new String[]{String.valueOf(orgId), String.valueOf(orgId), MemberWrapper.instance().getId()};
        long amount = 0;
        Exception e = null;
        Cursor cursor = null;
        try {
            UserIncrementCacheDao userIncrementCacheDao = new UserIncrementCacheDao();
            final String tableName = userIncrementCacheDao.getCacheTableName();
            final String columnCount = "count(*)";
            final String columnNodeId = "org__node_id";
            final String columnOrgId = "org__org_id";
            final String signUser = "_member_id";
            StringBuilder selection = new StringBuilder(" (");
            // A user row counts when its node id is null or 0 (no node) or names a node of this
            // org in the extend table, and the row also belongs to this org and to the signed-in
            // member's cache.
            selection.append(columnNodeId).append(" is null OR ").append(columnNodeId)
                    .append(" = 0 OR ").append(columnNodeId)
                    .append(" in (select node_id from com_nd_smartcan_accountclient_model_orgnode_extend where org_id = ?)")
                    .append(") AND ").append(columnOrgId).append(" = ? ")
                    .append(" and ").append(signUser).append("=?");
            cursor = UcApiHelper.getUcIncrementCacheDb().query(tableName, new String[]{columnCount}, selection.toString(), selectionArgs, null, null, null);
            // A null cursor, an empty result or any exception all yield 0; failures are only
            // logged, never thrown to the caller.
            if (cursor == null) {
                return amount;
            }
            if (cursor.moveToNext()) {
                amount = cursor.getLong(0);
            }
        } catch (Exception e1) {
            e = e1;
        } finally {
            // Closing is guarded on its own, so a close failure neither loses the count already
            // read nor replaces the earlier exception.
            try {
                if (cursor !=null){
                    cursor.close();
                }
            } catch (Exception e1) {
                if (e1 !=null){
                    Logger.w("OrganizationIncrementCacheDao",e1.getMessage());
                }
            }
        }
        if (e !=null){
            Logger.w("OrganizationIncrementCacheDao",e.getMessage());
        }

        return amount;
    }

    /**
     * Static, so the guard is shared by all instances in the process.
     */
    static final Lock lock = new ReentrantLock();
    /**
     * 触发数据同步
     *
     *触发改组织及其子的 组织节点 和 用户  数据同步，避免并发
     */
    public void triggerSynchronize(long currentOrgId) {
        // tryLock does not wait. A second caller that arrives while a sync runs logs and returns
        // at once without syncing.
        boolean locked = lock.tryLock();
        if (locked) {
            Logger.i("OrganizationIncrementCacheDao","triggerSynchronize start");
            long startTime = System.currentTimeMillis();
            UserIncrementCacheDao userDao = new UserIncrementCacheDao();
            OrgNodeIncrementCacheDao orgNodeDao = new OrgNodeIncrementCacheDao();
            try {
                Logger.i("OrganizationIncrementCacheDao","开始节点数据同步");
                // Nodes sync before users. An exception in node sync skips user sync and goes
                // straight to the report below, which uses the user DAO's trace id.
                orgNodeDao.triggerSynchronize(currentOrgId);
                Logger.i("OrganizationIncrementCacheDao","开始用户数据同步");
                userDao.triggerSynchronize(currentOrgId);
            } catch (Exception e) {
                UcExceptionReporterHelper.reportErrorException(userDao.getTraceId(),"OrganizationIncrementCacheDao",e);
                Logger.e("OrganizationIncrementCacheDao","triggerSynchronize,e:" + e.getMessage());
            } finally {
                long time = System.currentTimeMillis() - startTime;
                Logger.i("OrganizationIncrementCacheDao","triggerSynchronize end, time=" + time + "ms");
                // Released in finally, so a failed sync does not leave every later trigger
                // refused.
                lock.unlock();
            }
        } else {
            Logger.i("OrganizationIncrementCacheDao","有更新在运行中");
        }
    }
}
