/*
 * Keeps a schema dictionary in two bookkeeping tables, table_dict and index_dict, and brings
 * application tables and indexes in line with a JSON description. updateTableDict splits a JSON
 * array into one object per table carrying table_name, version, columns and index; each column
 * entry is a list such as [name, type, default] or ["primary key", columns]. A table is created or
 * altered only when table_dict has no record for it or holds a lower version. The record is
 * written only after the schema change succeeds, so a failed change is retried on the next update.
 * Changes are found by comparing the new columns with the columns JSON stored earlier, and indexes
 * are dropped and recreated when their own version rises. One instance is shared per database.
 */
package com.nd.smartcan.commons.util.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public final class DbDict {
    /**
     * Replaced whenever getInstance is given a database that does not equal the current one.
     */
    private static volatile DbDict mInstance;
    private ISQLiteDb mDb;

    private DbDict() {
        chkTable();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the bookkeeping tables at once, so getInstance runs this SQL on the calling thread.
     */
    private DbDict(ISQLiteDb db) {
        mDb = db;
        chkTable();
    }

    /**
     * Example: getInstance(a) then getInstance(b), with b not equal to a, returns a new instance
     * bound to b; a later getInstance(null) keeps returning the instance for b.
     */
    public static DbDict getInstance(ISQLiteDb db) {
        synchronized (DbDict.class) {
            if (mInstance == null) {
                mInstance = new DbDict(db);
            } else if (db != null && (!db.equals(mInstance.mDb))) {
                mInstance = new DbDict(db);
            }

            return mInstance;
        }
    }

    private ISQLiteDb getDb() {
        return mDb;
    }

    private void chkTable() {
        if (!existTable("table_dict")) {
            createTableDict();
        }

        if (!existTable("index_dict")) {
            createIndexDict();
        }
    }

    /**
     * One row per table: data holds the columns JSON text as received, and version holds the
     * description's version. SQL errors are logged, not thrown.
     */
    private void createTableDict() {
        try {
            StringBuffer buf = new StringBuffer();

            buf.append("CREATE TABLE IF NOT EXISTS table_dict (")
                    .append("tableName varchar not null default '',")
                    .append("data text not null default '',")
                    .append("version int not null default 0,")
                    .append("primary key(tableName)")
                    .append(");");

            getDb().execSQL(buf.toString());
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }
    }

    /**
     * One row per index, holding the table it belongs to, its column list text and its version.
     */
    private void createIndexDict() {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("CREATE TABLE IF NOT EXISTS index_dict (")
                    .append("indexName varchar not null default '',")
                    .append("tableName varchar not null default '',")
                    .append("columns varchar not null default '',")
                    .append("version int not null default 0,")
                    .append("primary key(indexName)")
                    .append(");");
            getDb().execSQL(buf.toString());

        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }
    }

    /**
     * Parses the columns JSON saved in table_dict back into column entries; with no row or on any
     * error it returns an empty list, so alterTable then treats every column as new.
     */
    private List<List<Object>> dictForTable(String table) {
        List<List<Object>> list = new ArrayList<List<Object>>();

        StringBuffer buf = new StringBuffer();
        buf.append("select data from table_dict where tableName=?");

        try {
            Cursor cur = getDb().rawQuery(buf.toString(), new String[]{String.valueOf(table)});

            if (cur != null && cur.moveToFirst()) {
                Json2Std jsonData = new Json2Std(cur.getString(0));
                for (int row = 0; row < jsonData.getResultArray().size(); row++) {
                    list.add((List<Object>) jsonData.getResultArray().get(row));
                }
            }

            if (cur != null) {
                cur.close();
                cur = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }

        return list;
    }

    /**
     * An invalid outer array stops the whole update, while an error inside one table is logged by
     * updateTable and the next element is still processed.
     */
    public void updateTableDict(String dict) {
        try {
            if (!StringUtils.isEmpty(dict)) {
                JSONArray jsonArray = new JSONArray(dict);
                for (int i = 0; i < jsonArray.length(); i++) {
                    updateTable(jsonArray.get(i).toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateTable(String dict) {
        try {
            // The columns value is read twice: as a list for the schema work and as text to store
            // in table_dict's data column.
            Json2Std firstData = new Json2Std(dict);
            Json2Std jsonData = new Json2Std(dict);
            String tablename = MapHelper.getStringValueByKey(jsonData.getResultMap(), "table_name", null);
            String version = MapHelper.getStringValueByKey(jsonData.getResultMap(), "version", null);
            List<Object> list = MapHelper.getListByKey(jsonData.getResultMap(), "columns");
            String columns = MapHelper.getStringValueByKey(firstData.getResultMap(), "columns", null);

            List<List<Object>> columnslist = new ArrayList<List<Object>>();
            // A column entry that is not a list throws ClassCastException, which is caught at the
            // end of this method, so that table and its indexes are skipped.
            for (int i = 0; i < list.size(); i++) {
                columnslist.add((List<Object>) list.get(i));
            }

            StringBuffer buf = new StringBuffer();
            buf.append("select version from table_dict where tableName=?");

            Cursor cur = null;
            try {
                cur = getDb().rawQuery(buf.toString(), new String[]{String.valueOf(tablename)});
                //新添加的表
                if (cur != null && cur.getCount() == 0) {
                    // No record yet: the record is inserted only when creating or altering the
                    // table succeeded.
                    if (modifyTableSchema(tablename, columnslist)) {
                        buf.setLength(0);
                        buf.append("insert into table_dict(tableName,data,version) values(?,?,?)");
                        Object[] paras =
                                new Object[]{
                                        tablename,
                                        columns,
                                        version
                                };
                        getDb().execSQL(buf.toString(), paras);
                    }

                } else if (cur != null && cur.moveToFirst()) {
                    // 更新
                    int oldVer = cur.getInt(0);
                    // Only a strictly higher version triggers a change: with 2 stored, an incoming
                    // "3" alters the table and an incoming "2" does nothing. A missing or
                    // non-numeric version throws here and is logged by the catch below.
                    if (oldVer < Integer.valueOf(version)) {
                        if (modifyTableSchema(tablename, columnslist)) {
                            buf.setLength(0);
                            buf.append("update table_dict set data=?,version=? where tableName=?");
                            Object[] paras =
                                    new Object[]{
                                            columns,
                                            version,
                                            tablename
                                    };
                            getDb().execSQL(buf.toString(), paras);
                        }
                    }
                }

                // Nulled after closing so the finally block does not close it again.
                if (cur != null) {
                    cur.close();
                    cur = null;
                }
                
            } catch (Exception e) {
                Logger.w(this.getClass(), e.getMessage());
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }


            // Indexes are handled whether or not the table changed; each index has its own version
            // check.
            List<Object> indexList = MapHelper.getListByKey(jsonData.getResultMap(), "index");

            for (Object obj : indexList) {
                Map<String, Object> theIndex = (Map<String, Object>) obj;
                updateIndexDict(theIndex, tablename);
            }

        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }
    }

    /**
     * Chooses by whether the table exists in sqlite_master, not by whether table_dict has a
     * record, so an existing table without a record is altered rather than created.
     */
    private boolean modifyTableSchema(String table, List<List<Object>> columnslist) {
        boolean result = false;

        if (!existTable(table)) {
            result = createTable(table, columnslist);
        } else {
            result = alterTable(table, columnslist);
        }

        return result;
    }

    /**
     * An empty column list counts as success without creating a table. Example:
     * [["name","varchar",""],["age","int","0"]] on table t builds "CREATE TABLE t (name varchar
     * not null default '',age int not null default 0);".
     */
    private boolean createTable(String table, List<List<Object>> columnslist) {
        if (columnslist.size() == 0) {
            return true;
        }

        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE " + table + " (");
        for (int i = 0; i < columnslist.size(); i++) {
            // A "primary key" entry gets no comma after it, so it must be the last entry; this
            // match is case-sensitive, unlike the one in alterTablePrimaryKey.
            if (columnslist.get(i).get(0).toString().trim().equals("primary key")) {
                buf.append(" primary key(" + columnslist.get(i).get(1).toString() + ")");
            } else {
            	// An AUTOINCREMENT type, in any case, makes the column an integer PRIMARY KEY, and
            	// its default element is not read.
            	if (StringUtils.toUpperCase(columnslist.get(i).get(1).toString()).equals("AUTOINCREMENT")) {
            		buf.append(columnslist.get(i).get(0).toString()).append(" ").append(" integer PRIMARY KEY ");
            	} else {
            		buf.append(columnslist.get(i).get(0).toString()).append(" ")
                    .append(columnslist.get(i).get(1).toString()).append(" not null default ");

            		// Ordinary entries need a third element; a shorter entry throws, and the
            		// exception reaches updateTable's catch.
            		String def = columnslist.get(i).get(2).toString();
            		// An empty default becomes '' so that "not null default" is always followed by
            		// a value.
            		if (def.length() == 0) {
                		def = "''";
                	}

            		buf.append(def);
            	}
                
                

                if (i != columnslist.size() - 1) {
                    buf.append(",");
                }
            }
        }

        buf.append(");");

        boolean result = false;

        // Only SQLException is caught; false makes the callers leave the table_dict record
        // unchanged.
        try {
            getDb().execSQL(buf.toString());
            result = true;
        } catch (SQLException e) {
            Logger.w(this.getClass(), e.getMessage());
        }

        return result;
    }

    /**
     * Example: stored [["a","int","0"],["b","text",""]] and new [["a","text",""],["c","int","0"]]
     * put a in alterlist (type changed) and c in newlist. Only c leads to SQL, since a type change
     * on an ordinary column issues none.
     */
    private boolean alterTable(String table, List<List<Object>> columnslist) {
        List<List<Object>> oldlist = dictForTable(table);
        List<List<Object>> newlist = new ArrayList<List<Object>>();
        List<List<Object>> alterlist = new ArrayList<List<Object>>();
        List<List<Object>> droplist = new ArrayList<List<Object>>();

        boolean isnew = true;
        boolean isdrop = true;

        for (int i = 0; i < columnslist.size(); i++) {
            for (int j = 0; j < oldlist.size(); j++) {
                // Columns are matched by their first element, the name, and compared by their
                // second, the type.
                if (columnslist.get(i).get(0).equals(oldlist.get(j).get(0))) {
                    if (!columnslist.get(i).get(1).equals(oldlist.get(j).get(1))) {
                        alterlist.add(columnslist.get(i));
                    }
                    isnew = false;
                    break;
                }
            }

            if (isnew) {
                newlist.add(columnslist.get(i));
            }

            isnew = true;
        }

        for (int i = 0; i < oldlist.size(); i++) {
            for (int j = 0; j < columnslist.size(); j++) {
                if (oldlist.get(i).get(0).equals(columnslist.get(j).get(0))) {
                    isdrop = false;
                    break;
                }
            }
            if (isdrop) {
                droplist.add(oldlist.get(i));
            }
            isdrop = true;
        }


        // A changed primary key entry rebuilds the table from the full new column list; a false
        // result returns before any column is added, leaving the table_dict record at its old
        // version.
        if (alterlist.size() > 0) {
            for (int i = 0; i < alterlist.size(); i++) {
                if (alterlist.get(i).get(0).toString().trim().equals("primary key")) {
                    if (!alterTablePrimaryKey(table, columnslist)) {
                        return false;
                    }
                }
            }
        }

        if (newlist.size() > 0) {
            for (int i = 0; i < newlist.size(); i++) {
                StringBuffer buf = new StringBuffer();

                // A primary key entry that is new also rebuilds the table.
                if (newlist.get(i).get(0).toString().trim().equals("primary key")) {
                    try {
                        if (!alterTablePrimaryKey(table, columnslist)) {
                            return false;
                        }
                    } catch (SQLException e) {
                        Logger.w(this.getClass(), e.getMessage());
                        return false;
                    }
                } else {
                    buf.append("alter table " + table + " add ")
                            .append(newlist.get(i).get(0) + " ")
                            .append(newlist.get(i).get(1) + " ")
                            .append(" not null default ");
                    String def = newlist.get(i).get(2).toString();
                    if (def.length() == 0) {
                        def = "''";
                    }
                    buf.append(def);
                    
                    try {
                        getDb().execSQL(buf.toString());
                    } catch (SQLException e) {
                    	// A duplicate column error is tolerated, for instance when a rebuild above
                    	// already created the column; other errors stop the update with false.
                    	if (!e.toString().contains("duplicate column name")) {
                    		Logger.w(this.getClass(), e.getMessage());
                            return false;
                        } else {
                        	Logger.i(this.getClass(), e.toString());
                        }                    	
                    } 
                }
            }
        }

        return true;
    }

    /**
     * 修改表主键
     *
     * @param table       表名
     * @param columnslist 新的字段数据集合
     * @return true修改表主键成功,false修改表主键失败
     */
    private boolean alterTablePrimaryKey(String table, List<List<Object>> columnslist) {
        StringBuffer stringBuffer = new StringBuffer();
        // Reads no rows; the cursor only supplies the old table's column names.
        Cursor oldCur = getDb().rawQuery("select * from " + table + " limit 0", new String[0]);

        // Collects, as a comma-led list, the new description's columns that the old table already
        // has, skipping the primary key entry.
        for (int i = 0; i < columnslist.size(); i++) {
            if (!columnslist.get(i).get(0).toString().equalsIgnoreCase("primary key")
                    && (oldCur == null || oldCur.getColumnIndex(columnslist.get(i).get(0).toString()) >= 0)) {
                stringBuffer
                        .append(",")
                        .append(columnslist.get(i).get(0));
            }
        }

        if (oldCur != null) {
            oldCur.close();
        }

        // Drops the leading comma, for example ",id,name" becomes "id,name"; it throws if no
        // column is to be copied.
        stringBuffer.deleteCharAt(0);

        Random random = new Random();
        // The temporary name ends in a number from 0 to 999998.
        int randomInt = random.nextInt(999999);
        String tempTable = "DbDictTemp" + randomInt;

        StringBuffer buf = new StringBuffer();

        //修改旧表名,新建一个新表
        buf.append("alter table " + table + " rename to " + tempTable);
        // Renaming first frees the name for createTable; SQL errors in this method are not caught
        // here and go to the caller.
        getDb().execSQL(buf.toString());

        if (createTable(table, columnslist)) {
            //复制数据到新表
            buf.setLength(0);
            // The copy names the columns that the old table holds; other columns take their defaults.
            buf.append("insert into " + table + " (" + stringBuffer.toString() + ") select " + stringBuffer.toString() + " from " + tempTable);
            getDb().execSQL(buf.toString());

            //删除临时表
            buf.setLength(0);
            buf.append("drop table " + tempTable);
            getDb().execSQL(buf.toString());
            return true;
        } else {
            //修改表名
            buf.setLength(0);
            buf.append("alter table " + tempTable + " rename to " + table);
            // When the new table cannot be created, the old table gets its name back with its data
            // intact.
            getDb().execSQL(buf.toString());
        }

        return false;
    }

    /**
     * Follows the same steps as updateTable for one index. It inserts the index_dict record when
     * none exists and updates it when the incoming version is strictly higher, writing either one
     * only after modifyIndex succeeds.
     */
    private void updateIndexDict(Map<String, Object> index, String tableName) {
        String indexName = MapHelper.getStringValueByKey(index, "name", null);
        String version = MapHelper.getStringValueByKey(index, "version", null);
        String columns = MapHelper.getStringValueByKey(index, "columns", null);

        StringBuffer buf = new StringBuffer();
        buf.append("select version from index_dict where indexName=?");

        Cursor cur = null;
        try {
            cur = getDb().rawQuery(buf.toString(), new String[]{String.valueOf(indexName)});

            if (cur != null && cur.getCount() == 0) {
                if (modifyIndex(indexName, tableName, columns)) {
                    buf.setLength(0);
                    buf.append("insert into index_dict(indexName,tableName,columns,version) values(?,?,?,?)");
                    Object[] paras =
                            new Object[]{
                                    indexName,
                                    tableName,
                                    columns,
                                    version
                            };

                    getDb().execSQL(buf.toString(), paras);
                }
            } else if (cur != null && cur.moveToFirst()) {
                int oldVer = cur.getInt(0);
                if (oldVer < Integer.valueOf(version)) {
                    if (modifyIndex(indexName, tableName, columns)) {
                        buf.setLength(0);
                        buf.append("update index_dict set columns=?,version=?,tableName=? where indexName=?");
                        Object[] paras =
                                new Object[]{
                                        columns,
                                        version,
                                        tableName,
                                        indexName
                                };

                        getDb().execSQL(buf.toString(), paras);
                    }
                }
            }

            if (cur != null) {
                cur.close();
                cur = null;
            }
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    /**
     * An error from the drop is only logged, as when the index does not exist yet; only the create
     * decides the result. Example: name idx, table t and columns "name,age" give "create index idx
     * on t (name,age)".
     */
    private boolean modifyIndex(String indexname, String tablename, String columns) {
        try {
            StringBuffer buf = new StringBuffer();
            buf.append("drop index " + indexname);
            getDb().execSQL(buf.toString());
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }

        try {
            StringBuffer buf = new StringBuffer();
            buf.append("create index " + indexname)
                    .append(" on " + tablename)
                    .append(" (" + columns + ")");
            getDb().execSQL(buf.toString());

            return true;
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        }

        return false;
    }

    /**
     * Gives false when no database is set or the count row reads zero; a null cursor or an empty
     * result counts as existing.
     */
    public boolean existTable(String tableName) {
        if (null != mDb) {
            Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name=?", new String[]{String.valueOf(tableName)});
            if (res != null && res.moveToFirst() && res.getInt(0) == 0) {
                res.close();
            } else {
                if (res != null) {
                    res.close();
                    res = null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as existTable, applied to indexes in sqlite_master and queried on mDb.
     */
    public boolean existIndex(SQLiteDatabase db, String indexName) {
        if (null != mDb) {
            Cursor res = mDb.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='index' and name=?", new String[]{String.valueOf(indexName)});
            if (res != null && res.moveToFirst() && res.getInt(0) == 0) {
                res.close();
            } else {
                if (res != null) {
                    res.close();
                    res = null;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Gives 0 when table_dict has no row for the table or the query fails.
     */
    public int getVersion(String tableName) {
    	int ver = 0;
        StringBuffer buf = new StringBuffer();
        buf.append("select version from table_dict where tableName=?");
        
        Cursor cur = null;

        try {
        	cur = getDb().rawQuery(buf.toString(), new String[]{String.valueOf(tableName)});

            if (cur != null && cur.moveToFirst()) {
                ver = cur.getInt(0);
            }
            
        } catch (Exception e) {
            Logger.w(this.getClass(), e.getMessage());
        } finally {
            if (cur != null) {			
    			try {
    				cur.close();
    			} catch (Exception e) {
    				Logger.w(this.getClass(), e.getMessage());
    			}
    		}
        }

        return ver;
    }
}
