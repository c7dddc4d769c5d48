/*
 * Static entry points for cloud-album syncing, with every album keyed by album id, catalog id,
 * owner, app id and user id. Start and cancel requests are checked on the caller's thread and then
 * run on the shared cached pool. There they write sync-mark records through the mark DAO and add
 * or cancel tasks in the sync service singleton. syncCatalogs upserts catalog rows, cancels and
 * cleans every marked album whose catalog is no longer listed, and saves changed catalog cover
 * images. The trigger methods replay startSyncAlbum for every stored album mark; the public one
 * does so only when the auto-sync setting is on.
 */
package com.nd.module_cloudalbum.sdk.sync;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncCatalogDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.model.SyncMark;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.FileUtil;
import com.nd.module_cloudalbum.ui.util.LocalPathUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOError;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 云相册同步操作集合
 */
public final class CloudalbumSyncOperator {

    /**
     * Unbounded cached pool shared by the start and cancel requests; submitted jobs may run at the
     * same time, so a start and a cancel for one album are not ordered relative to each other.
     */
    public static final ExecutorService sMoreExecutor = Executors.newCachedThreadPool();

    /**
     * Never instantiated, since all members are static; the Boolean.FALSE branch never runs
     * because it unboxes to false.
     */
    private CloudalbumSyncOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 取消指定相册同步任务。相册和相册所属目录必须同时指定
     *
     * @param context       , context
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param appId         , 应用id
     * @param userId        , 用户id
     */
    public static void cancelSyncAlbum(final Context context, final String albumId, final String catalogId,
                                       final AlbumOwner owner, final String appId, final String userId) {
        // Delegates with deleteLocal false, so only the service task is cancelled while the mark
        // and local files stay.
        cancelSyncAlbum(context, albumId, catalogId, owner, false, appId, userId);
    }

