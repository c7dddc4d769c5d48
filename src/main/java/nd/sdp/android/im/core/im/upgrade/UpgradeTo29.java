/*
 * Adds a TEXT column msgContentType to the pictures table, returning false when db is null or the
 * table check reports pictures missing. Any exception from the check or the ALTER TABLE, such as
 * the column already existing, is printed and the method returns true.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.frame.DbUtils;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * 升级
 *
 */
public class UpgradeTo29 implements IDbUpgrade {

	@Override
	public boolean upgrade(DbUtils db) {
		if (db == null) {
			return false;
		}
		try {
			boolean isTableExist = db.tableIsExist(PictureKeyMessage.class, "pictures");
			if (!isTableExist) {
				return false;
			}
			SQLiteDatabase database = db.getDatabase();
			String sql = "ALTER TABLE " + "pictures"
					+ " ADD COLUMN msgContentType TEXT";

			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

}
