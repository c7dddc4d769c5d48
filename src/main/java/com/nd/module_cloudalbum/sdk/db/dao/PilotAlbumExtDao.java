/*
 * Persists pilot album extension records in SQLite, in rows scoped by owner uri and env string,
 * and rebuilds PilotAlbumExt objects from those rows along with their banners fetched through
 * PilotBannerDao. Every public method first checks that the owner, its uri and env are present. It
 * then borrows the database from the PilotAlbumOperator singleton and hands it back through
 * closeDatabase in a finally block, so opens and closes stay paired even on error. Writes go
 * through toContentValues, and reads go through readPilotAlbumExtWithMode. flushAllPilotAlbums
 * replaces an owner's whole set inside one transaction.
 */
package com.nd.module_cloudalbum.sdk.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbum;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.table.PilotAlbumExtTable;
import com.nd.module_cloudalbum.sdk.photo.PilotAlbumOperator;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;

import java.util.ArrayList;

/**
 * 试点相册扩展数据库操作类
 */

public class PilotAlbumExtDao {

    /**
     * Returns null when the ext or its PilotAlbum is null. owner is not checked here, so callers
     * must do so. The uri is stored as a number through Long.valueOf, so a uri that is not a
     * decimal long throws NumberFormatException. Banners are not part of this row;
     * flushAllPilotAlbums stores them separately through PilotBannerDao.
     */
    private static ContentValues toContentValues(PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String env) {
        ContentValues cValues = null;
        if (pilotAlbumExt != null) {
            PilotAlbum pilotAlbum = pilotAlbumExt.getPilotAlbum();
            if (pilotAlbum != null) {
                cValues = new ContentValues();
                cValues.put("pilot_album_id", pilotAlbum.getPilotAlbumId());
                cValues.put("uid", Long.valueOf(owner.getUri()));
                cValues.put("env", env);
                cValues.put("org_id", pilotAlbum.getOrgId());
                cValues.put("pilot_album_title", pilotAlbum.getTitle());
                cValues.put("pilot_album_create_time", CommonUtils.convertServerTimeToSQLTime(pilotAlbum.getCreateTime()));
                cValues.put("pilot_album_last_update", CommonUtils.convertServerTimeToSQLTime(pilotAlbumExt.getLastUpdateAt()));
                cValues.put("normal_album_id", pilotAlbumExt.getNormalAlbumId());
                cValues.put("pilot_album_status", pilotAlbumExt.getStatus());
            }
        }

        return cValues;
    }

    /**
     * Mode 0 attaches only the banners PilotBannerDao reports as available, which is what the
     * sorted list and the by-id lookup show.
     */
    private static PilotAlbumExt readPilotAlbumExt(Cursor cursor, Context context, AlbumOwner owner, String env) {
        return readPilotAlbumExtWithMode(cursor, context, owner, env, 0);
    }