    /**
     * 取消指定相册同步任务。相册和相册所属目录必须同时指定
     *
     * @param context       , context
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param deleteLocal   , 是否删除本地相册。true -- 删除本地相册，false -- 不删除本地相册。
     * @param appId         , 应用id
     * @param userId        , 用户id
     */
    public static void cancelSyncAlbum(final Context context, final String albumId, final String catalogId,
                                       final AlbumOwner owner, final boolean deleteLocal, final String appId, final String userId) {
        // Any missing key ends the call silently before anything is queued; these checks run on
        // the caller's thread.
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(catalogId) || owner == null
                || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return;
        }
        // The service and DAO calls happen on a pool thread, so this method returns before the
        // cancellation has taken place.
        sMoreExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Built from the same five keys, in the same way as in startSyncAlbum.
                CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId,
                        owner, appId, userId);
                CloudalbumSyncService.getsInstance().cancelSyncTask(syncInfo);
                // With deleteLocal, the task is cancelled first, then the mark is set to REMOVED
                // and the synced folder deleted; the stored version is kept because eraseVer is
                // passed as false.
                if (deleteLocal) {
                    disableAlbumSyncAndClean(false, context, albumId, catalogId, owner, appId, userId);
                }
            }
        });
    }

    /**
     * 禁用指定相册同步并清除本地（已同步的）相册文件。相册和相册所属目录必须同时指定
     *
     * @param eraseVer      , 是否清除相册版本信息。true -- 清除版本信息，false -- 不清除版本信息。
     * @param context       , context
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param appId         , 应用id
     * @param userId        , 用户id
     */
    public static void disableAlbumSyncAndClean(boolean eraseVer, Context context, String albumId,
                                                String catalogId, AlbumOwner owner, String appId, String userId) {
        // The mark is switched to REMOVED before any folder is deleted, and the optional version
        // erase also comes first.
        markAlbumSyncDisable(context, albumId, catalogId, owner, appId, userId);
        if (eraseVer) {
            eraseAlbumSyncVer(context, albumId, catalogId, owner, appId, userId);
        }
        // The folder to delete comes from the stored album row; with no row or an empty sync path
        // nothing on disk is removed.
        Album album = CloudalbumSyncAlbumDao.queryAlbum(context, albumId, catalogId, false, owner, appId, userId);
        if (album != null && !TextUtils.isEmpty(album.getSyncLocalPath())) {
            FileUtil.delFolder(album.getSyncLocalPath());
        }
    }

    /**
     * 清除指定相册版本信息。相册和相册所属目录必须同时指定
     *
     * @param context       , context
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param appId         , 应用id
     * @param userId        , 用户id
     * @return
     *      eraseOk -- 是否清除成功
     */
    public static boolean eraseAlbumSyncVer(Context context, String albumId, String catalogId,
                                            AlbumOwner owner, String appId, String userId) {
        // The album is addressed as an ALBUM-type id inside a CATALOG-type parent, the same key
        // pairing used by every mark method in this class.
        return CloudalbumSyncMarkDao.eraseSyncVer(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG,
                owner, appId, userId);
    }

    /**
     * 获得指定相册同步状态。相册和相册所属目录必须同时指定
     *
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param appId         , 应用id
     * @param userId        , 用户id
     * @return
     *      syncState -- 同步状态，无同步任务时为-100
     */
    public static int getAlbumSyncState(String albumId, String catalogId, AlbumOwner owner,
                                        String appId, String userId) {
        // -100 is the sentinel for no task; it is also returned when appId or userId is empty,
        // without asking the service, while albumId, catalogId and owner are not checked here.
        int syncState = -100;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return syncState;
        }
        CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId,
                owner, appId, userId);
        CloudAlbumSyncInfo queryRst = CloudalbumSyncService.getsInstance().getSyncTask(syncInfo);
        if (queryRst != null) {
            // When a task exists, its state is read directly from the task's mState field.
            syncState = queryRst.mState;
        }
        return syncState;
    }

    /**
     * Returns the version stored in the album's mark, looked up with the same ALBUM/CATALOG key
     * pair as eraseAlbumSyncVer.
     */
    public static String getAlbumSyncVer(Context context, String albumId, String catalogId,
                                         AlbumOwner owner, String appId, String userId) {
        return CloudalbumSyncMarkDao.getSyncVer(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG,
                owner, appId, userId);
    }

    /**
     * 插入或更新指定数据同步状态标识记录。相册和相册所属目录必须同时指定
     */
    public static boolean insertOrUpdateAlbumSyncMark(Context context, String albumId, String catalogId, SyncState state,
                                                      String syncVer, AlbumOwner owner, String appId, String userId) {
        // syncVer is passed through unchanged; startSyncAlbum passes null here.
        return CloudalbumSyncMarkDao.insertOrUpdateSyncMark(context, albumId, SyncType.ALBUM, catalogId,
                SyncType.CATALOG, state, syncVer, owner, appId, userId);
    }

    /**
     * 禁用指定相册同步。相册和相册所属目录必须同时指定
     */
    public static boolean markAlbumSyncDisable(Context context, String albumId, String catalogId,
                                               AlbumOwner owner, String appId, String userId) {
        // Disabling is only a state change to REMOVED; no task is cancelled and no file is
        // touched.
        return markAlbumSyncState(context, albumId, catalogId, SyncState.REMOVED, owner, appId, userId);
    }

    /**
     * 更新指定相册同步状态标识的值。相册和相册所属目录必须同时指定
     */
    public static boolean markAlbumSyncState(Context context, String albumId, String catalogId, SyncState state,
                                             AlbumOwner owner, String appId, String userId) {
        return CloudalbumSyncMarkDao.updateSyncState(context, albumId, SyncType.ALBUM, catalogId, SyncType.CATALOG,
                state, owner, appId, userId);
    }

    /**
     * 开启同步指定相册任务。相册和相册所属目录必须同时指定
     *
     * @param context       , context
     * @param albumId       , 相册id
     * @param catalogId     , 相册目录id
     * @param owner         , 相册所有者
     * @param appId         , 应用id
     * @param userId        , 用户id
     */
    public static void startSyncAlbum(final Context context, final String albumId, final String catalogId,
                                      final AlbumOwner owner, final String appId, final String userId) {

        // Same key checks as in cancelSyncAlbum; a missing key drops the request before anything
        // is queued.
        if (TextUtils.isEmpty(albumId) || TextUtils.isEmpty(catalogId) || owner == null
                || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            return;
        }
        sMoreExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The mark is written as NORMAL with a null version before the task is queued, so
                // the record is in place by the time the service holds the task.
                insertOrUpdateAlbumSyncMark(context, albumId, catalogId, SyncState.NORMAL,
                        null, owner, appId, userId);
                CloudAlbumSyncInfo syncInfo = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId,
                        owner, appId, userId);
                CloudalbumSyncService.getsInstance().addSyncTask(syncInfo);
            }
        });
    }

    /**
     * 同步目录数据，如果目录数据不存在则插入，如果已存在则更新。目录所属者和应用id、用户id必须同时指定
     */
    public static void syncCatalogs(Context context, List<Catalog> catalogList, AlbumOwner owner,
                                    String appId, String userId) {
        // An empty or null catalog list returns before anything happens, so it never cancels
        // albums; a non-empty list is treated as the complete set of catalogs for this owner.
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)
                || owner == null || catalogList == null || catalogList.isEmpty()) {
            return;
        }
        // Marks come grouped by catalog id and are flattened into catalog id to album id lists,
        // skipping null marks and marks with empty ids.
        Map<String, List<SyncMark>> oldData = CloudalbumSyncMarkDao.queryAllAlbumSyncMarks(context, owner,
                appId, userId);
        Map<String, List<String>> catalogAlbumRef = new HashMap<>();
        if (oldData != null && !oldData.keySet().isEmpty()) {
            for (String catalogId : oldData.keySet()) {
                List<SyncMark> syncMarkList = oldData.get(catalogId);
                List<String> albumIds = null;
                if (syncMarkList != null && !syncMarkList.isEmpty()) {
                    for (SyncMark syncMark : syncMarkList) {
                        if (syncMark == null || TextUtils.isEmpty(syncMark.getId())) {
                            continue;
                        }
                        // Reuses the list already stored for this catalog so all its album ids
                        // collect in one list; a catalog whose marks are all skipped gets no
                        // entry.
                        if (catalogAlbumRef.containsKey(catalogId)){
                            if (catalogAlbumRef.get(catalogId) != null) {
                                albumIds = catalogAlbumRef.get(catalogId);
                            }else {
                                albumIds = new ArrayList<>();
                            }
                        }else {
                            albumIds = new ArrayList<>();
                        }
                        albumIds.add(syncMark.getId());
                        catalogAlbumRef.put(catalogId, albumIds);
                    }
                }
            }
        }
        // Catalog rows are upserted before any cancellation or cover-image work.
        CloudalbumSyncCatalogDao.insertOrUpdateCatalogs(context, catalogList, owner, appId, userId);
        // Every catalog in the new list is removed from the cancel map, whether or not it has a
        // cover image. Only the albums of catalogs absent from the list
        // get cancelled below.
        for (Catalog catalog : catalogList) {
            if (catalog == null) {
                continue;
            }
            String catalogId = String.valueOf(catalog.getCatalog_id());
            if (!TextUtils.isEmpty(catalogId)) {
                if (catalogAlbumRef != null) {
                    if (catalogAlbumRef.containsKey(catalogId)) {
                        catalogAlbumRef.remove(catalogId);
                    }
                }
            }
        }
        // Example: marks under A [a1, a2] and B [b1], with A and C in the list; only B remains, so
        // b1 is cancelled with deleteLocal true, which also marks it REMOVED and deletes its
        // folder on a pool thread.
        if (catalogAlbumRef != null && !catalogAlbumRef.keySet().isEmpty()) {
            for (String catalogId : catalogAlbumRef.keySet()) {
                List<String> albumIds = catalogAlbumRef.get(catalogId);
                if (albumIds != null && !albumIds.isEmpty()) {
                    for (String albumId : albumIds) {
                        if (TextUtils.isEmpty(albumId)) {
                            continue;
                        }
                        cancelSyncAlbum(context, albumId, catalogId, owner, true,
                                appId, userId);
                    }
                }
            }
        }
        // 目录封面图同步
        for (Catalog catalog : catalogList) {
            // Cover images are processed one catalog at a time on the caller's thread, not on the
            // pool.
            if (catalog == null || catalog.getImage() == null) {
                continue;
            }
            String catalogId = String.valueOf(catalog.getCatalog_id());
            if (TextUtils.isEmpty(catalogId)) {
                continue;
            }
            Image catalogImage = catalog.getImage();
            if (catalogImage == null || TextUtils.isEmpty(catalogImage.getSrc())) {
                continue;
            }
            // Catalogs whose image yields no id are skipped, since the id keys the stored image
            // row.
            String imageId = SyncUtil.getImageId(catalogImage);
            if (TextUtils.isEmpty(imageId)) {
                continue;
            }
            Image exsitImage = CloudalbumSyncPhotoImageDao.queryImage(context, imageId, catalogId,
                    SyncType.CATALOG, appId, userId);
            // Saving is skipped only when the stored row compares equal and its local file still
            // exists; a changed image or a missing file leads to an upsert and a fresh save.
            if (exsitImage != null && exsitImage.compare(catalogImage)
                    && SyncUtil.isFileExists(exsitImage.getSyncLocalPath())) {
                // 源文件没有更新直接跳过
                continue;
            }else {
                CloudalbumSyncPhotoImageDao.insertOrUpdateImage(context, catalogImage, catalogId, SyncType.CATALOG,
                        appId, userId);
            }
            // The target folder is chosen from the catalog id and the owner.
            String saveFolder = LocalPathUtil.getInstance().getCatalogSyncFolder(String.valueOf(catalogId), owner);
            File saveFile = null;
            try{
                // saveImageFix is tried only when saveImage returns null, and the local path is
                // stored only if one of them yields a file.
                saveFile = SyncUtil.saveImage(saveFolder, catalogImage);
                if (saveFile == null){
                    saveFile = SyncUtil.saveImageFix(saveFolder, catalogImage);
                }
                // If neither call returns a file, or an IOError is thrown, this loop saves no
                // local path for the image and goes on to the next catalog.
                if (saveFile != null) {
                    catalogImage.setSyncLocalPath(saveFile.getAbsolutePath());
                    CloudalbumSyncPhotoImageDao.saveImageSyncLocalPath(context, catalogImage, catalogId, SyncType.CATALOG,
                            appId, userId);
                }
            }catch(IOError e){
            }
        }
    }

    /**
     * 触发所有可用相册同步
     */
    static int triggerAllAvailableAlbumSync(Context context, AlbumOwner owner,
                                             String appId, String userId) {
        // Replays startSyncAlbum for every mark with non-empty catalog and album ids; count is the
        // number of requests handed off, not of tasks started, and each request still returns
        // early if owner, appId or userId is missing. Example: catalogs with 3 and 2 valid marks
        // give 5.
        Map<String, List<SyncMark>> oldData = CloudalbumSyncMarkDao.queryAllAlbumSyncMarks(context, owner,
                appId, userId);
        List<SyncMark> syncMarkList;
        int count = 0;
        if (oldData != null && !oldData.isEmpty()) {
            for (String catalogId : oldData.keySet()) {
                if (TextUtils.isEmpty(catalogId)) {
                    continue;
                }
                syncMarkList = oldData.get(catalogId);
                if (syncMarkList != null && !syncMarkList.isEmpty()) {
                    for (SyncMark syncMark : syncMarkList) {
                        if (syncMark == null || TextUtils.isEmpty(syncMark.getId())) {
                            continue;
                        }
                        startSyncAlbum(context, syncMark.getId(), catalogId,
                                owner, appId, userId);
                        count += 1;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 触发所有可用相册同步，如果同步开关打开
     */
    public static int triggerAllAvailableAlbumSyncIfAllow(Context context, AlbumOwner owner,
                                                           String appId, String userId){
        // With auto sync off nothing is queued and 0 is returned, the same result as having no
        // marks.
        if (!SyncSettingPreferences.getsInstance().isAutoSyncEnable()){
            return 0;
        }
        return triggerAllAvailableAlbumSync(context, owner, appId, userId);
    }
}
