/*
 * Opens one shared default SQLite cache database, opens further databases by name on request, and
 * keeps their table and index schemas in step with JSON dictionaries. instance() builds the single
 * manager, and getDb or getExtendDb hand out either the default database or a cached custom one
 * from getCustomDb; a new custom database is given a fixed set of tables before it is cached. For
 * tables, doUpdateTableDict splits a JSON array into entries. updateTableDictEach compares each
 * entry's version with its row in table_dict and, when that row is missing or older, calls
 * modifyTableSchema, which creates the table or alters it, rebuilding through a temporary table
 * when the primary key changes. Index entries take the same path through index_dict and
 * modifyIndex.
 */
package com.nd.smartcan.datalayer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.DbDict;
import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * DbManager Api数据缓存管理器
 * <p>
 * 该类提供 Api 数据缓存的管理类
 * </p>
 */
@SuppressLint("DefaultLocale")
public class DbManager {
	/**
	 * File name of the default database, opened once by the private constructor.
	 */
	private static final String DBNAME = "datalayer.db";

	/**
	 * Default database wrapper; it stays null when both the writable and the readable open fail,
	 * and getDb then returns null.
	 */
	private SQLiteDatabaseWrapper mDb = null;
	/**
	 * volatile, so that the double-checked locking in instance() never hands another thread a
	 * partly built manager.
	 */
	private static volatile DbManager mInstance = null;
	/**
	 * Custom databases already opened, keyed by their validated name. Only getCustomDb reads it,
	 * under the DbManager.class lock. Its key set is what saveCustomDbInfo writes to shared
	 * preferences.
	 */
	private Map<String, ExtendSQLiteDb> mCustomDbMap = new HashMap<String, ExtendSQLiteDb>();
	/**
	 * Shared-preferences key whose value is a JSON array of the custom database names opened so
	 * far.
	 */
	private static final String KEY_MAF_CUSTOM_DB = "key_maf_custom_db";
	/**
	 * Created on first use by saveCustomDbInfo or getCustomDbInfo, then reused by both.
	 */
	private static ObjectMapper objectMapper;
	private static final String TAG = DbManager.class.getSimpleName();

