/*
 * Video tile view that shows a thumbnail with a mask overlay and fetches the thumbnail when it is
 * not yet on disk. initData first tries displayThumb with the local thumb path; if nothing is
 * shown, it subscribes to the tile's preview download and calls displayThumb again when the
 * download completes. The tile in mTile must be a BaseIndividualThumbTile, and every click goes to
 * it.
 */
package com.nd.sdp.im.editwidget.tilePlatter.defaultTile;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseIndividualThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIgnoreThumbProgressView;
import com.nd.sdp.im.editwidget.utils.ImageLoaderUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 默认的视频
 */
public class DefaultIMVideoTileView extends BaseIgnoreThumbProgressView implements View.OnClickListener {

    protected ImageView mThumb;

    protected ImageView mMask;

    public DefaultIMVideoTileView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.default_video_tile_view;
    }

    @Override
    protected void initView() {
        super.initView();
        mThumb = (ImageView) findViewById(R.id.iv_video_thumb);
        mMask = (ImageView) findViewById(R.id.iv_video_mask);
    }

    @Override
    public void initData() {
        super.initData();
        // The editable state follows the tile's own flag before the thumbnail is chosen.
        setEditable(getTile().isEditable());
        if (!displayThumb()) {
            downloadThumb();
        }
    }

    /**
     * Returns true only when a non-empty thumb path points to an existing file, which is wrapped
     * as a file URI for the image loader; an empty path, meaning no tile or no thumb file, gives
     * false.
     */
    protected boolean displayThumb() {
        boolean result = false;
        if (!TextUtils.isEmpty(getThumbFilePath())) {
            File file = new File(getThumbFilePath());
            if (file.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(file.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                result = true;
            }
        }
        return result;
    }

    private BaseIndividualThumbTile getTile() {
        return (BaseIndividualThumbTile) mTile;
    }

    protected void downloadThumb() {
        // Without a thumb file there is nothing to download, so the thumbnail stays blank.
        if (getTile().getThumbFile() != null) {
            // The download runs on the IO scheduler while its callbacks arrive on the main thread,
            // where displayThumb can set the ImageView.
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
                            // Completion only re-runs displayThumb, which now finds the file at
                            // the thumb path; progress events are ignored.
                            displayThumb();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failure is only logged with the thumb's dentry ID; the thumbnail
                            // stays empty and no retry is made.
                            Log.e("platter", "down image thumb:" + getTile().getThumbFile().getDentryID() + " Error:" + e.getMessage());
                        }

                        @Override
                        public void onNext(DownloadProgress pDownloadProgress) {
                            // SKIP
                        }
                    });
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Thumb, mask and the tile view share one listener, so a tap anywhere on the tile reaches
        // the tile together with the tapped view.
        mThumb.setOnClickListener(this);
        mMask.setOnClickListener(this);
        setOnClickListener(this);
    }

    public ImageView getThumbView() {
        return mThumb;
    }

    @Override
    public void onClick(View pView) {
        if (null != mTile) {
            mTile.onClick(pView);
        }
    }

    protected String getThumbFilePath() {
        // A missing tile or thumb file yields an empty string rather than null, so callers can
        // test the result with TextUtils.isEmpty.
        return getTile() == null || getTile().getThumbFile() == null ? "" : getTile().getThumbFile().getPath();
    }

    protected String getRawImageFilePath() {
        // Empty when no tile is set; otherwise the tile's main file path.
        return getTile() == null ? "" : getTile().getPath();
    }
}
