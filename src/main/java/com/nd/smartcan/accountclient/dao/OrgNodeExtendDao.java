/*
 * Stores and queries a per-member helper table that records, for each organization node, its org
 * id and an ancestry path such as "#7#10#20" (org id first, then node ids from the top-level node
 * down). Every read, write and delete is limited to the current member id from MemberWrapper,
 * matching the (node_id, _member_id) primary key that updateDB registers with DbDict.
 * OrgNodeIncrementCacheDao calls updateDB and then fills the rows. Subtree counts are answered by
 * LIKE prefix matches on path. deleteUnnecessaryByOrgId drops rows whose node is no longer in that
 * DAO's node cache table.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.database.DbDict;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.ArrayList;
import java.util.List;

public final class OrgNodeExtendDao extends Object
{
    /**
     * Column order matters: query reads index 0 and 1 as longs and index 2 as the path string.
     */
    private static final String[] columns = new String[] { "node_id", "org_id", "path" };
    public static final String TABLE_NAME = "com_nd_smartcan_accountclient_model_orgnode_extend";
    /**
     * Filled on first use by getCacheTableName2 and reused afterwards.
     */
    private String cacheTableName;

    public OrgNodeExtendDao() {
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates a node DAO only when the name is still empty, so later calls reuse the stored table
     * name.
     */
    private String getCacheTableName2(){
        if(TextUtils.isEmpty(cacheTableName)){
            OrgNodeIncrementCacheDao dao = new OrgNodeIncrementCacheDao();
            cacheTableName = dao.getCacheTableName();
        }
        return cacheTableName;
    }

    public void delete(long nodeId){
        String where = "node_id = ?  and _member_id=?";
        UcApiHelper.getUcIncrementCacheDb().delete("com_nd_smartcan_accountclient_model_orgnode_extend", where, new String[] { String.valueOf(nodeId), MemberWrapper.instance().getId() });
    }

    public void deleteByOrgId(long orgId){
        String where = "org_id = ?  and _member_id=?";
        UcApiHelper.getUcIncrementCacheDb().delete("com_nd_smartcan_accountclient_model_orgnode_extend", where, new String[] { String.valueOf(orgId), MemberWrapper.instance().getId() });
    }

    public void deleteUnnecessaryByOrgId(long orgId){
        // Runs after a rebuild, so this member's rows for orgId whose node_id is missing from the
        // node cache table are removed, e.g. nodes deleted on the server since the last sync.
        String where = "org_id = ? and node_id not in (select node_id from " + getCacheTableName2() + ")  and _member_id=?";
        UcApiHelper.getUcIncrementCacheDb().delete("com_nd_smartcan_accountclient_model_orgnode_extend", where, new String[] { String.valueOf(orgId), MemberWrapper.instance().getId() });
    }

    public long getCount(String selection, String[] selectionArgs){
        // Counts matching rows with count(*). Returns 0 when the cursor is null or yields no row.
        Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query("com_nd_smartcan_accountclient_model_orgnode_extend", new String[] { "count(*)" }, selection, selectionArgs, null, null, null);
        long l = 0L;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()){
                    l = cursor.getLong(0);
                } else {
                    l = 0L;
                }
            } finally {
                cursor.close();
            }
        }
        return l;
    }

    public long getSubCount(long nodeId){
        long l = 0L;
        OrgNodeExtend extend = this.queryByNodeId(nodeId);
        if(extend != null){
            // A trailing "#%" matches only strict descendants. For path "#7#10" it counts
            // "#7#10#20" and "#7#10#20#30" but not node 10 itself.
            String where = "path like ? and _member_id=?";
            l = this.getCount(where, new String[]{extend.getPath() + "#%", MemberWrapper.instance().getId()});
        }
        return l;
    }

    public long getSubCountByOrgId(long orgId){
        String where = "path like ? and _member_id=?";
        // For orgId 7 the pattern "#7#%" matches every node path built under that organization.
        return this.getCount(where, new String[]{"#" + orgId + "#%", MemberWrapper.instance().getId()});
    }

    public void insert(long nodeId, long orgId, String path){
        OrgNodeExtend extend = new OrgNodeExtend(nodeId, orgId, path);
        insert(extend);
    }

    public void insert(OrgNodeExtend extend){
        ContentValues values = new ContentValues();
        values.put("node_id", Long.valueOf(extend.getNodeId()));
        values.put("org_id", Long.valueOf(extend.getOrgId()));
        values.put("path", extend.getPath());
        values.put("_member_id", MemberWrapper.instance().getId());
        // Rebuilds insert rows for nodes that may already exist, so a key clash is settled by the
        // conflict algorithm passed here rather than by a prior lookup.
        UcApiHelper.getUcIncrementCacheDb().insertWithOnConflict("com_nd_smartcan_accountclient_model_orgnode_extend", null, values, 5);
    }

    public void insert(List<OrgNodeExtend> list){
        if((list == null) || (list.isEmpty())){
            return;
        }
        // setTransactionSuccessful is reached only after every row is written, so endTransaction
        // commits the whole batch or none of it.
        UcApiHelper.getUcIncrementCacheDb().beginTransaction();
        try {
            Logger.d("OrgNodeExtendDao", "start insert, size = " + list.size());
            for(OrgNodeExtend entry : list){
                ContentValues values = new ContentValues();
                values.put("node_id", Long.valueOf(entry.getNodeId()));
                values.put("org_id", Long.valueOf(entry.getOrgId()));
                values.put("path", entry.getPath());
                values.put("_member_id", MemberWrapper.instance().getId());
                UcApiHelper.getUcIncrementCacheDb().insertWithOnConflict("com_nd_smartcan_accountclient_model_orgnode_extend", null, values, 5);
            }
            UcApiHelper.getUcIncrementCacheDb().setTransactionSuccessful();
        } catch (Exception ex) {
            // Failures are only logged, so callers cannot tell that a batch was not stored.
            Logger.w("OrgNodeExtendDao", "" + ex.getMessage());
        } finally {
            UcApiHelper.getUcIncrementCacheDb().endTransaction();
            Logger.d("OrgNodeExtendDao", "end insert, size = " + list.size());
        }
    }

    public List<OrgNodeExtend> query(String selection, String[] selectionArgs)
    {
        // Each cursor row becomes one OrgNodeExtend. A null cursor gives an empty list, never
        // null.
        Object result = new ArrayList();
        Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query("com_nd_smartcan_accountclient_model_orgnode_extend", columns, selection, selectionArgs, null, null, null);
        if (cursor != null){
            try {
                while(cursor.moveToNext()){
                    OrgNodeExtend extend = new OrgNodeExtend(cursor.getLong(0), cursor.getLong(1), cursor.getString(2));
                    ((List)result).add(extend);
                }
            } finally {
                cursor.close();
            }
        }
        return ((List<OrgNodeExtend>) result);
    }

    public OrgNodeExtend queryByNodeId(long nodeId){
        List<OrgNodeExtend> list = query("node_id = ? and _member_id=?",
                new String[]{String.valueOf(nodeId), MemberWrapper.instance().getId()});
        // The primary key allows at most one row per node and member, so the first entry is the
        // only one.
        if((list != null) && (!list.isEmpty())){
            return list.get(0);
        }
        return null;
    }

    public void update(long nodeId, long orgId, String path){
        OrgNodeExtend extend = new OrgNodeExtend(nodeId, orgId, path);
        update(extend);
    }

    public void update(OrgNodeExtend extend){
        ContentValues values = new ContentValues();
        values.put("org_id", Long.valueOf(extend.getOrgId()));
        values.put("path", extend.getPath());
        String where = "node_id = ? and _member_id=?";
        // Only org_id and path change. If no row exists for this node and member, nothing is
        // written.
        UcApiHelper.getUcIncrementCacheDb().update("com_nd_smartcan_accountclient_model_orgnode_extend", values, where, new String[] { String.valueOf(extend.getNodeId()), MemberWrapper.instance().getId() });
    }

    public void updateDB() {
        DbDict dbDict = DbDict.getInstance(UcApiHelper.getUcIncrementCacheDb());
        // JSON layout for DbDict: numeric node_id and org_id, varchar path and _member_id with
        // defaults, a composite primary key on node_id and _member_id, and an index on path for
        // the LIKE queries.
        String strDbDict = "[\n  {\n    \"table_name\": \"com_nd_smartcan_accountclient_model_orgnode_extend\",\n    \"version\": 20160718,\n    \"columns\": [\n      [\n        \"node_id\",\n        \"number\",\n        \"0\"\n      ],\n      [\n        \"org_id\",\n        \"number\",\n        \"0\"\n      ],\n      [\n        \"path\",\n        \"varchar\",\n        \"''\"\n      ],\n      [\n        \"_member_id\",\n        \"varchar\",\n        \"'0'\"\n      ],\n      [\n        \"primary key\",\n        \"node_id,_member_id\",\n        \"\"\n      ]\n    ],\n    \"index\": [\n      {\n        \"name\": \"com_nd_smartcan_accountclient_model_orgnode_extend_path\",\n        \"version\": 20160718,\n        \"columns\": \"path\"\n      }\n    ]\n  }\n]\n";
        dbDict.updateTableDict(strDbDict);
    }
}
