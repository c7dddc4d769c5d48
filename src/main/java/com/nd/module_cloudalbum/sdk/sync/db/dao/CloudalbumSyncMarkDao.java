/*
 * Keeps sync markers, a version string and a sync state, for album entities in the t_sync_mark
 * table. Each row is identified by entity id, sync type, parent id, parent type, owner, user id
 * and environment flag. Writes go through insertOrUpdateSyncMark (update first, insert when
 * nothing matched), updateSyncState and eraseSyncVer, and each of these matches all seven key
 * columns. Reads split into two groups: getSyncVer does an exact seven-key lookup, while
 * querySyncMark builds a filter in which some keys are optional and rows in the REMOVED state are
 * left out. The album helpers at the end all call querySyncMark with type ALBUM under a CATALOG
 * parent. Every method opens the sync database and closes it in finally.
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
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云相册数据Sync版本号等标记业务DAO
 */
public class CloudalbumSyncMarkDao extends AbstractSyncDao {

    /**
     * Log打印标签
     */
    private static final String LOG_TAG = "SyncMarkDao";

    /**
     * The constructor is private, so the class is used only through its static methods;
     * Boolean.FALSE unboxes to false, so the print inside never runs.
     */
    private CloudalbumSyncMarkDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 公共方法<p>
     * 插入或更新SyncMark数据<p>
     *
     * @param context    上下文
     * @param id         所需插入的逻辑实体Id
     * @param syncType   所需插入的逻辑实体Type
     * @param parentId   父节点Id
     * @param parentType 父节点类型
     * @param syncState  同步状态
     * @param ver        版本号
     * @param owner      云相册所属类型
     * @param userId     用户ID
     * @param envFlag    EnvFlag
     * @return 写入操作是否成功
     */
    public static boolean insertOrUpdateSyncMark(Context context, String id,
                                                 SyncType syncType, String parentId, SyncType
                                                         parentType, SyncState syncState, String ver,
                                                 AlbumOwner owner, String userId, String envFlag) {
        // All seven key parts except the state and version are required here, because the update
        // below matches on every one of them.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(envFlag)
                || TextUtils.isEmpty(id) || syncType == null || TextUtils.isEmpty(parentId)
                || parentType == null || owner == null || TextUtils.isEmpty(
                owner.getCompletedOwner())) {
            return false;
        }

        SQLiteDatabase database = openSyncDatabase(context);
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", id);
        contentValues.put("sync_type", syncType.getValue());
        if (!TextUtils.isEmpty(parentId)) {
            contentValues.put("parent_id", parentId);
        }
        // parent_type is written only when its value is non-empty, but the update below still
        // binds that value as a key.
        if (!TextUtils.isEmpty(parentType.getValue())) {
            contentValues.put("parent_type",
                    parentType.getValue());
        }
        // A null syncState leaves sync_state out of the values, so an update keeps the stored
        // state instead of clearing it.
        if (syncState != null) {
            contentValues.put("sync_state", syncState.getValue());
        }
        // An empty ver is treated as "not given", so an update keeps the existing version; this
        // also means a version cleared by eraseSyncVer stays empty until a non-empty ver is
        // written.
        if (!TextUtils.isEmpty(ver)) {
            contentValues.put("ver", ver);
        }

        // 设置公有字段
        contentValues.put("owner", owner.getCompletedOwner());
        contentValues.put("_uid", userId);
        contentValues.put("_env", envFlag);
        // The modify time is refreshed on every insert or update made through this method.
        contentValues.put("_modify_time", System.currentTimeMillis());

        boolean bSuccess = false;
        try {
            database.beginTransaction();

            // The match here is on all key columns: id, sync_type, parent, owner, user and env,
            // the same keys used by the other methods.
            int nRet = database.update("t_sync_mark", contentValues,
                    "id" + "=? AND " +
                            "sync_type" + "=? AND " +
                            "parent_id" + "=? AND " +
                            "parent_type" + "=? AND " +
                            "owner" + "=? AND " +
                            "_uid" + "=? AND " +
                            "_env" + "=?", new String[]{id, syncType.getValue(),
                            parentId, parentType.getValue(), owner.getCompletedOwner(), userId, envFlag});
            if (nRet <= 0) {
                // An insert failure returns -1 without throwing, so it is checked here.
                if (database.insert("t_sync_mark", null, contentValues) == -1) {
                    return false;
                }
            }

            // The transaction is committed only after the update, or the fallback insert, has
            // succeeded.
            database.setTransactionSuccessful();
            bSuccess = true;
        } catch (SQLException sqlE) {
            Log.e(LOG_TAG, "insertOrUpdateSyncMark error", sqlE);
            bSuccess = false;
        } finally {
            database.endTransaction();
            closeSyncDatabase();
        }

