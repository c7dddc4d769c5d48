/*
 * Stores and reads pilot banners in a local SQLite table, one row per banner, scoped by album id,
 * owner uid and environment string. Each public method checks its arguments, opens the database
 * through the PilotAlbumOperator singleton, runs its query or writes, and closes the database in a
 * finally block. buildContentValues and cursorToBanner are the two directions of the same column
 * mapping, with both images kept as JSON text. insertOrUpdateBanners reuses the query and delete
 * methods to replace an album's banners while keeping each stored banner's status.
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
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PilotBanner;
import com.nd.module_cloudalbum.sdk.table.PilotBannerTable;
import com.nd.module_cloudalbum.sdk.photo.PilotAlbumOperator;
import com.nd.module_cloudalbum.sdk.util.JsonUtils2;
import com.nd.module_cloudalbum.ui.util.CommonUtils;

import java.util.ArrayList;

/**
 * pilot_banner地表
 */
public class PilotBannerDao{

    /**
     * Maps a banner to a full row. The uid column takes the owner uri parsed with Long.valueOf, so
     * the uri must be decimal digit text or a NumberFormatException is thrown, which none of the
     * catch blocks in this class handle. The three times are converted by CommonUtils before
     * storage, and the image and banner objects become JSON strings.
     */
    private static ContentValues buildContentValues(PilotBanner banner, AlbumOwner albumOwner, String env){
        ContentValues values = new ContentValues();
        values.put("pilot_banner_id", banner.getPilotBannerId());
        values.put("uid", Long.valueOf(albumOwner.getUri()));
        values.put("env",  env);
        values.put("pilot_album_id", banner.getPilotAlbumId());
        values.put("pilot_image", JsonUtils2.toJson(banner.getImage()));
        values.put("pilot_banner", JsonUtils2.toJson(banner.getBanner()));
        values.put("pilot_issue_at", CommonUtils.convertServerTimeToSQLTime(banner.getIssueAt()));
        values.put("pilot_expire_at", CommonUtils.convertServerTimeToSQLTime(banner.getExpireAt()));
        values.put("pilot_create_time", CommonUtils.convertServerTimeToSQLTime(banner.getCreateTime()));
        values.put("pilot_banner_status", banner.getStatus());
        return values;
    }

    /**
     * Reads the row at the cursor's current position; callers move the cursor. Columns are looked
     * up by name, so a missing column throws IllegalArgumentException. The time strings are set as
     * stored, so they come back in the converted form written by buildContentValues, not the
     * server form. Returns null only for a null or closed cursor.
     */
    private static PilotBanner cursorToBanner(Cursor cursor){

        if (cursor == null || cursor.isClosed()) {
            return null;
        }

        PilotBanner banner = new PilotBanner();

        String pilotBannerId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner_id"));
        String pilotAlbumId = cursor.getString(cursor.getColumnIndexOrThrow("pilot_album_id"));
        String pilotImageStr = cursor.getString(cursor.getColumnIndexOrThrow("pilot_image"));
        String pilotBannerStr = cursor.getString(cursor.getColumnIndexOrThrow("pilot_banner"));
        String pilotIssueAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_issue_at"));
        String pilotExpireAt = cursor.getString(cursor.getColumnIndexOrThrow("pilot_expire_at"));
        String pilotCreateTime = cursor.getString(cursor.getColumnIndexOrThrow("pilot_create_time"));
        int pilotBannerStatus = cursor.getInt(cursor.getColumnIndexOrThrow("pilot_banner_status"));

        Image pilotImage = JsonUtils2.fromJson(pilotImageStr, Image.class);
        Image pilotBanner = JsonUtils2.fromJson(pilotBannerStr, Image.class);

        banner.setPilotBannerId(pilotBannerId);
        banner.setPilotAlbumId(pilotAlbumId);
        banner.setImage(pilotImage);
        banner.setBanner(pilotBanner);
        banner.setIssueAt(pilotIssueAt);
        banner.setExpireAt(pilotExpireAt);
        banner.setCreateTime(pilotCreateTime);
        banner.setStatus(pilotBannerStatus);

        return banner;
    }

    /**
     * Linear scan returning the first banner whose id equals bannerId, or null for an empty id, a
     * null or empty list, or no match.
     */
    private static PilotBanner findBannerById(String bannerId, ArrayList<PilotBanner> bannerArrayList){

        if (!TextUtils.isEmpty(bannerId) && bannerArrayList != null && bannerArrayList.size() > 0) {

            for (PilotBanner banner : bannerArrayList){

                if (bannerId.equals(banner.getPilotBannerId())) {
                    return banner;
                }
            }
        }

        return null;
    }


