/*
 * Shows a video tile's thumbnail and passes taps on the thumbnail and its mask to the tile. When
 * the view is bound, the local thumbnail file is shown if it exists. Otherwise a default drawable
 * is shown and the preview is downloaded on an IO thread, and the file is loaded again on the main
 * thread once the download completes.
 */
package com.nd.module_im.group.invitation.platter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.invitation.ImageLoaderUtils2;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.DefaultVideoTileView;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressWarnings("unused")
public class InvitationVideoTileView extends DefaultVideoTileView implements View.OnClickListener {
    public InvitationVideoTileView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private InvitationVideoTile getTile() {
        return (InvitationVideoTile) mTile;
    }

    @Override
    public void initData() {
        super.initData();
        //设置长按菜单显示
        setEditable(getTile().isEditable());

        // Only an existing thumbnail file avoids the download; unlike the image view, the video
        // file is not used as a fallback.
        if (!loadThumbFromFile()) {
            mThumb.setImageResource(R.drawable.editwidget_thumb_image_default);
            downloadThumb();
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        // Listeners go on the thumbnail and the mask rather than the whole view, so only those
        // areas open the video.
        mThumb.setOnClickListener(this);
        mMask.setOnClickListener(this);
    }

    private boolean loadThumbFromFile() {
        // Returns false for a tile with no thumbnail file; downloadThumb then does nothing either.
        if (getTile().getThumbFile() == null) {
            return false;
        }
        String path = getTile().getThumbFile().getPath();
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
                            Log.e("platter", "video onThumbDownloadCompleted");
                            // Loads the downloaded thumbnail; if the file still isn't there, the
                            // default image remains.
                            loadThumbFromFile();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "down thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                            // On error the default image is set again, in case anything replaced
                            // it.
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
        // Passes the clicked child view to the tile rather than this tile view.
        mTile.onClick(v);
    }
}