	private DbManager() {
		String model = Build.MODEL;

		// The helper's onCreate and onUpgrade are empty, so opening with this version runs no
		// schema work; tables come from the dictionary methods below.
		DBOpenHelper mDbhelper = new DBOpenHelper(SdkManager.sharedManager().getApp().getApplicationContext(), DBNAME,
				null, Integer.MAX_VALUE);
		try {

			// The writable open is tried first; if it throws, the readable open below is tried so
			// that callers still get a database, possibly read-only.
			mDb = new SQLiteDatabaseWrapper(mDbhelper.getWritableDatabase());

		} catch (SQLiteException e) {
			try {

				mDb = new SQLiteDatabaseWrapper(mDbhelper.getReadableDatabase());

			} catch (SQLiteException e1) {
				// When both opens fail, mDb stays null and the manager is still returned by
				// instance().
				Logger.w(TAG, " 打开非加密数据库异常" + e1.getMessage());
			}

		}
		// 永不执行，只保留对 Hack 类的引用
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @return 数据库管理类实例对象
	 */
	public static DbManager instance() {
		// The first check skips the lock once the instance exists; the second, inside the lock,
		// keeps two racing threads from both building one.
		if (null == mInstance) {
			synchronized (DbManager.class) {
				if (null == mInstance) {
					mInstance = new DbManager();
				}
			}
		}

		return mInstance;
	}

	/**
	 * May return null when the default database could not be opened.
	 */
	public ISQLiteDb getDb() {
		return mDb;
	}

    public ExtendSQLiteDb getExtendDb(){
    	return this.mDb;
    }
    
    /**
     * Goes through getCustomDb, so an invalid name or a failed open returns the default database
     * instead.
     */
    public ExtendSQLiteDb getExtendDb(String dbName){
    	return this.getCustomDb(dbName);
    }
    
    /**
     * Same lookup as getExtendDb(String), typed as ISQLiteDb.
     */
    public ISQLiteDb getDb(String dbName) {
        return getCustomDb(dbName);
    }


	/**
	 * @return 自定义数据库，名称不合法或无法打开时返回默认数据库
	 */
	private ExtendSQLiteDb getCustomDb(String dbName) {
		// Uses the same monitor as instance(), so the check, open, init and cache steps are atomic
		// per name and two callers never open the same file twice.
		synchronized (DbManager.class) {
			// For example "user_cache" passes, while "cache2" or "my-db" fails and gets the
			// default database.
			if (isDbInfoValid(dbName)) {
				ExtendSQLiteDb currentDb = mCustomDbMap.get(dbName);
				// Only successfully opened databases are ever put into the map, so a hit returns
				// the stored wrapper as is.
				if (mCustomDbMap.containsKey(dbName)) {
					return currentDb;
				} else {
					// The file is named after the custom name plus ".db", e.g. "user_cache.db",
					// beside the default database.
					DBOpenHelper mDbhelper = new DBOpenHelper(SdkManager.sharedManager().getApp()
							.getApplicationContext(), dbName + ".db", null, Integer.MAX_VALUE);
					try {
						currentDb = new SQLiteDatabaseWrapper(mDbhelper.getWritableDatabase());
						// Init runs before caching, so the first caller already gets the built-in
						// tables; init errors are logged inside initCustomDb, not thrown, so the
						// database is cached either way.
						initCustomDb(currentDb, dbName);
						saveCustomDbInfo(dbName, currentDb);
						return currentDb;
					} catch (SQLiteException e) {
						try {
							// Readable fallback, given the same init and caching as the writable
							// path.
							currentDb = new SQLiteDatabaseWrapper(mDbhelper.getReadableDatabase());
							initCustomDb(currentDb, dbName);
							saveCustomDbInfo(dbName, currentDb);
							return currentDb;
						} catch (SQLiteException e1) {
							Logger.w(TAG, " 打开非加密数据库异常" + e1.getMessage());
						}

					}
				}
			} else {
				Logger.w(TAG, "moduleName 或 dbName 不合法，只能是英文和\"_\"组成");
			}
			Logger.i(TAG, "未找到自定义数据库，返回默认数据库");
			// Reached for invalid names and when both opens fail; a failed name is not cached, so
			// the next call tries to open it again.
			return mDb;
		}

	}

	/**
	 * 自定义数据库名是否合法(只能由英文字母和"_"组成)
	 * 
	 * @param dbName 数据库名
	 * @return true : 合法 false : 不合法
	 */
	private boolean isDbInfoValid(String dbName) {
		// null yields false; an empty string also fails, since "+" needs at least one character.
		boolean valid = false;

		if (dbName != null) {
			String regEx = "^[A-Za-z_]+$"; // 英文和"_"组成
			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(dbName);
			valid = matcher.matches();
		}

		return valid;
	}

	/**
	 * 自定义数据库初始化
	 * 
	 */
	private void initCustomDb(ExtendSQLiteDb customDb, String customDbName) {
		if (null == customDb) {
			return;
		}
		// Counts every table in the file, whatever its name.
		String sql = " select count(*) as c from sqlite_master where type = 'table' ";
		Cursor cursor = null;
		try {
			cursor = customDb.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int tableCount = cursor.getInt(0);
				// More than one table is taken as already initialized; a count of 0 or 1 leads to
				// creating the built-in tables.
				if (tableCount > 1) {
					Logger.i(TAG, "don't need to init this custom db.");
				} else {
					// Each entry gives a table name, a version, columns as [name, type, default]
					// triples and an optional index list. The type "AUTOINCREMENT" becomes an
					// integer primary key, and a "primary key" row lists the key columns in its
					// second slot.
					String jsonDict = "[\n"
							+ " {\"table_name\":\"cp_list_request_mstr\",\n"
							+ "   \"version\":20141216,\n"
							+ "   \"columns\":[\n"
							+ "\t[\"req\",\"AUTOINCREMENT\",\"0\"],\n"
							+ "\t[\"entity_id\",\"int\",\"0\"],\n"
							+ "\t[\"api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"request\",\"varchar\",\"''\"],\n"
							+ "\t[\"page\",\"int\",\"0\"],\n"
							+ "\t[\"last_seq\",\"varchar\",\"0\"],\n"
							+ "\t[\"global\",\"varchar\",\"0\"],\n"
							+ "\t[\"expire\",\"int\",\"0\"],\n"
							+ "\t[\"tick\",\"int\",\"0\"],\n"
							+ "\t[\"_member_id\",\"int\",\"0\"]\n"
							+ "\t],\n"
							+ "   \"index\":[\n"
							+ "        {\"name\":\"list_request_cache\",\n"
							+ "        \"version\":20140610,\n"
							+ "        \"columns\":\"entity_id,api_ns,api_name\"\n"
							+ "        },\n"
							+ "        {\"name\":\"list_request_expire\",\n"
							+ "        \"version\":20140610,\n"
							+ "        \"columns\":\"expire\"\n"
							+ "        },\n"
							+ "        {\"name\":\"list_request_key\",\n"
							+ "        \"version\":20130523,\n"
							+ "        \"columns\":\"request\"\n"
							+ "        }\n" + "        ]\n" + "  },\n"
							+ " {\"table_name\":\"cp_list_requestd_det\",\n"
							+ "   \"version\":20140523,\n"
							+ "   \"columns\":[\n"
							+ "\t[\"request_seq\",\"int\",\"0\"],\n"
							+ "\t[\"cache_seq\",\"int\",\"0\"],\n"
							+ "\t[\"list_order\",\"int\",\"0\"],\n"
							+ "\t[\"primary key\",\"request_seq,cache_seq\",\"\"]\n"
							+ "\t]\n" + "  },\n" + " {\"table_name\":\"cp_detail_cache\",\n"
							+ "   \"version\":20140616,\n" + "   \"columns\":[\n"
							+ "\t[\"request\",\"varchar\",\"''\"],\n"
							+ "\t[\"entity_id\",\"int\",\"0\"],\n"
							+ "\t[\"member_id\",\"int\",\"0\"],\n"
							+ "\t[\"api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"key\",\"int\",\"0\"],\n"
							+ "\t[\"data\",\"text\",\"''\"],\n"
							+ "\t[\"expire\",\"int\",\"0\"],\n"
							+ "\t[\"tick\",\"int\",\"0\"],\n"
							+ "\t[\"primary key\",\"request,member_id\",\"\"]\n"
							+ "\t],\n"
							+ "   \"index\":[\n"
							+ "        {\"name\":\"detail_cache_key\",\n"
							+ "        \"version\":20140523,\n"
							+ "        \"columns\":\"entity_id,api_ns,api_name,key\"\n"
							+ "        },\n" + "        {\"name\":\"detail_cache_expire\",\n"
							+ "        \"version\":20140523,\n"
							+ "        \"columns\":\"expire\"\n" + "        }\n"
							+ "        ]\n" + "  },\n"
							+ " {\"table_name\":\"cp_req_dict\",\n"
							+ "   \"version\":20140523,\n" + "   \"columns\":[\n"
							+ "\t[\"api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"key_field\",\"varchar\",\"''\"],\n"
							+ "\t[\"primary key\",\"api_ns,api_name\",\"\"]\n"
							+ "\t]\n" + "  },\n" + " {\"table_name\":\"cp_inform\",\n"
							+ "   \"version\":20140523,\n" + "   \"columns\":[\n"
							+ "\t[\"entity_id\",\"int\",\"0\"],\n"
							+ "\t[\"api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"param\",\"varchar\",\"''\"],\n"
							+ "\t[\"primary key\",\"entity_id,api_ns,api_name\",\"\"]\n"
							+ "\t]\n" + "  },\n" + " {\"table_name\":\"addOns\",\n"
							+ "   \"version\":20170804,\n" + "   \"columns\":[\n"
							+ "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n"
							+ "\t[\"name\",\"varchar\",\"''\"],\n"
							+ "\t[\"local_version\",\"varchar\",\"''\"],\n"
							+ "\t[\"latest_version\",\"varchar\",\"''\"],\n"
							+ "\t[\"base_url\",\"varchar\",\"''\"],\n"
							+ "\t[\"stat\",\"int\",\"0\"],\n"
							+ "\t[\"autoinstall\",\"int\",\"0\"],\n"
							+ "\t[\"initialized\",\"int\",\"0\"],\n"
							+ "\t[\"addon_file\",\"varchar\",\"0\"],\n"
							+ "\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n"
							+ "\t]\n" + "  },\n"
							+ " {\"table_name\":\"keymap\",\n"
							+ "   \"version\":20140523,\n" + "   \"columns\":[\n"
							+ "\t[\"entity_id\",\"int\",\"0\"],\n"
							+ "\t[\"plugin\",\"varchar\",\"''\"],\n"
							+ "\t[\"key\",\"varchar\",\"''\"],\n"
							+ "\t[\"value\",\"varchar\",\"''\"],\n"
							+ "\t[\"primary key\",\"entity_id,plugin,key\",\"\"]\n"
							+ "\t]\n" + "  },\n" + " {\"table_name\":\"pendingRequest_mstr\",\n"
							+ "   \"version\":20170804,\n" + "   \"columns\":[\n"
							+ "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n"
							+ "\t[\"entity_id\",\"int\",\"0\"],\n"
							+ "\t[\"api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"cp_api_ns\",\"varchar\",\"''\"],\n"
							+ "\t[\"cp_api_name\",\"varchar\",\"''\"],\n"
							+ "\t[\"needLogin\",\"int\",\"0\"],\n"
							+ "\t[\"member_id\",\"int\",\"0\"]\n"
							+ "\t],\n"
							+ "   \"index\":[\n"
							+ "        {\"name\":\"pendingRequest_index\",\n"
							+ "        \"version\":20170804,\n"
							+ "        \"columns\":\"entity_id,api_ns,api_name\"\n"
							+ "        }\n"
							+ "        ]\n\n"
							+ "  },\n"
							+ " {\"table_name\":\"pendingRequest_det\",\n"
							+ "   \"version\":20170804,\n" + "   \"columns\":[\n"
							+ "\t[\"seq\",\"AUTOINCREMENT\",\"0\"],\n"
							+ "\t[\"pendingType\",\"int\",\"''\"],\n"
							+ "\t[\"key\",\"varchar\",\"'0'\"],\n"
							+ "\t[\"ref\",\"varchar\",\"''\"],\n"
							+ "\t[\"url\",\"varchar\",\"''\"],\n"
							+ "\t[\"fields\",\"text\",\"''\"],\n"
							+ "\t[\"method\",\"varchar\",\"''\"],\n"
							+ "\t[\"deleted\",\"int\",\"0\"],\n"
							+ "\t[\"options\",\"text\",\"''\"],\n"
							+ "\t[\"added\",\"datetime\",\"(datetime('now', 'localtime'))\"]\n"
							+ "\t]\n" + "  }\n" + "]\n" + "\n";
					// The dictionary is applied through DbDict for this database, not through this
					// class's own updateTableDict.
					DbDict.getInstance(customDb).updateTableDict(jsonDict);
					Logger.i(TAG, "init this custom db.");
				}
			}
		} catch (Exception e) {
			// Any failure, including a failed count query, is only logged, so getCustomDb goes on
			// to cache the database.
			Logger.e(TAG, "自定义数据库初始化失败 异常原因是 " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * 保存自定义数据库信息
	 * @param name 数据库名
	 * @param currentDb 数据库
	 */
	private void saveCustomDbInfo(String name, ExtendSQLiteDb currentDb) {
		// The map is updated before writing, so the persisted set already contains the new name.
		mCustomDbMap.put(name, currentDb);
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(SdkManager.sharedManager().getApp().getApplicationContext());
		if (null == objectMapper) {
			objectMapper = new ObjectMapper();
		}
		try {
			// Writes the whole key set as one JSON array, e.g. ["user_cache","logs"], replacing
			// the previous value under the key.
			spUtil.applyPutString(KEY_MAF_CUSTOM_DB, objectMapper.writeValueAsString(mCustomDbMap.keySet()));
		} catch (IOException e) {
			Logger.w(TAG, "catch IOException : " + e.getMessage());
		}
	}

	/**
	 * 获得自定义数据库信息
	 * @return 已保存的自定义数据库名集合，没有时返回 null
	 */
	public Set<String> getCustomDbInfo() {
		// Reads names persisted by earlier runs, which can include databases not yet opened in
		// this process.
		SharedPreferencesUtil spUtil = new SharedPreferencesUtil(SdkManager.sharedManager().getApp().getApplicationContext());
		String moduleDatabaseMapJson = spUtil.getString(KEY_MAF_CUSTOM_DB);
		if (null == moduleDatabaseMapJson || moduleDatabaseMapJson.trim().isEmpty()) {
			return null;
		}
		if (null == objectMapper) {
			objectMapper = new ObjectMapper();
		}
		try {
			// With the raw Set.class target, Jackson reads the JSON array of strings into a Set of
			// String values; a parse error is printed and null returned.
			return objectMapper.readValue(moduleDatabaseMapJson, Set.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean existColumn(ISQLiteDb database, String tableName, String columnName) {
		Cursor cur = null;
		String resSql = "PRAGMA table_info('" + tableName + "')";
		cur = database.rawQuery(resSql, null);
		if (cur != null) {
			try {
				int nameColumn = cur.getColumnIndex("name");
				String name;
				while (cur.moveToNext()) {
					name = cur.getString(nameColumn);
					if (StringUtils.equalsIgnoreCase(name, columnName)) {
						return true;
					}
				}
			} finally {
				// Runs on the early return too, so the cursor is closed whichever way the loop
				// ends.
				cur.close();
				cur = null;
			}
		}
		return false;
	}

	/**
	 * 更新表字典的接口 默认为系统内置数据库
	 * 
	 * @param jsonStr
	 *            json字符串
	 */
	public void updateTableDict(String jsonStr) {
		// Applies the dictionary to the default database.
		updateTableDict(mDb, jsonStr);
	}

	/**
	 * 更新表字典的接口 指定数据库
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param jsonStr
	 *            json字符串
	 */
	public void updateTableDict(ISQLiteDb dbManager, String jsonStr) {
		doUpdateTableDict(dbManager, jsonStr);
	}

	/**
	 * 更新表字典具体方法 获取表对应的结构及版本号等信息
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param jsonStr
	 *            json字符串
	 */
	private void doUpdateTableDict(ISQLiteDb dbManager, String jsonStr) {
		// The input must be a JSON array. Invalid JSON stops the whole update, while a failure
		// inside one entry is logged in updateTableDictEach and the later entries still run.
		JSONArray ja;
		try {
			if (!StringUtils.isEmpty(jsonStr)) {

				ja = new JSONArray(jsonStr);

				for (int i = 0; i < ja.length(); i++) {
					updateTableDictEach(dbManager, ja.get(i).toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 更新表字典具体方法 调用 modifyTableSchema 方法修改表结构 修改表字典记录
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param columns_data
	 *            json字符串
	 */
	private void updateTableDictEach(ISQLiteDb dbManager, String columns_data) {
		// Two parsers of the same text: "columns" is read once as a list, to build SQL, and once
		// as a string, which is stored in table_dict.data and later parsed back by dictForTable.
		Json2Std json2, json1 = null;
		try {
			json2 = new Json2Std(columns_data);
			json1 = new Json2Std(columns_data);
			// 获取表对应的结构及版本号等信息
			String tablename = MapHelper.getStringValueByKey(json1.getResultMap(), "tableName", null);
			String version = MapHelper.getStringValueByKey(json1.getResultMap(), "version", null);
			List<Object> cols = MapHelper.getListByKey(json1.getResultMap(), "columns");
			String columns = MapHelper.getStringValueByKey(json2.getResultMap(), "columns", null);

			List<List<String>> columnslist = new ArrayList<List<String>>();
			for (int j = 0; j < cols.size(); j++) {
				// Each element must be a list of strings in the [name, type, default] form; a
				// different shape makes the cast or later indexing fail, and the entry is only
				// logged.
				columnslist.add((List<String>) cols.get(j));
			}
			StringBuffer strSql = new StringBuffer();
			// table_dict must already exist in the target database; otherwise the query throws and
			// this entry is logged and skipped.
			strSql.append("select version from table_dict where tableName='").append(tablename).append("'");

			Cursor cur = null;
			try {
				cur = dbManager.rawQuery(strSql.toString(), null);
				// 如果表字典中没有需要的数据 则修改表结构 并插入表字典记录
				if (null != cur && cur.getCount() == 0) {
					// No dictionary row: the schema is applied first and then the row is inserted,
					// so a failed schema change leaves no row and is retried on the next update.
					modifyTableSchema(dbManager, tablename, columnslist);

					strSql.setLength(0);
					strSql.append("insert into table_dict(tableName,data,version) values(?,?,?)");
					Object[] values = new Object[] { tablename, columns, version };
					dbManager.execSQL(strSql.toString(), values);
				} else {
					// 获取表字典中需要修改的一项
					if (null != cur && cur.moveToFirst()) {
						// The stored version is read as an int from the first matching row.
						int oldVer = cur.getInt(0);
						// 如果数据库版本更低 则调用 modifyTableSchema 方法修改表结构 并修改表字典记录
						if (oldVer < Integer.valueOf(version).intValue()) {
							// Only a strictly higher incoming version changes anything: stored 3
							// and incoming 5 alters and updates the row, while 5 against 5 does
							// nothing. A null or non-numeric version throws in Integer.valueOf and
							// is logged.
							modifyTableSchema(dbManager, tablename, columnslist);
							strSql.setLength(0);
							strSql.append("update table_dict set data=?,version=? where tableName=?");
							Object[] values = new Object[] { columns, version, tablename };
							dbManager.execSQL(strSql.toString(), values);
						}

					}
				}

			} catch (Exception e) {
				// Schema or SQL errors for this table are logged and the cursor is still closed by
				// the finally block.
				Logger.w(getClass(), e.getMessage());
			} finally {
				if (null != cur)
					cur.close();
			}
		} catch (Exception e) {
			Logger.w(getClass(), e.getMessage());
		}
	}

	/**
	 * 修改表结构 判断表是否已建立 调用 createTable 或 alterTable 方法
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param tablename
	 *            表名
	 * @param columnslist
	 *            字段列表
	 */
	private void modifyTableSchema(ISQLiteDb dbManager, String tablename, List<List<String>> columnslist) {
		// The table's existence is checked in the same database that the SQL will run on.
		if (!existTable(dbManager, tablename))
			createTable(dbManager, tablename, columnslist);
		else
			alterTable(dbManager, tablename, columnslist);
	}

	/**
	 * 创建表 编辑 sql 语句 根据 columnslist 编辑方法
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param tableName
	 *            表名
	 * @param columnslist
	 *            字段列表
	 */
	private void createTable(ISQLiteDb dbManager, String tableName, List<List<String>> columnslist) {
		// An empty column list runs no SQL, though updateTableDictEach still records the
		// dictionary row.
		if (columnslist.size() == 0)
			return;
		StringBuffer strSql = new StringBuffer();
		// Example: [["id","AUTOINCREMENT","0"],["page","int","0"]] gives "CREATE TABLE t (id
		// integer PRIMARY KEY ,page int not null default 0);".
		strSql.append("CREATE TABLE " + tableName + " (");

		for (int i = 0; i < columnslist.size(); i++) {
			// No comma is written after this entry, so a "primary key" entry must come last.
			// [["a","int","0"],["b","int","0"],["primary key","a,b",""]] gives "...,b int not null
			// default 0, primary key(a,b));".
			if (columnslist.get(i).get(0).trim().equals("primary key")) {
				strSql.append(" primary key(" + columnslist.get(i).get(1).toString() + ")");
			} else {
				// An AUTOINCREMENT column becomes an INTEGER PRIMARY KEY, which SQLite fills from
				// the rowid; its default slot is not used.
				if (columnslist.get(i).get(1).toUpperCase().equals("AUTOINCREMENT"))
					strSql.append(columnslist.get(i).get(0).toString()).append(" ").append(" integer PRIMARY KEY ");
				else
					strSql.append(columnslist.get(i).get(0).toString()).append(" ")
							.append(columnslist.get(i).get(1).toString()).append(" not null default ")
							.append(columnslist.get(i).get(2).toString());

				// Commas are written after every column except the last entry in the list.
				if (i != (columnslist.size() - 1))
					strSql.append(",");
			}

		}
		strSql.append(");");
		dbManager.execSQL(strSql.toString());

	}

	/**
	 * 修改表结构 修改主键 添加字段
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param tablename
	 *            表名
	 * @param columnslist
	 *            字段列表
	 */
	private void alterTable(ISQLiteDb dbManager, String tablename, List<List<String>> columnslist) {

		// Old columns come from the stored dictionary JSON, not from the live table; if no row
		// exists or parsing fails, the list is empty and every column counts as new.
		List<List<String>> oldcolumnslist = dictForTable(dbManager, tablename);
		List<List<String>> newlist = new ArrayList<List<String>>();
		List<List<String>> alterlist = new ArrayList<List<String>>();
		List<List<String>> droplist = new ArrayList<List<String>>();
		boolean isnew = true;
		boolean isdrop = true;
		/**
		 * 找出需要添加字段和需要修改字段类型的部分
		 */
		for (int l = 0; l < columnslist.size(); l++) {
			for (int k = 0; k < oldcolumnslist.size(); k++) {
				// Matching is by exact name. A changed type goes to alterlist; for the "primary
				// key" entry the type slot holds the key columns, so a changed key lands there
				// too.
				if (columnslist.get(l).get(0).equals(oldcolumnslist.get(k).get(0))) {
					if (!columnslist.get(l).get(1).equals(oldcolumnslist.get(k).get(1)))
						alterlist.add(columnslist.get(l));
					isnew = false;
					break;
				}

			}
			if (isnew)
				newlist.add(columnslist.get(l));
			// Reset for the next incoming column.
			isnew = true;
		}
		/**
		 * 找出需要删除字段的部分
		 */
		for (int l = 0; l < oldcolumnslist.size(); l++) {
			for (int m = 0; m < columnslist.size(); m++) {
				if (oldcolumnslist.get(l).get(0).equals(columnslist.get(m).get(0))) {
					isdrop = false;
					break;
				}
			}
			if (isdrop)
				droplist.add(oldcolumnslist.get(l));
			isdrop = true;
		}
		// 主键有变化时重建表
		if (alterlist.size() > 0) {
			// Of the changed entries, only a "primary key" entry leads to work here, by rebuilding
			// the table with the full new column list.
			for (int n = 0; n < alterlist.size(); n++) {
				if (alterlist.get(n).get(0).trim().equals("primary key")) {
					alterTablePrimaryKey(dbManager, tablename, columnslist);
				}
			}
		}
		// 添加字段
		if (newlist.size() > 0) {
			for (int m = 0; m < newlist.size(); m++) {
				StringBuffer strSql = new StringBuffer();
				if (newlist.get(m).get(0).trim().equals("primary key")) {
					// SQLite cannot add a primary key in place either, so the table is rebuilt.
					alterTablePrimaryKey(dbManager, tablename, columnslist);
				} else if (!existColumn(dbManager, tablename, newlist.get(m).get(0))) {
					// A column added to existing rows needs a default, because it is declared not
					// null. One that a rebuild above already made is skipped.
					strSql.append("alter table " + tablename + " add ").append(newlist.get(m).get(0) + " ")
							.append(newlist.get(m).get(1) + " ")
							.append(" not null default " + newlist.get(m).get(2) + "");
					dbManager.execSQL(strSql.toString());
				}

			}
		}
	}

	/**
	 * 修改表的主键
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param tablename
	 *            表名
	 * @param columnslist
	 *            字段列表
	 */
	private void alterTablePrimaryKey(ISQLiteDb dbManager, String tablename, List<List<String>> columnslist) {

		// Builds the comma-separated list of columns to copy into the rebuilt table.
		StringBuffer otherColumns = new StringBuffer();

		for (int k = 0; k < columnslist.size(); k++) {
			// Only the columns the old table has are copied, by name; the others take their
			// defaults. For example, "a,b" copies a and b from the temp table.
			if (!columnslist.get(k).get(0).equalsIgnoreCase("primary key")
					&& existColumn(dbManager, tablename, columnslist.get(k).get(0)))
				otherColumns.append(",").append(columnslist.get(k).get(0));
		}
		// Drops the leading comma. If no column exists in the old table, the buffer is empty and
		// this throws StringIndexOutOfBoundsException.
		otherColumns.deleteCharAt(0);

		Random r = new Random();
		// A random suffix in 0..999998 names the temporary table, e.g. DbDictTemp4821.
		int i = r.nextInt(999999);
		String DictTemp = "DbDictTemp" + i;

		StringBuffer strSql = new StringBuffer();

		// 改名
		strSql.append("alter table " + tablename + " rename to " + DictTemp);
		// Renaming first frees the original name, so createTable can make the new table with the
		// new key before the rows are copied back.
		dbManager.execSQL(strSql.toString());

		// create table
		createTable(dbManager, tablename, columnslist);

		// 查询并插入
		strSql.setLength(0);
		// Example: "insert into t (a,b) select a,b from DbDictTemp4821"; columns not listed take
		// their declared defaults.
		strSql.append("insert into " + tablename + " (" + otherColumns + ") select " + otherColumns + " from " + DictTemp);
		dbManager.execSQL(strSql.toString());

		// remove temp table
		strSql.setLength(0);
		// The temporary table is dropped only after the copy has finished.
		strSql.append("drop table " + DictTemp);
		dbManager.execSQL(strSql.toString());
	}

	/**
	 * 获取数据库表字典中对应的表格结构信息
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param tableName
	 *            表名
	 */
	private List<List<String>> dictForTable(ISQLiteDb dbManager, String tableName) {
		// Returns the stored column triples for the table, or an empty list when none are stored.
		List<List<String>> oldcolumnslist = new ArrayList<List<String>>();
		StringBuffer strSql = new StringBuffer();
		strSql.append("select data from table_dict where tableName='").append(tableName).append("'");
		try {
			Cursor cur = dbManager.rawQuery(strSql.toString(), null);
			// 根据当前数据库已经创建的表结构进行解析
			if (null != cur && cur.moveToFirst()) {
				// 获取表对应的数据
				Json2Std json2 = new Json2Std(cur.getString(0));

				for (int j = 0; j < json2.getResultArray().size(); j++) {
					// The stored data must be a JSON array of arrays, as written by
					// updateTableDictEach.
					oldcolumnslist.add((List<String>) json2.getResultArray().get(j));
				}

			}
			if (null != cur) {
				cur.close();
			}

		} catch (Exception ex) {
			Logger.w(getClass(), ex.getMessage());
		}
		return oldcolumnslist;

	}

	/**
	 * 更新索引字典 默认为系统内置数据库
	 * 
	 * @param jsonStr
	 *            json字符串
	 */
	public void updateIndexDict(String jsonStr) {
		updateIndexDict(mDb, jsonStr);
	}

	/**
	 * 更新索引字典 指定数据库
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param jsonStr
	 *            json字符串
	 */
	public void updateIndexDict(ISQLiteDb dbManager, String jsonStr) {
		doUpdateIndexDict(dbManager, jsonStr);

	}

	/**
	 * 更新索引字典具体方法 获取索引对应的表、字段及版本号等信息
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param indexJson
	 *            json字符串
	 */
	private void doUpdateIndexDict(ISQLiteDb dbManager, String indexJson) {
		// Expects one JSON object, not an array, holding indexName, tableName, version and columns
		// as a comma-separated string.
		Json2Std json2 = new Json2Std(indexJson);
		String indexname = MapHelper.getStringValueByKey(json2.getResultMap(), "indexName", null);
		String tablename = MapHelper.getStringValueByKey(json2.getResultMap(), "tableName", null);
		String version = MapHelper.getStringValueByKey(json2.getResultMap(), "version", null);
		String columns = MapHelper.getStringValueByKey(json2.getResultMap(), "columns", null);

		StringBuffer strSql = new StringBuffer();
		// index_dict must exist in the target database; otherwise the query throws and the error
		// is logged.
		strSql.append("select version from index_dict where indexName='").append(indexname).append("'");
		Cursor cur = null;
		try {
			cur = dbManager.rawQuery(strSql.toString(), null);
			// 如果索引字典中没有需要的数据 则修改索引 并插入索引字典记录
			if (null != cur && cur.getCount() == 0) {
				// 删除旧索引并新增新索引
				modifyIndex(dbManager, indexname, tablename, columns);
				// The index is rebuilt before its row is inserted, so the row records the version
				// that was applied.
				strSql.setLength(0);
				strSql.append("insert into index_dict(indexName,tableName,columns,version) values(")
						.append("'" + indexname + "',").append("'" + tablename + "',").append("'" + columns + "',")
						.append("'" + version + "')");
				dbManager.execSQL(strSql.toString());
			} else {
				// 获取索引字典中需要修改的一项
				if (null != cur && cur.moveToFirst()) {
					// Same rule as for tables: only a strictly higher incoming version rebuilds
					// the index and updates the row.
					int oldVer = cur.getInt(0);
					// 如果数据库版本更低 则调用 modifyIndex 方法修改索引
					if (oldVer < Integer.valueOf(version).intValue()) {
						modifyIndex(dbManager, indexname, tablename, columns);
						strSql.setLength(0);
						strSql.append("update index_dict set columns=").append("'" + columns + "'")
								.append(",version='" + version + "'").append(",tableName='" + tablename + "'")
								.append(" where indexName='" + indexname + "'");
						dbManager.execSQL(strSql.toString());
					}
				}
			}
		} catch (Exception ex) {
			Logger.w(getClass(), ex.getMessage());
		} finally {
			if (null != cur) {
				cur.close();
			}
		}
	}

	/**
	 * 删除旧索引并新增新索引
	 * 
	 * @param dbManager
	 *            数据库工具类
	 * @param indexname
	 *            索引名
	 * @param tablename
	 *            表名
	 * @param columns
	 *            索引字段
	 */
	private void modifyIndex(ISQLiteDb dbManager, String indexname, String tablename, String columns) {
		try {
			StringBuffer strSql = new StringBuffer();
			// Dropping a missing index throws; that is logged and ignored, so the create below
			// still runs.
			strSql.append("drop index " + indexname);
			dbManager.execSQL(strSql.toString());
		} catch (Exception ex) {
			Logger.w(getClass(), ex.getMessage());
		}

		// 新增索引
		try {

			StringBuffer strSql = new StringBuffer();
			// Example: "create index idx on t (a,b)".
			strSql.append("create index " + indexname).append(" on " + tablename).append(" (" + columns + ")");
			dbManager.execSQL(strSql.toString());

		} catch (Exception ex) {
			Logger.w(getClass(), ex.getMessage());
		}
	}

	/**
	 * 检查是否存在表格 默认为系统内置数据库
	 * 
	 * @param tableName
	 *            表名
	 * @return boolean
	 */
	public boolean existTable(String tableName) {
		return existTable(mDb, tableName);
	}

	/**
	 * 检查是否存在表格 指定数据库
	 * 
	 * @param tableName
	 *            表名
	 * @return boolean
	 */
	public boolean existTable(ISQLiteDb database, String tableName) {
		return doExistTable(database, tableName);
	}

	/**
	 * 检查是否存在表格具体方法
	 * 
	 * @param tableName
	 *            表名
	 * @return boolean
	 */
	private boolean doExistTable(ISQLiteDb database, String tableName) {
		boolean result = false;
		// A null database or empty name returns false without running a query.
		if ((database == null) || (TextUtils.isEmpty(tableName))) {
			return result;
		}

		Cursor cur = null;
		cur = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='table' and name='" + tableName + "'",
				null);

		// The query counts the tables with this exact name; a count of 0 gives false.
		if (cur != null && cur.moveToFirst() && cur.getInt(0) == 0) {
			cur.close();
		} else {
			if (null != cur) {
				cur.close();
			}
			result = true;
		}

		return result;
	}

	/**
	 * 检查是否存在索引 默认为系统内置数据库
	 * 
	 * @param indexName
	 *            索引名
	 * @return boolean
	 */
	public boolean existIndex(String indexName) {
		return existIndex(mDb, indexName);
	}

	/**
	 * 检查是否存在索引 指定数据库
	 * 
	 * @param indexName
	 *            索引名
	 * @return boolean
	 */
	public boolean existIndex(ISQLiteDb database, String indexName) {
		return doExistIndex(database, indexName);
	}

	/**
	 * 检查是否存在索引具体方法
	 * 
	 * @param indexName
	 *            索引名
	 * @return boolean
	 */
	private boolean doExistIndex(ISQLiteDb database, String indexName) {
		boolean result = false;

		// A null database or empty name returns false without running a query.
		if ((database == null) || (TextUtils.isEmpty(indexName))) {
			return result;
		}

		Cursor cur = null;
		cur = database.rawQuery("SELECT COUNT(*) FROM sqlite_master where type='index' and name='" + indexName + "'",
				null);

		// The query counts the indexes with this exact name; a count of 0 gives false.
		if (cur != null && cur.moveToFirst() && cur.getInt(0) == 0) {
			cur.close();
		} else {
			if (null != cur) {
				cur.close();
			}
			result = true;
		}

		return result;

	}

	/**
	 * <p>
	 * Data Layer DB Open Helper
	 * </p>
	 * 表结构由表字典维护，onCreate 和 onUpgrade 不做处理。
	 * 
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {

		/**
		 * Shared by the default and custom databases; each database file gets its own helper
		 * instance.
		 */
		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
			// 永不执行，只保留对 Hack 类的引用
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onCreate(SQLiteDatabase database) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		}
	}
}
