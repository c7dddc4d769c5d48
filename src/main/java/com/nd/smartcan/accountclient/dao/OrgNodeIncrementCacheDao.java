/*
 * Keeps a local, per-member cache of an organization's node tree in step with the server and
 * answers node queries from it. triggerSynchronize runs under the static syncLock and does three
 * things in order. It applies a downloaded gzip increment file, runs the inherited paged
 * synchronization, and, when the sync tick has moved past the tick saved in SharedPreferences,
 * rebuilds the OrgNodeExtendDao path rows by walking down from parent-id-0 nodes. Those path rows
 * back getAllParentNodes, getSubNodeAmount and getUserAmount, and searhListCache uses
 * getUserAmount for nodes whose user count is zero. hadSynchronize needs that saved tick as well
 * as the superclass check.
 */
package com.nd.smartcan.accountclient.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.accountclient.model.OrgSyncData;
import com.nd.smartcan.accountclient.utils.IncrementCacheUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datatransfer.utils.IoUtils;
import com.nd.smartcan.frame.dao.IncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OrgNodeIncrementCacheDao extends IncrementCacheDao<OrgNode> implements OrgNodeDao {
    private OrgNodeExtendDao extendDao;
    /**
     * Buffer shared by buildExtendsByOrgId and collectExtends. It is flushed to the helper table
     * every 2000 entries and once more at the end of a build.
     */
    private List<OrgNodeExtend> pendingExtends;
    /**
     * Static, so at most one synchronization runs at a time across every instance of this DAO.
     */
    static final Lock syncLock;

    static {
        syncLock = new ReentrantLock();
    }

    public OrgNodeIncrementCacheDao() {
        this.pendingExtends = new ArrayList();
        this.extendDao = new OrgNodeExtendDao();
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void buildExtendsByOrgId(long orgId) throws DaoException {
        // Parent id 0 selects the top-level nodes, and Integer.MAX_VALUE lifts the row limit.
        List<OrgNode> list = list(orgId, 0L, Integer.MAX_VALUE, 0);
        if ((list != null) && (!list.isEmpty())) {
            for (OrgNode node : list) {
                // Every path starts with "#" plus the org id, e.g. "#7", so LIKE patterns can
                // match by organization.
                collectExtends(node, "#" + orgId);
            }
            if (!this.pendingExtends.isEmpty()) {
                this.extendDao.insert(this.pendingExtends);
                this.pendingExtends.clear();
            }
            // Pruning runs after all inserts, so it compares against the node table just synced.
            this.extendDao.deleteUnnecessaryByOrgId(orgId);
        }
    }

    private void collectExtends(OrgNode node, String pathPrefix) throws DaoException {
        // A missing member id aborts the whole build, because every row is keyed by that id.
        if (TextUtils.isEmpty(MemberWrapper.instance().getId())){
            throw new DaoException(1000, "no login");
        }
        String localPath = "#" + node.getNodeId();
        String path = pathPrefix + localPath;
        // Depth-first walk: descendants are collected before the node itself. For node 10 under
        // org 7, its child 20 gets "#7#10#20" and then node 10 gets "#7#10".
        List<OrgNode> list = list(node.getOrgId(), node.getNodeId(), Integer.MAX_VALUE, 0);
        for(OrgNode nd : list){
            collectExtends(nd, path);
        }
        OrgNodeExtend extend = new OrgNodeExtend(node.getNodeId(), node.getOrgId(), path);
        this.pendingExtends.add(extend);
        // Bounds memory on large trees by writing each full batch in its own transaction.
        if(this.pendingExtends.size() >= 2000){
            this.extendDao.insert(this.pendingExtends);
            this.pendingExtends.clear();
        }
    }

    // 获取增量文件, 并应用到增量缓存表
    protected void syncIncrementFile(long orgId, long tick) throws Exception {
        // When no sync data comes back, nothing is downloaded and the paged sync alone brings the
        // cache up to date.
        OrgSyncData data = IncrementCacheUtil.getOrgSyncData(orgId, tick);
        if(data != null) {
            // The same file under the cache directory is used for every sync and deleted after it
            // is applied.
            String filePath = AppContextUtils.getContext().getCacheDir() + File.separator + OrgNode.class.getSimpleName();
            final UUID sessionId = UUID.fromString(data.getSessionId());
            IGetSession session = new IGetSession(){
                {
                    // 永不执行，仅引用 Hack 类
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public UUID getSession() {
                    return sessionId;
                }
            };
            Logger.i("OrgNodeIncrementCacheDao", "下载增量文件");
            // The download is authorised with the session id taken from the sync data.
            CSClient.downloadByIdSync(data.getServiceName(), UUID.fromString(data.getNodeDentryId()), filePath, "", 0, null, session);
            Logger.i("OrgNodeIncrementCacheDao", "更新增量文件到缓存");
            InputStream inputStream = new FileInputStream(filePath);
            try {
                applyIncrementFile(orgId, inputStream);
            } finally {
                IoUtils.closeSilently(inputStream);
            }
            Logger.i("OrgNodeIncrementCacheDao", "删除增量文件");
            IncrementCacheUtil.deleteFile(filePath);
        }
    }

    // 应用增量文件
    protected void applyIncrementFile(long orgId, InputStream inputStream) throws IOException {
        // Rows from the file are matched on node_id, the same key field the list define uses.
        IncrementCacheUtil.triggerSynchronizeWithGzipFile(orgId, getApi(), getDefaultListDefine(), inputStream, "node_id");
    }

    /**
     * 查询组织节点详细信息，数据源：缓存
     *
     * @param orgId   机构id
     * @param nodeId  节点id
     * @return  OrgNode 组织节点详细信息
     * @throws com.nd.smartcan.frame.exception.DaoException
     */
    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        // Goes through this class's searhListCache, so a returned node with a zero user amount
        // gets it filled from local tables.
        String condition = "org_id = " + orgId + " AND node_id =" + nodeId;
        List<OrgNode> list = searhListCache(condition, 0, 1);
        if((list != null) && (!list.isEmpty())){
            return list.get(0);
        }
        return null;
    }

    /**
     * 查询节点的所有上级节点id，数据源：缓存
     *
     * @param orgId   机构id
     * @param nodeId  节点id
     * @return  List<Long> 上级节点id集合
     * @throws com.nd.smartcan.core.restful.ResourceException
     */
    @Override
    public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
        List<Long> nodeIdList = new ArrayList<Long>();
        OrgNodeExtendDao extendDao = new OrgNodeExtendDao();
        OrgNodeExtend extend = extendDao.queryByNodeId(nodeId);
        if(extend != null && !TextUtils.isEmpty(extend.getPath())){
            // For nodeId 20 with path "#7#10#20", the split gives "", "7", "10", "20". The empty
            // part parses to 0 and is dropped, and 20 is the node itself, so the result is [7,
            // 10], with the org id segment kept when positive.
            String [] nodes = extend.getPath().split("#");
            // Fewer than three parts means the path holds no node segment after the org id.
            if(nodes != null && nodes.length >= 3){
                for(String node : nodes){
                    long nodeid = StringUtils.parseStringToLong(node, 0L);
                    if(nodeid > 0 && nodeid != nodeId) {
                        nodeIdList.add(nodeid);
                    }
                }
            }
        }
        return nodeIdList;
    }

    /**
     * 获取组织接口
     */
    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("increment_cache", OrgNode.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
                .withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // Server lists are paged 150 at a time and keyed and sorted by node_id. The offset,
        // timestamp and count placeholders are filled by the framework.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes?$offset=${__start}&update_time=${__timestamp}&$limit=${__count}")
                .withKeyField("node_id")
                .withSortField("node_id")
                .withExpire(86400)
                .withLastPageCondition(0)
                .withPagesize(150);
    }

    @Override
    protected String getResourceUri(){
        return null;
    }

    /**
     * 连接数据库配置信息
     */
    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_INCREMENT_CACHE_DB_INFO;
    }

    public long getSubNodeAmount(long nodeId){
        return this.extendDao.getSubCount(nodeId);
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        // orgId is not used; node ids alone identify the helper row.
        return getSubNodeAmount(nodeId);
    }

    public long getUserAmount(long nodeId){
        OrgNodeExtend extend = extendDao.queryByNodeId(nodeId);
        if (extend != null) {
            StringBuilder sqlBuilder = new StringBuilder();
            // For path "#7#10" and node 10 the clause counts users whose org__node_id is 10 or any
            // node whose path starts with "#7#10#", for the current member.
            sqlBuilder.append(" (org__node_id in (select node_id from");
            sqlBuilder.append(" ").append(OrgNodeExtendDao.TABLE_NAME).append(" ");
            sqlBuilder.append("where path like");
            sqlBuilder.append(" ").append("'").append(extend.getPath()).append("#%') OR org__node_id =");
            sqlBuilder.append(nodeId)
                    .append(") and ")
                    .append("_member_id").append("=").append(MemberWrapper.instance().getId());
            long result = 0L;
            Cursor cursor = null;
            try{
                UserIncrementCacheDao userIncrementCacheDao = new UserIncrementCacheDao();
                // Users live in the user increment cache table, looked up by name at call time.
                String tableName = userIncrementCacheDao.getCacheTableName();
                Logger.d("OrgNodeIncrementCacheDao", "tableName = " + tableName);
                cursor = UcApiHelper.getUcIncrementCacheDb()
                        .query(tableName, new String[]{"count(*)"}, sqlBuilder.toString(), null, null, null, null);
                if(cursor != null) {
                    if(cursor.moveToNext()) {
                        result = cursor.getLong(0);
                    }
                } else {
                    // A null cursor, a failed query or no helper row all give 0, never an
                    // exception.
                    return result;
                }
            } catch (Exception ex){
                Logger.w("OrgNodeIncrementCacheDao", ex.getMessage());
            } finally {
                if (cursor != null) {
                    try{
                        cursor.close();
                    }catch (Exception ex){
                        Logger.w("OrgNodeIncrementCacheDao", ex.getMessage());
                    }
                }
            }
            return result;
        } else {
            return 0L;
        }
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        return getUserAmount(nodeId);
    }

    private static final String ORG_NODE_INCREMENT_EXTEND_TICK_KEY = "ORG_NODE_INCREMENT_EXTEND_TICK_";

    @Override
    public boolean hadSynchronize(Map<String, Object> params) {
        SharedPreferencesUtil util = new SharedPreferencesUtil(AppContextUtils.getContext());
        // Key is the prefix plus org id and member id, e.g. org 7 and member "u1" give
        // "ORG_NODE_INCREMENT_EXTEND_TICK_7_u1".
        long orgNodeExtendTick = util.getLong(ORG_NODE_INCREMENT_EXTEND_TICK_KEY + params.get("org_id") + "_" + MemberWrapper.instance().getId(), 0);
        Logger.d("OrgNodeIncrementCacheDao", "orgNodeExtendTick=" + orgNodeExtendTick);
        // A stored tick of 0 means the helper rows were never built for this member, so the data
        // counts as not synchronized.
        return (orgNodeExtendTick > 0) && super.hadSynchronize(params);
    }

    /**
     * 获取组织下面的节点
     *
     * @param orgId   机构id
     * @param nodePid 父节点id
     * @param count   返回条数
     * @param offset  偏移量
     * @return List<OrgNode> 节点集合
     */
    @Override
    public List<OrgNode> list(long orgId, long nodePid, int count, int offset) {
        // ORDER BY travels inside the condition string. A count of -1 means no limit.
        String condition = "org_id = " + orgId + " AND parent_id =" + nodePid + " ORDER BY node_id DESC";
        return searhListCache(condition, offset, count == -1 ? Integer.MAX_VALUE : count);
    }

    /**
     * 搜索组织下面的节点
     *
     * @param name     节点搜索的名称关键字
     * @param orgId    机构id
     * @param parentId 父节点id
     * @param count    返回节点数量
     * @param offset   偏移量
     * @return List<OrgNode> 节点集合
     * @throws com.nd.smartcan.frame.exception.DaoException
     */
    @Override
    public List<OrgNode> search(String name, long orgId, long parentId, int count, int offset) throws DaoException {
        String condition = "org_id = " + orgId;
        // A parentId of 0 or less searches the whole organization.
        if(parentId > 0){
            condition += " AND parent_id =" + parentId;
        }
        // The name is escaped for LIKE with '/' as escape character and matched as a prefix.
        condition += " AND node_name like '" + UCUtil.sqliteEscape(name) + "%' ESCAPE '/'";
        return searhListCache(condition, offset, (count == -1) ? Integer.MAX_VALUE : count);
    }

    @Override
    public List<OrgNode> searhListCache(String condition, int offset, int count){
        List<OrgNode> list = super.searhListCache(condition, offset, count);
        if((list != null) && (!list.isEmpty())){
            for(OrgNode node : list){
                // Each node with a zero amount costs one count query against the user table.
                if(node.getUserAmount() == 0){
                    node.setUserAmount(this.getUserAmount(node.getNodeId()));
                }
            }
        }
        return list;
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("org_id", orgId);
        // tryLock does not wait: a second caller returns at once and only logs that a sync is
        // running.
        if(syncLock.tryLock()) {
            Logger.i("OrgNodeIncrementCacheDao", "triggerSynchronize start");
            long begin = System.currentTimeMillis();
            try {
                // The tick before syncing selects which increment file the server returns.
                long oldTick = getTick(params);
                syncIncrementFile(orgId, oldTick);
                triggerSynchronize(params);
                long time = System.currentTimeMillis();
                Logger.i("OrgNodeIncrementCacheDao", "同步节点完成, time=" + (time - begin) + "ms");
                long newTick = getTick(params);
                Logger.d("OrgNodeIncrementCacheDao", "oldTick=" + oldTick + ",newTick=" + newTick);
                // 判断当前用户是否登入
                if (!TextUtils.isEmpty(MemberWrapper.instance().getId())) {
                    SharedPreferencesUtil util = new SharedPreferencesUtil(AppContextUtils.getContext());
                    String KEY = ORG_NODE_INCREMENT_EXTEND_TICK_KEY + orgId + "_" + MemberWrapper.instance().getId();
                    long orgNodeExtendTick = util.getLong(KEY, 0);
                    Logger.d("OrgNodeIncrementCacheDao", "orgNodeExtendTick=" + orgNodeExtendTick);
                    // Helper rows are rebuilt only when the tick advanced, e.g. a saved tick of
                    // 100 and a new tick of 120 triggers a rebuild, while 100 and 100 does not.
                    if (newTick > orgNodeExtendTick) {
                        Logger.i("OrgNodeIncrementCacheDao", "有更新，生成节点辅助数据开始");
                        long extendBegin = System.currentTimeMillis();
                        // The table layout is registered before rows are inserted into it.
                        extendDao.updateDB();
                        buildExtendsByOrgId(orgId);
                        // Saved only after a successful build. If buildExtendsByOrgId throws, the
                        // catch skips this line and the next sync rebuilds again.
                        util.putLong(KEY, newTick);
                        time = System.currentTimeMillis();
                        Logger.i("OrgNodeIncrementCacheDao", "生成节点辅助数据完成, time=" + (time - extendBegin) + "ms");
                    } else {
                        Logger.i("OrgNodeIncrementCacheDao", "节点没有更新");
                    }
                } else {
                    Logger.i("OrgNodeIncrementCacheDao", "用户登出， 不更新节点辅助表");
                }
            } catch (Exception e) {
                // Sync failures are logged only; callers see a normal return.
                Logger.w("OrgNodeIncrementCacheDao", e.getMessage());
            } finally {
                long finish = System.currentTimeMillis();
                Logger.i("OrgNodeIncrementCacheDao", "triggerSynchronize end, time=" + (finish - begin) + "ms");
                // Unlocked only on the branch where tryLock succeeded, so the lock is released
                // exactly once.
                syncLock.unlock();
            }
        }else {
            Logger.i("OrgNodeIncrementCacheDao", "有更新在运行中");
        }
    }
}