    public static ArrayList<PilotBanner> queryBannersByAlbumId(Context context, String albumId, AlbumOwner albumOwner, String env){

        ArrayList<PilotBanner> bannerArrayList = new ArrayList<>();

        // Invalid arguments give an empty list rather than null, so callers can iterate without a
        // null check.
        if (TextUtils.isEmpty(albumId) || albumOwner == null || TextUtils.isEmpty(albumOwner.getUri()) || TextUtils.isEmpty(env)) {
            return bannerArrayList;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        Cursor cursor = null;

        try{

            PilotBannerTable table = new PilotBannerTable();
            String whereClause = "pilot_album_id=? AND uid=? AND env=?";
            String[] whereArgs = new String[] { albumId, albumOwner.getUri(), env };

            // A null column list selects every column, which cursorToBanner needs; no order is
            // given, so row order is whatever SQLite returns.
            cursor = database.query(table.getTableName(), null, whereClause, whereArgs, null, null, null);

            if (cursor.moveToFirst()) {

                do {

                    PilotBanner banner = cursorToBanner(cursor);

                    if (banner != null) {
                        bannerArrayList.add(banner);
                    }

                }while (cursor.moveToNext());
            }

        } catch (SQLException e){
            Log.e("PilotBannerDao", "getPilotBannersById error --> ", e);
            // on error no partial result is returned
            bannerArrayList.clear();
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            // Pairs with the openDatabase call above on both the success and the error path.
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return bannerArrayList;
    }

    /**
     * Sets one status on every stored banner of the album for this owner and environment.
     */
    public static boolean updateAllBannersStatus(Context context, int bannerStatus, String albumId, AlbumOwner albumOwner, String env){

        if (TextUtils.isEmpty(albumId) || albumOwner == null || TextUtils.isEmpty(albumOwner.getUri()) || TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        try {

            PilotBannerTable table = new PilotBannerTable();
            // The status is an int concatenated into the statement, so it cannot carry quotes; the
            // album id, uid and env go in as bound arguments.
            String sql = "update " + table.getTableName() + " set " +
                    "pilot_banner_status=" + bannerStatus +
                         " where pilot_album_id=?" +
                                    " and uid=?" +
                                    " and env=?";
            database.execSQL(sql, new Object[] { albumId, albumOwner.getUri(), env });
            // True means only that execSQL did not throw; rows changed are not counted, so an
            // album with no stored banners also yields true.
            return true;
        } catch (SQLException e){
            Log.e("PilotBannerDao", "updateAllBannersStatusById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return false;
    }

    /**
     * Replaces the album's stored banners with those in albumExt, keeping the stored status of any
     * banner whose id is already present.
     */
    public static boolean insertOrUpdateBanners(Context context, PilotAlbumExt albumExt, AlbumOwner albumOwner, String env){

        if (albumExt == null || albumExt.getPilotAlbum() == null ||
            TextUtils.isEmpty(albumExt.getPilotAlbum().getPilotAlbumId()) || albumOwner == null ||
            TextUtils.isEmpty(albumOwner.getUri()) || TextUtils.isEmpty(env)) {
            return false;
        }

        String albumId = albumExt.getPilotAlbum().getPilotAlbumId();
        ArrayList<PilotBanner> bannerArrayList = albumExt.getBanners();

        // A missing or empty banner list returns true without touching the database, so stored
        // banners for the album are left in place rather than cleared.
        if (bannerArrayList == null || bannerArrayList.isEmpty()) {
            return true;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        // The read, the delete and all inserts below run inside this transaction; if anything
        // throws before setTransactionSuccessful, endTransaction rolls everything back and the old
        // rows remain.
        database.beginTransaction();

        // The stored rows must be read before the delete, since their statuses are the only thing
        // carried over; swapping the two calls would leave every banner with its incoming status.
        // Both calls open and close the database through the same operator while this transaction
        // is open.
        try {

            // 查询数据库中所有banners
            ArrayList<PilotBanner> dbBannerArrayList = queryBannersByAlbumId(context, albumId, albumOwner, env);

            // 删除数据库中所有banners
            deleteAllBannersByAlbumId(context, albumId, albumOwner, env);

            for (int i = 0; i < bannerArrayList.size(); i++){

                PilotBanner pilotBanner = bannerArrayList.get(i);

                // Example: stored banners A with status 1 and B; incoming A and C. A is
                // re-inserted with status 1 from the database, C keeps its incoming status, and B
                // is gone because the delete removed it and nothing re-inserts it.
                PilotBanner curDbBanner = findBannerById(pilotBanner.getPilotBannerId(), dbBannerArrayList);

                if (curDbBanner != null) {
                    pilotBanner.setStatus(curDbBanner.getStatus());
                }

                ContentValues values = buildContentValues(pilotBanner, albumOwner, env);
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing;
                // that result is not checked here, so such a row does not stop the loop or roll
                // back the transaction.
                database.insert(new PilotBannerTable().getTableName(), null, values);
            }

            database.setTransactionSuccessful();
            return true;
        } catch (SQLException e){

            Log.e("PilotBannerDao", "insertOrUpdateBanners error", e);

        } finally {
            database.endTransaction();
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        // Reached only after a caught SQLException; a NumberFormatException from
        // buildContentValues propagates instead, after the finally block rolls back.
        return false;
    }

    /**
     * Rewrites one stored banner, matched by album id, banner id, owner and environment.
     */
    public static boolean updateBannerStatus(Context context, PilotBanner pilotBanner, AlbumOwner albumOwner, String env){

        if (pilotBanner == null || TextUtils.isEmpty(pilotBanner.getPilotBannerId()) || albumOwner == null
                || TextUtils.isEmpty(albumOwner.getUri()) || TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        // All columns are rewritten from the passed banner, not only the status, so its other
        // fields must be current. This runs before the try block, so an exception from it is not
        // caught here.
        ContentValues values = buildContentValues(pilotBanner, albumOwner, env);

        try {
            PilotBannerTable table = new PilotBannerTable();
            // The album id comes from the banner itself; a banner whose album id differs from its
            // stored row updates nothing.
            String whereClause = "pilot_album_id=? AND pilot_banner_id=? AND uid=? AND env=?";
            String[] whereArgs = new String[] { pilotBanner.getPilotAlbumId(), pilotBanner.getPilotBannerId(), albumOwner.getUri(), env };
            int count = database.update(table.getTableName(), values, whereClause, whereArgs);

            // update returns the number of rows changed, which is never negative, so this is true
            // whenever no SQLException occurred, including when zero rows matched.
            return count >= 0;
        } catch (SQLException e){

            Log.e("PilotBannerDao", "updateBannerStatus error", e);

        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return false;
    }

    /**
     * Like queryBannersByAlbumId, but only rows whose status equals "0", and at most three of
     * them.
     */
    public static ArrayList<PilotBanner> queryAvailableBannersByAlbumId(Context context, String albumId, AlbumOwner albumOwner, String env){

        ArrayList<PilotBanner> bannerArrayList = new ArrayList<>();

        if (TextUtils.isEmpty(albumId) || albumOwner == null || TextUtils.isEmpty(albumOwner.getUri()) || TextUtils.isEmpty(env)) {
            return bannerArrayList;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        Cursor cursor = null;

        try{
            PilotBannerTable table = new PilotBannerTable();

            String whereClause = "pilot_album_id=? AND pilot_banner_status=? AND uid=? AND env=?";

            String[] whereArgs = new String[]{albumId, "0", albumOwner.getUri(), env};

            // The limit "0,3" means offset 0 and at most 3 rows, so callers get up to three
            // banners in no set order.
            cursor = database.query(table.getTableName(), null, whereClause, whereArgs, null, null, null, "0,3");

            if (cursor != null && cursor.moveToFirst()) {

                do {

                    PilotBanner banner = cursorToBanner(cursor);

                    if (banner != null) {
                        bannerArrayList.add(banner);
                    }

                }while (cursor.moveToNext());
            }

        } catch (SQLException e){
            Log.e("PilotBannerDao", "getAvailablePilotBannersById error --> ", e);
            // on error no partial result is returned
            bannerArrayList.clear();
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return bannerArrayList;
    }

    /**
     * Removes every banner row of the album for this owner and environment, whatever its status.
     */
    public static boolean deleteAllBannersByAlbumId(Context context, String albumId, AlbumOwner albumOwner, String env){

        if (TextUtils.isEmpty(albumId) || albumOwner == null || TextUtils.isEmpty(albumOwner.getUri()) ||TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        try {

            PilotBannerTable table = new PilotBannerTable();
            String whereClause = "pilot_album_id=? AND uid=? AND env=?";
            String[] whereArgs = new String[] { albumId, albumOwner.getUri(), env };

            // delete returns the number of rows removed, so the count check passes even when
            // nothing matched; false comes only from invalid arguments or a caught SQLException.
            int count = database.delete(table.getTableName(), whereClause, whereArgs);

            return count >= 0;
        } catch (SQLException e){
            Log.e("PilotBannerDao", "deleteAllBannersById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return false;
    }

    /**
     * Removes only the album's rows whose status equals "0".
     */
    public static boolean deleteUnclosedBannersByAlbumId(Context context, String albumId, AlbumOwner albumOwner, String env){

        if (TextUtils.isEmpty(albumId) || albumOwner == null || TextUtils.isEmpty(albumOwner.getUri()) ||TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase database = PilotAlbumOperator.getInstance().openDatabase(context);

        try {

            PilotBannerTable table = new PilotBannerTable();
            // Same scope as deleteAllBannersByAlbumId plus the status filter, so rows given any
            // other status, for example by updateAllBannersStatus or updateBannerStatus, remain.
            String whereClause = "pilot_album_id=? AND uid=? AND pilot_banner_status=? AND env=?";

            String[] whereArgs = new String[] { albumId, albumOwner.getUri(), "0", env };

            int count = database.delete(table.getTableName(), whereClause, whereArgs);

            // As in the other deletes, true whenever no SQLException was thrown, even if no row
            // was removed.
            return count >= 0;
        } catch (SQLException e){
            Log.e("PilotBannerDao", "deleteUnclosedBannersById error --> ", e);
        } finally {
            PilotAlbumOperator.getInstance().closeDatabase();
        }

        return false;
    }
}