    /**
     * Reads the row the cursor currently points at, without moving it, and runs one banner query
     * per row. A missing column throws IllegalArgumentException from getColumnIndexOrThrow. The
     * times are returned exactly as stored, in SQL form, not converted back to server form.
     */
    private static PilotAlbumExt readPilotAlbumExtWithMode(Cursor cursor, Context context, AlbumOwner owner, String env, int flag) {
        PilotAlbumExt pilotAlbumExt = null;
        if (cursor != null && !cursor.isClosed()) {
            pilotAlbumExt = new PilotAlbumExt();
            String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
            String orgId = cursor.getString(cursor.getColumnIndexOrThrow("org_id"));
            String title = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_title"));
            String createTimeString = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_create_time"));
            String lastUpdateString = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_last_update"));
            String normalAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("normal_album_id"));
            int status = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_album_status"));
            ArrayList<PilotBanner> banners = null;
            if (flag == 0) {
                banners = PilotBannerDao.queryAvailableBannersByAlbumId(context, pilotAlbumId, owner, env);
            } else { // 单纯从数据库中读结果，包括各种状态
                banners = PilotBannerDao.queryBannersByAlbumId(context, pilotAlbumId, owner, env);
            }
            PilotAlbum pilotAlbum = new PilotAlbum();
            pilotAlbum.setPilotAlbumId(pilotAlbumId);
            pilotAlbum.setOrgId(orgId);
            pilotAlbum.setTitle(title);
            pilotAlbum.setCreateTime(createTimeString);
            pilotAlbumExt.setPilotAlbum(pilotAlbum);
            pilotAlbumExt.setBanners(banners);
            pilotAlbumExt.setLastUpdateAt(lastUpdateString);
            pilotAlbumExt.setNormalAlbumId(normalAlbumId);
            pilotAlbumExt.setStatus(status);
        }
        return pilotAlbumExt;
    }

    /**
     * Never returns null: bad arguments, no rows or an SQLException all give an empty list. Rows
     * with status -1 or lower are skipped, and the rest are ordered by status first, then by
     * newest update. For example, (status 1, update t5), (0, t3) and (0, t9) come back as (0, t9),
     * (0, t3), (1, t5).
     */
    public static ArrayList<PilotAlbumExt> getSortedPilotAlbumExts(Context context, AlbumOwner owner, String env) {
        ArrayList<PilotAlbumExt> result = null;
        if (owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
            Cursor cursor = null;
            try {
                cursor = db.query(new PilotAlbumExtTable().getTableName(),
                        null,
                        "uid=? AND env=? AND pilot_album_status>?",
                        new String[]{owner.getUri(), env, "-1"},
                        null,
                        null,
                        "pilot_album_status ASC, pilot_album_last_update DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    result = new ArrayList<>();
                    do {
                        PilotAlbumExt pilotAlbumExt = readPilotAlbumExt(cursor, context, owner, env);
                        if (pilotAlbumExt != null) {
                            result.add(pilotAlbumExt);
                        }
                    } while (cursor.moveToNext());

                    // For any owner other than the current user, only albums linked to a normal
                    // album are kept, and their banners are dropped.
                    if (!ImUtil.isCurrentUser(owner.getUri())) {
                        result = removeInvalidAlbums(result);
                    }
                } else {
                    result = new ArrayList<>();
                }
            } catch (SQLException e) {
                Log.e("PilotAlbumExtDao", "SQLException:getSortedPilotAlbumExts error --> ", e);
                result = new ArrayList<>();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumOperator.getInstance().closeDatabase();
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Keeps entries whose normalAlbumId is neither empty nor "0" and clears their banners in
     * place. For ids "123", "0" and null, only "123" survives. Null or empty input gives an empty
     * list.
     */
    private static ArrayList<PilotAlbumExt> removeInvalidAlbums(ArrayList<PilotAlbumExt> result) {
        ArrayList<PilotAlbumExt> validResult = null;
        if (result != null && !result.isEmpty()) {
            validResult = new ArrayList<>();
            for (PilotAlbumExt pilotAlbumExt : result) {
                if (!TextUtils.isEmpty(pilotAlbumExt.getNormalAlbumId()) && !"0".equals(pilotAlbumExt.getNormalAlbumId())) {
                    pilotAlbumExt.setBanners(new ArrayList<PilotBanner>());// 不需要横幅图片了
                    validResult.add(pilotAlbumExt);
                }
            }
        } else {
            validResult = new ArrayList<>();
        }
        return validResult;
    }

    /**
     * Rewrites every column of the matching row, not only the status, using the pilot album id,
     * uri and env as the key. It returns false when a guard fails or SQLException is caught, and
     * true otherwise, even when no row matched, because a count of 0 still passes affect >= 0.
     */
    public static boolean updatePilotAlbumExtStatus(Context context, PilotAlbumExt pilotAlbumExt, AlbumOwner owner, String env) {
        boolean result = false;
        if (pilotAlbumExt != null && owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            PilotAlbum pilotAlbum = pilotAlbumExt.getPilotAlbum();
            if (pilotAlbum != null && !TextUtils.isEmpty(pilotAlbum.getPilotAlbumId())) {
                SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
                ContentValues cValues = toContentValues(pilotAlbumExt, owner, env);
                try {
                    int affect = db.update(new PilotAlbumExtTable().getTableName(),
                            cValues,
                            "pilot_album_id=? AND uid=? AND env=?",
                            new String[]{pilotAlbum.getPilotAlbumId(), owner.getUri(), env});
                    result = affect >= 0;
                } catch (SQLException e) {
                    Log.e("PilotAlbumExtDao", "updatePilotAlbumExtStatus error", e);
                } finally {
                    PilotAlbumOperator.getInstance().closeDatabase();
                }
            }
        }
        return result;
    }

    /**
     * Deletes all of this owner's rows for env, then inserts each ext and its banners. A null list
     * returns false and touches nothing, while an empty list commits an emptied set and returns
     * true. The banner writes' outcome does not affect the result. Any exception other than
     * SQLException skips the catch, but endTransaction still rolls back.
     */
    public static boolean flushAllPilotAlbums(Context context, ArrayList<PilotAlbumExt> pilotAlbumExts, AlbumOwner owner, String env) {
        boolean result = false;
        if (pilotAlbumExts != null && owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
            db.beginTransaction();
            try {
                // deleteAllPilotAlbums makes its own openDatabase and closeDatabase calls while
                // this transaction is still open.
                boolean successDelet = deleteAllPilotAlbums(context, owner, env);
                boolean successInsert = successDelet;
                if (successDelet) {
                    for (PilotAlbumExt pilotAlbumExt : pilotAlbumExts) {
                        ContentValues cValues = toContentValues(pilotAlbumExt, owner, env);
                        if (db.insert(new PilotAlbumExtTable().getTableName(), null, cValues) == -1) {
                            successInsert = false;
                            break;
                        }
                        PilotBannerDao.insertOrUpdateBanners(context, pilotAlbumExt, owner, env);
                    }
                }
                // The transaction is marked successful only if the delete succeeded and every
                // insert returned a row id. db.insert failures return -1 rather than throwing.
                if (successInsert) {
                    db.setTransactionSuccessful();
                    result = true;
                }
            } catch (SQLException e) {
                Log.e("PilotAlbumExtDao", "flushAllPilotAlbums error", e);
                result = false;
            } finally {
                db.endTransaction();
                PilotAlbumOperator.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * Unlike getSortedPilotAlbumExts, this applies no status filter, ordering or owner-based
     * pruning, attaches banners of every state, and catches any Exception. Like it, it returns an
     * empty list rather than null.
     */
    public static ArrayList<PilotAlbumExt> getAllPilotAlbumExts(Context context, AlbumOwner owner, String env) {
        ArrayList<PilotAlbumExt> result = null;
        if (owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
            Cursor cursor = null;
            try {
                cursor = db.query(new PilotAlbumExtTable().getTableName(),
                        null,
                        "uid=? AND env=?",
                        new String[]{owner.getUri(), env},
                        null,
                        null,
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = new ArrayList<>();
                    do {
                        PilotAlbumExt pilotAlbumExt = readPilotAlbumExtWithMode(cursor, context, owner, env, 1);// 查完整数据库
                        if (pilotAlbumExt != null) {
                            result.add(pilotAlbumExt);
                        }
                    } while (cursor.moveToNext());
                } else {
                    result = new ArrayList<>();
                }
            } catch (Exception e) {
                Log.e("PilotAlbumExtDao", "getSortedPilotAlbumExts error --> ", e);
                result = new ArrayList<>();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumOperator.getInstance().closeDatabase();
            }
        } else {
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Returns true even when no row was deleted, since a count of 0 passes. It returns false only
     * when a guard fails or SQLException is caught.
     */
    public static boolean deleteAllPilotAlbums(Context context, AlbumOwner owner, String env) {
        boolean result = false;
        if (owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
            try {
                int affect = db.delete(new PilotAlbumExtTable().getTableName(),
                        "uid=? AND env=?",
                        new String[]{owner.getUri(), env});
                result = affect >= 0;
            } catch (SQLException e) {
                Log.e("PilotAlbumExtDao", "deleteAllPilotAlbums error --> ", e);
            } finally {
                PilotAlbumOperator.getInstance().closeDatabase();
            }
        }
        return result;
    }

    /**
     * Returns the first matching row with only its available banners attached, or null when no row
     * matches, a guard fails or SQLException is caught.
     */
    public static PilotAlbumExt getPilotAlbumExtById(Context context, String pilotAlbumId, AlbumOwner owner, String env) {
        PilotAlbumExt result = null;
        if (!TextUtils.isEmpty(pilotAlbumId) && owner != null && !TextUtils.isEmpty(owner.getUri()) && !TextUtils.isEmpty(env)) {
            SQLiteDatabase db = PilotAlbumOperator.getInstance().openDatabase(context);
            Cursor cursor = null;
            try {
                cursor = db.query(new PilotAlbumExtTable().getTableName(),
                        null,
                        "pilot_album_id=? AND uid=? AND env=?",
                        new String[]{pilotAlbumId, owner.getUri(), env},
                        null,
                        null,
                        null);
                if (cursor.moveToFirst()) {
                    result = readPilotAlbumExt(cursor, context, owner, env);
                }
            } catch (SQLException e) {
                Log.e("PilotAlbumExtDao", "getPilotAlbumExtById error --> ", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                PilotAlbumOperator.getInstance().closeDatabase();
            }
        }
        return result;
    }
}
