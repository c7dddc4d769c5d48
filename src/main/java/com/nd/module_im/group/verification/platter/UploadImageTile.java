/*
 * Image tile that always needs upload, created either from a local file or from an existing dentry
 * id and size. The upload session comes from the injected provider, and the full image URL is
 * built from the dentry id. Compressed and stored images go into the ImageFolderUtils folder under
 * the dentry id as their name, and the folder and name are cached in inherited fields. Two tiles
 * count as equal when they share a local path, or share a dentry id when neither has a path.
 */
package com.nd.module_im.group.verification.platter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.im.editwidget.filetransmit.Uploadable;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovedListener;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIMImageTile;

import java.io.File;

import rx.Observable;

/**
 * 上传图片
 */
public class UploadImageTile extends BaseIMImageTile {
    /**
     * Source of the upload session, set once in each constructor.
     */
    protected SessionProvider2 sessionProvider = null;

    /**
     * 构造上传文件
     *
     * @param context             context
     * @param sessionProvider     file cs session provider
     */
    public UploadImageTile(@NonNull Context context,
                           ITileRemovedListener listener,
                           @NonNull SessionProvider2 sessionProvider,
                           @NonNull IPlatter platter,
                           @NonNull File file) {
        // Local file variant, whose image still has to be uploaded.
        super(context, platter, file, listener);
        this.sessionProvider = sessionProvider;

    }

    /**
     * 构造下载文件
     *
     * @param context             context
     * @param sessionProvider     file cs session provider
     */
    public UploadImageTile(@NonNull Context context,
                           ITileRemovedListener listener,
                           @NonNull SessionProvider2 sessionProvider,
                           @NonNull IPlatter platter,
                           @NonNull String dentryId,
                           int fileSize) {
        // Variant built from an already stored dentry and its file size.
        super(context, platter, dentryId, fileSize, listener);
        this.sessionProvider = sessionProvider;
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        // Asks the provider again on each call, so every upload gets the provider's current
        // observable.
        return this.sessionProvider.getSessionObservable();
    }

    @Override
    public boolean isNeedUpload() {
        return true;
    }

    @Override
    public int getScope() {
        return Uploadable.CSScope.Public.getValue();
    }

    @Override
    protected String getFullImageUrl() {
        // Builds the URL from the dentry id at the default big size.
        return IMStringUtils.getFullImageUrl(getDentryID(), IMConst.DEFAULT_BIG_SIZE);
    }

    /**
     * 获取压缩图片的存放目录
     */
    @Override
    protected String getCompressImageFolder() {
        // Same folder as getStoreFolder, but looked up on each call instead of cached.
        return ImageFolderUtils.getImageFolder(getContext());
    }

    @Override
    protected String getCompressImageFileName() {
        // The compressed copy shares the store name, which is the dentry id.
        return getStoreName();
    }

    /**
     * 获取对外存储文件夹名
     *
     * @return 存储文件夹名
     */
    @Override
    public String getStoreFolder() {
        String mFolderName;
        // Uses the cached folder when non-empty and otherwise resolves and caches it; an empty
        // result or an exception caches "", so the next call tries again.
        if (!TextUtils.isEmpty(this.mFolderName)) {
            mFolderName = this.mFolderName;
        } else {
            try {
                mFolderName = ImageFolderUtils.getImageFolder(getContext());
                this.mFolderName = mFolderName;
            } catch (Exception e) {
                e.printStackTrace();
                mFolderName = "";
                this.mFolderName = mFolderName;
            }
        }
        return mFolderName;
    }

    @Override
    public String getStoreName() {
        String mFileName;
        // Uses the cached name, otherwise copies the dentry id into the cache; if both are empty
        // the current field value is returned unchanged.
        if (!TextUtils.isEmpty(this.mFileName)) {
            mFileName = this.mFileName;
        } else if (!TextUtils.isEmpty(getDentryID())) {
            this.mFileName = getDentryID();
            mFileName = this.mFileName;
        } else {
            mFileName = this.mFileName;
        }
        return mFileName;
    }

    /**
     * 重写equals
     * UploadImageTile是否相等 如果path都为空则比较dentryid
     */
    @Override
    public boolean equals(Object obj) {
        // Non-tile objects are never equal.
        if(!(obj instanceof UploadImageTile)){
            return false;
        }
        // When both paths are empty the tiles are compared by dentry id, otherwise by this tile's
        // path; for example a tile with a path never equals one whose path is empty.
        if(TextUtils.isEmpty(getPath()) && TextUtils.isEmpty(((UploadImageTile) obj).getPath())){
            return this.getDentryID().equals(((UploadImageTile) obj).getDentryID());
        }else{
            return this.getPath().equals(((UploadImageTile) obj).getPath());
        }
    }
}
