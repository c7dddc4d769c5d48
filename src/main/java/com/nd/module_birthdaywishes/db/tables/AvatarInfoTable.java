/*
 * Names the table that records user avatars and the statement that creates it. Each row holds a
 * user id, an avatar URL, a download state and an update time under an autoincrement id.
 */
package com.nd.module_birthdaywishes.db.tables;

public interface AvatarInfoTable {

	public final static String TABLE_BIRTHDAYWISHES_AVATAR_INFO = "birthdaywishes_avatar_info";

	public final static String CREATE_TABLE_BIRTHDAYWISHES_AVATAR_INFO =
			"CREATE TABLE IF NOT EXISTS " + TABLE_BIRTHDAYWISHES_AVATAR_INFO + " ( "
					+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "user_id" + " TEXT, "
					+ "avatar_url" + " TEXT, "
					+ "download_state" + " INTEGER, "
					+ "update_time" + " TEXT)";

	/**
	 * The two values stored in the download_state column.
	 */
	public final static int DOWNLOAD_NORMAL = 0;
	public final static int DOWNLOAD_SUCCESS = 1;

	/**
	 * These names match the column literals in the creation statement above, so queries must use
	 * them to stay in step with it.
	 */
	public final static String COLUMN_USER_ID = "user_id";
	public final static String COLUMN_AVATAR_URL = "avatar_url";
	public final static String COLUMN_DOWNLOAD_STATE = "download_state";
	public final static String COLUMN_UPDATE_TIME = "update_time";
}
