/*
 * Reads and writes catalog rows in the t_sync_catalog table of the sync database, always scoped to
 * one owner, user and environment flag. insertOrUpdateCatalog and insertOrUpdateCatalogs share one
 * upsert pattern: fillContentValues copies the catalog fields, the scope columns and a modify time
 * are added, an update is tried on the catalog id plus scope, and an insert follows only when no
 * row matched. queryCatalog reverses the mapping and rebuilds each catalog's image through
 * CloudalbumSyncPhotoImageDao from the stored image id. Each public method opens the database
 * through openSyncDatabase and calls closeSyncDatabase in its finally block.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 云相册-Catalog数据操作Dao
 */
public class CloudalbumSyncCatalogDao extends AbstractSyncDao {

    /**
     * Log打印标签
     */
    private static final String LOG_TAG = "SyncCatalogDao";

    /**
     * The constructor is private, so the class is used only through its static methods;
     * Boolean.FALSE unboxes to false, so the print inside never runs.
     */
    private CloudalbumSyncCatalogDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 公共方法<p>
     * 读取Catalog数据<p>
     *
     * @param context 上下文
     * @param owner   Catalog所属实体类型信息
     * @param userId  用户ID
     * @param envFlag EnvFlag
     * @return Catalog数据列表
     */
    public static List<Catalog> queryCatalog(Context context,
                                             AlbumOwner owner, String userId, String envFlag) {
        // Invalid arguments give null, while a valid query that matches nothing gives an empty
        // list, so callers can tell the two cases apart.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils
                .isEmpty(envFlag) || owner == null || TextUtils
                .isEmpty(owner.getCompletedOwner())) {
            return null;
        }

        SQLiteDatabase database = openSyncDatabase(context);

