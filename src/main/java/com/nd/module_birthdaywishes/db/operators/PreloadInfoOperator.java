/*
 * Caches serialized preload data in the birthdaywishes_preload_info table, one row per time_stamp,
 * type, _uid and _env (app code). The public methods all fix type to "birthday_wishes_users" and
 * delegate to private helpers for that table. insertOrUpdateBirthdayWishesUsers turns a
 * BirthdayWishesUsers object into JSON before storing it. queryBirthdayWishesUsers reads the JSON
 * back and parses it into that type. hasBirthdayWishesUsers checks that a non-empty row exists,
 * and cleanOldBirthdayWishesUsers removes rows older than a timestamp.
 */
package com.nd.module_birthdaywishes.db.operators;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_birthdaywishes.db.operators.abs.AbstractDBOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

public class PreloadInfoOperator extends AbstractDBOperator {
	private static final String TAG = "PreloadInfoOperator";

	private PreloadInfoOperator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/** 删除过期的生日祝福进度数据 */
	public static void cleanOldBirthdayWishesUsers(Context c, long timeStamp, String uid, String appCode) {
		cleanOldPreloadInfo(c, timeStamp, "birthday_wishes_users", uid, appCode);
	}

	/** 删除过期的预加载数据 */
	private static void cleanOldPreloadInfo(Context c, long timeStamp,
											String type, String uid, String appCode) {
		// Deletes only rows whose time_stamp is strictly below timeStamp. A row stored under
		// exactly that timestamp is kept.
		if (c == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return;
		}

		SQLiteDatabase db = openDB(c);
		db.beginTransaction();
		try {
			db.delete("birthdaywishes_preload_info",
					"time_stamp<? AND type=? AND _uid=? AND _env=?",
					new String[] {String.valueOf(timeStamp), type, uid, appCode}
			);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

		closeDB();
	}

	/** 预加载数据是否存在 */
	public static boolean hasBirthdayWishesUsers(Context c, long timeStamp, String uid, String appCode) {
		return hasPreloadInfo(c, timeStamp, "birthday_wishes_users", uid, appCode);
	}

	/** 预加载数据是否存在 */
	private static boolean hasPreloadInfo(Context c, long timeStamp,
										  String type, String uid, String appCode) {
		if (c == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return false;
		}
		// A row whose info is empty or null counts as absent, the same as having no row at all.
		return !TextUtils.isEmpty(queryPreloadInfo(c, timeStamp, type, uid, appCode));
	}

	/** 保存生日祝福进度数据 */
	public static void insertOrUpdateBirthdayWishesUsers(Context c, long timeStamp, BirthdayWishesUsers data,
														 String uid, String appCode) throws ResourceException {
		if (c == null || data == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return;
		}

        long start_time = System.currentTimeMillis();
		// A ResourceException from serialization propagates to the caller, and nothing is written.
		// The elapsed serialization time is logged.
		String info = ClientResourceUtils.turnObjectToJsonParams(data);
        Log.i("Morgan", "turn BirthdayWishesUsers To JsonParams, time-->" + String.valueOf(System.currentTimeMillis() - start_time));

		insertOrUpdatePreloadInfo(c, timeStamp, info, "birthday_wishes_users", uid, appCode);
	}

	/** 插入或更新预加载数据 */
	private static void insertOrUpdatePreloadInfo(Context c, long timeStamp, String info,
												  String type, String uid, String appCode) {
		if (c == null || TextUtils.isEmpty(info) || TextUtils.isEmpty(type) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return;
		}

		SQLiteDatabase db = openDB(c);
		db.beginTransaction();

		Cursor cursor = null;
		try{
			long now = System.currentTimeMillis();

			ContentValues content = new ContentValues();
			content.put("time_stamp", timeStamp);
			content.put("info", info);
			content.put("type", type);
			content.put("_uid", uid);
			content.put("_env", appCode);
			content.put("_modify_time", now);

			int rows = db.update("birthdaywishes_preload_info",
					content,
					"time_stamp=? AND type=? AND _uid=? AND _env=?",
					new String[] {String.valueOf(timeStamp), type, uid, appCode});
			// _create_time is added only on insert, so updates refresh _modify_time but keep the
			// original creation time.
			if (rows <= 0) {
				content.put("_create_time", now);
				db.insert("birthdaywishes_preload_info", null, content);
			}
			db.setTransactionSuccessful();
		} finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.endTransaction();
		}

		closeDB();
	}

	/** 获取生日祝福进度 */
	public static BirthdayWishesUsers queryBirthdayWishesUsers(Context c, long timeStamp, String uid, String appCode) {
		if (c == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return null;
		}

		// Returns null for bad arguments, no stored row, or JSON that fails to parse; a parse
		// failure is printed.
		String info = queryPreloadInfo(c, timeStamp, "birthday_wishes_users", uid, appCode);
		try {
			return TextUtils.isEmpty(info) ? null : ClientResourceUtils.stringToObj(info, BirthdayWishesUsers.class);
		} catch (ResourceException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 查询预加载数据 */
	private static String queryPreloadInfo(Context c, long timeStamp,
										   String type, String uid, String appCode) {
		if (c == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(appCode)) {
			return null;
		}

		SQLiteDatabase db = openDB(c);

		db.beginTransaction();

		Cursor cursor = null;

		try {
			cursor = db.query("birthdaywishes_preload_info", null,
					"time_stamp=? AND type=? AND _uid=? AND _env=?",
					new String[]{String.valueOf(timeStamp), type, uid, appCode},
					null, null, null);

			db.setTransactionSuccessful();

			// Only the first matching row is read. The returned string is taken before the finally
			// block closes the cursor, ends the transaction and closes the database.
			if (cursor.moveToFirst()){
				return cursor.getString(cursor.getColumnIndexOrThrow("info"));
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			db.endTransaction();
			closeDB();
		}

		return null;
	}
}
