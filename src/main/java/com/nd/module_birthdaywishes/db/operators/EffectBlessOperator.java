/*
 * Stores birthday-wish blessing lines in the t_effect_bless table. Each row is keyed by parent
 * (app id), uid and text, and carries _index (sort order), type, state and a local_flag string
 * ("true"/"false"). Writes go through readFromObject to build ContentValues, and each item is
 * updated first and inserted only if no row matched. Reads map rows back through readFromCursor,
 * ordered by _index. Deletion is soft: state is set to "deleted" and the read helpers filter on
 * it, while deleteServerData hard-deletes server-origin rows that no longer appear in a given
 * list. Every public method opens the database with openDB and releases it with closeDB.
 */
package com.nd.module_birthdaywishes.db.operators;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_birthdaywishes.db.operators.abs.AbstractDBOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 生日祝福效果的数据库操作类
 */
public class EffectBlessOperator extends AbstractDBOperator {

	private static final String TAG = "EffectBlessOperator";

	private EffectBlessOperator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Hard-deletes rows for appId/uid whose local_flag is the string "false", keeping any whose
	 * text is in exceptArray. A null or empty exceptArray deletes every such row.
	 */
	public static void deleteServerData(Context c, String appId, String uid, List<String> exceptArray) {
		if (c != null
				&& !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)) {

			StringBuilder buf = new StringBuilder();
			// For ["a","b"] the suffix becomes " and (  text != 'a' and  text != 'b')". Each value
			// goes through sqlEscapeString, so quotes inside the text are escaped before being
			// spliced into the where clause.
			if (null != exceptArray && exceptArray.size() > 0) {
				buf.append(" and ( ");
				for (int i = 0; i < exceptArray.size(); i++) {
					buf.append(" text != ");
					buf.append(DatabaseUtils.sqlEscapeString(exceptArray.get(i)));
					if (i != exceptArray.size() - 1) {
						buf.append(" and ");
					}
				}
				buf.append(")");
			}

			SQLiteDatabase s = openDB(c);
			s.delete(
					"t_effect_bless",
					"parent=? AND uid=?  AND local_flag=?"
							+ buf.toString(),
					new String[]{appId, uid, "false"}
			);
			closeDB();
		}
	}

	/**
	 * 根据唯一键获取数据库的blessorder字段
	 */
	public static int getBlessOrder(Context c, String appId, String uid, String text) {
		// Stays -1 when an argument is empty, when no non-deleted row matches, or when reading
		// _index throws, so callers can treat -1 as "not found". Only the first matching row is
		// read.
		int index = -1;
		if (c != null
				&& !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)
				&& !TextUtils.isEmpty(text)) {


			SQLiteDatabase s = openDB(c);
			Cursor cursor = s.query("t_effect_bless",
					null,
					"parent=? AND uid=?  AND text=? AND (state!='deleted' or state is null )",
					new String[]{appId, uid, text},
					null,
					null,
					null
			);

			if (null != cursor
					&& cursor.moveToFirst()) {
				try {
					index = cursor.getInt(cursor.getColumnIndexOrThrow("_index"));
				} catch (Exception e) {}
			}
			if (null != cursor) {
				cursor.close();
			}
			closeDB();
		}

		return index;
	}


	/**
	 * 获取生日祝福效果中祝福语句
	 */
	public static List<BirthdayWishesEffectBlessing> getEffectBlessing(Context c,
																	   String appId, String uid) {
		// Stays null for bad arguments or a query exception; an empty list means the query
		// succeeded with no rows. Rows marked "deleted" are included here, unlike in the
		// ExcludeState variant.
		List<BirthdayWishesEffectBlessing> results = null;
		if (c != null && !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)) {
			SQLiteDatabase db = openDB(c);
			Cursor cursor = null;

			try {
				cursor = db.query("t_effect_bless", null,
						"parent=? AND uid=?",
						new String[] {appId, uid}, null, null,
						"_index");

				if (cursor != null) {
					results = new ArrayList<>();
					BirthdayWishesEffectBlessing m = null;
					while (cursor.moveToNext()) {
						m = readFromCursor(cursor);
						results.add(m);
					}
				}
			} catch (Exception e) {
				results = null;
				Log.e(TAG,"getEffectBlessing Exception",e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDB();
			}
		}

		return results;
	}

	/**
	 *  过滤不需要的字段
	 * @param excludeState 状态过滤
	 *                     (!= 某状态值) 暂时没有提供判断是否某个状态值，想用 != 的 自行解决 ,
	 *
	 */
	public static List<BirthdayWishesEffectBlessing> getEffectBlessingExcludeState(Context c,
																	   String appId, String uid,String excludeState) {

		// An empty excludeState falls back to the unfiltered query. Rows with a NULL state always
		// pass the filter, because of the "state is null" branch.
		if (TextUtils.isEmpty(excludeState)) return getEffectBlessing(c,appId,uid);

		List<BirthdayWishesEffectBlessing> results = null;
		if (c != null && !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)) {
			SQLiteDatabase db = openDB(c);
			Cursor cursor = null;

			try {
				cursor = db.query("t_effect_bless", null,
						"parent=? AND uid=? AND (state!=? or state is null )",
						new String[] {appId, uid, excludeState}, null, null,
						"_index");

				if (cursor != null) {
					results = new ArrayList<>();
					BirthdayWishesEffectBlessing m = null;
					while (cursor.moveToNext()) {
						m = readFromCursor(cursor);
						results.add(m);
					}
				}
			} catch (Exception e) {
				results = null;
				Log.e(TAG,"getEffectBlessing Exception",e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				closeDB();
			}
		}

		return results;
	}

	/**
	 * 插入或更新生日祝福效果中祝福语句
	 */
	public static void insertOrUpdateEffectBlessing(Context c,
													List<BirthdayWishesEffectBlessing> contents,
													String appId,
													String uid) {
		// Defaults to writeState=true, so a non-empty state on each item overwrites the stored
		// one.
		insertOrUpdateEffectBlessing(c,contents,appId,uid,true);
	}

	/**
	 * 插入或更新生日祝福效果中祝福语句
	 */
	public static void insertOrUpdateEffectBlessing(Context c,
													List<BirthdayWishesEffectBlessing> contents,
													String appId,
													String uid,boolean writeState) {
		if (c != null
				&& !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)
				&& null != contents
				&& !contents.isEmpty()) {
			SQLiteDatabase db = openDB(c);
			// Items with order -1 get a negative order that keeps their list order under an
			// ascending _index sort. With three such items, index goes 3→2→1→0 and the orders
			// become -3, -2, -1. index only drops for -1 items.
			int index = contents.size();
			for (BirthdayWishesEffectBlessing m : contents) {
				if (m.getOrder() == -1){
					--index;
					m.setOrder(m.getOrder() - index);
				}
				// A null result, meaning parent, text or uid is empty, skips the item entirely.
				ContentValues content = readFromObject(m);
				if (content != null) {
					// With writeState false, the update leaves the stored state untouched, so a
					// row already marked "deleted" stays deleted.
					if (!writeState) {
						content.remove("state");
					}
					String whereClause = "parent=? AND uid=? AND text=?";
					String[] whereArgs = new String[] {
							appId, uid, m.getText()};
					// Each item runs in its own transaction. A failure is printed and rolled back
					// for that item only, and the loop continues with the next one.
					db.beginTransaction();
					try {
						int rows = db.update("t_effect_bless",
								content,
								whereClause,
								whereArgs);

						if (rows <= 0) {
							db.insert(
									"t_effect_bless",
									null,
									content);
						}
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						db.endTransaction();
					}
				}
			}// end for
			closeDB();
		}
	}
	/**
	 * 标记删除生日祝福效果中祝福语句
	 */
	public static void markDeletedEffectBlessing(Context c,
													List<BirthdayWishesEffectBlessing> contents,
													String appId,
													String uid) {
		if (c != null
				&& !TextUtils.isEmpty(appId)
				&& !TextUtils.isEmpty(uid)
				&& null != contents
				&& !contents.isEmpty()) {
			SQLiteDatabase db = openDB(c);
			for (BirthdayWishesEffectBlessing m : contents) {
				ContentValues content = new ContentValues();
				// Marking a row deleted also blanks its _index, alongside state="deleted". Rows
				// whose text does not exist are simply not updated.
				content.put("_index","");
				content.put("state", "deleted");
				String whereClause = "parent=? AND uid=? AND text=?";
				String[] whereArgs = new String[] {
						appId, uid, m.getText()};
				db.beginTransaction();
				try {
					db.update("t_effect_bless",
							content,
							whereClause,
							whereArgs);
					db.setTransactionSuccessful();
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					db.endTransaction();
				}

			}// end for
			closeDB();
		}
	}

	/**
	 * 讲数据库实体转换为类对象
	 */
	private static BirthdayWishesEffectBlessing readFromCursor(Cursor c)
			throws IllegalArgumentException {
		if (c == null) {
			return null;
		}

		// uid, parent and text use getColumnIndexOrThrow without a catch, so a missing column
		// propagates IllegalArgumentException. The remaining columns fall back to defaults.
		String uid = c.getString(c
				.getColumnIndexOrThrow("uid"));
		String parent = c.getString(c
				.getColumnIndexOrThrow("parent"));
		String text = c.getString(c
				.getColumnIndexOrThrow("text"));

		String type = "";
		try {
			type = c.getString(c
					.getColumnIndexOrThrow("type"));
		} catch (Exception e) {
		}

		String state = "";
		try {
			state = c.getString(c
					.getColumnIndexOrThrow("state"));
		} catch (Exception e) {
		}

		int order = -1;
		try {
			order = c.getInt(c
					.getColumnIndexOrThrow("_index"));
		} catch (Exception e) {
		}

		// Boolean.valueOf yields true only for the string "true" (ignoring case); null or any
		// other value gives false.
		Boolean isLocal = false;
		try {
			isLocal = Boolean.valueOf(c.getString(c
					.getColumnIndexOrThrow("local_flag")));
		} catch (Exception e) {
		}

		BirthdayWishesEffectBlessing m = new BirthdayWishesEffectBlessing();
		m.setUid(uid);
		m.setParent(parent);
		m.setText(text);
		m.setType(type);
		m.setState(state);
		m.setOrder(order);
		m.setLocal_flag(isLocal);

		return m;
	}

	private static ContentValues readFromObject(BirthdayWishesEffectBlessing m) {
		if (m == null
				|| TextUtils.isEmpty(m.getParent())
				|| TextUtils.isEmpty(m.getText())
				|| TextUtils.isEmpty(m.getUid())) {
			return null;
		}

		ContentValues c = new ContentValues();
		c.put("parent", m.getParent());
		c.put("text", m.getText());
		c.put("uid", m.getUid());
		// local_flag is stored as text, which is why queries compare it against the string
		// "false".
		c.put("local_flag", null == m.getLocal_flag()?"false":m.getLocal_flag().toString());
		// An empty type is left out of the values, so an update keeps the column's existing type.
		if (!TextUtils.isEmpty(m.getType())) {
			c.put("type", m.getType());
		}
		c.put("_index", m.getOrder());
		// The literal string "null" clears the stored state to "". An empty state is omitted, so
		// an update keeps the old one.
		if ("null".equals(m.getState())){
			c.put("state", "");
		}else {
			if (!TextUtils.isEmpty(m.getState())){
				c.put("state", m.getState());
			}
		}
		return c;
	}

	/** 保存祝福语 */
	public static List<BirthdayWishesEffectBlessing> saveBlessing(Context context,List<BirthdayWishesEffectBlessing> data,String parentAppId,String uid) {
		// Writes the items without touching their stored state, then returns every row for
		// parentAppId/uid not marked deleted. A failed read yields an empty list rather than null.
		final List<BirthdayWishesEffectBlessing> results2Insert = new ArrayList<>();
		insertOrUpdateEffectBlessing(context, data, parentAppId, uid,false);
		List<BirthdayWishesEffectBlessing> notDeleted = getEffectBlessingExcludeState(context,parentAppId, uid ,"deleted");
		if (null != notDeleted
				&& !notDeleted.isEmpty()) {
			results2Insert.addAll(notDeleted);
		}
		return results2Insert;
	}
}
