/*
 * Caches API responses in SQLite. Single objects go into cp_detail_cache, keyed by request string
 * and member. A list response becomes one master row per request, last_seq, page and member in
 * cp_list_request_mstr, link rows in cp_list_requestd_det, and data rows in a per-API table that
 * is created and widened from the incoming rows. Every operation takes its database and its lock
 * from the Api "dbName" extend entry, and most queries are scoped by memberId(). Reads through
 * querySqlToList undo the write-side transforms: decryption, JSON markers and dotted field names.
 */
package com.nd.smartcan.datalayer.cache;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.Base64;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.tools.DbUtil;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance per entity id. Its mEntityId is written into the entity_id and _entity_id columns,
 * so several entities can share the same tables without seeing each other's list data.
 */
@SuppressLint({"DefaultLocale", "UseSparseArrays"})
public final class CacheProxyDb {
    // Prepended, not appended, to a cell whose original value was a List serialised to JSON.
    // querySqlToList tests startsWith on this text to rebuild the list, so a plain string value
    // beginning with it would also be parsed as JSON.
    private final static String CACHE_LIST_TRANLATED_SUFFIX = "©©©";
    // Prepended to a cell whose original value was a Map serialised to JSON. It differs from the
    // list marker, so a stored value matches at most one of the two startsWith checks in
    // querySqlToList.
    private final static String CACHE_MAP_TRANLATED_SUFFIX = "™™™™";

    // Column names that callers pass as the field argument of detailCacheField and listCacheField.
    // The value is placed directly into the select list, so it must name a real column of
    // cp_detail_cache or cp_list_request_mstr.
    public static String kNdCacheFieldData = "data";
    public static String kNdCacheFieldTick = "tick";
    public static String kNdCacheFieldGlobalVar = "global";
    public static String kNdCacheFieldExpire = "expire";
    public final static String kNdGlobalFieldTotal = "_total";
    // Key under which updateListCache stores the sort-field value of the last row in a page into
    // the global map before saving it as JSON.
    public final static String kNdGlobalFieldLastSeq = "_last_seq";
    // Guards the default database, which is chosen when the Api is null or has no usable "dbName".
    final Lock mDefaultSyncLock = new ReentrantLock();
    // One ReentrantLock per custom database name. Locks are created lazily under
    // synchronized(lockMap) and the shown code never removes them, so every caller naming the same
    // database shares one lock.
    private HashMap<String, Lock> lockMap = new HashMap<String, Lock>();
    // Entity-0 instance built by instance(). The field is volatile so the double-checked locking
    // there publishes a fully constructed object.
    private volatile static CacheProxyDb mInstance;
    // Registry of instances by entity id. It is created lazily on the first get or add and is
    // filled only by addCacheDbToMap.
    private static Map<Integer, CacheProxyDb> mInstanceMap;
    // Entity scope for list master rows, detail rows and per-API data rows. Deletes and key
    // lookups filter on it.
    private int mEntityId = 0;

    // Each construction hands the same JSON table specification to DbConfManager.updateTable, so
    // every new instance resubmits it. The entity id is stored first because later methods read
    // it.
    private CacheProxyDb(int entityid) {
        mEntityId = entityid;
        // Each table entry has a name, a version, column triples of name, type and default, and
        // optional indexes. An AUTOINCREMENT type marks the row id, and a "primary key" triple
        // lists composite key columns. cp_list_request_mstr.req is what
        // cp_list_requestd_det.request_seq refers to. cache_seq points at _cache_seq in a per-API
        // cache table. cp_req_dict remembers the key field chosen per API.
        String sql = "[\n" +
                " {\"table_name\":\"cp_list_request_mstr\",\n" +
                "   \"version\":20141216,\n" +
                "   \"columns\":[\n" +
                "\t[\"req\",\"AUTOINCREMENT\",\"0\"],\n" +
                "\t[\"entity_id\",\"int\",\"0\"],\n" +
                "\t[\"api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"request\",\"varchar\",\"''\"],\n" +
                "\t[\"page\",\"int\",\"0\"],\n" +
                "\t[\"last_seq\",\"varchar\",\"0\"],\n" +
                "\t[\"global\",\"varchar\",\"0\"],\n" +
                "\t[\"expire\",\"int\",\"0\"],\n" +
                "\t[\"tick\",\"int\",\"0\"],\n" +
                "\t[\"_member_id\",\"int\",\"0\"]\n" +
                "\t],\n" +
                "   \"index\":[\n" +
                "        {\"name\":\"list_request_cache\",\n" +
                "        \"version\":20140610,\n" +
                "        \"columns\":\"entity_id,api_ns,api_name\"\n" +
                "        },\n" +
                "        {\"name\":\"list_request_expire\",\n" +
                "        \"version\":20140610,\n" +
                "        \"columns\":\"expire\"\n" +
                "        },\n" +
                "        {\"name\":\"list_request_key\",\n" +
                "        \"version\":20130523,\n" +
                "        \"columns\":\"request\"\n" +
                "        }\n" +
                "        ]\n" +
                "  },\n" +
                " {\"table_name\":\"cp_list_requestd_det\",\n" +
                "   \"version\":20140523,\n" +
                "   \"columns\":[\n" +
                "\t[\"request_seq\",\"int\",\"0\"],\n" +
                "\t[\"cache_seq\",\"int\",\"0\"],\n" +
                "\t[\"list_order\",\"int\",\"0\"],\n" +
                "\t[\"primary key\",\"request_seq,cache_seq\",\"\"]\n" +
                "\t]\n" +
                "  },\n" +
                " {\"table_name\":\"cp_detail_cache\",\n" +
                "   \"version\":20140616,\n" +
                "   \"columns\":[\n" +
                "\t[\"request\",\"varchar\",\"''\"],\n" +
                "\t[\"entity_id\",\"int\",\"0\"],\n" +
                "\t[\"member_id\",\"int\",\"0\"],\n" +
                "\t[\"api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"key\",\"int\",\"0\"],\n" +
                "\t[\"data\",\"text\",\"''\"],\n" +
                "\t[\"expire\",\"int\",\"0\"],\n" +
                "\t[\"tick\",\"int\",\"0\"],\n" +
                "\t[\"primary key\",\"request,member_id\",\"\"]\n" +
                "\t],\n" +
                "   \"index\":[\n" +
                "        {\"name\":\"detail_cache_key\",\n" +
                "        \"version\":20140523,\n" +
                "        \"columns\":\"entity_id,api_ns,api_name,key\"\n" +
                "        },\n" +
                "        {\"name\":\"detail_cache_expire\",\n" +
                "        \"version\":20140523,\n" +
                "        \"columns\":\"expire\"\n" +
                "        }\n" +
                "        ]\n" +
                "  },\n" +
                " {\"table_name\":\"cp_req_dict\",\n" +
                "   \"version\":20140523,\n" +
                "   \"columns\":[\n" +
                "\t[\"api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"key_field\",\"varchar\",\"''\"],\n" +
                "\t[\"primary key\",\"api_ns,api_name\",\"\"]\n" +
                "\t]\n" +
                "  },\n" +
                " {\"table_name\":\"cp_inform\",\n" +
                "   \"version\":20140523,\n" +
                "   \"columns\":[\n" +
                "\t[\"entity_id\",\"int\",\"0\"],\n" +
                "\t[\"api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"param\",\"varchar\",\"''\"],\n" +
                "\t[\"primary key\",\"entity_id,api_ns,api_name\",\"\"]\n" +
                "\t]\n" +
                "  },\n" +
                " {\"table_name\":\"addOns\",\n" +
                "   \"version\":20170804,\n" +
                "   \"columns\":[\n" +
                "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
                "\t[\"name\",\"varchar\",\"''\"],\n" +
                "\t[\"local_version\",\"varchar\",\"''\"],\n" +
                "\t[\"latest_version\",\"varchar\",\"''\"],\n" +
                "\t[\"base_url\",\"varchar\",\"''\"],\n" +
                "\t[\"stat\",\"int\",\"0\"],\n" +
                "\t[\"autoinstall\",\"int\",\"0\"],\n" +
                "\t[\"initialized\",\"int\",\"0\"],\n" +
                "\t[\"addon_file\",\"varchar\",\"0\"],\n" +
                "\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n" +
                "\t]\n" +
                "  },\n" +
                " {\"table_name\":\"keymap\",\n" +
                "   \"version\":20140523,\n" +
                "   \"columns\":[\n" +
                "\t[\"entity_id\",\"int\",\"0\"],\n" +
                "\t[\"plugin\",\"varchar\",\"''\"],\n" +
                "\t[\"key\",\"varchar\",\"''\"],\n" +
                "\t[\"value\",\"varchar\",\"''\"],\n" +
                "\t[\"primary key\",\"entity_id,plugin,key\",\"\"]\n" +
                "\t]\n" +
                "  },\n" +
                " {\"table_name\":\"pendingRequest_mstr\",\n" +
                "   \"version\":20170804,\n" +
                "   \"columns\":[\n" +
                "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
                "\t[\"entity_id\",\"int\",\"0\"],\n" +
                "\t[\"api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"cp_api_ns\",\"varchar\",\"''\"],\n" +
                "\t[\"cp_api_name\",\"varchar\",\"''\"],\n" +
                "\t[\"needLogin\",\"int\",\"0\"],\n" +
                "\t[\"member_id\",\"int\",\"0\"]\n" +
                "\t],\n" +
                "   \"index\":[\n" +
                "        {\"name\":\"pendingRequest_index\",\n" +
                "        \"version\":20170804,\n" +
                "        \"columns\":\"entity_id,api_ns,api_name\"\n" +
                "        }\n" +
                "        ]\n" +
                "\n" +
                "  },\n" +
                " {\"table_name\":\"pendingRequest_det\",\n" +
                "   \"version\":20170804,\n" +
                "   \"columns\":[\n" +
                "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n" +
                "\t[\"pendingType\",\"int\",\"''\"],\n" +
                "\t[\"key\",\"varchar\",\"'0'\"],\n" +
                "\t[\"ref\",\"varchar\",\"''\"],\n" +
                "\t[\"url\",\"varchar\",\"''\"],\n" +
                "\t[\"fields\",\"text\",\"''\"],\n" +
                "\t[\"method\",\"varchar\",\"''\"],\n" +
                "\t[\"deleted\",\"int\",\"0\"],\n" +
                "\t[\"options\",\"text\",\"''\"],\n" +
                "\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n" +
                "\t]\n" +
                "  }\n" +
                "]\n" +
                "\n";
        // Runs for every instance, including those registered through addCacheDbToMap.
        DbConfManager.shareInstance().updateTable(sql);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Double-checked creation of the entity-0 instance. The synchronized block runs only while
    // mInstance is still null.
    public static CacheProxyDb instance() {
        if (mInstance == null) {
            synchronized (CacheProxyDb.class) {
                if (mInstance == null) {
                    mInstance = new CacheProxyDb(0);
                }
            }
        }
        return mInstance;
    }

    // Looks only and never creates. It returns null when no instance was registered for entityId.
    public static CacheProxyDb getCacheDbFromMap(int entityId) {
        if (mInstanceMap == null) {
            mInstanceMap = new HashMap<>();
        }
        return mInstanceMap.get(entityId);
    }

    // A later registration for the same id replaces the earlier instance.
    public static void addCacheDbToMap(int entityId, CacheProxyDb instance) {
        if (mInstanceMap == null) {
            mInstanceMap = new HashMap<>();
        }
        mInstanceMap.put(entityId, instance);
    }

    // A null or blank "dbName" selects DbManager's default extended database. Any other name
    // selects the named database, so the same Api always lands on the same file.
    private ExtendSQLiteDb getDb(Api api) {
        String dbName = getDBName(api);
        if (dbName == null || dbName.trim().isEmpty()) {
            return DbManager.instance().getExtendDb();
        } else {
            return DbManager.instance().getExtendDb(dbName);
        }
    }

    // Only a String value counts. A missing key, a null Api, a null extendInfo or a non-String
    // value all give null, which means the default database.
    @Nullable
    private String getDBName(Api api) {
        if (api != null && api.extendInfo != null) {
            Object dbNameObject = api.extendInfo.get("dbName");
            if (dbNameObject != null && dbNameObject instanceof String) return dbNameObject.toString();
        }
        return null;
    }

    // The lock follows the same choice as getDb: a non-blank name gets its shared per-name lock,
    // and anything else gets mDefaultSyncLock. All locked operations on one database therefore run
    // one at a time. The locks are reentrant, so a thread that already holds one may call another
    // locked method.
    private Lock getSyncLock(Api api) {
        Lock lock;
        String dbName = getDBName(api);
        if (dbName != null && !dbName.trim().isEmpty()) {
            synchronized (lockMap) {
                lock = lockMap.get(dbName);
                if (lock == null) {
                    lock = new ReentrantLock();
                    lockMap.put(dbName, lock);
                }
            }
        } else {
            lock = mDefaultSyncLock;
        }
        return lock;
    }

    /**
     * Get temporary record yes/no
     *
     * @param expire seconds
     * @return 1:yes 0:no
     */
    public int chkTemporaryYn(long expire) {
        // The threshold is strict. 599 seconds gives 1, 600 gives 0, and negative values also give
        // 1.
        return (expire < 600) ? 1 : 0;
    }

    /**
     * Get expiration time
     * @param expire seconds
     * @return timestamp
     */
    public long expireTime(long expire) {
        // Converts a relative lifetime into absolute Unix seconds. For example, a current time of
        // 1,000,000 and an expire of 3600 give 1,003,600, which isDateExpire later compares with
        // the clock.
        long current = System.currentTimeMillis() / 1000L;
        return current + expire;
    }

    /**
     * Update the detail cache of single and multiples
     *
     * @param expire seconds
     */
    public void updateDetailCache(final String request, final Api api, final String key, final String data, final long expire, final long tick) {
        // The lock is taken before the try, so the finally always releases a lock that was
        // actually acquired. Any SQL failure is logged and swallowed.
        Lock myLock = getSyncLock(api);
        myLock.lock();
        long expireTime = expireTime(expire);
        try {
            // "replace into" relies on the (request, member_id) primary key. Writing the same
            // request for the same member overwrites the earlier data, expire and tick instead of
            // adding a row. The api must not be null because its ns and name are read.
            String sql = "replace into cp_detail_cache (request,entity_id,member_id,api_ns,api_name,key,data,expire,tick) values(?,?,?,?,?,?,?,?,?)";
            Object[] args = {request, mEntityId, memberId(), api.ns, api.name, key, data, expireTime, tick};
            getDb(api).execSQL(sql, args);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Fire-and-forget wrapper that runs updateDetailCache on an AsyncTask. The caller gets no
    // completion signal, and failures are only logged.
    @TargetApi(3)
    public void updateDetailCacheAsync(final String request, final Api api, final String key, final String data, final long expire, final long tick) {
        new AsyncTask<Void, Void, Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    updateDetailCache(request, api, key, data, expire, tick);
                } catch (Exception e) {
                    LogHandler.w(this.getClass().getSimpleName(), "getDb().updateDetailCache() error 不影响使用" + e.getMessage());
                }
                return null;
            }
        }
                .execute();
    }

