/*
 * Creates the pictures table when it is missing and moves rows into it from each legacy table
 * whose name contains picture_key, dropping each legacy table after its rows are copied. upgrade
 * calls copyLegacyTables only after createTableIfNotExist, so the insert target already exists.
 * When pictures already exists nothing runs and true is returned. A DbException or SQLException
 * from either step is printed and yields false.
 */
package nd.sdp.android.im.core.im.upgrade;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * 升级
 */
public class UpgradeTo8 implements IDbUpgrade {

    @Override
    public boolean upgrade(DbUtils db) {
        if (!IMDbUtils.isTableExist(db.getDatabase(), "pictures")) {
            try {
                db.createTableIfNotExist(PictureKeyMessage.class, "pictures");
                copyLegacyTables(db, "picture_key", "pictures");
            } catch (DbException e) {
                e.printStackTrace();
                return false;
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Copies six fixed columns from each matching legacy table into newDefinedTableName and then
     * drops that table. It returns without work when db or its database is null.
     */
    private static void copyLegacyTables(DbUtils db, String curDefinedTableName, String newDefinedTableName) {
        if ((db == null) || (db.getDatabase() == null)) {
            return;
        }

        SQLiteDatabase sqLiteDatabase = db.getDatabase();
        // In SQLite LIKE the underscore in picture_key matches any single character and ASCII case
        // is ignored, so the query can return extra names; the contains check below keeps only
        // names holding the exact text.
        String sqlGetTables = "select name from sqlite_master where " + "type='table'" + " and name like '" + curDefinedTableName
                + "%' order by name";

        Cursor curTables = sqLiteDatabase.rawQuery(sqlGetTables, null);
        if (curTables != null) {
            int totalCopiedTables = 0;
            // The insert list and the select list are built from this one array in the same order,
            // so each legacy column lands in the same-named column of the new table.
            String[] updateColumnName = {"pictureId", "name", "conversationId", "time",
                    "path", "url"};
            // Worked result of the two loops: "insert into %s
            // (pictureId,name,conversationId,time,path,url ) select
            // pictureId,name,conversationId,time,path,url from %s"; the first %s takes the new
            // table, the second the legacy table.
            String sqlFormat = "insert into %s (";
            for (int j = 0; j < updateColumnName.length; j++) {
                if (j == updateColumnName.length - 1) {
                    sqlFormat += "" + updateColumnName[j] + " ) ";
                } else {
                    sqlFormat += "" + updateColumnName[j] + ",";
                }
            }
            sqlFormat += "select ";
            for (int j = 0; j < updateColumnName.length; j++) {
                if (j == updateColumnName.length - 1) {
                    sqlFormat += "" + updateColumnName[j];
                } else {
                    sqlFormat += "" + updateColumnName[j] + ",";
                }
            }
            sqlFormat += " from %s";
            try {
                while (curTables.moveToNext()) {
                    String tablename = curTables.getString(0);
                    if (tablename.contains(curDefinedTableName)) {
                        ++totalCopiedTables;
                        String sql = String.format(sqlFormat, newDefinedTableName, tablename);
                        sqLiteDatabase.execSQL(sql);
                        // The drop happens only after its insert has run; an exception from execSQL
                        // stops the loop, and the cursor is closed in finally.
                        sqLiteDatabase.execSQL("drop table " + tablename);
                    }
                }
                // getCount counts every row the LIKE query returned, so it can exceed the copied
                // total when the contains check skipped some names.
                Log.d("DbUtils", "total copied:" + totalCopiedTables + ",total tables:" + curTables.getCount());
            } finally {
                if (!curTables.isClosed()) {
                    curTables.close();
                }
            }
        }
    }

}
