/*
 * Stores and reads cloud-album photo records and their image records in a local SQLite sync
 * database, using the tables t_sync_photo and t_sync_image. Every query, update and delete is
 * scoped by a user id and an environment string in the _uid and _env columns. Photo rows are also
 * matched by the completed owner string plus photo id and/or album id. Image rows are matched by
 * image id, parent id and parent type, so a photo's image is stored with the photo id as parent
 * and SyncType.PHOTO as type. Writes update first and insert when nothing matched, inside a
 * transaction, and each database-touching method opens through openSyncDatabase and calls
 * closeSyncDatabase in its finally block.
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
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao - 云相册信息图片DAO
 */
public class CloudalbumSyncPhotoImageDao extends AbstractSyncDao {

    private static final String LOG_TAG = "SyncPhotoImageDao";


    /**
     * Private, so callers use only the static methods.
     */
    private CloudalbumSyncPhotoImageDao(){
        // 仅引用 Hack 类，运行时不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *根据游标生成Image对象
     */
    private static Image buildImageFromCursor(Cursor cursor) {
        // Reads only the first row and returns null when the cursor is null or has no rows.
        // getColumnIndexOrThrow makes a missing column throw IllegalArgumentException, not
        // SQLException, so the callers' SQLException handlers do not catch it.
        Image image = null;
        if (cursor != null && cursor.moveToFirst()){
            image = new Image();
            /**
             * 获取属性
             */
            String src = cursor.getString(cursor.getColumnIndexOrThrow("src"));
            String mime = cursor.getString(cursor.getColumnIndexOrThrow("mime"));
            int width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
            int height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
            int size = cursor.getInt(cursor.getColumnIndexOrThrow("size"));
            String alt = cursor.getString(cursor.getColumnIndexOrThrow("alt"));
            String md5 = cursor.getString(cursor.getColumnIndexOrThrow("md5"));
            String localPath = cursor.getString(cursor.getColumnIndexOrThrow("local_path"));
            String thumbLocalPath = cursor.getString(cursor.getColumnIndexOrThrow("thumb_local_path"));

            image.setSrc(src);
            image.setMime(mime);
            image.setWidth(width);
            image.setHeight(height);
            image.setSize(size);
            image.setAlt(alt);
            image.setMd5(md5);
            // The local_path and thumb_local_path columns go into the sync-only fields, which
            // isImageNeedUpdate later checks against files on disk.
            image.setSyncLocalPath(localPath);
            image.setSyncThumbLocalPath(thumbLocalPath);
        }
        return image;
    }

    /**
     * 根据游标生成Photo对象
     */
    private static Photo buildPhotoFromCursor(Cursor cursor){
        // Follows the same first-row rule as buildImageFromCursor. The image column is not read
        // here, so queryPhoto reads it from the same cursor, which stays on the first row.
        Photo photo = null;
        if (cursor != null && cursor.moveToFirst()){
            photo = new Photo();
            String photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
            String principalId = cursor.getString(cursor.getColumnIndex("principal_id"));
            String userId = cursor.getString(cursor.getColumnIndex("user_id"));
            String albumId = cursor.getString(cursor.getColumnIndex("album_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String description = cursor.getString(cursor.getColumnIndex("description"));
            String createTime = cursor.getString(cursor.getColumnIndex("create_time"));

            photo.setPhotoId(photoId);
            photo.setPrincipalId(principalId);
            photo.setUserId(userId);
            photo.setAlbumId(albumId);
            photo.setTitle(title);
            photo.setDescription(description);
            photo.setCreateTime(createTime);
        }
        return photo;
    }

    /**
     * Deletes every photo row of one album for the owner, user and environment, returning true
     * only when at least one row was removed. Only t_sync_photo is touched, so image rows whose
     * parent is one of those photos stay in t_sync_image. Invalid arguments, including an empty
     * albumId, give false without opening the database.
     */
    public static boolean clearSyncPhoto(Context context, String albumId, AlbumOwner owner, String uid, String env) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(env) && owner != null && !TextUtils.isEmpty(owner.getCompletedOwner())) {
            if (TextUtils.isEmpty(albumId)) {
                return false;
            }

            // Opened outside the try, so endTransaction and closeSyncDatabase run only once a
            // database handle exists.
            SQLiteDatabase db = openSyncDatabase(context);
            try {
                db.beginTransaction();

                int count = db.delete("t_sync_photo",
                        "album_id=? AND owner=? AND _uid=? AND _env=?",
                        new String[]{albumId, owner.getCompletedOwner(), uid, env});
                if (count > 0) {
                    result = true;
                }
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
                // Rethrown after logging. The finally block then ends the transaction without the
                // success mark, so the delete is rolled back, and closes the database.
                throw e;
            } finally {
                db.endTransaction();
                closeSyncDatabase();
            }
        }
        return result;
    }

    /**
     * 删除图片
     *
     * @param context
     * @param imageId  图片Id
     * @param parentId 关联对象Id
     * @param parentType 关联对象类型
     * @param uid      用户Id
     * @param env      环境变量
     * @return 执行结果标记
     */
    public static boolean deleteImage(Context context, String imageId, String parentId, SyncType parentType, String uid, String env) {
        // Runs a single delete without a transaction. A SQLException is logged and swallowed, so
        // both a failure and no matching row return false.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || TextUtils.isEmpty(imageId)
                || TextUtils.isEmpty(parentId) || parentType == null) {
            return false;
        }
        try {
            SQLiteDatabase db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return false;
            }
            // All five key parts must match, so the same image id stored under another parent or
            // parent type is left alone.
            int count = db.delete("t_sync_image",
                    "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                    new String[]{imageId, parentId, parentType.getValue(), uid, env});
            result = count > 0;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
        } finally {
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 删除照片
     *
     * @param context
     * @param albumId   相册id
     * @param photoId   照片Id
     * @param owner 类型
     * @param uid       用户Id
     * @param env       环境变量
     * @return 执行结果标记
     */
    public static boolean deletePhoto(Context context, String albumId, String photoId, AlbumOwner owner, String uid, String env) {
        // As in deleteImage, errors are logged and reported as false rather than thrown. The row
        // must match the album id as well as the photo id, owner, user and environment.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return false;
        }
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(photoId)) {
            return false;
        }

        try {
            SQLiteDatabase db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return false;
            }
            int count = db.delete("t_sync_photo",
                    "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?",
                    new String[]{photoId, albumId, owner.getCompletedOwner(), uid, env});
            result = count > 0;
        } catch (SQLException e) {
            Log.e(LOG_TAG, "deletePhoto error", e);
        } finally {
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * Copies image metadata into values and skips empty strings, so an update leaves that stored
     * column as it was; for example, an Image with an empty alt keeps the previous alt. Width,
     * height and size are written every time, so a 0 overwrites a stored value. local_path and
     * thumb_local_path are never set here, so an upsert keeps the paths saved by
     * saveImageSyncLocalPath.
     */
    private static void fillContentValues(ContentValues values, Image image) {
        if (values != null && image != null) {
            String src = image.getSrc();
            if (!TextUtils.isEmpty(src)) {
                values.put("src", src);
            }
            String mime = image.getMime();
            if (!TextUtils.isEmpty(mime)) {
                values.put("mime", mime);
            }
            int width = image.getWidth();
            values.put("width", width);
            int height = image.getHeight();
            values.put("height", height);
            int size = image.getSize();
            values.put("size", size);
            String alt = image.getAlt();
            if (!TextUtils.isEmpty(alt)) {
                values.put("alt", alt);
            }
            String md5 = image.getMd5();
            if (!TextUtils.isEmpty(md5)) {
                values.put("md5", md5);
            }
        }
    }

    /**
     * Applies the same skip-empty rule to photo fields. The image column gets the id from
     * SyncUtil.getImageId, linking to the t_sync_image row stored with this photo id as parent.
     * Nothing is put for ver, owner, sync_state or the _uid/_env columns; callers add those.
     */
    private static void fillContentValues(ContentValues values, Photo photo) {
        if (values != null && photo != null) {
            String photoId = photo.getPhotoId();
            if (!TextUtils.isEmpty(photoId)) {
                values.put("photo_id", photoId);
            }
            String principalId = photo.getPrincipalId();
            if (!TextUtils.isEmpty(principalId)) {
                values.put("principal_id", principalId);
            }
            String userId = photo.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                values.put("user_id", userId);
            }
            String albumId = photo.getAlbumId();
            if (!TextUtils.isEmpty(albumId)) {
                values.put("album_id", albumId);
            }
            String imageId = SyncUtil.getImageId(photo.getImage());
            if (!TextUtils.isEmpty(imageId)) {
                values.put("image", imageId);
            }
            String title = photo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                values.put("title", title);
            }
            String description = photo.getDescription();
            if (!TextUtils.isEmpty(description)) {
                values.put("description", description);
            }
            String createTime = photo.getCreateTime();
            if (!TextUtils.isEmpty(createTime)) {
                values.put("create_time", createTime);
            }
        }
    }

    /**
     * 更新图片，如果图片信息不存在于缓存中，则添加
     *
     * @param context
     * @param image     图片信息
     * @param parentId  关联对象Id
     * @param parentType 关联对象类型
     * @param uid       用户Id
     * @param env       环境变量
     * @return 执行结果标记
     */
    public static boolean insertOrUpdateImage(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        // Returns true whenever the argument checks pass, even when the image id comes out empty
        // and nothing is written. Only a SQLException, which is rethrown, signals failure.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || image == null
                || TextUtils.isEmpty(parentId) || parentType == null) {
            return false;
        }
        result = true;
        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            String imageId = SyncUtil.getImageId(image);
            if (!TextUtils.isEmpty(imageId)) {
                ContentValues values = new ContentValues();
                // The id column is part of the row's match key and is set before fillContentValues
                // adds the metadata.
                values.put("id", imageId);
                fillContentValues(values, image);
                String parentTypeStr = parentType.getValue();
                values.put("parent_id", parentId);
                values.put("parent_type", parentTypeStr);
                values.put("_uid", uid);
                values.put("_env", env);
                values.put("_modify_time", System.currentTimeMillis());
                // Updates first; when no row matches the five-part key, the same values, which
                // already hold every key column, are inserted. Both steps run inside one
                // transaction, so they are applied together.
                if (db.update("t_sync_image", values,
                        "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                        new String[]{imageId, parentId, parentTypeStr, uid, env}) <= 0) {
                    db.insert("t_sync_image", null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdateImage error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 更新照片，如果照片信息不存在，则添加
     *
     * @param context
     * @param photo    照片
     * @param albumId   相册id
     * @param owner 类型
     * @param uid      用户Id
     * @param env      环境变量
     * @return 执行结果标记
     */
    public static boolean insertOrUpdatePhoto(Context context, Photo photo, String albumId, AlbumOwner owner, String uid, String env) {
        // Writes the photo row marked DIRTY and, when the photo carries an image with a non-empty
        // id, the image row under this photo id with parent type PHOTO, all in one transaction. A
        // true result means the checks passed and no SQLException occurred.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return false;
        }
        if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
            return false;
        }

        result = true;
        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            {
                String photoId = photo.getPhotoId();
                ContentValues values = new ContentValues();
                fillContentValues(values, photo);
                // Put after fillContentValues, so a non-empty albumId argument overrides the
                // photo's own album id. A photo in album "a1" with argument "a2" stores "a2"; an
                // empty argument keeps "a1".
                if (!TextUtils.isEmpty(albumId)) {
                    values.put("album_id", albumId);
                }
                // Every upsert resets sync_state to DIRTY; updatePhotoSyncState sets a different
                // state later.
                values.put("sync_state", SyncState.DIRTY.getValue());
                values.put("owner", owner.getCompletedOwner());
                values.put("_uid", uid);
                values.put("_env", env);
                values.put("_modify_time", System.currentTimeMillis());
                // The match key leaves out album_id, so an existing row for the same photo, owner,
                // user and environment is updated, taking the new album id when one is given.
                if (db.update("t_sync_photo", values,
                            "photo_id=? AND owner=? AND _uid=? AND _env=?",
                            new String[]{photoId, owner.getCompletedOwner(), uid, env}) <= 0) {
                        db.insert("t_sync_photo", null, values);
                    }

                Image image = photo.getImage();
                if (image != null) {
                    String imageId = SyncUtil.getImageId(image);
                    if (!TextUtils.isEmpty(imageId)) {
                        ContentValues imageValues = new ContentValues();
                        imageValues.put("id", imageId);
                        fillContentValues(imageValues, image);
                        // Image rows under a photo use the photo id as parent and SyncType.PHOTO,
                        // the same pair that queryPhoto and queryPhotos use to load them back.
                        String parentTypeStr = SyncType.PHOTO.getValue();
                        imageValues.put("parent_id", photoId);
                        imageValues.put("parent_type", parentTypeStr);
                        imageValues.put("_uid", uid);
                        imageValues.put("_env", env);
                        imageValues.put("_modify_time", System.currentTimeMillis());
                        if (db.update("t_sync_image", imageValues,
                                "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                                new String[]{imageId, photoId, parentTypeStr, uid, env}) <= 0) {
                            db.insert("t_sync_image", null, imageValues);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * 批量更新照片，如果照片信息不存在，则添加
     *
     * @param context
     * @param photoList 照片列表
     * @param ver  相册版本号
     * @param owner 类型
     * @param uid      用户Id
     * @param env      环境变量
     * @return 执行结果标记
     */
    public static boolean insertOrUpdatePhotoList(Context context, List<Photo> photoList, String ver, AlbumOwner owner, String uid, String env) {
        // Batch form of insertOrUpdatePhoto over a single transaction, so a SQLException on any
        // photo rolls back every row written so far. Returns false for a null or empty list, but
        // true even when every element was skipped.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return false;
        }
        if (photoList == null || photoList.isEmpty()) {
            return false;
        }
        result = true;
        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            for (Photo photo : photoList) {
                // Null photos and photos without an id are skipped rather than failing the batch.
                if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
                    continue;
                }
                String photoId = photo.getPhotoId();
                ContentValues values = new ContentValues();
                fillContentValues(values, photo);
                // Stores ver here instead of an album-id override. An empty ver leaves the stored
                // ver unchanged on update.
                if (!TextUtils.isEmpty(ver)) {
                    values.put("ver", ver);
                }
                values.put("sync_state", SyncState.DIRTY.getValue());
                values.put("owner", owner.getCompletedOwner());
                values.put("_uid", uid);
                values.put("_env", env);
                values.put("_modify_time", System.currentTimeMillis());
                if (db.update("t_sync_photo", values,
                        "photo_id=? AND owner=? AND _uid=? AND _env=?",
                        new String[]{photoId, owner.getCompletedOwner(), uid, env}) <= 0) {
                    db.insert("t_sync_photo", null, values);
                }

                Image image = photo.getImage();
                if (image != null) {
                    String imageId = SyncUtil.getImageId(image);
                    if (!TextUtils.isEmpty(imageId)) {
                        ContentValues imageValues = new ContentValues();
                        imageValues.put("id", imageId);
                        fillContentValues(imageValues, image);
                        String parentTypeStr = SyncType.PHOTO.getValue();
                        imageValues.put("parent_id", photoId);
                        imageValues.put("parent_type", parentTypeStr);
                        imageValues.put("_uid", uid);
                        imageValues.put("_env", env);
                        imageValues.put("_modify_time", System.currentTimeMillis());
                        if (db.update("t_sync_image", imageValues,
                                "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                                new String[]{imageId, photoId, parentTypeStr, uid, env}) <= 0) {
                            db.insert("t_sync_image", null, imageValues);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * Decides whether an image must be fetched again. Returns false for a null image or an empty
     * src, and true when no cached row is found. Otherwise it returns false only when
     * Image.compare reports a match and both the thumbnail and the full local path are non-empty
     * with available files. For example, a matching record with the thumbnail on disk and the full
     * file missing gives true.
     */
    public static boolean isImageNeedUpdate(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        boolean result = true;
        if (image == null || TextUtils.isEmpty(image.getSrc())) {
            return false;
        }

        // Uses the same SyncUtil.getImageId that the upserts used to write the id column, so the
        // lookup reaches the row they stored.
        String imageId = SyncUtil.getImageId(image);
        // queryImage returns null on invalid arguments such as an empty parentId, which reads here
        // as needing an update. Its SQLException propagates to the caller.
        Image tmpImage = queryImage(context, imageId, parentId, parentType, uid, env);
        if (tmpImage == null) {
            return true;
        }

        if (tmpImage.compare(image)) {
            if (!TextUtils.isEmpty(tmpImage.getSyncThumbLocalPath()) && SyncUtil.isImageFileAvailable(tmpImage.getSyncThumbLocalPath())) {
                // Reached only when the thumbnail is usable, so the result then depends on the
                // full-size file alone.
                result = TextUtils.isEmpty(tmpImage.getSyncLocalPath()) || !SyncUtil.isImageFileAvailable(tmpImage.getSyncLocalPath());
            }
        }
        return result;
    }

    /**
     * Loads one image row by its five-part key and returns null on invalid arguments, a closed
     * database or no row. Unlike the delete methods, it rethrows a SQLException after logging. The
     * cursor is closed in finally before the database.
     */
    public static Image queryImage(Context context, String imageId, String parentId, SyncType parentType, String uid, String env) {
        Image result = null;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || TextUtils.isEmpty(imageId)
                || TextUtils.isEmpty(parentId) || parentType == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return null;
            }
            cursor = db.query("t_sync_image", null,
                    "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                    new String[]{imageId, parentId, parentType.getValue(), uid, env},
                    null, null, null);
            result = buildImageFromCursor(cursor);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
            throw e;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * Loads one photo together with its image and returns null on invalid arguments, a closed
     * database, no row or a SQLException. The nested queryImage call opens and closes the sync
     * database itself while this method's cursor is still open.
     */
    public static Photo queryPhoto(Context context, String albumId, String photoId, AlbumOwner owner, String uid, String env) {
        Photo photo = null;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return null;
        }
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(photoId)) {
            return null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        Cursor cursor = null;
        try {
            if (!db.isOpen()) {
                return null;
            }
            cursor = db.query("t_sync_photo", null,
                    "photo_id=? AND album_id=? AND owner=? AND _uid=? AND _env=?",
                    new String[]{photoId, albumId, owner.getCompletedOwner(), uid, env},
                    null, null, null);
            photo = buildPhotoFromCursor(cursor);
            if (photo == null) {
                return photo;
            }

            // buildPhotoFromCursor left the cursor on the first row, so the image id is read from
            // that same row. A null or empty id makes queryImage return null, leaving the photo
            // without an image.
            String imageId = cursor.getString(cursor.getColumnIndex("image"));
            Image image = queryImage(context, imageId, photoId, SyncType.PHOTO, uid, env);
            photo.setImage(image);
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotos error", e);
            photo = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeSyncDatabase();
        }
        return photo;
    }

    /**
     * Counts rows by fetching them all and taking getCount. Returns 0 on invalid arguments, a
     * closed database or a SQLException.
     */
    public static int queryPhotoSize(Context context, String albumId, AlbumOwner owner, String uid, String env) {
        int count = 0;
        if (context == null || TextUtils.isEmpty(albumId) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())
                || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env)) {
            return count;
        }

        try {
            SQLiteDatabase db = openSyncDatabase(context);
            if (!db.isOpen()) {
                return count;
            }
            Cursor cursor = db.query("t_sync_photo", null,
                    "album_id=? AND owner=? AND _uid=? AND _env=?",
                    new String[]{albumId, owner.getCompletedOwner(), uid, env},
                    null, null, null);
            count = cursor.getCount();
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotoSize error", e);
        } finally {
            closeSyncDatabase();
        }
        return count;
    }

    /**
     * 查询云相册图片列表数据
     *
     * @param context
     * @param albumId   相册id
     * @param owner 类型
     * @param uid      用户Id
     * @param env      环境变量
     * @return 图片列表数据
     */
    public static List<PhotoExt> queryPhotos(Context context, String albumId, AlbumOwner owner, String uid, String env) {
        // Returns null on invalid arguments, and an empty list when the database is not open or
        // the album has no rows. On a SQLException it returns the items already built. Each row
        // triggers its own queryImage call, so every photo costs another database open and query.
        List<PhotoExt> photoList = null;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return null;
        }
        if (TextUtils.isEmpty(albumId)) {
            return null;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        photoList = new ArrayList<>();
        Cursor cursor = null;

        try {
            if (db.isOpen()) {
                cursor = db.query("t_sync_photo", null,
                        "album_id=? AND owner=? AND _uid=? AND _env=?",
                        new String[]{albumId, owner.getCompletedOwner(), uid, env},
                        null, null, null);
                // moveToFirst returning false means there are no rows; otherwise the do-while
                // reads each row once.
                if (cursor.moveToFirst()) {
                    do {
                        PhotoExt photoExt = new PhotoExt();
                        Photo photo = new Photo();
                        /**
                         * 获取属性
                         */
                        String photoId = cursor.getString(cursor.getColumnIndex("photo_id"));
                        String principalId = cursor.getString(cursor.getColumnIndex("principal_id"));
                        String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                        String photoAlbumId = cursor.getString(cursor.getColumnIndex("album_id"));
                        String imageId = cursor.getString(cursor.getColumnIndex("image"));
                        String title = cursor.getString(cursor.getColumnIndex("title"));
                        String description = cursor.getString(cursor.getColumnIndex("description"));
                        String createTime = cursor.getString(cursor.getColumnIndex("create_time"));
                        cursor.getString(cursor.getColumnIndex("ver"));
                        photo.setPhotoId(photoId);
                        photo.setPrincipalId(principalId);
                        photo.setUserId(userId);
                        photo.setAlbumId(photoAlbumId);
                        // The image parent is this photo's id with SyncType.PHOTO, matching how
                        // the upserts store it.
                        Image image = queryImage(context, imageId, photoId, SyncType.PHOTO, uid, env);

                        photo.setImage(image);
                        photo.setTitle(title);
                        photo.setDescription(description);
                        photo.setCreateTime(createTime);
                        photoExt.setPhoto(photo);

                        photoList.add(photoExt);
                    } while (cursor.moveToNext());
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "queryPhotos error", e);
        } finally {
            // Covers the exception path; on the normal path the cursor was already closed above.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            closeSyncDatabase();
        }
        return photoList;
    }

    /**
     * 更新图片同步本地路径
     *
     * @param context
     * @param image     图片信息
     * @param parentId  关联对象Id
     * @param parentType 关联对象类型
     * @param uid       用户Id
     * @param env       环境变量
     * @return 执行结果标记
     */
    public static boolean saveImageSyncLocalPath(Context context, Image image, String parentId, SyncType parentType, String uid, String env) {
        // Only updates an existing image row and never inserts, so it returns false when no row
        // matches. Both src and the sync local path must be non-empty before the database is
        // opened.
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || image == null
                || TextUtils.isEmpty(parentId) || parentType == null) {
            return false;
        }
        String src = image.getSrc();
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(image.getSyncLocalPath())) {
            return false;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            String imageId = SyncUtil.getImageId(image);
            ContentValues values = new ContentValues();
            String localPath = image.getSyncLocalPath();
            String thumbPath = image.getSyncThumbLocalPath();
            // Returning here still runs finally, which ends the transaction without the success
            // mark and closes the database; nothing has been written.
            if (TextUtils.isEmpty(localPath) && TextUtils.isEmpty(thumbPath)) {
                return false;
            }

            if (!TextUtils.isEmpty(localPath)) {
                values.put("local_path", localPath);
            }
            // An empty thumb path is not put, so the stored thumb_local_path keeps its old value.
            if (!TextUtils.isEmpty(thumbPath)) {
                values.put("thumb_local_path", thumbPath);
            }

            values.put("_modify_time", System.currentTimeMillis());
            if (db.update("t_sync_image", values,
                    "id=? AND parent_id=? AND parent_type=? AND _uid=? AND _env=?",
                    new String[]{imageId, parentId, parentType.getValue(), uid, env}) > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "saveImageSyncLocalPath error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

    /**
     * Sets sync_state on the photo's row keyed by photo id, owner, user and environment, and
     * refreshes _modify_time; returns true only if a row was updated. state must be non-null,
     * since its value is read without a check.
     */
    public static boolean updatePhotoSyncState(Context context, Photo photo, SyncState state, AlbumOwner owner, String uid, String env) {
        boolean result = false;
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return false;
        }
        if (photo == null || TextUtils.isEmpty(photo.getPhotoId())) {
            return false;
        }

        SQLiteDatabase db = openSyncDatabase(context);
        try {
            db.beginTransaction();
            {
                ContentValues values = new ContentValues();
                values.put("sync_state", state.getValue());
                values.put("_modify_time", System.currentTimeMillis());
                if (db.update("t_sync_photo", values,
                        "photo_id=? AND owner=? AND _uid=? AND _env=?",
                        new String[]{photo.getPhotoId(), owner.getCompletedOwner(), uid, env}) > 0) {
                    result = true;
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Log.e(LOG_TAG, "insertOrUpdatePhotoList error", e);
            throw e;
        } finally {
            db.endTransaction();
            closeSyncDatabase();
        }
        return result;
    }

}