    // Builds "insert into T ( c1,c2 ) values (?,?)" with one placeholder per map key, in the map's
    // keySet order, converting dots with toDbField. For example, keys {id, user.name} give "insert
    // into T ( id,user__name) values (?,?)". updateListCacheTableOpt binds values by walking the
    // same map's keySet, so the map must not change between building and binding or the positions
    // drift apart.
    private String getCacheDaoDetailSql(Map<String, Object> row, String tableName){
        Set<String> fields = row.keySet();
        StringBuffer ins = new StringBuffer();
        ins.append(String.format("insert into %1$s ( ",
                tableName));
        StringBuffer values = new StringBuffer();
        values.append(" values (");
        // index counts the keys already written so the separator is left off after the last one.
        int size = fields.size();
        int index = 0;
        String field;
        for (Iterator<String> iterator = fields
                .iterator(); iterator.hasNext(); ) {
            field = iterator.next();
            index++;
            ins.append(toDbField(field));
            values.append("?");
            if (index != size) {
                ins.append(",");
                values.append(",");
            }
        }
        ins.append(")");
        values.append(")");
        ins.append(values);
        return ins.toString();
    }

    // Caches one page of a list response. It replaces or extends the master row, writes each data
    // row into the per-API table through one compiled insert, and links every row with a
    // list_order. The global map and every row map are modified in place. reqInfo must hold a
    // Boolean "incrementMode".
    public void updateListCache(final String request, final Api api,
                                final List<Object> data, final Map<String, Object> globalVar,
                                final Map<String, Object> reqInfo) {
        // expire is relative seconds here and is turned into an absolute time once the lock is
        // held.
        long expire = MapHelper.getLongValueByKey(reqInfo, "expire", 0L);
        long tick = MapHelper.getLongValueByKey(reqInfo, "tick", 0L);
        int page = MapHelper.getIntValueByKey(reqInfo, "page", 0);
        String reqLastSeq = MapHelper.getStringValueByKey(reqInfo, "lastSeq", "");
        // Unboxing throws when "incrementMode" is absent, before any lock is taken. In increment
        // mode the page is always stored under last_seq "" and page 0, so successive calls add to
        // one master row.
        boolean incrementMode = (Boolean) reqInfo.get("incrementMode");
        if (incrementMode) {
            reqLastSeq = "";
            page = 0;
        }
        String keyField = MapHelper.getStringValueByKey(reqInfo, "keyField", "");
        String sortField = MapHelper.getStringValueByKey(reqInfo, "sortField", "");
        String lastSeq = "";
        // lastSeq is the last record's sortField value, or "0" if that record lacks the field. It
        // stays "" when there is no sortField or the page is empty.
        if (!StringUtils.isEmpty(sortField) && data.size() != 0) {
            Map<String, Object> lastRecord = (Map<String, Object>) data.get(data.size() - 1);
            lastSeq = MapHelper.getStringValueByKey(lastRecord, sortField, "0");
        }
        // This writes into the caller's map, so the caller also sees the _last_seq entry.
        globalVar.put(kNdGlobalFieldLastSeq, lastSeq);
        // If serialisation fails, globalString stays null and the master row's global column is
        // written as null.
        String globalString = null;
        try {
            globalString = JsonUtils.map2jsonStr(globalVar);
        } catch (IOException e) {
            Logger.w(this.getClass(), "updateListCache IOException：" + e.getMessage());
        }
        // The lock stays held for the whole rebuild, including every batch transaction, and is
        // released in the finally.
        Lock myLock = getSyncLock(api);
        myLock.lock();
        expire = expireTime(expire);
        // shouldTran true means no transaction is open. It becomes false when one begins and true
        // again after a successful endTransaction. The finally checks it to close any transaction
        // still open after a return or an exception.
        boolean shouldTran = true;//只有开启了事物 必须要结束事物 否则会anr
        SQLiteStatement stmt = null;
        SQLiteStatement detailStmt = null;
        HashMap<String, SQLiteStatement> stmtSelectMap = new HashMap<>();
        try {
            // A full refresh of the first page first deletes every master and link row for this
            // request and member, so later pages of an older result do not survive. It runs before
            // the first beginTransaction.
            if (!incrementMode && page == 0) deleteListCacheWithRequest(request, api);//在事物外执行
            // Looks for the master row of exactly this request, last_seq, page and member. Its req
            // value becomes request_seq for every link row written below.
            String sql = "select req from cp_list_request_mstr where request='"
                    + request + "' and last_seq='" + reqLastSeq
                    + "' and page=" + page + " and _member_id=" + memberId();
            Cursor res = getDb(api).rawQuery(sql, null);
            int requestSeq = 0;
            if (res != null) { //every request has request_seq
                if (res.moveToFirst()) {
                    requestSeq = res.getInt(res.getColumnIndex("req"));
                    // In full mode the existing master row gets new metadata and loses its old
                    // links, so the list is rebuilt from this page alone. In increment mode links
                    // and metadata are kept and new rows are added to them.
                    if (!incrementMode) {//全量
                        sql = "update cp_list_request_mstr set api_ns=?,api_name=?,expire=?,tick=?,global=? where request=? and last_seq=? and page=? ";
                        Object[] args = {api.ns, api.name, expire, tick, globalString, request, reqLastSeq, page};
                        getDb(api).execSQL(sql, args);
                        sql = "delete from cp_list_requestd_det where request_seq=" + requestSeq;
                        getDb(api).execSQL(sql);
                    }
                    Logger.d("dbInsertPer", "begin-6/15-----updateListCache  !incrementMode");
                } else {
                    // A new master row created in increment mode gets tick 0, which differs from
                    // the caller's tick.
                    if (incrementMode) tick = 0L;//tick=0让cache同步
                    String sql1 = "insert into cp_list_request_mstr (request,last_seq,page,entity_id,api_ns,api_name,expire,tick,global,_member_id) values(?,?,?,?,?,?,?,?,?,?)";
                    Object[] args = {request, reqLastSeq, page, mEntityId, api.ns, api.name, expire, tick, globalString, memberId()};
                    getDb(api).execSQL(sql1, args);
                    // Reads back the auto-increment req of the row just inserted, using the same
                    // four criteria. requestSeq stays 0 if it cannot be found.
                    sql1 = "select req from cp_list_request_mstr where request='"
                            + request + "' and last_seq='" + reqLastSeq
                            + "' and page=" + page + " and _member_id=" + memberId();
                    Cursor rs = getDb(api).rawQuery(sql1, null);
                    if (rs != null) {
                        if (rs.moveToFirst()) {
                            requestSeq = rs.getInt(rs.getColumnIndex("req"));
                        }
                        rs.close();
                    }
                }
                res.close();
            }

            // With no data only the master row is written. The return still passes through the
            // finally, which releases the lock.
            if (data == null || data.size() <= 0) {// cache a single request. no data.
                return;
            }

            int order = 0;

            // Structure:
            //        cp_list_request_mstr(req,request,last_seq,page,expire)   // Master table for request
            //        cp_list_requestd_det(request_seq,cache_seq,list_order)   // Detail table for request
            List<String> encrypt = (List<String>) MapHelper.getObjectByKey(reqInfo, "encrypt");
            // Turns the list of encrypted field names into a lookup map. A null list gives a null
            // map, meaning nothing is encrypted.
            Map<String, String> encryptMap = list2Map(encrypt);

            // add encryt
            String[] columnNames = null;

            // "insert or replace" relies on the (request_seq, cache_seq) primary key, so a data
            // row already linked to this request gets a new list_order instead of a second link.
            String sqlInsert = "insert or replace into cp_list_requestd_det (request_seq,cache_seq,list_order) values(?,?,?)";
            stmt = getDb(api).compileStatement(sqlInsert);
            long size = data.size();
            // Rows per transaction. It also sets how often the timing counters are logged
            // (logTimes).
            int maxSize = 1100;
            String tableName = tableNameForApi(api);
            // The union of all rows' keys is the schema sample and the column list of the single
            // insert statement. For a duplicated key the last row's value wins, and that value
            // decides the guessed column type. For example, rows {a:1} and {b:"x"} give the
            // columns a, b, _encrypt and, once the i==0 system entries are added, _entity_id,
            // _member_id, _key and _tick.
            Map<String, Object> allRowVirtualDetail = new HashMap<String, Object>();
            Map<String, Object> rowDetail;
            for (int i = 0; i < size; i++) {
                rowDetail = (Map<String, Object>) data.get(i);
                allRowVirtualDetail.putAll(rowDetail);
            }
            // _encrypt is added so every data row has that column and it appears in the compiled
            // insert.
            allRowVirtualDetail.put("_encrypt",0);
            String keyValue = "";
            // A transaction is opened lazily at the first row after each commit, so no transaction
            // stays open once the loop ends normally.
            for (int i = 0; i < size; i++) {
                if (shouldTran) {
                    getDb(api).beginTransaction();
                    shouldTran = false;
                    long m1 = System.currentTimeMillis();
                }
                Map<String, Object> row = (Map<String, Object>) data.get(i);
                row.put("_encrypt", 0);
                //第一条数据获取表结构；
                if(i==0){
                    // The virtual row gets the system columns with this row's values (keyValue is
                    // still "" here), so the table check and the insert statement include them.
                    allRowVirtualDetail.put("_entity_id",mEntityId);
                    allRowVirtualDetail.put("_member_id",memberId());
                    allRowVirtualDetail.put("_key",keyValue);
                    allRowVirtualDetail.put("_tick",tick);
                    // On the first row only: creates the per-API table or adds missing columns,
                    // makes sure the unique key index exists, reads the column order used for the
                    // encrypt bitmask, and compiles the insert from the complete virtual row.
                    checkTableFieldForApi(api, allRowVirtualDetail, keyField, encrypt);
                    // check index
                    checkKeyField(api, keyField);
                    // add encryt
                    columnNames = getColumnNames(tableNameForApi(api), api);
                    /*start detailInsert*/
                    String detailSql = getCacheDaoDetailSql(allRowVirtualDetail, tableName);
                    // Compiled once per call and reused for every row. The placeholder order
                    // follows allRowVirtualDetail's keySet.
                    detailStmt = getDb(api).compileStatement(detailSql);
                }
                SQLiteStatement stmtSelect = null;
                // With a key field, every row must contain it. A missing value throws a
                // NullPointerException, which the outer catch logs before abandoning the remaining
                // rows.
                if (!StringUtils.isEmpty(keyField)) {
                    keyValue = row.get(keyField).toString();
                    // The count statement is compiled on first use and cached by key field. Only
                    // one key field is used per call, so the map holds at most one statement.
                    stmtSelect = stmtSelectMap.get(keyField);
                    if (stmtSelect == null) {
                        // The key field name is placed into the SQL text, while entity, key value
                        // and member are bound per row.
                        String selectSql = String.format("select count(*) from %1$s where _entity_id=? and " + keyField + "=? and _member_id=? ", new Object[]{tableName});
                        stmtSelect = getDb(api).compileStatement(selectSql);
                        stmtSelectMap.put(keyField, stmtSelect);
                    }
                }
                // System columns are stamped on each real row. Without a key field, keyValue stays
                // "" for every row, so all of them share an empty _key.
                row.put("_entity_id", mEntityId);
                row.put("_member_id", memberId());
                row.put("_key", keyValue);
                row.put("_tick", tick);
                // logTimes is true at i = 0, 1100, 2200 and so on, which is when the accumulated
                // timing counters are logged and reset.
                int cacheSeq = updateListCacheRowOpt(row, api, keyField, encryptMap, columnNames, tableName, (i % maxSize == 0), detailStmt, allRowVirtualDetail, stmtSelect);
                stmt.bindLong(1, requestSeq);
                stmt.bindLong(2, cacheSeq);
                stmt.bindLong(3, order);
                // list_order advances only when the link insert reports a row id, so failed links
                // leave no gaps in the ordering.
                if (stmt.executeInsert() != -1) order++;

                //每1100条数据提交一次事物//数据量大的时候 事物不能开启太长，容易anr
                if (i != 0 && i % maxSize == 0 || i == size - 1) {
                    // The condition is (i != 0 && i % 1100 == 0) || i == size - 1. For 2500 rows,
                    // commits happen at i = 1100, 2200 and 2499, so the first transaction holds
                    // rows 0 to 1100 (1101 rows). If endTransaction throws, shouldTran stays false
                    // and the finally tries again.
                    getDb(api).setTransactionSuccessful();
                    try {
                        getDb(api).endTransaction();
                        shouldTran = true;
                    } catch (Exception e) {
                        LogHandler.w(this.getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用" + e.getMessage());
                    }
                }
            }
            // Reached only when data was non-empty, so the i == 0 branch ran and detailStmt was
            // compiled.
            detailStmt.close();
            stmt.close();
            if (stmtSelectMap != null && stmtSelectMap.size() > 0) {
                Set<String> keys = stmtSelectMap.keySet();
                for (String key : keys) {
                    if (stmtSelectMap.get(key) != null) {
                        stmtSelectMap.get(key).close();
                    }
                }
                stmtSelectMap.clear();
            }
        } catch (Exception e) {
            // The error is logged, not rethrown. Statements are closed here, and the finally still
            // marks any open transaction successful, so rows written before the failure remain
            // committed.
            Logger.w(this.getClass(), "updateListCache：" + e.getMessage());
            if (detailStmt != null) detailStmt.close();
            if (stmt != null) stmt.close();
            for (SQLiteStatement s : stmtSelectMap.values()) {
                s.close();
            }
            stmtSelectMap.clear();
        } finally {
            // An open transaction is committed, never rolled back, before the lock is released.
            // That keeps the database from being left inside a transaction whatever path led here.
            if (!shouldTran) {
                getDb(api).setTransactionSuccessful();
                try {
                    getDb(api).endTransaction();
                } catch (Exception e) {
                    LogHandler.w(this.getClass().getSimpleName(), "getDb().endTransaction() error 不影响使用" + e.getMessage());
                }
            }
            myLock.unlock();
        }
    }

    @TargetApi(3)
    public void updateListCacheAsync(final String request, final Api api,
                                     final List<Object> data, final Map<String, Object> globalVar,
                                     final Map<String, Object> reqInfo) {
        // Runs updateListCache on an AsyncTask. The maps and the list are modified on that
        // background thread, so the caller should not touch them until the task has run.
        new AsyncTask<Void, Void, Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    updateListCache(request, api, data, globalVar, reqInfo);
                } catch (Exception e) {
                    LogHandler.w(this.getClass().getSimpleName(), "getDb().updateListCache() error 不影响使用" + e.getMessage());
                }
                return null;
            }
        }
                .execute();
    }

    private int updateListCacheRow(Map<String, Object> row, Api api,
                                   String keyField, long tick, List<String> encrypt,
                                   String[] columnNames) {
        // Table name is recomputed for each row. The retry path can add columns for fields that
        // appeared only in this row.
        String tableName = tableNameForApi(api);
        int id;
        try {
            id = updateListCacheTable(row, api, tick, tableName,
                    keyField, encrypt, columnNames);

        } catch (SQLiteException e) {

            // An SQLiteException is taken as a sign of a missing column or table. After this
            // schema widening the write is tried once more, and a second failure of any kind gives
            // id 0.
            checkTableFieldForApi(api, row, keyField, encrypt);

            try {
                id = updateListCacheTable(row, api, tick, tableName,
                        keyField, encrypt, columnNames);
            } catch (Exception e1) {
                e1.printStackTrace();
                id = 0;
            }
        }
        return id;
    }

    private int updateListCacheRowOpt(Map<String, Object> row, Api api,
                                      String keyField, Map<String, String> encryptMap,
                                      String[] columnNames, String tableName, boolean logTimes, SQLiteStatement stmtDetail, Map<String, Object> allRowVirtualDetail, @Nullable SQLiteStatement stmtSelect) {
        int id;
        try {
            // Unlike updateListCacheRow, this retries after any exception, not only an
            // SQLiteException. The retry reuses the insert statement that was compiled before any
            // columns were added here.
            id = updateListCacheTableOpt(row, api, tableName,
                    keyField, encryptMap, columnNames, logTimes, stmtDetail, allRowVirtualDetail, stmtSelect);

        } catch (Exception e) {//exception catch

            // Adds columns for this row's keys before the single retry.
            checkTableFieldForApi(api, row, keyField, encryptMap);

            try {
                id = updateListCacheTableOpt(row, api, tableName,
                        keyField, encryptMap, columnNames, logTimes, stmtDetail, allRowVirtualDetail, stmtSelect);
            } catch (Exception e1) {
                e1.printStackTrace();
                id = 0;
            }
        }
        return id;
    }

    private int updateListCacheTableOpt(Map<String, Object> row, Api api, String tableName, String keyField, Map<String, String> encryptMap, String[] columnNames , boolean logTimes, SQLiteStatement stmtDetail, Map<String, Object> allRowVirtualDetail, @Nullable SQLiteStatement stmtSelect) throws SQLiteException {
        // Timing mark. Each phase adds its elapsed time to an instance counter so a total per 1100
        // rows can be logged.
        long m1 = System.currentTimeMillis();
        Set<String> fields = row.keySet();
        for (Iterator<String> iterator = fields.iterator(); iterator
                .hasNext(); ) {
            String field = iterator.next();
            Object val = row.get(field);
            // Nested values are flattened in place. For example, a List value ["a","b"] becomes
            // the list marker followed by ["a","b"]. Only values of existing keys are replaced, so
            // the key set being iterated does not change. If serialisation fails, toString() is
            // stored without a marker and is read back as a plain string.
            if (val instanceof Map) {
                try {
                    String rawValue = JsonUtils.map2jsonStr((Map<String, Object>) val);
                    rawValue = CACHE_MAP_TRANLATED_SUFFIX + rawValue;
                    row.put(field, rawValue);
                } catch (Exception e) {
                    row.put(field, val.toString());
                    Logger.w(this.getClass(), e.getMessage() + "");
                }
            } else if (val instanceof java.util.List) {
                try {
                    String rawValue = JsonUtils.obj2json(val);
                    rawValue = CACHE_LIST_TRANLATED_SUFFIX + rawValue;
                    row.put(field, rawValue);
                } catch (Exception e) {
                    row.put(field, val.toString());
                    Logger.w(this.getClass(), e.getMessage() + "");
                }
            }
        }
        // The counters are instance fields, so they sum across rows and are reset only on logTimes
        // rows.
        long m2 = System.currentTimeMillis();
        changeTime = changeTime + m2 - m1;
        if (logTimes) {
            Logger.i("dbInsertPer", "JsonUtils.obj2json(val) or JsonUtils.map2jsonStr 1100 耗时 changeTime " + changeTime);
            changeTime = 0L;
        }
        int id = 0;
        try {
            if (!StringUtils.isEmpty(keyField)) {
                String keyValue = row.get(keyField).toString();
                // 9999 stands in when no count statement exists, which forces the _cache_seq
                // lookup.
                long count = 9999;
                if (stmtSelect != null) {
                    stmtSelect.bindLong(1, mEntityId);
                    stmtSelect.bindString(2, keyValue);
                    stmtSelect.bindLong(3, Long.valueOf(memberId()));
                    count = stmtSelect.simpleQueryForLong();
                }
                // A matching row for this entity, key value and member means the row is updated in
                // place and keeps its _cache_seq.
                if (count > 0) {
                    String sql = String
                            .format("select _cache_seq from %1$s where _entity_id=%2$d and %3$s=? and _member_id='%4$s'",
                                    new Object[]{tableName, mEntityId,
                                            keyField, memberId()});
                    Cursor res = getDb(api).rawQuery(sql, new String[]{keyValue});
                    if (res != null) {
                        if (res.moveToFirst()) {
                            id = res.getInt(0);
                            StringBuffer upd = new StringBuffer();
                            upd.append(String
                                    .format("update %1$s set _member_id='%2$s',_key=?,",
                                            new Object[]{tableName, memberId()}));
                            // These keys are removed from the row itself. _member_id and _key are
                            // already set by the SET clause head. Because fields is the row's live
                            // keySet view, the loop below no longer sees them.
                            row.remove("_cache_seq");
                            row.remove("_member_id");
                            row.remove("_key");
                            int i = 0;
                            // One slot for the _key placeholder plus one per remaining field. The
                            // row's size is taken after the removals, so the count matches the
                            // placeholders exactly.
                            Object[] bindArgs = new Object[row.size() + 1];
                            bindArgs[0] = keyValue;
                            int size = fields.size();
                            for (Iterator<String> iterator = fields
                                    .iterator(); iterator.hasNext(); ) {
                                String field = iterator.next();
                                upd.append(toDbField(field) + "=?");
                                // Encrypted fields are stored as Base64 text of DbUtil.toEncrypt.
                                // The _encrypt column gets the bitmask computed from the table's
                                // column order and the encrypted names.
                                if (encryptMap != null
                                        && encryptMap.get(field) != null) {
                                    byte[] bytes = DbUtil
                                            .toEncrypt(row.get(field));
                                    bindArgs[i + 1] = Base64.encode(bytes);
                                } else if ("_encrypt".equals(field)){
                                    bindArgs[i + 1] = DbUtil.generateEncryptInt(
                                            columnNames, encryptMap);
                                } else {
                                    bindArgs[i + 1] = row.get(field);
                                }
                                i++;
                                // A comma goes after every field except the last, so the WHERE
                                // clause follows directly.
                                if (i != size) {
                                    upd.append(",");
                                }
                            }
                            upd.append(String
                                    .format(" where _cache_seq=%1$d and _member_id='%2$s'",
                                            new Object[]{id, memberId()}));
                            // Returns the existing _cache_seq. The caller then writes or refreshes
                            // the link row for this request.
                            getDb(api).execSQL(upd.toString(), bindArgs);
                            res.close();
                            return id;//update
                        }
                        res.close();
                    }
                }
            }
            // Reached for new rows, or when no key field is set, in which case every row is
            // inserted as new.
            long m3 = System.currentTimeMillis();
            selectTime = selectTime + m3 - m2;
            if (logTimes) {
                Logger.d("dbInsertPer", "判断是否需要更新 1100 耗时 selectTime " + selectTime);
                selectTime = 0L;
            }
            //binds
            Set<String> fullFields = allRowVirtualDetail.keySet();
            // Binding walks allRowVirtualDetail's keys, the same order getCacheDaoDetailSql used,
            // so index n matches the nth placeholder.
            int index = 1;
            for (Iterator<String> iterator = fullFields
                    .iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                Object keyValueObject = allRowVirtualDetail.get(key);
                Object realValue = row.get(key);

                // A column this row lacks gets 0 (or "0" for _key) for system columns and NULL for
                // the rest. For example, the row {a:1} in a batch that also has b binds b as NULL.
                if (realValue == null) {
                    if ("_entity_id".equals(key)) {
                        stmtDetail.bindLong(index, 0);
                    } else if ("_member_id".equals(key)) {
                        stmtDetail.bindLong(index, 0);
                    } else if ("_key".equals(key)) {
                        stmtDetail.bindString(index, "0");
                    } else if ("_tick".equals(key)) {
                        stmtDetail.bindLong(index, 0);
                    } else {
                        stmtDetail.bindNull(index);
                    }
                } else if (isEncrypt(encryptMap, key)) {
                    realValue = getEncryptData(encryptMap, columnNames, key, realValue);
                    stmtDetail.bindString(index, realValue.toString());
                } else if (realValue instanceof Long) {
                    stmtDetail.bindLong(index, (Long) realValue);
                } else if (realValue instanceof Integer) {
                    stmtDetail.bindLong(index, (Integer) realValue);
                } else if (realValue instanceof Double) {
                    stmtDetail.bindDouble(index, (Double) realValue);
                } else {
                    stmtDetail.bindString(index, realValue.toString());
                }
                index++;
            }
            // For these tables the returned row id is _cache_seq, because that column is the
            // INTEGER PRIMARY KEY. A result of -1 falls back to looking up the existing row by key
            // value.
            long rowId = stmtDetail.executeInsert();
            if (rowId != -1) {
                id = (int) rowId;
            } else {
                // Without a key field there is no way to find an existing row, so id stays 0.
                if (StringUtils.isEmpty(keyField)) {
                    // no key field to look up the existing row
                } else {
                    Logger.d("dbInsertPer",
                            "is update not insert  should select _cache_seq ");
                    String keyValue = row.get(keyField).toString();
                    String sql = String
                            .format("select _cache_seq from %1$s where _entity_id=%2$d and %3$s=? and _member_id='%4$s'",
                                    new Object[]{tableName, mEntityId,
                                            keyField, memberId()});
                    Cursor res = getDb(api).rawQuery(sql, new String[]{keyValue});

                    if (res != null) {
                        if (res.moveToFirst()) {
                            id = res.getInt(0);
                            res.close();
                        } else {
                            res.close();
                        }
                    }

                }
            }
        } catch (SQLiteException e) {
            Logger.w("dbInsertPer", "插入缓存数据执行sql语句出现问题，会重试" + e.getMessage());
            // Rethrown so updateListCacheRowOpt can add missing columns and retry the row.
            throw e;
        } catch (Exception e) {
            Logger.w("dbInsertPer", "注意同一个表的数据类型一定要一致。 " + e.getMessage());
            // Errors that are not from SQLite, such as a value that does not match its column or a
            // missing key value, give id 0 without a retry.
            id = 0;
        } finally {
            long m4 = System.currentTimeMillis();
            // Measured from the end of flattening, so it includes the select and update time as
            // well as the insert.
            sqlTime = sqlTime + m4 - m2;
            if (logTimes) {
                Logger.d("dbInsertPer", "执行具体的数据插入操作 1100 耗时 sqlTime " + sqlTime);
                sqlTime = 0;
            }
        }
        return id;
    }

    private boolean isEncrypt(Map<String, String> encryptMap, String key) {
        // A null map means no field is encrypted.
        return encryptMap != null && encryptMap.containsKey(key);
    }

    private Object getEncryptData(Map<String, String> encryptMap, String[] columnNames, String key, Object realValue) {
        // Encrypted values become Base64 text. The "_encrypt" key gets the column bitmask instead.
        // Any other key passes through unchanged.
        if (encryptMap != null
                && encryptMap.get(key) != null) {
            byte[] bytes = DbUtil
                    .toEncrypt(realValue);
            realValue = Base64.encode(bytes);
        } else if ("_encrypt".equals(key)) {
            realValue = DbUtil.generateEncryptInt(
                    columnNames, encryptMap);
        }
        return realValue;
    }
    // Shared timing accumulators. They are modified only while updateListCache holds the database
    // lock.
    private long changeTime = 0;
    private long sqlTime = 0;
    private long selectTime = 0;
    // Per-row variant that builds its SQL as text each time instead of using a compiled statement.
    // It updates by key when a matching row exists, otherwise inserts, and returns the row's
    // _cache_seq. SQLiteException propagates for the caller's retry, and other failures give 0.
    private int updateListCacheTable(Map<String, Object> row, Api api,
                                     long tick, String tableName, String keyField,
                                     List<String> encrypt, String[] columnNames) throws SQLiteException {
        // fields is the row's live keySet, used both for flattening and for building the column
        // lists below.
        Set<String> fields = row.keySet();
        for (Iterator<String> iterator = fields.iterator(); iterator
                .hasNext(); ) {
            String field = iterator.next();
            Object val = row.get(field);
            if (val instanceof Map) {
                try {
                    String rawValue = JsonUtils.map2jsonStr((Map<String, Object>) val);
                    rawValue = CACHE_MAP_TRANLATED_SUFFIX + rawValue;
                    row.put(field, rawValue);
                } catch (Exception e) {
                    row.put(field, val.toString());
                    Logger.w(this.getClass(), e.getMessage() + "");
                }
            } else if (val instanceof java.util.List) {
                try {
                    String rawValue = JsonUtils.obj2json(val);
                    rawValue = CACHE_LIST_TRANLATED_SUFFIX + rawValue;
                    row.put(field, rawValue);
                } catch (Exception e) {
                    row.put(field, val.toString());
                    Logger.w(this.getClass(), e.getMessage() + "");
                }
            }
        }
        int id = 0;
        try {
            String keyValue = "";
            // Without a key field, keyValue stays "" and is written as _key for the inserted row.
            if (!StringUtils.isEmpty(keyField)) {
                keyValue = row.get(keyField).toString();
                String sql = String
                        .format("select _cache_seq from %1$s where _entity_id=%2$d and %3$s=? and _member_id='%4$s'",
                                new Object[]{tableName, mEntityId,
                                        keyField, memberId()});
                Cursor res = getDb(api).rawQuery(sql, new String[]{keyValue});
                if (res != null) {
                    if (res.moveToFirst()) {
                        id = res.getInt(0);
                        StringBuffer upd = new StringBuffer();
                        upd.append(String
                                .format("update %1$s set _member_id='%2$s',_key=?,",
                                        new Object[]{tableName, memberId()}));
                        // Every field, including system ones still in the row, gets "name=?,". The
                        // trailing comma is closed by the literal _tick assignment appended
                        // afterwards.
                        int i = 0;
                        Object[] o = new Object[row.size() + 1];
                        o[0] = keyValue;
                        for (Iterator<String> iterator = fields
                                .iterator(); iterator.hasNext(); ) {
                            String field = iterator.next();
                            upd.append(toDbField(field) + "=?,");
                            if (encrypt != null
                                    && encrypt.contains(field)) {
                                byte[] bytes = DbUtil
                                        .toEncrypt(row.get(field));
                                o[i + 1] = Base64.encode(bytes);
                            } else if ("_encrypt".equals(field)){//包含多个字段加密的情况下 
                                o[i + 1] = DbUtil.generateEncryptInt(
                                        columnNames, encrypt);
                            } else {
                                o[i + 1] = row.get(field);
                            }
                            i++;
                        }
                        // tick is written literally, and the row is addressed by its _cache_seq
                        // and the current member.
                        upd.append(String
                                .format("_tick='%1$d' where _cache_seq=%2$d and _member_id='%3$s'",
                                        new Object[]{tick, id, memberId()}));
                        getDb(api).execSQL(upd.toString(), o);
                        res.close();
                        return id;
                    }
                    res.close();
                }
            }

            // For example, the row {name:"a"} with tick 5 gives "insert into T
            // (_entity_id,_member_id,_key,name,_tick) values (E,'M',?,?,5)" with the arguments
            // [keyValue, "a"].
            StringBuffer ins = new StringBuffer();
            ins.append(String.format("insert into %1$s (_entity_id,_member_id,_key,",
                    new Object[]{tableName}));
            StringBuffer values = new StringBuffer();
            values.append(String.format(" values (%1$d,'%2$s',?,",
                    new Object[]{mEntityId, memberId()}));
            // The first slot binds _key. One slot per row field follows, matching the "?" count
            // appended in the loop.
            Object[] o = new Object[row.size() + 1];
            o[0] = keyValue;
            int i = 0;
            for (Iterator<String> iterator = fields
                    .iterator(); iterator.hasNext(); ) {
                String field = iterator.next();
                ins.append(toDbField(field) + ",");
                values.append("?,");
                if (encrypt != null
                        && encrypt.contains(field)) {
                    byte[] bytes = DbUtil.toEncrypt(row.get(field));
                    o[i + 1] = Base64.encode(bytes);
                } else if ("_encrypt".equals(field)){//包含多个字段加密的情况下 
                    o[i + 1] = DbUtil.generateEncryptInt(
                            columnNames, encrypt);
                } else {
                    o[i + 1] = row.get(field);
                }
                i++;
            }
            ins.append("_tick)");
            values.append(tick + ")");
            ins.append(values);
            getDb(api).execSQL(ins.toString(), o);

            // last_insert_rowid() holds the same value on every result row, so reading the first
            // one is enough. That value is the new _cache_seq.
            Cursor cursor = getDb(api).rawQuery(
                    "select last_insert_rowid()" + " from " + tableName, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(0);
                    cursor.close();
                } else {
                    cursor.close();
                    Logger.e(this.getClass(), "no rowid found");
                }
            }
        } catch (SQLiteException e) {
            throw e;
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
            id = 0;
        }
        return id;
    }


	// Creates the per-API table when it is missing and returns its name. The table has the system
	// columns _cache_seq (the auto-increment row id), _entity_id, _member_id, _key, _last_update
	// and _tick, followed by one nullable column per guessed field. If the table exists, nothing
	// changes.
	private String cacheTableForApi(Api api, Map<String, Object> row,
			String keyField) {
		//cache 对应的表名不同语言不同，语言中的 "-"在sql语句中需要替换成"_"，以防拼接SQL语句过程中出错
		String tableName = tableNameForApi(api);
		// Checks existence on the same database that getDb selects for this Api.
		if (!DbManager.instance().existTable(getDb(api), tableName)) {
			Map<String, String> dict = guessDict(row);
			StringBuffer sql = new StringBuffer();
			// For example, guessed fields {id:int, title:varchar} give "create table T (_cache_seq
			// ..., _tick int not null default 0, id int default null, title varchar default
			// null)".
			sql.append(String
					.format("create table %1$s (_cache_seq INTEGER PRIMARY KEY AUTOINCREMENT ,"+
							"_entity_id int not null default 0,"+
							"_member_id int not null default 0,"+
							"_key varchar not null default 0,"+
							"_last_update timestamp not null default (datetime('now', 'localtime')),"+
                            "_tick int not null default 0,",new Object[] {tableName}));
			// Field names from guessDict already have dots converted. Names equal to a system
			// column are skipped so the table gets no duplicate column.
			Set<String> fields = dict.keySet();
			for (String field : fields) {
				if(!"_entity_id".equals(field)
						&& !"_member_id".equals(field)
						&& !"_key".equals(field)
						&& !"_last_update".equals(field)
						&& !"_tick".equals(field)){
                    String type = dict.get(field);
                    sql.append(String.format(" %1$s %2$s default null,", field, type));
                }
			}
			// Strips the trailing comma left by the last column definition before closing the
			// parenthesis.
			String create = sql.substring(0, sql.length() - 1) + ")";
			getDb(api).execSQL(create);
			//把不同语言的表名中的"-"替换成"_"之后，索引不用改
			String index = "create index if not exists " + tableName + "_key on " + tableName + "(_entity_id,_key, _member_id)";
			// This non-unique index covers lookups by entity, _key and member, such as the _key
			// filters in the delete methods.
			getDb(api).execSQL(index);
		}
		return tableName;
	}

    // List form of the schema check. It converts the encrypt names with list2Map and delegates.
    private String checkTableFieldForApi(Api api, Map<String, Object> row, String keyField, List<String> encrypt) {
        Map<String, String> encryptMap = list2Map(encrypt);
        return checkTableFieldForApi(api, row, keyField, encryptMap);
    }

    private String checkTableFieldForApi(Api api, Map<String, Object> row,
                                         String keyField, Map<String, String> encryptMap) {
        // Widens the schema from one sample row. A missing table is created from the whole row,
        // and in an existing table a column is added for each key that has none. Existing columns
        // never change type.
        String tableName = tableNameForApi(api);
        if (!DbManager.instance().existTable(getDb(api), tableName)) {
            tableName = cacheTableForApi(api, row, keyField);
        } else {
            // guessDict gives each column its type from the sample value. A field first seen as a
            // number creates a numeric column even if later rows hold text.
            Map<String, String> dict = guessDict(row);
            Set<String> keys = dict.keySet();
            StringBuffer sql;
            for (String field : keys) {
                if (!DbManager.existColumn(getDb(api), tableName, field)) {
                    // Encrypted fields always get varchar because they are stored as Base64 text.
                    String type = isEncrypt(encryptMap, field) ? "varchar" : dict.get(field);
                    sql = new StringBuffer();
                    sql.append("alter table " + tableName + " add ").append(
                            field + " "
                                    + type + " default null");
                    getDb(api).execSQL(sql.toString());
                    // encrypted columns are stored as varchar
                    alterEncryptColumn(tableName, field, encryptMap, type, api);
                }
            }
        }
        return tableName;
    }

    // Keeps a unique index on (_entity_id, keyField, _member_id) named T_i_keyField. If that index
    // is missing, or its stored SQL does not end with ", _member_id)", the index recorded for the
    // previous key field is dropped. When the key field changed, this entity's rows are deleted
    // and the new key is recorded in cp_req_dict. The unique index is then created.
    private void checkKeyField(Api api, String keyField) {
        String oldKey = "";
        if (!StringUtils.isEmpty(keyField)) {
            String tableName = tableNameForApi(api);
            // For example, the table cache_ns_list and key field id give the index name
            // cache_ns_list_i_id.
            String indexName = tableName + "_i_" + keyField;
            String indexSql = getIndexSql(api, indexName, tableName);
            // The lowercase suffix check accepts an index whose last column is _member_id. An
            // index without the member column, or no index at all, triggers the rebuild.
            if (TextUtils.isEmpty(indexSql) || !indexSql.toLowerCase().endsWith(", _member_id)")) {
                // cp_req_dict is read to find the previous key field. When it holds no entry,
                // nothing is dropped, deleted or recorded, and only the new index is created.
                oldKey = getKeyField(api);
                if (!StringUtils.isEmpty(oldKey)) {
                    String sql = "drop index if exists " + tableName + "_i_" + oldKey;
                    getDb(api).execSQL(sql);
                    // The comparison ignores case, so "ID" and "id" count as the same key and
                    // existing rows survive.
                    if (!keyField.equalsIgnoreCase(oldKey)) {
                        sql = String.format("delete from %1$s where _entity_id=%2$d ",
                                new Object[]{tableName, mEntityId});
                        getDb(api).execSQL(sql);
                        sql = "replace into cp_req_dict(api_ns,api_name,key_field) values(?,?,?) ";
                        Object[] args = {api.ns, api.name, keyField};
                        getDb(api).execSQL(sql, args);
                    }
                }
                // "if not exists" makes this a no-op when an index of that name is already
                // present.
                String sql = "create unique index if not exists " + indexName + " on " + tableName + "(_entity_id," + keyField + ", _member_id)";
                getDb(api).execSQL(sql);
            }
        }
    }

    // Returns "" when this namespace and name have no entry. Only the first matching row is read.
    private String getKeyField(Api api) {
        String sql = String
                .format("select key_field from cp_req_dict where api_ns='%1$s' and api_name='%2$s'",
                        new Object[]{api.ns, api.name});
        Cursor res = getDb(api).rawQuery(sql, null);
        if (res != null) {
            if (res.moveToNext()) {
                String string = res.getString(0);
                res.close();
                return string;
            }
            res.close();
        }
        return "";
    }

    // Returns "" when the index does not exist. The sql column can be null, and the caller's
    // TextUtils.isEmpty check treats null and "" alike.
    private String getIndexSql(Api api, String indexName, String tableName) {
        String result = "";
        // Both names are bound as parameters, so the lookup is an exact, case-sensitive match on
        // name and table.
        String sql = "SELECT sql FROM sqlite_master WHERE type = 'index' and name = ? and tbl_name = ?";
        Cursor cursor = getDb(api).rawQuery(sql, new String[]{indexName, tableName});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public void updateTickforListRequest(long tick, String request) {
        updateTickforListRequest(tick, request, null);
    }

    public void updateTickforListRequest(long tick, String request, Api api) {
        doUpdateTickForListRequest(tick, request, api);
    }

    // Sets the tick on every master row for the request and current member, whatever its page or
    // last_seq. A null Api uses the default database and lock.
    private void doUpdateTickForListRequest(long tick, String request, Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        try {
            String sql = "update cp_list_request_mstr set tick=" + tick
                    + " where request='" + request + "' and _member_id=" + memberId();
            getDb(api).execSQL(sql);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Updates all rows of this namespace and name, across entities and members.
    public void updateExpireforList(long expire, Api api) {
        updateExpire("cp_list_request_mstr", expire, api);
    }

    public void updateExpireforDetail(long expire, Api api) {
        updateExpire("cp_detail_cache", expire, api);
    }

    public void updateExpireforListRequest(long expire, String request) {
        updateExpireforListRequest(expire, request, null);
    }

    public void updateExpireforListRequest(long expire, String request, Api api) {
        updateExpire("cp_list_request_mstr", expire, request, api);
    }

    public void updateExpireforDetailRequest(long expire, String request) {
        updateExpireforDetailRequest(expire, request, null);
    }

    public void updateExpireforDetailRequest(long expire, String request, Api api) {
        updateExpire("cp_detail_cache", expire, request, api);
    }

    // Sets a new absolute expiry, computed from relative seconds, on every row of the table with
    // this request, without a member filter.
    private void updateExpire(String table, long expire, String request, Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        long expireTime = expireTime(expire);
        try {
            String sql = "update " + table + " set expire=" + expireTime + " where request='" + request
                    + "'";
            getDb(api).execSQL(sql);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Shared by updateExpireforList and updateExpireforDetail. It matches on api_ns and api_name
    // only, so the api must not be null.
    private void updateExpire(String table, long expire, Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        long expireTime = expireTime(expire);
        try {
            String sql = "update " + table + " set expire=" + expireTime + "  where api_ns='"
                    + api.ns + "' and api_name='" + api.name + "'";
            getDb(api).execSQL(sql);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    @Deprecated
    public boolean existDetailRequest(String request) {
        return existDetailRequest(request, null);
    }

    @Deprecated
    public boolean existDetailRequest(String request, Api api) {
        return existDetailRequest(request, true, api);
    }

    // UnLock variants run the same query without taking the database lock.
    public boolean existDetailRequestUnLock(String request) {
        return existDetailRequestUnLock(request, null);
    }

    public boolean existDetailRequestUnLock(String request, Api api) {
        return existDetailRequest(request, false, api);
    }

    // True when at least one cp_detail_cache row matches the request and current member. A query
    // failure is logged and gives false.
    private boolean existDetailRequest(String request, boolean shouldLock, Api api) {
        boolean exists = false;
        Lock myLock = null;
        if (shouldLock) {
            myLock = getSyncLock(api);
            myLock.lock();
        }
        try {
            String sql = "select count(*) from cp_detail_cache where request='" + request
                    + "' and member_id='" + memberId() + "'";
            Cursor cursor = getDb(api).rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(0) > 0) {
                        exists = true;
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            if (shouldLock && myLock != null) {
                myLock.unlock();
            }
        }
        return exists;
    }

    // A value equal to now counts as expired. With now at 1000, the expire value 1000 is expired
    // and 1001 is not, and 0 is always expired.
    public boolean isDateExpire(long expire) {
        long now = System.currentTimeMillis() / 1000L;
        return expire <= now;
    }

    @Deprecated
    public boolean detailRequestExpired(String request) {
        return detailRequestExpired(request, null);
    }

    @Deprecated
    public boolean detailRequestExpired(String request, Api api) {
        return doDetailRequestExpired(request, api);
    }

    // Starts as expired and becomes not expired only when the stored value parses as a number in
    // the future.
    @Deprecated
    private boolean doDetailRequestExpired(String request, Api api) {
        boolean expired = true;
        // The "0" is the key argument, which matters only when request is null. A missing row
        // yields "", Long.valueOf("") throws, and the detail counts as expired.
        String expire = detailCacheField(kNdCacheFieldExpire, request, api, "0");
        if (expire != null) {
            try {
                expired = isDateExpire(Long.valueOf(expire));
            } catch (Exception e) {
                // treated as expired
            }
        }
        return expired;
    }

    public boolean detailRequestExpiredUnLock(String request) {
        return detailRequestExpiredUnLock(request, null);
    }

    public boolean detailRequestExpiredUnLock(String request, Api api) {
        return doDetailRequestExpiredUnLock(request, api);
    }

    // Same as doDetailRequestExpired but reads the expire value without the lock.
    private boolean doDetailRequestExpiredUnLock(String request, Api api) {
        boolean expired = true;
        String expire = detailCacheFieldUnLock(kNdCacheFieldExpire, request, api, "0");
        if (expire != null) {
            try {
                expired = isDateExpire(Long.valueOf(expire));
            } catch (Exception e) {
                // treated as expired
            }
        }
        return expired;
    }

    // Reads the tick by request from the default database under the default lock. The result is ""
    // when no row matches.
    public String tickForDetailRequest(String request) {
        return detailCacheField(kNdCacheFieldTick, request, null, "0");
    }

    // Here "client" is the request string. This reads the data column by request and current
    // member.
    @Deprecated
    public String detailCacheForRequest(String client) {
        return detailCacheField(kNdCacheFieldData, client);
    }

    public String detailCacheForRequestUnLock(String client) {
        return detailCacheFieldUnLock(kNdCacheFieldData, client);
    }

    @Deprecated
    public String detailCacheForRequest(String client, Api api) {
        return detailCacheField(kNdCacheFieldData, client, api, "0");
    }

    public String detailCacheForRequestUnLock(String client, Api api) {
        return detailCacheFieldUnLock(kNdCacheFieldData, client, api, "0");
    }

    @Deprecated
    public String detailCache(String key, Api api) {
        return detailCacheField(kNdCacheFieldData, api, key);
    }

    public String detailCacheUnLock(String key, Api api) {
        return detailCacheFieldUnLock(kNdCacheFieldData, api, key);
    }

    @Deprecated
    public String detailCacheField(String field, String client) {
        return detailCacheField(field, client, null, "0");
    }

    public String detailCacheFieldUnLock(String field, String client) {
        return detailCacheFieldUnLock(field, client, null, "0");
    }

    // Key-based lookup. A null request selects the branch that matches api_ns, api_name and key.
    @Deprecated
    public String detailCacheField(String field, Api api, String key) {
        return detailCacheField(field, null, api, key);
    }

    public String detailCacheFieldUnLock(String field, Api api, String key) {
        return detailCacheFieldUnLock(field, null, api, key);
    }

    @Deprecated
    public String detailCacheField(String field, String request, Api api, String key) {
        return detailCacheField(field, request, api, key, true);
    }

    public String detailCacheFieldUnLock(String field, String request, Api api, String key) {
        return detailCacheField(field, request, api, key, false);
    }

    // Shared reader behind every detailCacheField overload. It returns "" when no row matches or
    // the query fails, and null when the column itself is null. Only the first matching row is
    // read.
    private String detailCacheField(String field, String request, Api api, String key, boolean shouldLock) {
        String result = "";
        Lock myLock = null;
        if (shouldLock) {
            myLock = getSyncLock(api);
            myLock.lock();
        }
        try {
            String sql;
            // A non-null request wins, and key is ignored. When request is null, the api must be
            // non-null because its ns and name are read.
            if (request != null) {
                sql = "select " + field + " from cp_detail_cache where request='" + request + "' and member_id='" + memberId() + "'";
            } else {
                sql = "select " + field + " from cp_detail_cache where api_ns='" + api.ns + "' and api_name='" + api.name + "' and key='" + key + "' and member_id='" + memberId() + "'";
            }
            Cursor res = getDb(api).rawQuery(sql, null);
            if (res != null) {
                if (res.moveToFirst()) {
                    result = res.getString(res
                            .getColumnIndex(field));
                }
                res.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            if (shouldLock && myLock != null) {
                myLock.unlock();
            }
        }
        return result;
    }

    // Reads one column for many keys in a single query. The result follows the database's row
    // order, not the order of keys, has no entry for absent keys, and is not filtered by member.
    public List<String> detailCacheFieldList(String field, Api api, List<String> keys) {
        List<String> result = new ArrayList<>();
        if (keys != null && !keys.isEmpty()) {
            // Arrays.toString turns ["12","15"] into "[12, 15]", and stripping the brackets gives
            // "12, 15". The values are unquoted, so they are read as SQL literals. A list holding
            // only "" gives "[]" of length 2 and is skipped.
            String keyStr = Arrays.toString(keys.toArray());
            if (keyStr != null && keyStr.length() > 2) {
                keyStr = keyStr.substring(1, keyStr.length() - 1);
                Lock myLock = getSyncLock(api);
                myLock.lock();
                try {
                    // key in (12, 15) matches the int key column.
                    String sql = "select " + field + " from cp_detail_cache where api_ns='" + api.ns + "' and api_name='" + api.name + "' and key in (" + keyStr + ")";
                    Cursor res = getDb(api).rawQuery(sql, null);
                    if (res != null) {
                        while (res.moveToNext()) {
                            result.add(res.getString(0));
                        }
                        res.close();
                    }
                } catch (Exception e) {
                    Logger.w(this.getClass(), "detailCacheFieldList:" + e.getMessage());
                } finally {
                    myLock.unlock();
                }
            }
        }
        return result;
    }

    public List<String> detailCacheList(Api api, List<String> keys) {
        return detailCacheFieldList(kNdCacheFieldData, api, keys);
    }

    // True only for an exact master row with this request, last_seq, page and current member.
    @Deprecated
    public boolean existListRequest(String request, String lastSeq, int page) {
        return existListRequest(request, lastSeq, page, null);
    }

    @Deprecated
    public boolean existListRequest(String request, String lastSeq, int page, Api api) {
        return existListRequest(request, lastSeq, page, true, api);
    }

    public boolean existListRequestUnLock(String request, String lastSeq, int page) {
        return existListRequestUnLock(request, lastSeq, page, null);
    }

    public boolean existListRequestUnLock(String request, String lastSeq, int page, Api api) {
        return existListRequest(request, lastSeq, page, false, api);
    }

    // Counts master rows with all four criteria. Errors are logged and give false.
    private boolean existListRequest(String request, String lastSeq, int page, boolean shouldLock, Api api) {
        boolean exists = false;
        Lock myLock = null;
        if (shouldLock) {
            myLock = getSyncLock(api);
            myLock.lock();
        }
        try {
            String sql = "select count(*) from cp_list_request_mstr where request='"
                    + request + "' and last_seq='" + lastSeq + "' and page=" + page + " and _member_id='" + memberId() + "'";

            Cursor res = getDb(api).rawQuery(sql, null);
            if (res != null) {
                if (res.moveToFirst()) {
                    if (res.getInt(0) > 0) {
                        exists = true;
                    }
                }
                res.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            if (shouldLock && myLock != null) {
                myLock.unlock();
            }
        }
        return exists;
    }

    @Deprecated
    public boolean listRequestExpired(String request) {
        return listRequestExpired(request, null);
    }

    @Deprecated
    public boolean listRequestExpired(String request, Api api) {
        return listRequestExpired(request, true, api);
    }

    public boolean listRequestExpiredUnLock(String request) {
        return listRequestExpiredUnLock(request, null);
    }

    public boolean listRequestExpiredUnLock(String request, Api api) {
        return listRequestExpired(request, false, api);
    }

    // Expiry of a list request is judged only from its first-page master row, with last_seq "" and
    // page 0.
    private boolean listRequestExpired(String request, boolean shouldLock, Api api) {
        // An empty result means there is no such row, or its expire is null, and either counts as
        // expired. Unparseable text also counts as expired.
        String expire = listCacheField(kNdCacheFieldExpire, request, "", 0, shouldLock, api);
        boolean expired = true;
        if (StringUtils.isEmpty(expire)) {
            expired = true;
        } else {
            try {
                expired = isDateExpire(Long.valueOf(expire));
            } catch (Exception e) {
                // treated as expired
            }
        }
        return expired;
    }

    // Both single-argument forms read the tick of the first-page master row, with last_seq "" and
    // page 0.
    public String tickForListRequest(String request) {
        return tickForListRequest(request, null);
    }

    // Goes through the locking listCacheField.
    public String tickForListRequest(String request, Api api) {
        return listCacheField(kNdCacheFieldTick, request, "", 0, api);
    }

    /**
     * get tick of the list request in cache
     *
     * @return tick
     */
    public String tickForListRequest(String request, String lastSeq, int page) {
        return tickForListRequest(request, lastSeq, page, null);
    }

    public String tickForListRequest(String request, String lastSeq, int page, Api api) {
        return listCacheField(kNdCacheFieldTick, request, lastSeq, page, api);
    }

    @Deprecated
    public Map<String, Object> globalVarForListRequest(String request, String lastSeq, int page) {
        return globalVarForListRequest(request, null, lastSeq, page);
    }

    @Deprecated
    public Map<String, Object> globalVarForListRequest(String request, Api api, String lastSeq, int page) {
        return globalVarForListRequest(request, lastSeq, page, true, api);
    }

    public Map<String, Object> globalVarForListRequestUnlock(String request, String lastSeq, int page) {
        return globalVarForListRequestUnlock(request, null, lastSeq, page);
    }

    public Map<String, Object> globalVarForListRequestUnlock(String request, Api api, String lastSeq, int page) {
        return globalVarForListRequest(request, lastSeq, page, false, api);
    }

    // Parses the stored global JSON into a map. The result is null when the row is missing or the
    // column is empty.
    private Map<String, Object> globalVarForListRequest(String request, String lastSeq, int page, boolean shouldLock, Api api) {
        String global = listCacheField(kNdCacheFieldGlobalVar,
                request, lastSeq, page, shouldLock, api);
        Map<String, Object> resultMap = null;
        if (!StringUtils.isEmpty(global)) {
            Json2Std json = new Json2Std(global);
            resultMap = json.getResultMap();
        }
        return resultMap;
    }

    @Deprecated
    public String listCacheField(String field, String request, String lastSeq, int page) {
        return listCacheField(field, request, lastSeq, page, null);
    }

    @Deprecated
    public String listCacheField(String field, String request, String lastSeq, int page, Api api) {
        return listCacheField(field, request, lastSeq, page, true, api);
    }

    public String listCacheFieldUnLock(String field, String request, String lastSeq, int page) {
        return listCacheFieldUnLock(field, request, lastSeq, page, null);
    }

    public String listCacheFieldUnLock(String field, String request, String lastSeq, int page, Api api) {
        return listCacheField(field, request, lastSeq, page, false, api);
    }

    // Shared master-row reader. It returns "" when no row matches or on error, and null for a null
    // column. The field name goes into the select list unquoted.
    private String listCacheField(String field, String request, String lastSeq, int page, boolean shouldLock, Api api) {
        String result = "";
        Lock myLock = null;
        if (shouldLock) {
            myLock = getSyncLock(api);
            myLock.lock();
        }
        try {
            String sql = String
                    .format("select %1$s from cp_list_request_mstr where request='%2$s' and last_seq='%3$s' and page=%4$d and _member_id='%5$s'",
                            new Object[]{field, request, lastSeq, page, memberId()});
            Cursor res = getDb(api).rawQuery(sql, null);
            if (res != null) {
                if (res.moveToFirst()) {
                    result = res.getString(res
                            .getColumnIndex(field));
                }
                res.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            if (shouldLock && myLock != null) {
                myLock.unlock();
            }
        }
        return result;
    }

    @Deprecated
    public List<Map<String, Object>> arrayOfListRequest(String request, Api api, String lastSeq, int page, int pageSize) {
        return arrayOfListRequest(request, api, lastSeq, page, pageSize, true);
    }

    public List<Map<String, Object>> arrayOfListRequestUnlock(String request, Api api, String lastSeq, int page, int pageSize) {
        return arrayOfListRequest(request, api, lastSeq, page, pageSize, false);
    }

    // Returns a request's cached rows in link order. It finds the master row for request,
    // last_seq, page and member, then joins its links to the per-API table.
    private List<Map<String, Object>> arrayOfListRequest(String request, Api api, String lastSeq, int page, int pageSize, Boolean shouldLock) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        Lock myLock = null;
        if (shouldLock) {
            myLock = getSyncLock(api);
            myLock.lock();
        }
        try {
            // The boxed Boolean is unboxed by the earlier lock check, so a null shouldLock throws
            // before the try.
            String sql = String
                    .format("select req from cp_list_request_mstr where request='%1$s' and last_seq='%2$s' and page=%3$d and _member_id='%4$s'",
                            new Object[]{request, lastSeq, page, memberId()});
            Cursor res = getDb(api).rawQuery(sql, null);
            int requestSeq = 0;
            if (res != null) {
                if (res.moveToFirst()) {
                    requestSeq = res.getInt(res.getColumnIndex("req"));
                } else {
                    // -1 matches no link row, because req values come from AUTOINCREMENT and start
                    // above zero. A missing master row therefore gives an empty list.
                    requestSeq = -1;
                }
                res.close();
            }
            // Returns the empty list when the per-API table does not exist yet. The finally still
            // releases the lock.
            if (!existCacheTable(api))
                return result;
            String tableName = tableNameForApi(api);
            String sql1;
            // For example, page 2 with pageSize 20 gives "limit 20 offset 40" within this
            // request's links. A pageSize of 0 returns every linked row.
            if (pageSize != 0) {
                sql1 = String
                        .format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq and request_seq=%4$d order by list_order limit %5$d offset %6$d",
                                new Object[]{tableName, tableName, tableName,
                                        requestSeq, pageSize, page * pageSize});
            } else {
                sql1 = String
                        .format("select %1$s.* from %2$s,cp_list_requestd_det where cache_seq=%3$s._cache_seq and request_seq=%4$d order by list_order ",
                                new Object[]{tableName, tableName, tableName,
                                        requestSeq});
            }

            querySqlToList(result, sql1, api);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            if (shouldLock && myLock != null) {
                myLock.unlock();
            }
        }
        return result;
    }

    // Turns each result row into a map by reversing the write transforms. The column "_encrypt" is
    // left out. Columns flagged in its bitmask are Base64-decoded and decrypted, marker-prefixed
    // JSON is rebuilt into a List or Map, and "__" in names becomes ".". Every value is read as a
    // String, so stored numbers come back as text.
    private void querySqlToList(List<Map<String, Object>> result, String sql, Api api) throws IOException {
        Cursor rs = getDb(api).rawQuery(sql, null);
        if (rs != null) {
            try {
                String[] fields = rs.getColumnNames();
                while (rs.moveToNext()) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    String encryptBinaryStr = null;
                    // The encrypt bitmask is rebuilt for each row from that row's _encrypt value.
                    // Tables without that column skip decryption.
                    int index = rs.getColumnIndex("_encrypt");
                    if (index > -1) { //有加密字段
                        int encryptInt = rs.getInt(index);
                        encryptBinaryStr = DbUtil.getEncryptBinaryStr(fields.length, encryptInt);
                    }

                    for (int i = 0; i < fields.length; i++) {
                        String name = fields[i];
                        if ("_encrypt".equals(name))
                            continue;

                        String rawValue = null;
                        // Character i of the bit string matches result column i. '1' means the
                        // stored text is Base64 ciphertext. A null cell stays null.
                        if (encryptBinaryStr == null || '1' != encryptBinaryStr.charAt(i)) {
                            rawValue = rs.getString(rs.getColumnIndex(name));
                        } else {
                            String encodeStr = rs.getString(rs.getColumnIndex(name));
                            if (encodeStr != null)
                                rawValue = DbUtil.toDecrypt(Base64.decode(encodeStr));
                        }

                        Object o;
                        // The list marker is checked before the map marker. A value with neither
                        // is returned as its raw string.
                        if (rawValue != null && rawValue.startsWith(CACHE_LIST_TRANLATED_SUFFIX)) {
                            o = JsonUtils.json2list(rawValue.substring(CACHE_LIST_TRANLATED_SUFFIX.length()));
                        } else if (rawValue != null && rawValue.startsWith(CACHE_MAP_TRANLATED_SUFFIX)) {
                            o = JsonUtils.json2map(rawValue.substring(CACHE_MAP_TRANLATED_SUFFIX.length()));
                        } else {
                            o = rawValue;
                        }
                        // For example, the column user__name comes back as user.name. A field
                        // whose real name contained "__" also comes back with a dot.
                        row.put(formDbField(name), o);
                    }
                    result.add(row);
                }
            } catch (Exception e) {
                Logger.w(this.getClass(), "catch Exception : " + e.getMessage());
            } finally {
                rs.close();
            }
        }
    }

    /**
     * 根据_key查询单条数据
     */
    public Map<String, Object> dataForListRequest(String key, Api api) {
        // Finds one row by _key alone, with no entity or member filter, and returns the first
        // match or null. null is also returned when the table is missing or the query fails.
        Map<String, Object> result;
        Lock myLock = getSyncLock(api);
        myLock.lock();
        try {
            if (!existCacheTable(api)) return null;
            String tableName = tableNameForApi(api);
            // The key is quoted as a string literal and compared with the _key column.
            String sql = String.format("select * from %1$s where _key='%2$s'",
                    new Object[]{tableName, key});
            List<Map<String, Object>> mapList = new ArrayList<>();
            querySqlToList(mapList, sql, api);
            Map<String, Object> value = null;
            if (!mapList.isEmpty()) {
                value = mapList.get(0);
            }
            result = value;
        } catch (Exception e) {
            result = null;
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
        return result;
    }

    // Clears detail entries and then list data for the api under the shared lock. Each step takes
    // the lock on its own.
    public void dictExpire(Api api) {
        deleteDetailCache(api);
        deleteListCache(api);
    }

    // keys must already be SQL list text, for example "'a','b'", because it is inserted inside "in
    // (...)". Link rows are removed before the data rows, since the link subquery needs the rows'
    // _cache_seq to still exist.
    public void deleteListCache(String keys, String request, Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        Log.d("dbInsertPer", "deleteListCache  mSyncLock.lock();");
        String sql;
        try {
            if (!existCacheTable(api))
                return;
            String tableName = tableNameForApi(api);
            // The "=(select ...)" subquery yields a single req. If several master rows share the
            // request, only the first one returned loses its links.
            sql = String
                    .format("delete from cp_list_requestd_det where request_seq=(select req from cp_list_request_mstr where request='%1$s') and cache_seq in ( select _cache_seq from %2$s where _entity_id=%3$d and _key in (%4$s) )",
                            new Object[]{request, tableName, mEntityId,
                                    keys});
            getDb(api).execSQL(sql);
            Log.d("dbInsertPer", "deleteListCache  cp_list_requestd_det");
            sql = String
                    .format("delete from %1$s where _entity_id=%2$d and _key in (%3$s) ",
                            new Object[]{tableName, mEntityId, keys});
            getDb(api).execSQL(sql);
            Log.d("dbInsertPer", "deleteListCache  delete from %1$s");
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
            Log.d("dbInsertPer", "deleteListCache  end ");
        }
    }

    public void deleteListCacheWithRequest(String request) {
        deleteListCacheWithRequest(request, null);
    }

    public void deleteListCacheWithRequest(String request, Api api) {
        doDeleteListCacheWithRequest(request, api);
    }

    // Takes no lock of its own. updateListCache calls it while already holding the database lock.
    // Links go first because they are found through the master rows deleted next.
    private void doDeleteListCacheWithRequest(String request, Api api) {
        String sql;
        sql = String
                .format("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where request='%1$s' and _member_id=%2$s)",
                        new Object[]{request, memberId()});
        getDb(api).execSQL(sql);
        sql = String
                .format("delete from cp_list_request_mstr where request='%1$s' and _member_id=%2$s",
                        new Object[]{request, memberId()});
        getDb(api).execSQL(sql);
    }

    public void deleteListCache(Api api) {
        deleteListCache(api, true);
    }

    // Removes every master and link row for this entity and api, then this entity's rows in the
    // per-API table. With dropTableIfEmpty, the table is dropped once no entity has rows left in
    // it.
    private void deleteListCache(Api api, boolean dropTableIfEmpty) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        String sql;
        try {
            sql = String
                    .format("delete from cp_list_requestd_det where request_seq in (select req from cp_list_request_mstr where entity_id=%1$d and api_ns='%2$s' and api_name='%3$s')",
                            new Object[]{mEntityId, api.ns, api.name});
            getDb(api).execSQL(sql);
            sql = String
                    .format("delete from cp_list_request_mstr where entity_id=%1$d and api_ns='%2$s' and api_name='%3$s'",
                            new Object[]{mEntityId, api.ns, api.name});
            getDb(api).execSQL(sql);
            // The data table may never have been created, for example if only empty pages were
            // cached, so its existence is checked before deleting.
            if (existCacheTable(api)) {
                String tableName = tableNameForApi(api);
                sql = String.format("delete from %1$s where _entity_id=%2$d ",
                        new Object[]{tableName, mEntityId});
                getDb(api).execSQL(sql);
                if (dropTableIfEmpty) {
                    // count(*) always returns one row, so moveToFirst succeeds whenever the cursor
                    // exists.
                    sql = String.format("select count(*) from %1$s ",
                            new Object[]{tableName});
                    Cursor res = getDb(api).rawQuery(sql, null);
                    if (res != null) {
                        res.moveToFirst();
                        if (res.getInt(0) == 0) {
                            getDb(api)
                                    .execSQL(
                                            String.format(
                                                    "drop table if exists %1$s ",
                                                    new Object[]{tableName}));
                        }
                        res.close();
                    }
                }
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Clears this entity's detail entries for the namespace and name, for every member.
    public void deleteDetailCache(Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        String sql;
        try {
            sql = String
                    .format("delete from cp_detail_cache where entity_id=%1$d and api_ns='%2$s' and api_name='%3$s'",
                            new Object[]{mEntityId, api.ns, api.name});
            getDb(api).execSQL(sql);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Deletes this entity's data rows that no remaining link of any master row for this api refers
    // to. Rows still linked by another request survive.
    private void deleteUnUsedListCache(Api api, int entityId) {
        if (existCacheTable(api)) {
            String tableName = tableNameForApi(api);
            // The entity id fills two placeholders: the data row filter and the master row filter.
            String sql = String
                    .format("delete from %1$s where _entity_id=%2$d and _cache_seq not in (select cache_seq from cp_list_requestd_det,cp_list_request_mstr where entity_id=%3$d and request_seq=cp_list_request_mstr.req and api_ns='%4$s' and api_name='%5$s')",
                            new Object[]{tableName, entityId,
                                    entityId, api.ns, api.name});
            getDb(api).execSQL(sql);
        }
    }

    public void deleteExpiredTempCache() {
        deleteExpiredTempCache(null);
    }

    public void deleteExpiredTempCache(Api api) {
        doDeleteExpiredTempCache(api);
    }

    // Deletes list requests and detail entries whose absolute expiry is more than 30 days past.
    // For each expired master row it removes the links, then the master row, then that api's
    // orphaned data rows.
    private void doDeleteExpiredTempCache(Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        long now = System.currentTimeMillis() / 1000L;
        try {
            // 30 × 24 × 3600 = 2,592,000 seconds. With now = 3,000,000, anything with expire below
            // 408,000 is removed.
            long expire = now - 30 * 24 * 3600; // 30 days * 3600 seconds
            String sql = "select req,entity_id, api_ns, api_name from cp_list_request_mstr where expire<" + expire;
            Cursor rs = getDb(api).rawQuery(sql, null);
            // One Api object is reused for every master row. Its ns and name are overwritten per
            // row, and it carries the caller's extendInfo so the cleanup stays in the same
            // database.
            Api theApi = new Api();
            if (rs != null) {
                int req;
                int entityId;
                while (rs.moveToNext()) {
                    req = rs.getInt(rs.getColumnIndex("req"));
                    entityId = rs.getInt(rs.getColumnIndex("entity_id"));
                    theApi.ns = rs.getString(rs.getColumnIndex("api_ns"));
                    theApi.name = rs.getString(rs.getColumnIndex("api_name"));
                    // Without this, a master row from a custom database would be cleaned against
                    // the default database.
                    if (api != null && api.extendInfo != null) {
                        theApi.extendInfo = api.extendInfo;
                    }
                    sql = String
                            .format("delete from cp_list_requestd_det where request_seq=%1$d",
                                    new Object[]{req});
                    getDb(api).execSQL(sql);
                    sql = String
                            .format("delete from cp_list_request_mstr where req=%1$d",
                                    new Object[]{req});
                    getDb(api).execSQL(sql);
                    // Runs after the master and link rows are gone, so their data rows now count
                    // as unreferenced.
                    deleteUnUsedListCache(theApi, entityId);

                }
                rs.close();
                // Runs only when the cursor was obtained, and after all expired master rows have
                // been handled.
                String sql1 = "delete from cp_detail_cache where expire<" + expire;
                getDb(api).execSQL(sql1);
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    /**
     * 删除过期的缓存
     */
    public void deleteAllExpiredTempCache() {
        // Cleans the default database first, then each custom database DbManager reports.
        deleteExpiredTempCache();
        // A null or empty set means only the default database is cleaned.
        Set<String> dbNameSet = DbManager.instance().getCustomDbInfo();
        if (dbNameSet != null && !dbNameSet.isEmpty()) {
            Map<String, Object> extendInfo = new HashMap<>();
            for (String dbName : dbNameSet) {
                extendInfo.put("dbName", dbName);
                // The same map is reused with "dbName" overwritten each time. Each pass finishes
                // before the next name is put, so every cleanup sees its own database name.
                doDeleteExpiredTempCache(new Api("", "", false, extendInfo));
            }
        }
    }

    /**
     * 获取表名
     */
    public String tableNameForApi(Api api) {
        // For example, ns "im" and name "msgs" give "cache_im_msgs". If languageSensitive is set
        // and the language is "zh-CN", the result is "cache_im_msgs_zh_CN". The api must not be
        // null.
        String langSuffix = "";
        if (api.languageSensitive) {
            langSuffix = "_" + ClientResourceUtils.getMafAcceptLanguage().replaceAll("-", "_");
        }
        return "cache_" + api.ns + "_" + api.name + langSuffix;
    }

    // Checks only the default database. The Api overloads check the database that getDb selects.
    public boolean existCacheTable(String tableName) {
        return DbManager.instance().existTable(tableName);
    }

    public boolean existCacheTable(Api api) {
        String tableName = tableNameForApi(api);
        return DbManager.instance().existTable(getDb(api), tableName);
    }

    public boolean existCacheTable(Api api, String tableName) {
        return DbManager.instance().existTable(getDb(api), tableName);
    }

    // Integer values map to int and Double to double. Everything else, including Long values,
    // Booleans, nulls and flattened JSON, maps to varchar. Keys are converted with toDbField.
    public Map<String, String> guessDict(Map<String, Object> row) {
        Map<String, String> dict = new HashMap<String, String>();
        Set<String> keys = row.keySet();
        for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            Object val = row.get(key);
            if (val instanceof Integer) {
                dict.put(toDbField(key), "int");
            } else if (val instanceof Double) {
                dict.put(toDbField(key), "double");
            } else {
                dict.put(toDbField(key), "varchar");
            }
        }
        return dict;
    }

    // Runs without the member filter.
    public List<Map<String, Object>> listResultWithCondition(String wc,
                                                             Api api, int page, int pageSize) {
        return listResultWithCondition(wc, api, false, page, pageSize);
    }

    // parseInt of the count text. "" from a missing table or a failed query counts as 0.
    public int listResultCountWithCondition(String wc, Api api,
                                            boolean memberRestrict) {
        String result = listResultFieldWithCondition("count(*)", wc, api, memberRestrict);
        return TextUtils.isEmpty(result) ? 0 : Integer.parseInt(result);
    }

    // Reads one aggregate or column value from the first row that matches a raw SQL condition. It
    // takes no lock, and it returns "" when the table is missing or the query fails, including
    // when no row matches.
    public String listResultFieldWithCondition(String field, String wc,
                                               Api api, boolean memberRestrict) {
        String value = "";
        try {
            // An empty condition becomes " 1=1 ", so the where clause stays valid.
            if (StringUtils.isEmpty(wc))
                wc = " 1=1 ";
            String memberWc = "";
            // With memberRestrict, only rows of the current member or of member '0' match. The
            // trailing "and" joins this to wc.
            if (memberRestrict)
                memberWc = String.format(" _member_id in ('%1$s','0') and ",
                        new Object[]{memberId()});
            if (!existCacheTable(api))
                return value;
            String tableName = tableNameForApi(api);
            String sql = String
                    .format("select %1$s from %2$s where %3$s %4$s ",
                            new Object[]{toDbField(field),
                                    tableName, memberWc, wc});
            Cursor rs = getDb(api).rawQuery(sql, null);
            if (rs != null) {
                // The return value of moveToNext is not checked. With no rows, getString throws,
                // the catch logs it, and "" is returned.
                rs.moveToNext();
                value = rs.getString(0);
                rs.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        }
        return value;
    }

    // Returns the rows matching a raw SQL condition, optionally limited to the current member plus
    // member '0', decoded through querySqlToList.
    public List<Map<String, Object>> listResultWithCondition(String wc,
                                                             Api api, boolean memberRestrict, int page, int pageSize) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        try {
            if (StringUtils.isEmpty(wc))
                wc = " 1=1 ";
            String memberWc = "";
            if (memberRestrict)
                memberWc = String.format(" _member_id in ('%1$s','0') and ",
                        new Object[]{memberId()});
            if (!existCacheTable(api))
                return result;
            String tableName = tableNameForApi(api);
            String sql = String
                    .format("select * from %1$s where %2$s %3$s limit %4$d offset %5$d ",
                            new Object[]{tableName, memberWc, wc,
                                    pageSize, page * pageSize});

            // A pageSize of 0 drops the limit. Otherwise, for example, page 3 with pageSize 10
            // gives "limit 10 offset 30".
            if (pageSize == 0) {
                sql = String.format("select * from %1$s where  %2$s %3$s",
                        new Object[]{tableName, memberWc, wc});
            }
            querySqlToList(result, sql, api);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
        return result;
    }

    // Read each time it is used, so the value in force at the moment of each statement decides
    // member scoping.
    private String memberId() {
        return MemberWrapper.instance().getId();
    }

    // Expire 0 makes isDateExpire report every list and detail entry of this api as expired,
    // without deleting anything.
    public void setExpireForApi(Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        String sql;
        try {
            // Matches every entity and member with this namespace and name.
            sql = "update cp_list_request_mstr set expire=0 where api_ns=? and api_name=?";
            Object[] args = {api.ns, api.name};
            getDb(api).execSQL(sql, args);
            sql = "update cp_detail_cache set expire=0 where api_ns=? and api_name=?";
            getDb(api).execSQL(sql, args);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }

    }

    public void deleteCacheForApiNs(String apiNs) {
        deleteCacheForApiNs(apiNs, null);
    }

    public void deleteCacheForApiNs(String apiNs, Api api) {
        doDeleteCacheForApiNs(apiNs, api);
    }

    // Clears list and detail cache for a whole namespace and the current member. Per-API data
    // tables are left untouched.
    private void doDeleteCacheForApiNs(String apiNs, Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        try {
            // Links must go before master rows because they are found through a master-row
            // subquery.
            deleteCacheForApiNs("cp_list_requestd_det", apiNs, api);
            deleteCacheForApiNs("cp_list_request_mstr", apiNs, api);
            deleteCacheForApiNs("cp_detail_cache", apiNs, api);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // cp_list_request_mstr uses the default statement, with _member_id appended unquoted. The link
    // and detail tables get statements with bound parameters. The detail table's member column is
    // member_id, not _member_id.
    private void deleteCacheForApiNs(String tableName, String apiNs, Api api) {
        String sql = "delete from " + tableName + " where api_ns='" + apiNs + "' and _member_id=" + memberId();
        Object[] args = {};
        if ("cp_list_requestd_det".equals(tableName)) {
            sql = "delete from " + tableName + " where request_seq in (select req from cp_list_request_mstr where api_ns=? and _member_id=?)";
            args = new Object[]{apiNs, memberId()};
        } else if ("cp_detail_cache".equals(tableName)) {
            sql = "delete from " + tableName + " where api_ns=? and member_id=?";
            args = new Object[]{apiNs, memberId()};
        }
        getDb(api).execSQL(sql, args);
    }

    // Inserts or updates the param for this namespace and name. entity_id is not set, so new rows
    // take the column default, and the lookup ignores entity.
    public void addInformWithApiNs(Api api, String param) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        try {
            // Double-quoted values here are read by SQLite as string literals when no column of
            // that name exists.
            Cursor res = getDb(api).rawQuery(
                    "select count(*) from cp_inform where api_ns=\"" + api.ns
                            + "\" and api_name=\"" + api.name + "\"", null);
            if (res != null) {
                if (res.moveToFirst() && res.getInt(0) > 0) {
                    String sql = "update cp_inform set param=? where api_ns=? and api_name=?";
                    Object[] args = {param, api.ns, api.name};
                    getDb(api).execSQL(sql, args);
                } else {
                    String sql = "insert into cp_inform(api_ns,api_name,param) values(?,?,?)";
                    Object[] args = {api.ns, api.name, param};
                    getDb(api).execSQL(sql, args);
                }
                res.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    // Removes the entry for this namespace and name across all entities.
    public void deleteInformWithApiNs(Api api) {
        Lock myLock = getSyncLock(api);
        myLock.lock();
        try {
            String sql = "delete from cp_inform where api_ns=? and api_name=?";
            Object[] args = {api.ns, api.name};
            getDb(api).execSQL(sql, args);
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
    }

    public List<Map<String, Object>> informList() {
        return informList(null);
    }

    // A null api reads the default database under the default lock.
    public List<Map<String, Object>> informList(Api api) {
        return doInformList(api);
    }

    /**
     * 获取 cp_inform 中记录的需要通知的接口以及通知的参数
     *
     * @return 每项包含 api_ns、api_name、api_param
     */
    private List<Map<String, Object>> doInformList(Api api) {
        // Returns every row of cp_inform, whatever the entity. The param column is exposed under
        // the map key api_param.
        Lock myLock = getSyncLock(api);
        myLock.lock();
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        try {
            String sql = "select * from cp_inform ";
            Cursor rs = getDb(api).rawQuery(sql, null);
            Map<String, Object> tmp;
            if (rs != null) {
                if (rs.moveToFirst()) {
                    do {
                        tmp = new HashMap<String, Object>();
                        tmp.put("api_ns", rs.getString(rs.getColumnIndex("api_ns")));
                        tmp.put("api_name", rs.getString(rs.getColumnIndex("api_name")));
                        tmp.put("api_param", rs.getString(rs.getColumnIndex("param")));
                        result.add(tmp);
                    } while (rs.moveToNext());
                }

                rs.close();
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage() + "");
        } finally {
            myLock.unlock();
        }
        return result;
    }

    // A dot inside an unquoted SQL column name would be parsed as table.column, so "a.b" is stored
    // as "a__b".
    private String toDbField(String value) {
        return value.replace(".", "__");
    }

    // Inverse of toDbField, used when reading rows back. For example, "a__b" becomes "a.b".
    private String formDbField(String value) {
        return value.replace("__", ".");
    }

    private void alterEncryptColumn(String tableName, String field, Map<String, String> map, String type, Api api) {
        if (map != null && !map.isEmpty()) {
            if (!"varchar".equals(type) && map.containsKey(field)) {
                String alterSql = "alter table " + tableName + " alter column " + toDbField(field)
                        + " varchar not null";
                getDb(api).execSQL(alterSql);
            }
        }
    }
    
    // A null list gives a null map, which isEncrypt treats as no encryption. Each name maps to
    // itself so containsKey lookups are fast.
    private Map<String, String> list2Map(List<String> encrypt) {
        Map<String, String> map = null;
        if (encrypt != null) {
            map = new HashMap<String, String>();
            for (String element : encrypt) {
                map.put(element,element);
            }
        }
        return map;
    }

    // A "select *" cursor is opened only to read the column order, which DbUtil uses to position
    // bits in the _encrypt mask. The result is null if the query gives no cursor.
    private String[] getColumnNames(String tableName, Api api) {
        String[] columnNames = null;
        String sql = "select * from " + tableName;
        Cursor cursor = getDb(api).rawQuery(sql, null);
        if (cursor != null) {
            columnNames = cursor.getColumnNames();
            cursor.close();
        }
        return columnNames;
    }

}