        return bSuccess;
    }

    /**
     * 公共方法<p>
     * 查询SyncMark数据<p>
     *
     * @param context    上下文
     * @param id         所需查询的逻辑实体Id
     * @param syncType   所需查询的逻辑实体Type
     * @param parentId   父节点Id
     * @param parentType 父节点类型
     * @param owner      云相册所属类型
     * @param userId     用户ID
     * @param envFlag    EnvFlag
     * @return 符合条件的SyncMark列表
     */
    public static List<SyncMark> querySyncMark(Context context, String id, SyncType syncType,
                                               String parentId, SyncType parentType, AlbumOwner owner, String userId, String envFlag) {
        // Only syncType and the scope are required; id, parentId and parentType are optional
        // filters that are left out of the SQL when empty or null.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || syncType == null) {
            return null;
        }

        // Invalid arguments return null, while an error or no match returns this empty list.
        List<SyncMark> marks = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = openSyncDatabase(context);
            if (database.isOpen()) {
                // 调用方传入的值通过参数绑定，避免SQL注入
                List<String> selectionArgs = new ArrayList<>();

                StringBuilder rawSqlBuilder = new StringBuilder();
                rawSqlBuilder.append("SELECT * FROM ");
                rawSqlBuilder.append("t_sync_mark");
                rawSqlBuilder.append(" WHERE ");
                // The type values are placed in the SQL text from getValue(), while id, parentId,
                // owner, user and env are bound; arguments must be added to selectionArgs in the
                // same order as their placeholders are appended.
                rawSqlBuilder.append("sync_type");
                rawSqlBuilder.append(" = '");
                rawSqlBuilder.append(syncType.getValue());
                rawSqlBuilder.append("'");

                // With no id, every mark of the given type under the other filters matches, which
                // is how the album helpers list all albums.
                if (!TextUtils.isEmpty(id)) {
                    rawSqlBuilder.append(" AND ");
                    rawSqlBuilder.append("id");
                    rawSqlBuilder.append(" = ?");
                    selectionArgs.add(id);
                }

                if (!TextUtils.isEmpty(parentId)) {
                    rawSqlBuilder.append(" AND ");
                    rawSqlBuilder.append("parent_id");
                    rawSqlBuilder.append(" = ?");
                    selectionArgs.add(parentId);
                }

                // A null parentType drops the parent_type filter, so marks under any parent type
                // match.
                if (parentType != null) {
                    rawSqlBuilder.append(" AND ");
                    rawSqlBuilder.append("parent_type");
                    rawSqlBuilder.append(" = '");
                    rawSqlBuilder.append(parentType.getValue());
                    rawSqlBuilder.append("'");
                }

                // Rows whose state is REMOVED are excluded, and rows with no state at all are
                // kept.
                String stateFilterSubSql = "sync_state"
                        + " != '" + SyncState.REMOVED.getValue() + "'"
                        + " OR " + "sync_state"
                        + " IS NULL";
                // The parentheses are required because AND binds tighter than OR; without them,
                // any row with a NULL state would match no matter what its type, owner, user or
                // env is.
                rawSqlBuilder.append(" AND (");
                rawSqlBuilder.append(stateFilterSubSql);
                rawSqlBuilder.append(")");

                rawSqlBuilder.append(" AND ");
                rawSqlBuilder.append("owner");
                rawSqlBuilder.append(" = ?");
                selectionArgs.add(owner.getCompletedOwner());

                rawSqlBuilder.append(" AND ");
                rawSqlBuilder.append("_uid");
                rawSqlBuilder.append(" = ?");
                selectionArgs.add(String.valueOf(userId));

                rawSqlBuilder.append(" AND ");
                rawSqlBuilder.append("_env");
                rawSqlBuilder.append(" = ?");
                selectionArgs.add(envFlag);

                cursor = database.rawQuery(rawSqlBuilder.toString(),
                        selectionArgs.toArray(new String[0]));
                // The cursor starts before the first row, so moveToNext visits every row, and an
                // empty result leaves marks empty.
                while (cursor.moveToNext()) {
                    final String markId = cursor.getString(
                            cursor.getColumnIndexOrThrow("id"));
                    final String type = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "sync_type"));
                    final String markParentId = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "parent_id"));
                    final String markParentType = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "parent_type"));
                    final String ver = cursor.getString(
                            cursor.getColumnIndexOrThrow(
                                    "ver"));
                    // The state is read as an int and converted back with SyncState.from,
                    // mirroring the getValue() that is stored on write.
                    final int syncState = cursor.getInt(
                            cursor.getColumnIndexOrThrow(
                                    "sync_state"));

                    SyncMark mark = new SyncMark();
                    mark.setId(markId);
                    mark.setSyncType(SyncType.from(type));
                    mark.setParentId(markParentId);
                    mark.setParentType(SyncType.from(markParentType));
                    mark.setVer(ver);
                    mark.setSyncState(SyncState.from(syncState));

                    marks.add(mark);
                }
            }
        } catch (SQLException sqlE) {
            Log.e(LOG_TAG, "queryMark error", sqlE);
        } finally {
            // The cursor is closed in finally, so it is released even when an exception is thrown
            // while reading rows.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeSyncDatabase();
        }

        return marks;
    }

    /**
     * 公共方法<p>
     * 清零所指定资源的Ver信息<p>
     *
     * @param context    上下文
     * @param id         所需操作的逻辑实体Id
     * @param syncType   所需操作的逻辑实体Type
     * @param parentId   父节点Id
     * @param parentType 父节点类型
     * @param owner      云相册所属类型
     * @param userId     用户ID
     * @param envFlag    EnvFlag
     * @return 是否清零所指定资源的Ver信息
     */
    public static boolean eraseSyncVer(Context context, String id, SyncType syncType,
                                       String parentId, SyncType parentType, AlbumOwner owner, String userId,
                                       String envFlag) {
        // Every key part is required, so this method only clears the version of one exactly
        // identified mark.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || TextUtils.isEmpty(id) || syncType == null || TextUtils.isEmpty(
                parentId) || parentType == null) {
            return false;
        }

        try {
            SQLiteDatabase database = openSyncDatabase(context);
            if (database.isOpen()) {
                ContentValues contentValues = new ContentValues();
                // The version is set to an empty string rather than NULL, so getSyncVer on this
                // mark afterwards returns "" rather than null.
                contentValues.put("ver", "");

                // This is a single update without a transaction, and it does not change
                // _modify_time, unlike updateSyncState.
                int nRet = database.update("t_sync_mark", contentValues,
                        "id" + "=? AND " +
                                "sync_type" + "=? AND " +
                                "parent_id" + "=? AND " +
                                "parent_type" + "=? AND " +
                                "owner" + "=? AND " +
                                "_uid" + "=? AND " +
                                "_env" + "=?", new String[]{id, syncType.getValue(),
                                parentId, parentType.getValue(), owner.getCompletedOwner(), userId,
                                envFlag});

                // Returns true only if at least one row matched; a missing mark gives false and no
                // row is created.
                return nRet > 0;
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "eraseSyncVer error", e);
        } finally {
            closeSyncDatabase();
        }

        return false;
    }

    /**
     * 公共方法<p>
     * 查询指定资源的Ver信息<p>
     *
     * @param context    上下文
     * @param id         所需查询的逻辑实体Id
     * @param syncType   所需查询的逻辑实体Type
     * @param parentId   父节点Id
     * @param parentType 父节点类型
     * @param owner      云相册所属类型
     * @param userId     用户ID
     * @param envFlag    EnvFlag
     * @return 指定资源的Ver信息
     */
    public static String getSyncVer(Context context, String id, SyncType syncType,
                                    String parentId, SyncType parentType, AlbumOwner owner, String userId,
                                    String envFlag) {
        // The full seven-part key is required; if any part is missing, the method returns null,
        // which is the same result as when no mark is found.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || TextUtils.isEmpty(id) || syncType == null || TextUtils.isEmpty(
                parentId) || parentType == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = openSyncDatabase(context);
            if (database.isOpen()) {
                // Unlike querySyncMark, this lookup does not filter on sync_state, so a REMOVED
                // mark still returns its version.
                cursor = database.query("t_sync_mark",
                        null, "id" + "=? AND " +
                                "sync_type" + "=? AND " +
                                "parent_id" + "=? AND " +
                                "parent_type" + "=? AND " +
                                "owner" + "=? AND " +
                                "_uid" + "=? AND " +
                                "_env" + "=?", new String[]{id, syncType.getValue(),
                                parentId, parentType.getValue(), owner.getCompletedOwner(), userId,
                                envFlag},
                        null, null, null);
                if (cursor.moveToFirst()) {

                    // Only the first matching row is read, and the finally block still closes the
                    // cursor and database after this return.
                    return cursor.getString(cursor.getColumnIndexOrThrow(
                            "ver"));
                }
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "getSyncVer error", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeSyncDatabase();
        }

        return null;
    }

    /**
     * 公共方法<p>
     * 更新所指定资源的SyncState信息<p>
     *
     * @param context    上下文
     * @param id         所需更新的逻辑实体Id
     * @param syncType   所需更新的逻辑实体Type
     * @param parentId   父节点Id
     * @param parentType 父节点类型
     * @param state      更新后的状态<code>SyncState</code>类型
     * @param owner      云相册所属类型
     * @param userId     用户ID
     * @param envFlag    EnvFlag
     * @return 有记录被更新时为true，没有记录被更新或出错时为false
     */
    public static boolean updateSyncState(Context context, String id, SyncType syncType,
                                          String parentId, SyncType parentType, SyncState state,
                                          AlbumOwner owner, String userId, String envFlag) {
        // The new state is required as well as every key part; a null state returns false without
        // touching the database.
        if (context == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(
                envFlag) || TextUtils.isEmpty(id) || syncType == null || TextUtils.isEmpty(
                parentId) || parentType == null || owner == null || TextUtils
                .isEmpty(owner.getCompletedOwner()) || state == null) {
            return false;
        }

        SQLiteDatabase database = openSyncDatabase(context);

        boolean bSuccess = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("sync_state", state.getValue());
            contentValues.put("_modify_time", System.currentTimeMillis());

            database.beginTransaction();

            // Only an existing row can be changed: no insert is made when nothing matches, so a
            // mark has to be created first through insertOrUpdateSyncMark.
            int nRet = database.update("t_sync_mark", contentValues,
                    "id" + "=? AND " +
                            "sync_type" + "=? AND " +
                            "parent_id" + "=? AND " +
                            "parent_type" + "=? AND " +
                            "owner" + "=? AND " +
                            "_uid" + "=? AND " +
                            "_env" + "=?", new String[]{id, syncType.getValue(),
                            parentId, parentType.getValue(), owner.getCompletedOwner(), userId, envFlag});

            // True means at least one row was updated; false means no row matched or an error
            // occurred.
            bSuccess = nRet > 0;

            // The transaction is committed even when no row matched, which commits nothing and
            // leaves bSuccess false.
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "updateSyncState error", e);
        } finally {
            database.endTransaction();
            closeSyncDatabase();
        }

        return bSuccess;
    }

    /**
     * 公共方法<p>
     * 是否缓存了Album的Mark数据<p>
     *
     * @param context  上下文
     * @param albumId  album id
     * @param parentId 父节点Id
     * @param owner    云相册所属类型
     * @param userId   用户ID
     * @param envFlag  EnvFlag
     * @return 是否缓存了Album的Mark数据
     */
    public static boolean hasAlbumSyncMark(Context context, String albumId, String parentId, AlbumOwner owner,
                                           String userId, String envFlag) {
        // An empty albumId matches any album under the parent; for example, a null albumId with
        // parent "c1" returns true if any album mark under catalog c1 that is not REMOVED exists.
        List<SyncMark> marks = querySyncMark(context, albumId,
                SyncType.ALBUM, parentId, SyncType.CATALOG, owner, userId, envFlag);
        // Invalid arguments make querySyncMark return null, and that case is reported as false
        // here.
        return marks != null && !marks.isEmpty();
    }

    /**
     * 公共方法<p>
     * 查询album数据<p>
     *
     * @param context  上下文
     * @param albumId  album id
     * @param parentId 父节点Id
     * @param owner    云相册所属类型
     * @param userId   用户ID
     * @param envFlag  EnvFlag
     * @return 查询album的ver数据
     */
    public static String queryAlbumSyncVer(Context context, String albumId, String parentId, AlbumOwner owner,
                                           String userId, String envFlag) {
        // Marks in the REMOVED state are skipped, unlike in getSyncVer; when several rows match,
        // the first one returned by the query is used, because the SQL has no ORDER BY.
        List<SyncMark> marks = querySyncMark(context, albumId,
                SyncType.ALBUM, parentId, SyncType.CATALOG, owner, userId, envFlag);
        return marks != null && !marks.isEmpty() && marks.get(0) != null ? marks.get(0).getVer() : null;
    }

    /**
     * 公共方法<p>
     * 查询所有album数据<p>
     *
     * @param context 上下文
     * @param owner   云相册所属类型
     * @param userId  用户ID
     * @param envFlag EnvFlag
     * @return 按父节点Id分组的album SyncMark集合
     */
    public static Map<String, List<SyncMark>> queryAllAlbumSyncMarks(Context context, AlbumOwner owner,
                                                                     String userId, String envFlag) {
        // Stays null when no marks exist or the arguments are invalid, so callers receive null
        // rather than an empty map.
        Map<String, List<SyncMark>> result = null;
        // Null id and parentId remove those filters, so every album mark of this user and env that
        // is not REMOVED is loaded in one query.
        List<SyncMark> marks = querySyncMark(context, null,
                SyncType.ALBUM, null, SyncType.CATALOG, owner, userId, envFlag);
        if (marks != null && !marks.isEmpty()) {
            result = new HashMap<>();
            for (SyncMark mark : marks) {
                // Marks with no id or no parent id are skipped, because they cannot be grouped.
                if (mark == null || TextUtils.isEmpty(mark.getId())
                        || TextUtils.isEmpty(mark.getParentId())) {
                    continue;
                }

                final String parentId = mark.getParentId();
                List<SyncMark> subMarks;
                // A missing key gives null from get, which fails the instanceof check, so a new
                // list is started for that parent.
                if (result.containsKey(parentId) && result.get(parentId) instanceof List) {
                    subMarks = result.get(parentId);
                } else {
                    subMarks = new ArrayList<>();
                }
                subMarks.add(mark);
                // The list is put back each time so that newly created lists enter the map; for
                // example, marks (a1,c1), (a2,c1) and (a3,c2) give {c1:[a1,a2], c2:[a3]}.
                result.put(parentId, subMarks);
            }
        }

        return result;
    }

    /**
     * 公共方法<p>
     * 查询所有有效的Album数据<p>
     *
     * @param context  上下文
     * @param parentId 父节点Id
     * @param owner    云相册所属类型
     * @param userId   用户ID
     * @param envFlag  EnvFlag
     * @return 所有album的id列表
     */
    public static List<String> querySyncAlbumIds(Context context, String parentId,
                                                 AlbumOwner owner, String userId, String envFlag) {
        // Stays null when nothing is found; if marks exist but all of them have empty ids, the
        // method returns an empty list instead.
        List<String> albumIds = null;
        // A null or empty parentId lists albums under every catalog rather than under a single
        // one.
        final List<SyncMark> marks = querySyncMark(context, null,
                SyncType.ALBUM, parentId, SyncType.CATALOG, owner, userId, envFlag);
        if (marks != null && !marks.isEmpty()) {
            albumIds = new ArrayList<>();
            for (SyncMark mark : marks) {
                if (mark == null || TextUtils.isEmpty(mark.getId())) {
                    continue;
                }
                // Ids are collected in query order, and duplicates are not removed.
                albumIds.add(mark.getId());
            }
        }

        return albumIds;
    }
}
