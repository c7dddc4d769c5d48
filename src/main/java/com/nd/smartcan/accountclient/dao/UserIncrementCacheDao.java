/*
 * Answers user queries mainly from a locally synchronized per-organization user table, falling
 * back to UserCacheDao when the table has no match. triggerSynchronize runs under a class-wide
 * lock and reads the org's tick. When sync data exists for that tick, it downloads a gzip file
 * from the content service and loads it into the table, then runs the framework's incremental
 * sync. List and search methods build SQL where clauses over the table's columns and read them
 * through searhListCache, which also moves extra properties into each user's ex-info. Bulk user
 * info, the plain key search, the listener-based lookup and setCurrentNode are delegated to a new
 * UserCacheDao.
 */
package com.nd.smartcan.accountclient.dao;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.ATTFilter;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.IncrementCacheUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 增量用户缓存层
 */
public class UserIncrementCacheDao extends IncrementCacheDao<User> implements UserDao {

    /**
     * 线程同步锁，防止增量同步并发执行
     */
    static final Lock lock = new ReentrantLock();

    public UserIncrementCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Downloads the file into the app cache directory under the User class's simple name, loads it
     * with syncWithGzipStream, then deletes it. Nothing happens when getOrgSyncData returns null.
     * An exception from download or loading skips the delete and propagates to triggerSynchronize;
     * the stream is still closed in finally.
     */
    protected void syncOrgIncrement(long org_id, long tick) throws Exception {
        Logger.i("UserIncrementCacheDao", "获取增量数据信息,orgId="+org_id+",updateTime="+tick);
        OrgSyncData orgSyncData = IncrementCacheUtil.getOrgSyncData(org_id, tick);
        if (orgSyncData != null) {
            //缓存目录
            String cacheName = AppContextUtils.getContext().getCacheDir() + File.separator + User.class.getSimpleName();
            // The session id and dentry id must be UUID text, since UUID.fromString throws
            // IllegalArgumentException otherwise, which ends the sync.
            final UUID sessionId = UUID.fromString(orgSyncData.getSessionId());
            //下载缓存数据到本地
            IGetSession sessionGetter = new IGetSession() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public UUID getSession() {
                    // Hands the download the session captured from the sync data.
                    return sessionId;
                }
            };
            Logger.i("UserIncrementCacheDao", "下载增量文件");
            CSClient.downloadByIdSync(orgSyncData.getServiceName(), //bucket
                    UUID.fromString(orgSyncData.getUserDentryId()), //id
                    cacheName, //localFilePath
                    "", //localVersion
                    0, //fileType
                    null,
                    sessionGetter);
            Logger.i("UserIncrementCacheDao", "更新增量文件到缓存");
            InputStream inputStream = new FileInputStream(cacheName);
            try {
                syncWithGzipStream(org_id, inputStream);
            } finally {
                IoUtils.closeSilently(inputStream);
            }
            Logger.i("UserIncrementCacheDao", "删除增量文件");
            IncrementCacheUtil.deleteFile(cacheName);
        }
    }

    protected void syncWithGzipStream(long org_id, InputStream stream) throws IOException {
        // Rows from the gzip data are matched on user_id and applied through this DAO's Api and
        // list definition.
        String primaryKeyStr = "user_id";
        IncrementCacheUtil.triggerSynchronizeWithGzipFile(org_id, getApi(), getDefaultListDefine(), stream, primaryKeyStr);
    }

    @Override
    public User get(long userId, String realm) throws DaoException {
        return get(userId, realm, false);
    }

    @Override
    public User get(long userId, String realm, boolean forceGet) throws DaoException {
        Log.i("UserIncrementCacheDao", "get user, uid=" + userId + ",领域=" + realm+ ", 强制网络获取=" + forceGet);
        User user = null;

        // force skips the local table and returns UserCacheDao's network result, which already
        // merges extras for non-default realms.
        if (forceGet) { //强制从服务端获取
            user = new UserCacheDao().get(userId, realm, true);
        } else { //从本地读取
            // Reads at most one local row for the id.
            List<User> userList = searhListCache("user_id = "+ userId, 0, 1);
            if (userList != null && !userList.isEmpty()) {
                user = userList.get(0);
            }

            if (user == null) //本地没有，从服务端获取
            {
                //增量没有，从缓存层再获取一次
                user = new UserCacheDao().get(userId, realm, false);
            }
            if (user != null) { //既获取了基本信息，也获取领域信息
                user.setHasDetail(true);
                // Any non-empty realm triggers a realm lookup here, including the default one and
                // users taken from the fallback. A DaoException from it is only logged, so the
                // base user is still returned.
                if (!TextUtils.isEmpty(realm)) {
                    try {
                        UserRealm userRealm = new UserRealmCacheDao().get(userId, realm, false);
                        if (userRealm != null && userRealm.getRealmExInfo() != null) {
                            user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                        }
                    } catch (DaoException e) {
                        Log.w("UserIncrementCacheDao", "get userRealm:" + e.getMessage());
                    }
                }
            }
        }
        return user;
    }

    @Override
    public Api getApi() {
        // The "increment_cache" kind keeps this table's Api separate from UserCacheDao's "cache"
        // Api.
        return UcApiHelper.getUcApi("increment_cache",
                User.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Incremental list template that binds org_id, paging fields and __timestamp, fetching 150
        // rows per page.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("user_id")
                .withSortField("user_id")
                .withExpire(86400)
                    .withLastPageCondition(0)
                    .withPagesize(150);
    }

        @Override
        protected String getResourceUri() {
            return null;
        }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

    @Override
    public User getUserDetailFromCache(long id, String realm) {
        // Same single-row local read as get, but it never touches the network.
        List<User> userList = searhListCache("user_id = " + id, 0, 1);
        User itemCache = null;
        if (userList != null && !userList.isEmpty()) {
            itemCache = userList.get(0);
        }
        if (itemCache != null) {
            itemCache.setHasDetail(true);
            if (!TextUtils.isEmpty(realm)) {
                Map<String, Object> bindFieldMap = new HashMap<String, Object>();
                // The realm lookup binds both user_id and realm.
                bindFieldMap.put("user_id", id);
                bindFieldMap.put("realm", realm);
                UserRealm userRealm = new UserRealmCacheDao().getDetailCache(bindFieldMap);
                if (userRealm != null && userRealm.getRealmExInfo() != null) {
                    itemCache.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                }
            }
        } else {
            //增量没有，从缓存层再获取一次
            itemCache = new UserCacheDao().getUserDetailFromCache(id, realm);
        }
        return itemCache;
    }

    @Override
    public List<User> getUserInfo(long[] uids, String realm)
            throws DaoException {
        // Bulk lookups always go to the server through UserCacheDao.
        return new UserCacheDao().getUserInfo(uids, realm);
    }

    @Override
    public void getUserInfo(long id, String realm, boolean updateflag,
            IDataRetrieveListener<User> listener) {
        // Listener-based lookups bypass the local table entirely.
        new UserCacheDao().getUserInfo(id, realm, updateflag, listener);
    }
    @Override
    public List<User> list(long orgId, long nodeId, int size, int page) throws DaoException {
        // Node 0 also matches rows with no node value. For example, orgId 5 and nodeId 0 give
        // "org__org_id = 5 AND (org__node_id = 0 OR org__node_id is null )".
        String where = "org__org_id = " + orgId;
        if (nodeId == 0) {
            where += " AND (org__node_id = " + nodeId + " OR org__node_id is null )";
        } else {
            where += " AND org__node_id =" + nodeId;
        }
        // A size of -1 is widened to Integer.MAX_VALUE to read every matching row. searhListCache
        // takes page before size.
        if (size == -1) {
            size = Integer.MAX_VALUE;
        }
        return searhListCache(where, page, size);
    }

    @Override
    public List<User> listAll(long orgId, int size, int page, boolean updateflag) throws DaoException {
        // true reads the network-backed org-wide layer of UserCacheDao. false reads the local
        // table for the whole organization, with no node condition.
        if (updateflag) {
            return new UserCacheDao().listAll(orgId, size, page, updateflag);
        } else {
            String where = "org__org_id = " + orgId;
            if (size == -1) {
                size = Integer.MAX_VALUE;
            }
            return searhListCache(where, page, size);
        }
    }

    @Override
    public List<User> search(String key, int size, int page)
            throws DaoException {
        return new UserCacheDao().search(key, size, page);
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size,
            int page) throws DaoException {
        // A null filter selects the all-columns branch of the six-argument search.
        return search(key, null, orgId, nodeId, size, page);
    }

    @Override
    public List<User> search(String key, String filter, long orgId,
            long nodeId, int size, int page) throws DaoException {
    Log.d("UserIncrementCacheDao", "key=" + key + ",filter=" + filter + ",size=" + size + ",pageNum=" + page);
        List<User> userList = null;
        // A null or empty key returns null without querying, not an empty list.
        if (!TextUtils.isEmpty(key)) {
            // The clause uses the literal word key as a placeholder, which the replace step below
            // swaps for the escaped search text. ESCAPE '/' declares '/' as the LIKE escape
            // character for that text.
            String where = "org__org_id = " + orgId;
            // Node ids below 1 search the whole organization.
            if (nodeId >= 1) {
                where += " AND org__node_id =" + nodeId;
            }

            if (!TextUtils.isEmpty(filter)) {
                // filter is a '|'-separated list of ATTFilter values. Each recognized value adds
                // its column conditions, joined to earlier ones by OR, and unknown values are
                // ignored. For example, two recognized names yield " AND ( ... OR ... )".
                String[] filterArr = filter.split("\\|");
                StringBuilder excludeSqlSet = new StringBuilder();
                for (String attFilter : filterArr) {
                    if (ATTFilter.UserName.getValue().equals(attFilter)) {
                        if (!TextUtils.isEmpty(excludeSqlSet.toString())) {
                            excludeSqlSet.append(" OR ");
                        }
                        // User name uses 'key' without wildcards, so it matches the whole name;
                        // the other columns use '%key%' substring matching.
                        excludeSqlSet.append(" user_name like 'key' ESCAPE '/' \n");
                    } else if (ATTFilter.OrgUserCode.getValue().equals(attFilter)) {
                        if (!TextUtils.isEmpty(excludeSqlSet.toString())) {
                            excludeSqlSet.append(" OR ");
                        }
                        excludeSqlSet.append(" org__org_user_code like '%key%' ESCAPE '/' \n");
                    } else if (ATTFilter.NickName.getValue().equals(attFilter)) {
                        if (!TextUtils.isEmpty(excludeSqlSet.toString())) {
                            excludeSqlSet.append(" OR ");
                        }
                        excludeSqlSet.append(" nick_name like '%key%' ESCAPE '/'    \n");
                        excludeSqlSet.append("      OR nick_name_full like '%key%' ESCAPE '/' \n");
                        excludeSqlSet.append("      OR nick_name_short like '%key%' ESCAPE '/' \n");
                    } else if (ATTFilter.RealName.getValue().equals(attFilter)) {
                        if (!TextUtils.isEmpty(excludeSqlSet.toString())) {
                            excludeSqlSet.append(" OR ");
                        }
                        excludeSqlSet.append(" org__real_name like '%key%' ESCAPE '/' \n");
                        excludeSqlSet.append("      OR org__real_name_full like '%key%' ESCAPE '/' \n");
                        excludeSqlSet.append("      OR org__real_name_short like '%key%' ESCAPE '/' \n");
                    }
                }
                // If no value was recognized, no name condition is added and every user of the org
                // (and node) matches.
                if (!TextUtils.isEmpty(excludeSqlSet.toString())) {
                    excludeSqlSet.insert(0, "    AND (");
                    excludeSqlSet.append(")");
                }
                where = where + excludeSqlSet.toString();
            } else {
                // Without a filter, the key is matched against all eight name and code columns at
                // once.
                StringBuilder sql = new StringBuilder();
                sql.append("    AND (user_name like 'key' ESCAPE '/'  \n");
                sql.append("      OR org__org_user_code like '%key%' ESCAPE '/'    \n");
                sql.append("      OR nick_name like '%key%' ESCAPE '/'    \n");
                sql.append("      OR nick_name_full like '%key%' ESCAPE '/' \n");
                sql.append("      OR nick_name_short like '%key%' ESCAPE '/' \n");
                sql.append("      OR org__real_name like '%key%' ESCAPE '/' \n");
                sql.append("      OR org__real_name_full like '%key%' ESCAPE '/' \n");
                sql.append("      OR org__real_name_short like '%key%' ESCAPE '/' \n");
                sql.append("      )");
                where = where + sql.toString();
            }
            
            where = where.replace("key", UCUtil.sqliteEscape(key)); // 本地基于sqlite查询其他字符转义;
            Log.d("UserIncrementCacheDao", "where = " + where);

            if (size == -1) {
                size = Integer.MAX_VALUE;
            }
            userList = searhListCache(where, page, size);
            Log.d("UserIncrementCacheDao", "user.size=" + (userList == null ? 0 : userList.size()));
            return userList;
        } else {
            return userList;
        }
    }

    @Override
    public List<User> searhListCache(String where, int page, int size) {
        // Every local read in this class passes through this override, so each returned user gets
        // additionalPropertyToUserExInfo applied.
        List<User> cUserList = super.searhListCache(where, page, size);
        if (cUserList != null) {
            for (User user : cUserList) {
                user.additionalPropertyToUserExInfo();
            }
        }
        return cUserList;
    }

    @Override
    public User setCurrentNode(long uid, long org_id, long node_id) throws DaoException {
        // Setting the current node is a server PATCH, handled by UserCacheDao.
        return new UserCacheDao().setCurrentNode(uid, org_id, node_id);
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        // tryLock makes a concurrent call log and return at once instead of waiting. The lock is
        // static, so one sync runs at a time across all instances and organizations.
        if (lock.tryLock()) {
            Map<String, Object> bindFieldMap = new HashMap<String, Object>();
            bindFieldMap.put("org_id", orgId);

            Log.i("UserIncrementCacheDao", "triggerSynchronize start");
            long time = System.currentTimeMillis();
            // The gzip file for the stored tick is applied first, then the framework's incremental
            // sync. Any exception is logged and swallowed, so a failed sync never reaches the
            // caller, and the lock is released in finally.
            try {
                //查询组织增量
                long tick = getTick(bindFieldMap);
                syncOrgIncrement(orgId, tick);
                triggerSynchronize(bindFieldMap);
            } catch (Exception e) {
                Log.w("UserIncrementCacheDao", e.getMessage());
            } finally {
                Log.i("UserIncrementCacheDao", "triggerSynchronize end, time=" + (System.currentTimeMillis() - time) + "ms");
                lock.unlock();
            }
        } else {
            Log.i("UserIncrementCacheDao", "有更新在运行中");
        }
    }

}