        List<Catalog> catalogList = new ArrayList<>();
        try {
            // If the database is not open, the method skips the query and returns the empty list.
            if (database.isOpen()) {
                // The three scope columns are bound as arguments, so only rows written for this
                // owner, user and environment are returned.
                String selection = "owner" + "=? AND " +
                        "_uid" + "=? AND " +
                        "_env" + "=?";
                String[] selectionArg = new String[]{
                        owner.getCompletedOwner(), String.valueOf(userId), envFlag};
                Cursor cursor = database.query("t_sync_catalog",
                        null, selection, selectionArg, null, null, null);
                // moveToFirst returning false means no rows, and the do/while then never runs;
                // otherwise each row becomes one Catalog in cursor order.
                if (cursor.moveToFirst()) {
                    do {
                        Catalog catalog = new Catalog();
                        final String catalogId = cursor.getString(
                                cursor.getColumnIndex("catalog_id"));
                        final String placeHolderId = cursor.getString(
                                cursor.getColumnIndex(
                                        "principal_id"));
                        final String creatorId = cursor.getString(
                                cursor.getColumnIndex("user_id"));
                        final String imageId = cursor.getString(
                                cursor.getColumnIndex("image"));
                        final String title = cursor.getString(
                                cursor.getColumnIndex("title"));
                        final String desc = cursor.getString(
                                cursor.getColumnIndex(
                                        "description"));
                        final String createTime = cursor.getString(
                                cursor.getColumnIndex(
                                        "create_time"));
                        // An empty or null catalog_id is replaced with "0" before Long.parseLong,
                        // because parseLong would throw on an empty string; for example, null
                        // becomes catalog id 0.
                        String strCatalogId = catalogId;
                        if (TextUtils.isEmpty(strCatalogId)) {
                            strCatalogId = String.valueOf(0);
                        }
                        catalog.setCatalog_id(Long.parseLong(strCatalogId));
                        catalog.setPrincipal_id(placeHolderId);
                        catalog.setUser_id(creatorId);
                        // Only the image id is stored in this table, so the full image is looked
                        // up by image id, this catalog's id and SyncType.CATALOG within the same
                        // user and environment.
                        catalog.setImage(CloudalbumSyncPhotoImageDao.queryImage(context,
                                imageId, strCatalogId, SyncType.CATALOG, userId, envFlag));
                        catalog.setTitle(title);
                        catalog.setDescription(desc);
                        catalog.setCreate_time(createTime);
                        catalogList.add(catalog);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (SQLException sqlE) {
            Log.e(LOG_TAG, "queryCatalog error", sqlE);
        } finally {
            // The database is released in finally, so it is closed on the success path and also
            // after a logged SQLException.
            closeSyncDatabase();
        }

        return catalogList;
    }

    /**
     * 公共方法<p>
     * 写入（插入or更新）Catalog数据<p>
     *
     * @param context 上下文
     * @param catalog 待写入的Catalog
     * @param owner   Catalog所属实体类型信息
     * @param userId  用户ID
     * @param envFlag EnvFlag
     * @return 写入操作是否成功
     */
    public static boolean insertOrUpdateCatalog(Context context, Catalog catalog,
                                                AlbumOwner owner, String userId, String envFlag) {
        // Any missing context, user, env, owner or catalog makes the method return false without
        // opening the database.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || catalog == null) {
            return false;
        }

        SQLiteDatabase database = openSyncDatabase(context);
        ContentValues contentValues = new ContentValues();

        // fillContentValues leaves empty optional fields out, so an update keeps the stored value
        // for them; for example, a catalog with a null title does not clear the saved title.
        fillContentValues(contentValues, catalog);

        // 设置公有字段
        contentValues.put("owner", owner.getCompletedOwner());
        contentValues.put("_uid", userId);
        contentValues.put("_env", envFlag);
        // The modify time is set when the values are built, so each call stamps its row with its
        // own current time.
        contentValues.put("_modify_time", System.currentTimeMillis());

        boolean bSuccess = false;
        try {
            database.beginTransaction();

            // catalog_id is compared as text, matching the String.valueOf form written by
            // fillContentValues; for example, id 42 is matched as "42".
            int nRet = database.update("t_sync_catalog", contentValues,
                    "catalog_id" + "=?" + " AND " +
                    "owner" + "=?" + " AND " +
                    "_uid" + "=?" + " AND " +
                    "_env" + "=?", new String[]{
                            String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(),
                            userId, envFlag});
            if (nRet <= 0) {
                // The result of insert is checked here, because SQLiteDatabase.insert reports
                // failure by return value (-1), not by exception.
                if (database.insert("t_sync_catalog", null, contentValues) == -1) {
                    // Returning here skips setTransactionSuccessful, so the endTransaction in
                    // finally rolls the transaction back and the database is still closed.
                    return false;
                }
            }

            database.setTransactionSuccessful();
            bSuccess = true;
        } catch (SQLException sqlE) {
            Log.e(LOG_TAG, "insertOrUpdateCatalog error", sqlE);
            bSuccess = false;
        } finally {

            // endTransaction commits only if setTransactionSuccessful was reached; on an exception
            // or an early return it rolls back.
            database.endTransaction();
            closeSyncDatabase();
        }

        return bSuccess;
    }

    /**
     * 公共方法<p>
     * 写入（插入or更新）多个Catalog数据<p>
     *
     * @param context     上下文
     * @param catalogList 待写入的多个Catalog
     * @param owner       Catalog所属实体类型信息
     * @param userId      用户ID
     * @param envFlag     EnvFlag
     * @return 写入操作是否成功
     */
    public static boolean insertOrUpdateCatalogs(Context context, List<Catalog> catalogList,
                                                 AlbumOwner owner, String userId, String envFlag) {
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || catalogList == null || catalogList.isEmpty()) {
            return false;
        }

        SQLiteDatabase database = openSyncDatabase(context);
        // One timestamp is taken before the loop, so every row written in this batch gets the same
        // _modify_time.
        long now = System.currentTimeMillis();

        try {
            database.beginTransaction();
            for (Catalog catalog : catalogList) {
                // Null entries are skipped without failing the batch; a list holding only nulls
                // commits an empty transaction and returns true.
                if (catalog == null) {
                    continue;
                }

                final ContentValues contentValues = new ContentValues();
                fillContentValues(contentValues, catalog);

                // 设置公有字段
                contentValues.put("owner", owner.getCompletedOwner());
                contentValues.put("_uid", userId);
                contentValues.put("_env", envFlag);
                contentValues.put("_modify_time", now);

                int nRet = database.update("t_sync_catalog", contentValues,
                        "catalog_id" + "=?" + " AND " +
                        "owner" + "=?" + " AND " +
                        "_uid" + "=?" + " AND " +
                        "_env" + "=?", new String[]{
                                String.valueOf(catalog.getCatalog_id()), owner.getCompletedOwner(),
                                userId, envFlag});
                if (nRet <= 0) {
                    if (database.insert("t_sync_catalog", null, contentValues) == -1) {
                        // A failed insert rolls back every row already written in this loop,
                        // because the transaction is never marked successful, so the batch is
                        // written completely or not at all.
                        return false;
                    }
                }
            }
            // The whole batch is committed in one transaction, only after every non-null catalog
            // has been updated or inserted.
            database.setTransactionSuccessful();
        } catch (SQLException sqlE) {
            Log.e(LOG_TAG, "insertOrUpdateCatalog error", sqlE);
            return false;
        } finally {

            database.endTransaction();
            closeSyncDatabase();
        }

        return true;
    }

    /**
     * 私有方法<p>
     * 填充ContentValues<p>
     *
     * @param contentValues 待填充的ContentValues指针
     * @param catalog       待插入的Catalog
     */
    private static void fillContentValues(ContentValues contentValues,
                                          Catalog catalog) {
        // A null target or catalog leaves the values untouched, and the caller then writes only
        // the scope columns.
        if (contentValues == null || catalog == null) {
            return;
        }

        // catalog_id is always written as text, so it is present for both the update and the
        // insert path.
        contentValues.put("catalog_id",
                String.valueOf(catalog.getCatalog_id()));
        final String placeHolderId = catalog.getPrincipal_id();
        if (!TextUtils.isEmpty(placeHolderId)) {
            contentValues.put("principal_id", placeHolderId);
        }
        final String creatorId = catalog.getUser_id();
        if (!TextUtils.isEmpty(creatorId)) {
            contentValues.put("user_id", creatorId);
        }

        // Image
        final String imageId = SyncUtil.getImageId(catalog.getImage());
        if (!TextUtils.isEmpty(imageId)) {
            contentValues.put("image", imageId);
        }

        final String title = catalog.getTitle();
        if (!TextUtils.isEmpty(title)) {
            contentValues.put("title", title);
        }

        final String description = catalog.getDescription();
        if (!TextUtils.isEmpty(description)) {
            contentValues.put("description", description);
        }

        // sort is written unconditionally, unlike the text fields, so every update overwrites the
        // stored sort with the catalog's current value.
        contentValues.put("sort", catalog.getSort());

        final String create_time = catalog.getCreate_time();
        if (!TextUtils.isEmpty(create_time)) {
            contentValues.put("create_time", create_time);
        }
    }
}
