/*
 * Builds and creates the folder tree used for album sync under LocalFileUtil's base path. The
 * levels are .sync, an optional current-album-id folder, the current user's uid, the hash of the
 * owner string, the owner type, and then a per-file folder. getAlbumSyncFolder calls
 * getCatalogSyncFolder, which calls getSyncFolder, and each level is created on the way down. A
 * .nomedia file in the sync folder keeps the media scanner from listing its images. The singleton
 * holds no state.
 */
package com.nd.module_cloudalbum.ui.util;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

/**
 * 实现管理本地文件夹的类
 * <p/>
 */
public final class LocalPathUtil {
    private static final String SYNC_FOLDER_NAME = ".sync";
    private static LocalPathUtil sInstance = null;

    private static void createFolderIfNecessary(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            File dir = new File(folder);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
        }
    }

    public static synchronized LocalPathUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocalPathUtil();
        }
        return sInstance;
    }

    private LocalPathUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取同步文件夹
     *
     * @return 同步文件夹，可以为null
     */
    private final String getSyncFolder() {
        // With an album id the path is <base>/.sync/<albumId>/<uid>; without one it is
        // <base>/.sync/<uid>.
        String mAlbumFolder = TextUtils.isEmpty(AlbumStorageHelper.getCurrentAlbumId())
                ? "" : File.separator + AlbumStorageHelper.getCurrentAlbumId();
        String syncFolder = LocalFileUtil.getBasePath().getAbsolutePath() + File.separator
                + SYNC_FOLDER_NAME + mAlbumFolder + File.separator + ImUtil.getCurrentUid();
        createFolderIfNecessary(syncFolder);
        File noMediaFile = new File(syncFolder + "/.nomedia");
        // An existing .nomedia file is left alone, and an IOException while creating one is only
        // logged, so the folder path is still returned.
        if (!noMediaFile.exists() || noMediaFile.isDirectory()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                Log.e("LocalPathUtil", "Exception: ", e);
            }
        }
        return syncFolder;
    }

    /**
     * 获取相册文件夹
     *
     * @param owner        所有者
     * @param destFileName 唯一文件名
     * @return 某一个相册文件夹
     */
    public String getAlbumSyncFolder(String ownerType, String destFileName, AlbumOwner owner) {
        // Returns null for an empty owner type, an empty file name, or an owner without a
        // completed owner string, before any folder is created.
        if (TextUtils.isEmpty(ownerType)) {
            return null;
        }

        if (TextUtils.isEmpty(destFileName)) {
            return null;
        }

        if (null == owner || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return null;
        }

        String folderOfTargetId = getCatalogSyncFolder(ownerType, owner);
        if (TextUtils.isEmpty(folderOfTargetId)) {
            return null;
        }

        String folderName = folderOfTargetId + File.separator + destFileName;
        createFolderIfNecessary(folderName);
        return folderName;
    }

    /**
     * 获取个人文件夹
     *
     * @param isSingle     个人、合集
     * @param owner        所有者
     * @return 个人文件夹
     */
    public String getCatalogSyncFolder(String isSingle, AlbumOwner owner) {
        if (TextUtils.isEmpty(isSingle)) {
            return null;
        }

        if (null == owner || TextUtils.isEmpty(owner.getCompletedOwner())) {
            return null;
        }

        String syncFolder = getSyncFolder();
        if (TextUtils.isEmpty(syncFolder)) {
            return null;
        }
        // The folder is named by the owner string's hashCode, e.g. "abc" gives 96354. Hash values
        // can be negative, giving names like -12345, and two owners with equal hashes share a
        // folder.
        String folderOfTargetId = syncFolder + File.separator + owner.getCompletedOwner().hashCode();
        createFolderIfNecessary(folderOfTargetId);
        folderOfTargetId += File.separator + isSingle;
        createFolderIfNecessary(folderOfTargetId);
        return folderOfTargetId;
    }
}
