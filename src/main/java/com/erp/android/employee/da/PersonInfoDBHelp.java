/*
 * Stores, deletes and reads employee profile rows in the SQLite table PersonInfo, where each
 * person is picked out by a company id plus a user id. Every method opens a handle through the
 * inherited helper and keeps it in the shared db field. insertPersonBaseInfo closes that handle
 * itself through closeDB. delPersonInfo and selPersonInfo leave it open, and selPersonInfo hands
 * back a live Cursor, so the caller reads and closes the cursor before calling closeDB.
 */
package com.erp.android.employee.da;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erp.android.employee.entity.PersonBaseInfoOfDB;
import com.erp.common.da.ErpGxDBHelp;
import com.nd.sdp.imapp.fix.Hack;

public class PersonInfoDBHelp extends ErpGxDBHelp {
	/**
	 * Table schema. _id is a plain integer with no key or autoincrement, and ComId and UserId have
	 * no unique constraint, so inserting the same pair twice stores two rows. The column names
	 * here must match the keys used in insertPersonBaseInfo and the projection in selPersonInfo.
	 */
	private final String CREATE_TABLE_PERSONBASEINFO = "create table PersonInfo(" + "_id integer," + "ComId text,"
			+ "UserId text," + "name text," + "workId text," + "percent integer," + "department text,"
			+ "gwName text," + "inComDate text," + "lever text," + "gameLever integer," + "mobileNub text,"
			+ "email text," + "birthDay text," + "sex text," + "nation text," + "political text," + "graSchool text,"
			+ "specialty text," + "degree text," + "address text," + "maritalStatus text," + "pregment text,"
			+ "noticePeople text," + "noticeNub text," + "love text," + "music text," + "movie text," + "sport text,"
			+ "book text," + "photo text" + ")";
	/**
	 * Holds the most recently opened handle from any method; closeDB closes it and resets it to
	 * null.
	 */
	private SQLiteDatabase db;

	public PersonInfoDBHelp(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this branch never runs; it only refers to the Hack
		// class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 向数据库添加一条个人信息
	 */
	public void insertPersonBaseInfo(PersonBaseInfoOfDB personBaseInfoOfDB) {
		// Overwrites db with a writable handle, replacing any handle an earlier call left in the
		// field.
		db = this.getWritableDatabase();
		ContentValues contenValues = new ContentValues();
		// Every column except _id is filled, so _id is stored as null.
		contenValues.put("ComId", personBaseInfoOfDB.getComId());
		contenValues.put("UserId", personBaseInfoOfDB.getUserId());
		contenValues.put("name", personBaseInfoOfDB.getName());
		contenValues.put("workId", personBaseInfoOfDB.getWorkId());
		contenValues.put("percent", personBaseInfoOfDB.getPercent());
		contenValues.put("department", personBaseInfoOfDB.getDepartment());
		contenValues.put("gwName", personBaseInfoOfDB.getGwName());
		contenValues.put("inComDate", personBaseInfoOfDB.getInComDate());
		contenValues.put("lever", personBaseInfoOfDB.getLever());
		contenValues.put("gameLever", personBaseInfoOfDB.getGameLever());
		contenValues.put("mobileNub", personBaseInfoOfDB.getMobileNub());
		contenValues.put("email", personBaseInfoOfDB.getEmail());
		contenValues.put("birthDay", personBaseInfoOfDB.getBirthDay());
		contenValues.put("sex", personBaseInfoOfDB.getSex());
		contenValues.put("nation", personBaseInfoOfDB.getNation());
		contenValues.put("political", personBaseInfoOfDB.getPolitical());
		contenValues.put("graSchool", personBaseInfoOfDB.getGraSchool());
		contenValues.put("specialty", personBaseInfoOfDB.getSpecialty());
		contenValues.put("degree", personBaseInfoOfDB.getDegree());
		contenValues.put("address", personBaseInfoOfDB.getAddress());
		contenValues.put("maritalStatus", personBaseInfoOfDB.getMaritalStatus());
		contenValues.put("pregment", personBaseInfoOfDB.getPregment());
		contenValues.put("noticePeople", personBaseInfoOfDB.getNoticePeople());
		contenValues.put("noticeNub", personBaseInfoOfDB.getNoticeNub());
		contenValues.put("love", personBaseInfoOfDB.getLove());
		contenValues.put("music", personBaseInfoOfDB.getMusic());
		contenValues.put("movie", personBaseInfoOfDB.getMovie());
		contenValues.put("sport", personBaseInfoOfDB.getSport());
		contenValues.put("book", personBaseInfoOfDB.getBook());
		contenValues.put("photo", personBaseInfoOfDB.getPhoto());
		// insert returns the new row id, or -1 on error; this method does not pass that value back
		// to its caller.
		db.insert("PersonInfo", null, contenValues);
		// Closes the handle right away, so a caller does not need to call closeDB after inserting.
		closeDB();
	}

	/**
	 * Removes every row matching both ids and returns true when at least one was removed. For
	 * example, two duplicate rows give a result of 2 and true, and no match gives 0 and false. The
	 * handle stays open afterwards.
	 */
	public boolean delPersonInfo(String comId, String userId) {
		int result = 0;
		db = this.getWritableDatabase();
		result = db.delete("PersonInfo", "ComId = ? and UserId = ?", new String[] { comId, userId });
		if (result == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 根据 公司ID+ 用户 Id 获取相关的信息
	 * 
	 * @param comId
	 *            公司ID
	 * @param userId
	 *            用户id
	 */
	public Cursor selPersonInfo(String comId, String userId) {
		// Opens a read-only handle and stores it in db so that closeDB can release it later.
		db = this.getReadableDatabase();
		// 获取全部数据信息
		Cursor cursor = db.query("PersonInfo", new String[] { "ComId", "UserId", "name", "workId", "percent",
				"department", "gwName", "inComDate", "lever", "gameLever", "mobileNub", "email", "birthDay", "sex",
				"nation", "political", "graSchool", "specialty", "degree", "address", "maritalStatus", "pregment",
				"noticePeople", "noticeNub", "love", "music", "movie", "sport", "book", "photo" }, "ComId = ? and UserId = ?",
				new String[] { comId, userId }, null, null, null);
		// The cursor starts before the first row and is empty when no row matches. Its columns
		// follow the projection order, so index 0 is ComId and index 29 is photo, which matters to
		// callers that read by index.
		return cursor;
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// The null check lets closeDB be called more than once, or before any open, without error.
		if (db != null) {
			db.close();
			db = null;
		}
	}
}
