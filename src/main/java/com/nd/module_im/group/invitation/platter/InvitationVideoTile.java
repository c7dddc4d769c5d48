/*
 * A video attachment tile that uploads a preview thumbnail and then the video into the
 * invitation's storage, and plays the video on tap. Unless a copy already exists in the video
 * directory or the source is FromRecord, the video is first transcoded there under its store name.
 * The preview upload then runs, followed by the base tile's upload. After the transcoding path
 * completes, the local copy is renamed to the dentry ID. Session source, upload source and gallery
 * launching are passed through to a DefaultPlatterTileModel owned by each tile.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.android.sdp.common.photopicker.video_transcoder.VideoTranscoder;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.group.invitation.BitmapFileUtils;
import com.nd.module_im.group.invitation.CSSessionSource;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;

@SuppressWarnings("unused")
public class InvitationVideoTile extends BaseIndividualThumbTile implements PlatterTileModel {
    /**
     * Cached target path of the transcoded video; an empty value means it has not been computed
     * yet.
     */
    private String localPath = "";

    private PlatterTileModel model;

    public InvitationVideoTile(@NonNull Context context, @NonNull IPlatter ownerPlatter
            , @NonNull File videoFile, @NonNull File thumbFile, @NonNull CSSessionSource csSession) {
        super(context, ownerPlatter, videoFile, thumbFile);
        // The thumbnail gets the tile's session stream and keeps the folder and name of the given
        // thumbnail file.
        mThumbFile.setUploadSessionObservable(csSession.getSessions());
        model = new DefaultPlatterTileModel(context);
        model.setInvitation(csSession);
        ((DefaultPlatterTileModel) model).configureThumb(mThumbFile, thumbFile.getParentFile().getPath(), thumbFile.getName());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public InvitationVideoTile(@NonNull Context context, @NonNull IPlatter ownerPlatter
            , @NonNull String videoPath, @NonNull String thumbPath) {
        super(context, ownerPlatter, videoPath, thumbPath,
                CsManager.CS_FILE_SIZE.SIZE_160.getSize());//缩略图的取值为固定的 SIZE_160
        // The file name field starts as the full video path; the transcode and rename steps
        // replace it later.
        mFileName = videoPath;
        model = new DefaultPlatterTileModel(context);
        ((DefaultPlatterTileModel) model).configureThumb(mThumbFile, BitmapFileUtils.getImageDir(context), thumbPath + "_" +
                CsManager.CS_FILE_SIZE.SIZE_160.getSize());
    }


    @Override
    public Observable<CSSession> getUploadSessionObservable() {
        // A tile built from paths has no session source until setInvitation is called; until then
        // a single null session is emitted instead of an error.
        return getInvitation() == null ? Observable.just(null) : getInvitation().getSessions();
    }

    @Override
    public String getStoreFolder() {
        // Same lazy lookup as the image tile but for the video directory; an empty result is
        // looked up again on the next call.
        if (!TextUtils.isEmpty(mFolderName)) {
            return mFolderName;
        } else {
            try {
                mFolderName = BitmapFileUtils.getVideoDir(getContext());
                return mFolderName;
            } catch (Exception e) {
                e.printStackTrace();
                mFolderName = "";
                return mFolderName;
            }
        }
    }

    private String getLocalPath() {
        if (!TextUtils.isEmpty(localPath)) {
            return localPath;
        } else {
            // Computed once from the current store name and then cached, so later name changes,
            // including the rename to the dentry ID, don't change it.
            localPath = BitmapFileUtils.getVideoDir(getContext()) + File.separator + getStoreName();
            return localPath;
        }
    }

    @Override
    public boolean isNeedUpload() {
        return TextUtils.isEmpty(getDentryID());
    }

    @Override
    public Observable<UploadProgress> getUploadObservable(@NonNull Context context) {
        // A copy already at the local path means transcoding is finished, so folder and name point
        // at it and the preview and video uploads run in that order.
        if (!TextUtils.isEmpty(getLocalPath())) {
            File file = new File(getLocalPath());
            if (file.exists()) {
                mFolderName = file.getParentFile().getAbsolutePath();
                mFileName = file.getName();
                return Observable.concat(getPreviewUploadObservable(), getNetUploadObservable());
            }
        }

        // Recorded videos are uploaded as they are; other sources are transcoded into the local
        // path first, and the preview and video uploads start only after transcoding emits its
        // result.
        return getSource() == UploadSource.FromRecord ? Observable.concat(getPreviewUploadObservable(), getNetUploadObservable()) :
                VideoTranscoder.videoTranscodeWithObservable(mFilePath, getLocalPath())
                        .flatMap(new Func1<Boolean, Observable<UploadProgress>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public Observable<UploadProgress> call(Boolean result) {
                                // Folder and name change only on success; after a failed transcode
                                // the upload still runs with the previous folder and name.
                                onTranscoded(result);
                                return Observable.concat(getPreviewUploadObservable(), getNetUploadObservable());
                            }
                        }).doOnCompleted(new Action0() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call() {
                        // Runs only when the transcoding chain completes; the FromRecord and
                        // existing-copy paths never rename the file.
                        moveToDentryName();
                    }
                });
    }

    @Override
    public int getScope() {
        return ((DefaultPlatterTileModel) model).getScope();
    }

    private Observable<UploadProgress> getNetUploadObservable() {
        // Calls the base upload with the tile's own context rather than the one passed to
        // getUploadObservable.
        return super.getUploadObservable(getContext());
    }

    private void onTranscoded(boolean isSuccess) {
        if (isSuccess) {
            File file = new File(getLocalPath());
            if (file.exists()) {
                Log.e("platter", "Compress File:" + getLocalPath() + " Size:" + file.length());
                mFolderName = file.getParentFile().getAbsolutePath();
                mFileName = file.getName();
            }
        }
    }

    private void moveToDentryName() {
        // Without a dentry ID there is no target name yet, so the file stays where it is.
        if (TextUtils.isEmpty(getDentryID())) {
            return;
        }
        File src = new File(getLocalPath());
        if (src.exists()) {
            String dst = BitmapFileUtils.getVideoDir(getContext()) + File.separator + getDentryID();
            File file = new File(dst);
            // An existing file with the dentry name is never overwritten, and folder and name
            // change only if the rename succeeds.
            if (!file.exists()) {
                if (src.renameTo(file)) {
                    mFolderName = BitmapFileUtils.getVideoDir(getContext());
                    mFileName = mDentryID;
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InvitationVideoTile)) {
            return false;
        }
        // Two tiles with no local path match by dentry ID; otherwise their local paths are
        // compared.
        if (TextUtils.isEmpty(getPath()) && TextUtils.isEmpty(((InvitationVideoTile) obj).getPath())) {
            return getDentryID().equals(((InvitationVideoTile) obj).getDentryID());
        }
        return getPath().equals(((InvitationVideoTile) obj).getPath());
    }

    @Override
    public void onClick(View v) {
        GalleryVideo video;
        // Videos without a dentry ID play from local files. Uploaded ones play from the remote URL
        // at size 0, with a DEFAULT_THUMB_SIZE URL built from the thumbnail's dentry ID as the
        // preview.
        if (TextUtils.isEmpty(getDentryID())) {
            String thumbUrl = null;
            String path = getThumbFile().getPath();
            if (path != null) {
                thumbUrl = path;
            }
            String videoUrl = ImageDownloader.Scheme.FILE.wrap(getPath());
            // If the local video path can't be wrapped into a URL, the click does nothing.
            if (videoUrl == null) {
                return;
            }
            video = LocalGalleryVideo.newLocalVideo(thumbUrl == null ? null : Uri.parse(thumbUrl), Uri.parse(videoUrl));
        } else {
            String videoUrl = IMStringUtils.getFullImageUrl(getDentryID(), 0);
            String thumbUrl = IMStringUtils.getFullImageUrl(getThumbFile().getDentryID(), IMConst.DEFAULT_THUMB_SIZE);
            if (videoUrl == null) {
                return;
            }
            video = NetGalleryVideo.newVideo(thumbUrl == null ? null : Uri.parse(thumbUrl), Uri.parse(videoUrl));
        }
        openGallery(video);
    }

    @Override
    protected void procClickOnExistFile(String localPath) {

    }

    @Override
    public CSSessionSource getInvitation() {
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
    public void setSource(@NonNull UploadSource source) {
        model.setSource(source);
    }

    @Override
    public void openGallery(@NonNull GalleryData data) {
        model.openGallery(data);
    }
}
