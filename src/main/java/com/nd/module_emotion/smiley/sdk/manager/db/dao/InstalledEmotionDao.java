/*
 * Reads rows about installed emotion packages from the emotion SQLite database that SmileyManager
 * hands out. Every public method is static and synchronized on the class, so no two calls here run
 * at once. Each one opens the database, runs a single query, and in its finally block closes the
 * cursor and then asks SmileyManager to close the database. Rows come back as JSONObjects keyed by
 * column name, as an array of package ids, or as one value. Errors are printed rather than thrown
 * and turn into null, empty or zero results. One method joins t_emotion_pkgs with the installed
 * table to attach each package's position to its details.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已安装表的Dao层
 * 
 */
public final class InstalledEmotionDao {

    /**
     * Name of the installed-package table; the query methods and the join in
     * getAllInstalledEmotionWithPosition both build their SQL from it.
     */
    protected static final String TABLE_INSTALLED_EMOTION = "t_Installed_emotion";

    /**
     * Private, so the class is used only through its static methods; the Boolean.FALSE test
     * unboxes to false and its body never executes.
     */
    private InstalledEmotionDao() {
        // can't not new
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取所有的已安装表数据
     * 
     * @param context
     * @return
     */
    public static synchronized List<JSONObject> getAllInstalledEmotion(Context context) {
        // The database is opened fresh on every call, because the finally block below closes it
        // when the call ends.
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        List<JSONObject> list = null;
        try {
            // With no selection, this reads every column of every row, across all users and
            // environments.
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, null, null, null, null, null);
            // An empty table yields null rather than an empty list; the finally block still runs
            // on this early return, so the cursor and database are closed.
            if (!cursor.moveToFirst()) {
                return null;
            }
            list = new ArrayList<JSONObject>();
            do {
                // The builder returns null only for a null or closed cursor, so inside this loop
                // every row is normally added.
                JSONObject jsb = buildInstalledEmotionRecord(cursor);
                if (jsb != null) {
                    list.add(jsb);
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure partway through discards the rows already collected, and the caller gets
            // null.
            list = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // The close comes after the cursor close; the next call reopens the database through
            // SmileyManager.
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return list;
    }

    /**
     * Returns the parent directory of the stored path from the first row matching uid and env. For
     * example, a stored "/a/b/pkg1" becomes "/a/b". When no row matches, "" is returned. A path
     * whose only slash is at index 0, such as "/x", is returned unchanged because the index must
     * be above 0. A null path column makes lastIndexOf throw, which is caught, and null is
     * returned.
     */
    public static synchronized String getUserEmotionAbsPath(Context context, String uid, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        String absPath = "";
        String sel = "_uid=? and _env=?";
        String[] selectionArgs = new String[] { uid, env };
        try {
            // uid and env are bound as selection arguments in the same order as the two
            // placeholders in sel.
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, sel, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                absPath = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PATH));
            }
            int index = absPath.lastIndexOf("/");
            if (index > 0) {
                absPath = absPath.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return absPath;
    }

    /**
     * Collects the package id of every row for this uid and env, in the order SQLite returns them,
     * since no ORDER BY is given. No matches give a zero-length array, and an exception gives
     * null.
     */
    public static synchronized String[] getUserEmotionPkgIds(Context context, String uid, String env) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        List<String> list = new LinkedList<String>();
        String sel = "_uid=? and _env=?";
        String[] selectionArgs = new String[] { uid, env };
        try {
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, sel, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    String pkgId = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PKG_ID));
                    list.add(pkgId);
                } while (cursor.moveToNext());
            }
            String[] array = new String[list.size()];
            list.toArray(array);
            list = null;
            // Returning from inside try still runs the finally block, so the cursor and database
            // are closed before the array reaches the caller.
            return array;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        // Reached only when the query or a column lookup threw.
        return null;
    }
    /**
     * Returns the position column of the first row matching uid, pkgId and env. A missing row and
     * a failed query both give 0, so callers cannot tell those cases from a stored position of 0.
     */
    public static synchronized int  getPositionByPkgId(Context context, String uid, String env,
            String pkgId) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        int position = 0;
        List<String> list = new LinkedList<String>();
        String sel = "_uid=? and " + InstalledEmotionTable.PKG_ID + "=? and _env=?";
        String[] selectionArgs = new String[] { uid, pkgId, env};
        try {
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, sel, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                    position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return position;
    }
    
    /**
     * Same lookup as getPositionByPkgId, but reads _create_time. It falls back to 0 when no row
     * matches or the query fails.
     */
    public static synchronized long  getCreateTimeByPkgId(Context context, String uid, String env,
            String pkgId) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        long createTime=0;
        List<String> list = new LinkedList<String>();
        String sel = "_uid=? and " + InstalledEmotionTable.PKG_ID + "=? and _env=?";
        String[] selectionArgs = new String[] { uid, pkgId, env};
        try {
            cursor = db.query(TABLE_INSTALLED_EMOTION, null, sel, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                    createTime = cursor.getLong(cursor.getColumnIndexOrThrow("_create_time"));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return createTime;
    }
    
    /**
     * 构造数据库数据对象
     * 
     * @param cursor
     * @return
     */
    private static synchronized JSONObject buildInstalledEmotionRecord(Cursor cursor) {
        // Copies the cursor's current row into a JSONObject without moving the cursor. _uid is
        // read as a long, so the JSON holds it as a number, although the query methods bind uid as
        // a string. A JSONException leaves the object partly filled, and it is still returned.
        JSONObject jsb = null;
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        long uid = cursor.getLong(cursor.getColumnIndexOrThrow("_uid"));
        long createTime = cursor.getLong(cursor.getColumnIndexOrThrow("_create_time"));
        long modifyTime = cursor.getLong(cursor.getColumnIndexOrThrow("_modify_time"));
        String env = cursor.getString(cursor.getColumnIndexOrThrow("_env"));
        String pkgId = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PKG_ID));
        String path = cursor.getString(cursor.getColumnIndexOrThrow(InstalledEmotionTable.PATH));
        // The position column is read as an int and stored under "position", which is the same key
        // the joined query uses.
        int order = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
        jsb = new JSONObject();
        try {
            jsb.put("_uid", uid);
            jsb.put(InstalledEmotionTable.PKG_ID, pkgId);
            jsb.put("_create_time", createTime);
            jsb.put("_modify_time", modifyTime);
            jsb.put("_env", env);
            jsb.put(InstalledEmotionTable.PATH, path);
            jsb.put("position", order);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsb;
    }
    /**
     * Returns every t_emotion_pkgs row that has an installed row with the same package id, uid and
     * env. Each result carries the installed row's position alongside the package columns. It
     * returns null when nothing matches or a lookup fails.
     */
    public static synchronized List<JSONObject> getAllInstalledEmotionWithPosition(Context context) {
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        Cursor cursor = null;
        List<JSONObject> list = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Builds "SELECT t_emotion_pkgs.*, t_Installed_emotion.position FROM t_emotion_pkgs ,
            // t_Installed_emotion WHERE" followed by equality tests on package id, _uid and _env.
            // The comma join plus WHERE acts as an inner join, so packages with no installed row
            // are left out. Only constants go into the SQL, so rawQuery gets no arguments.
            sb.append("SELECT ").append("t_emotion_pkgs")
                    .append(".*, ").append(InstalledEmotionDao.TABLE_INSTALLED_EMOTION)
                    .append(".").append("position").append(" FROM ")
                    .append("t_emotion_pkgs").append(" , ")
                    .append(InstalledEmotionDao.TABLE_INSTALLED_EMOTION).append(" WHERE ")
                    .append("t_emotion_pkgs").append(".")
                    .append(EmotionPackagesTable.PKG_ID).append("=")
                    .append(InstalledEmotionDao.TABLE_INSTALLED_EMOTION).append(".")
                    .append(InstalledEmotionTable.PKG_ID).append(" AND ")
                    .append("t_emotion_pkgs").append(".")
                    .append("_uid").append("=")
                    .append(InstalledEmotionDao.TABLE_INSTALLED_EMOTION).append(".")
                    .append("_uid").append(" AND ")
                    .append("t_emotion_pkgs").append(".")
                    .append("_env").append("=")
                    .append(InstalledEmotionDao.TABLE_INSTALLED_EMOTION).append(".")
                    .append("_env");
            cursor = db.rawQuery(sb.toString(), null);
            if (!cursor.moveToFirst()) {
                return null;
            }
            list = new ArrayList<JSONObject>();
            do {
                JSONObject jsb = new JSONObject();
                // Columns are found by name; if any is missing, getColumnIndexOrThrow throws
                // IllegalArgumentException, and the catch then turns the whole result into null.
                String pkgId=cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.PKG_ID));
                String pkgName=cursor.getString(cursor.getColumnIndexOrThrow("pkg_name"));
                String path=cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.PATH));
                String type=cursor.getString(cursor.getColumnIndexOrThrow("type"));
                String smileyExt=cursor.getString(cursor.getColumnIndexOrThrow("smiley_ext"));
                String thumbExt=cursor.getString(cursor.getColumnIndexOrThrow("thumb_ext"));
                String visable=cursor.getString(cursor.getColumnIndexOrThrow("visable"));
                String version=cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.VERSION));
                // _order is read as text here, while position is read as an int.
                String order=cursor.getString(cursor.getColumnIndexOrThrow("_order"));
                String intro=cursor.getString(cursor.getColumnIndexOrThrow("intro"));
                String label=cursor.getString(cursor.getColumnIndexOrThrow("label"));
                int position=cursor.getInt(cursor.getColumnIndexOrThrow("position"));
                jsb.put(EmotionPackagesTable.PKG_ID, pkgId);
                jsb.put("pkg_name", pkgName);
                jsb.put(EmotionPackagesTable.PATH, path);
                jsb.put("type", type);
                jsb.put("smiley_ext", smileyExt);
                jsb.put("thumb_ext", thumbExt);
                jsb.put("visable", visable);
                jsb.put(EmotionPackagesTable.VERSION, version);
                jsb.put("_order", order);
                jsb.put("intro", intro);
                jsb.put("label", label);
                jsb.put("position", position);
                list.add(jsb);
                
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return list;
    }
}
