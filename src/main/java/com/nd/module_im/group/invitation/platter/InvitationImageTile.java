/*
 * An image attachment tile that uploads a picture into the invitation's content-service storage
 * and opens it full screen on tap. Session source, upload source and gallery launching are passed
 * through to a DefaultPlatterTileModel owned by each tile. Before upload, the picture at getPath()
 * is scaled into the image directory under the store name, and then the base tile's upload runs.
 * If that scaled file already exists, scaling is skipped. Once a tile has a dentry ID it no longer
 * needs upload, its store name can fall back to that ID, and a click opens the remote image.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.group.invitation.BitmapFileUtils;
import com.nd.module_im.group.invitation.CSSessionSource;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseAffixThumbTile;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

@SuppressWarnings("unused")
public class InvitationImageTile extends BaseAffixThumbTile implements PlatterTileModel {
    private PlatterTileModel model = null;

    /**
     * Sets the session source that getUploadSessionObservable reads; a tile built with the path
     * constructor needs setInvitation called before it can fetch upload sessions.
     */
    public InvitationImageTile(@NonNull Context context, @NonNull IPlatter ownerPlatter, @NonNull File thumbFile, @NonNull CSSessionSource csSession) {
        super(context, ownerPlatter, thumbFile);
        model = new DefaultPlatterTileModel(context);
        model.setInvitation(csSession);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The thumbnail is stored in the image directory under the image path followed by "_" and the
     * SIZE_160 value, so each source image gets its own thumbnail name.
     */
    public InvitationImageTile(@NonNull Context context, @NonNull IPlatter ownerPlatter, @NonNull String imagePath) {
        super(context, ownerPlatter, imagePath,
                CsManager.CS_FILE_SIZE.SIZE_160.getSize());//缩略图的取值为固定的 SIZE_160
        model = new DefaultPlatterTileModel(context);
        ((DefaultPlatterTileModel) model).configureThumb(mThumbFile, BitmapFileUtils.getImageDir(context), imagePath + "_" +
                CsManager.CS_FILE_SIZE.SIZE_160.getSize());
    }

    @Override
    public boolean isNeedUpload() {
        // Upload is needed exactly while no dentry ID is set; an empty string counts as unset.
        return TextUtils.isEmpty(getDentryID());
    }

    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        return getInvitation().getSessions();
    }

    @Override
    public String getStoreFolder() {
        // Caches the image directory in mFolderName. If the lookup throws, an empty folder is
        // returned, and because empty counts as unset the next call tries the lookup again.
        if (!TextUtils.isEmpty(mFolderName)) {
            return mFolderName;
        } else {
            try {
                mFolderName = BitmapFileUtils.getImageDir(getContext());
                return mFolderName;
            } catch (Exception e) {
                e.printStackTrace();
                mFolderName = "";
                return mFolderName;
            }
        }
    }

    @Override
    public String getStoreName() {
        // Before a dentry ID exists, an unset name is returned as it is; getUploadObservable
        // treats an empty name as an error.
        if (!TextUtils.isEmpty(mFileName)) {
            return mFileName;
        } else {
            if (!TextUtils.isEmpty(getDentryID())) {
                mFileName = getDentryID();
            }
            return mFileName;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InvitationImageTile)) {
            return false;
        }
        // Two tiles with no local path match by dentry ID; otherwise their local paths are
        // compared.
        if (TextUtils.isEmpty(getPath()) && TextUtils.isEmpty(((InvitationImageTile) obj).getPath())) {
            return getDentryID().equals(((InvitationImageTile) obj).getDentryID());
        }
        return getPath().equals(((InvitationImageTile) obj).getPath());
    }

    @Override
    public void onClick(View v) {
        // Uploaded images open from the remote URL at DEFAULT_BIG_SIZE, with the local thumbnail
        // file as the preview; images without a dentry ID open from their local file.
        if (!TextUtils.isEmpty(getDentryID())) {
            String url = IMStringUtils.getFullImageUrl(getDentryID(), IMConst.DEFAULT_BIG_SIZE);
            if (url != null) {
                String thumbUrl = null;
                String path = getThumbFile().getPath();
                if (path != null) {
                    thumbUrl = path;
                }

                Uri thumbUri = thumbUrl == null ? null : Uri.parse(thumbUrl);
                Uri uri = Uri.parse(url);
                GalleryData image = GalleryImage.newImage(thumbUri, uri);
                openGallery(image);
            }
        } else {
            loadLocalImage(getPath());
        }
    }

    private void loadLocalImage(String path) {
        // Wraps the local path in the file scheme so the gallery can read it, and the same URI
        // serves as both the thumbnail and the full image.
        String url = ImageDownloader.Scheme.FILE.wrap(path);
        if (url != null) {
            Uri imageUri = Uri.parse(url);
            GalleryData image = GalleryImage.newImage(imageUri, imageUri);
            openGallery(image);
        }
    }

    @Override
    protected void procClickOnExistFile(String filePath) {

    }

    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context context) {
        Observable<UploadProgress> obs;
        // Without a store name the scaled file can't be named, so the stream fails at once instead
        // of uploading.
        if (TextUtils.isEmpty(getStoreName())) {
            obs = Observable.error(new RuntimeException("file name unset while upload image tile"));
        } else {
            // The scaled copy lives at imageDir/storeName, so a file left there by an earlier
            // attempt with the same store name is reused.
            final String storedPath = BitmapFileUtils.getImageDir(getContext()) + File.separator + getStoreName();
            File storedFile = new File(storedPath);
            if (!storedFile.exists()) {

                // concatWith subscribes to the base upload only after the scaling stream
                // completes, so when scaling reports an error the upload never starts.
                obs = Observable.create(new Observable.OnSubscribe<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super UploadProgress> subscriber) {
                        scaleAndEmit(subscriber);
                    }

                    public void scaleAndEmit(Subscriber<? super UploadProgress> subscriber) {
                        UploadProgress progress = new UploadProgress();
                        // A progress of -1 is emitted once after scaling succeeds, before the
                        // progress values from the base upload follow.
                        progress.setProgress(-1);

                        try {
                            Utils.scaleImage(getContext(), getPath(), storedPath);
                            File file = new File(storedPath);
                            if (file.exists()) {
                                // mFolderName is set to the image directory only when the scaled
                                // file was actually written.
                                mFolderName = BitmapFileUtils.getImageDir(getContext());
                            }
                        } catch (Exception e) {
                            // A scaling failure is passed on as an error, so the upload that
                            // follows does not run.
                            e.printStackTrace();
                            subscriber.onError(e);
                            return;
                        }

                        subscriber.onNext(progress);
                        subscriber.onCompleted();
                    }
                }).concatWith(super.getUploadObservable(context));
            } else {
                // The scaled file is already there, so scaling is skipped and the upload starts
                // directly, with the folder pointed at the image directory.
                mFolderName = BitmapFileUtils.getImageDir(getContext());
                obs = super.getUploadObservable(context);
            }
        }

        return obs;
    }

    @Override
    public int getScope() {
        // Casts the model, which both constructors create as a DefaultPlatterTileModel.
        return ((DefaultPlatterTileModel) model).getScope();
    }

    @Override
    public CSSessionSource getInvitation() {
        // This and the PlatterTileModel methods below pass straight through to the per-tile model,
        // so they all share its session source, upload source and context.
        return model.getInvitation();
    }

    @Override
    public void setInvitation(@NonNull CSSessionSource csSessionSource) {
        model.setInvitation(csSessionSource);
    }

    @Override
    public UploadSource getSource() {
        return model.getSource();
    }

    @Override
    public void setSource(UploadSource source) {
        model.setSource(source);
    }

    @Override
    public void openGallery(GalleryData data) {
        model.openGallery(data);
    }
}
