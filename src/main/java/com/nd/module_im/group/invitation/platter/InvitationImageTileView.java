/*
 * Shows an image tile's thumbnail in the platter and passes taps on the whole view to the tile.
 * When the view is bound, it first tries the tile's local thumbnail file, then the original image
 * at the tile's path. Only if neither file exists does it show a default drawable and download the
 * preview. The download runs on an IO thread and its callbacks run on the main thread, where the
 * thumbnail file is loaded again once the download completes.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.invitation.ImageLoaderUtils2;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultImageTileView;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class InvitationImageTileView extends DefaultImageTileView implements View.OnClickListener {
    public InvitationImageTileView(@NonNull Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initData() {
        super.initData();
        //设置长按菜单显示
        setEditable(getTile().isEditable());

        // Each loader returns true only if it found an existing file and started displaying it, so
        // the download fallback runs only when both local files are missing.
        if (!loadThumbFromFile()) {
            if (!loadFromPath()) {
                mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
                downloadThumb();
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setOnClickListener(this);
    }

    /**
     * Relies on the bound tile being an InvitationImageTile; InvitationViewFactory creates this
     * view only for tiles of that class.
     */
    private InvitationImageTile getTile() {
        return (InvitationImageTile) mTile;
    }

    private boolean loadThumbFromFile() {
        if (getTile().getThumbFile() == null) {
            return false;
        }
        String path = getTile().getThumbFile().getPath();
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                // The absolute path is wrapped in the file scheme so the image loader reads it
                // from disk.
                ImageLoaderUtils2.displayImage4(ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()), mThumb, null);
                return true;
            }
        }
        return false;
    }

    private boolean loadFromPath() {
        String path = getTile().getPath();
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                ImageLoaderUtils2.displayImage4(ImageDownloader.Scheme.FILE.wrap(f.getAbsolutePath()), mThumb, null);

                return true;
            }
        }
        return false;
    }

    private void downloadThumb() {
        // With no thumbnail file there is nothing to download into, so the default drawable stays.
        if (getTile().getThumbFile() != null) {
            getTile().getPreviewDownloadObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Loads the file that the download should have filled; if it is still
                            // missing, the default image remains.
                            loadThumbFromFile();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "down image thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                            // Any download error leaves the default image showing.
                            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
                        }

                        @Override
                        public void onNext(DownloadProgress downloadProgress) {
                            onProgress(downloadProgress);
                        }

                        public void onProgress(DownloadProgress p) {

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a tile is bound are ignored.
        if (mTile != null) {
            mTile.onClick(this);
        }
    }
}
