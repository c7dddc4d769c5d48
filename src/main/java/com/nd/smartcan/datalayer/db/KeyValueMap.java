/*
 * Stores string values in the keymap table under entity id, plugin and key, with each instance
 * limited to one entity id by a where fragment built in its constructor. Reads and deletes bind
 * plugin and key as parameters, and writes use "replace into" so that writing an existing key
 * overwrites it. Each operation fetches the database from DbManager at call time, and any
 * exception is logged and swallowed. defaultInstance lazily creates one shared instance for entity
 * 0, using double-checked locking on a volatile field.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * key+plugin为唯一键,同样的key和plugin可以不停的replace.
 * 提供key-value基本读写操作.
 * 
 *
 */
public class KeyValueMap {
	private final String TABLE = "keymap";
	private int mEntityId = 0;
	private String mEntityWc;
	private static volatile KeyValueMap mDefaultInstance = null;

	public KeyValueMap(int entityId) {
		mEntityId = entityId;
		// The id is an int, so the fragment is always digits, for example " entity_id=3".
		mEntityWc = " entity_id=" + entityId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static KeyValueMap defaultInstance() {
		if (mDefaultInstance == null)
			synchronized (KeyValueMap.class) {
				if (mDefaultInstance == null)
					mDefaultInstance = new KeyValueMap(0);
			}
		return mDefaultInstance;
	}
	private ISQLiteDb getDb() {
		return DbManager.instance().getDb();
	}

	public boolean exist(String key, String plugin) {
		boolean ret = false;
		try {
			// Returns false when the count is 0 or when the query throws.
			Cursor c =getDb().rawQuery("SELECT COUNT(*) FROM keymap where "+mEntityWc+" and plugin=? and key=?",new String[] { plugin, key });
			if (c!=null && c.moveToFirst() && c.getInt(0) == 0) {
				c.close();
			} else {
				// a missing cursor or an empty result counts as existing
				if (c != null) {
					c.close();
				}
				ret = true;
			}
		} catch (Exception e) {
			Logger.w(this.getClass(),e.getMessage());
		}
		return ret;
	}

	/*
	 * 得到一个值
	 */
	public String get(String key, String plugin) {
		String sql = "";
		try {
			sql = "SELECT value FROM keymap where " + mEntityWc
					+ " and plugin=? and key=?";
			Cursor c = getDb().rawQuery(sql,new String[] { plugin, key });
			// Only the first row's value is read, and an empty string is returned when there is no
			// row or on error.
			if ( c!=null  && c.moveToFirst()) {
				sql = c.getString(0);
			} else {
				sql = "";
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			Logger.w(this.getClass(),e.getMessage());
			sql = "";
		}
		return sql;
	}

	/*
	 * 直接添加或者替换.
	 */
	public void set(String value, String key, String plugin) {
		try {
			String sql = " replace into keymap (entity_id, plugin, key, value) values (?,?,?,?) ";

			Object[] args = new Object[] { mEntityId, plugin, key, value };

			// SQLite's replace deletes any row that conflicts with the table's unique constraints,
			// then inserts the new one.
			getDb().execSQL(sql,args);
		} catch (Exception e) {
			Logger.w(this.getClass(),e.getMessage());
		}
	}

	/**
	 * 根据key和plugin删除配置项。
	 * 
	 */
	public void del(String key, String plugin) {
		try {
			String sql = "delete from keymap where " + mEntityWc
					+ " and plugin=? and key=?";
			getDb().execSQL(sql,new Object[] { plugin, key });
		} catch (Exception e) {
			Logger.w(this.getClass(),e.getMessage());
		}
	}
}
