package com.erp.android.employee.da;

import android.content.Context;
import android.database.Cursor;

import com.erp.android.employee.entity.PersonBaseInfoOfDB;

/**
 * Keeps a person's base info in the local database, one row per company and person.
 */
public class PersonInfoDBManager {

	public static void insertPersonBaseInfo(Context context, PersonBaseInfoOfDB info) {
		new PersonInfoDBHelp(context).insertPersonBaseInfo(info);
	}

	public static boolean delPersonBaseInfo(Context context, String comId, String userId) {
		PersonInfoDBHelp help = new PersonInfoDBHelp(context);
		boolean deleted = help.delPersonInfo(comId, userId);
		help.closeDB();
		return deleted;
	}

	/** The stored base info, or null when none is kept. */
	public static PersonBaseInfoOfDB getPersonInfo(Context context, String comId, String userId) {
		PersonInfoDBHelp help = new PersonInfoDBHelp(context);
		Cursor c = help.selPersonInfo(comId, userId);
		PersonBaseInfoOfDB info = null;
		if (c.moveToFirst()) {
			info = new PersonBaseInfoOfDB(c.getString(10), c.getString(0), c.getString(1), c.getString(2),
					c.getString(3), c.getInt(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8),
					c.getInt(9), c.getString(11), c.getString(12), c.getString(13), c.getString(14),
					c.getString(15), c.getString(16), c.getString(17), c.getString(18), c.getString(19),
					c.getString(20), c.getString(21), c.getString(22), c.getString(23), c.getString(24),
					c.getString(25), c.getString(26), c.getString(27), c.getString(28), c.getString(29));
		}
		c.close();
		help.closeDB();
		return info;
	}
}
