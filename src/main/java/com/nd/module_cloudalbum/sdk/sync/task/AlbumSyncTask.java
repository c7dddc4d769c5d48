package com.nd.module_cloudalbum.sdk.sync.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpClient;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncOperator;
import com.nd.module_cloudalbum.sdk.sync.SyncDispatcher;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.exception.AlbumSyncFailureException;
import com.nd.module_cloudalbum.sdk.sync.exception.UserCancelSyncException;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.sdk.sync.model.SyncState;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncIdGenerator;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.LocalPathUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.util.List;

/**
 * Syncs one album of a catalog to this device: the photo changes since the version synced last
 * (from the album's bulk list), each photo kept in the sync tables and its image saved in the
 * album's sync folder, then the new version marked; the dispatcher hears each step.
 */
public class AlbumSyncTask implements AbstractSyncWorker {
    /** A bulk entry's action that removes the photo; any other adds or changes it. */
    private static final int ACTION_REMOVE = 0;

    private final SyncDispatcher mDispatcher;
    private final String mAlbumId;
    private final String mCatalogId;
    private final AlbumOwner mOwner;
    private final String mUid;
    private final String mEnv;
    private volatile boolean mInterrupted;
    private volatile float mProgress;

    public AlbumSyncTask(SyncDispatcher dispatcher, String albumId, String catalogId, AlbumOwner owner, String uid,
                         String env) {
        mDispatcher = dispatcher;
        mAlbumId = albumId;
        mCatalogId = catalogId;
        mOwner = owner;
        mUid = uid;
        mEnv = env;
    }

    @Override
    public String getId() {
        return mAlbumId;
    }

    @Override
    public String getSyncId() {
        return SyncIdGenerator.genAlbumSyncId(mCatalogId, mAlbumId);
    }

    @Override
    public String getParentId() {
        return mCatalogId;
    }

    @Override
    public String getUid() {
        return mUid;
    }

    @Override
    public String getEnvironment() {
        return mEnv;
    }

    @Override
    public AlbumOwner getOwner() {
        return mOwner;
    }

    @Override
    public void interrupt(boolean interrupted) {
        mInterrupted = interrupted;
    }

    @Override
    public boolean isInterrupted() {
        return mInterrupted;
    }

    @Override
    public void start() {
        preSyncStart();
        startSync();
    }

    @Override
    public float getProgress() {
        return mProgress;
    }

    @Override
    public void preSyncStart() {
        mDispatcher.notifyPreSyncing(this, new Bundle());
        mDispatcher.notifyPreSyncComplete(this, new Bundle());
    }

    @Override
    public void startSync() {
        Context context = AppFactory.instance().getApplicationContext();
        mDispatcher.notifyWhenSyncStart(this, new Bundle());
        try {
            String ver = CloudalbumSyncOperator.getAlbumSyncVer(context, mAlbumId, mCatalogId, mOwner, mUid, mEnv);
            long preVer = TextUtils.isEmpty(ver) ? 0 : Long.parseLong(ver);
            List<PhotoBulk> bulks = AlbumHttpClient.getPhotoBulks(mAlbumId, preVer, mOwner);
            String folder = LocalPathUtil.getInstance().getAlbumSyncFolder(mCatalogId, mAlbumId, mOwner);
            for (int i = 0; i < bulks.size(); i++) {
                if (mInterrupted) {
                    mDispatcher.notifyWhenSyncCancel(this, new UserCancelSyncException(mAlbumId), new Bundle());
                    return;
                }
                PhotoBulk bulk = bulks.get(i);
                Photo photo = bulk.getPhotoExt() == null ? null : bulk.getPhotoExt().getPhoto();
                if (photo != null) {
                    if (bulk.getAction() == ACTION_REMOVE) {
                        CloudalbumSyncPhotoImageDao.deletePhoto(context, mAlbumId, photo.getPhotoId(), mOwner, mUid, mEnv);
                    } else {
                        CloudalbumSyncPhotoImageDao.insertOrUpdatePhoto(context, photo, mAlbumId, mOwner, mUid, mEnv);
                        savePhotoImage(context, photo, folder);
                    }
                }
                preVer = Math.max(preVer, bulk.getVer());
                mProgress = (i + 1f) / bulks.size();
                mDispatcher.notifyWhenSyncing(this, new Bundle());
            }
            CloudalbumSyncOperator.insertOrUpdateAlbumSyncMark(context, mAlbumId, mCatalogId, SyncState.NORMAL,
                    String.valueOf(preVer), mOwner, mUid, mEnv);
            mProgress = 1f;
            mDispatcher.notifyWhenSyncCompleted(this, new Bundle());
        } catch (Exception e) {
            AlbumSyncFailureException failure = new AlbumSyncFailureException(mAlbumId);
            failure.initCause(e);
            mDispatcher.notifyWhenSyncCancel(this, failure, new Bundle());
        }
    }

    private void savePhotoImage(Context context, Photo photo, String folder) {
        Image image = photo.getImage();
        if (image == null || TextUtils.isEmpty(folder)) {
            return;
        }
        File saved = SyncUtil.saveImage(folder, image);
        if (saved == null) {
            saved = SyncUtil.saveImageFix(folder, image);
        }
        if (saved != null) {
            image.setSyncLocalPath(saved.getAbsolutePath());
            CloudalbumSyncPhotoImageDao.saveImageSyncLocalPath(context, image, photo.getPhotoId(), SyncType.PHOTO,
                    mUid, mEnv);
        }
    }
}
