/*
 * Shows a picture tile's image, falling back in order from a local thumbnail file, to the local
 * full image, to a default drawable. When neither file exists it also starts a thumbnail download.
 * The download runs on an IO thread and reports back on the main thread, where success redraws
 * from the thumbnail file. Clicks on the thumbnail or on the whole view are forwarded to the bound
 * tile.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseThumbTile;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.utils.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseIMImageTileView extends DefaultImageTileView implements View.OnClickListener {


    public BaseIMImageTileView(Context context) {
        super(context);
    }


    @Override
    public void setData(@NonNull BaseTile pTile) {
        // A tile that is not a BaseThumbTile makes this call throw, since getTile() casts mTile to
        // that type.
        super.setData(pTile);
        if(!(pTile instanceof BaseThumbTile)){
            throw new IllegalArgumentException("");
        }
    }

    @Override
    public void initData() {
        super.initData();
        setEditable(getTile().isEditable());
        // Both display methods return true only when the file exists and was handed to the loader,
        // so the first hit stops the fallback chain.
        boolean isDisplay = displayThumb();
        if(!isDisplay){
            isDisplay = displayRaw();
        }
        // The default drawable fills the view while the download runs; if there is no thumbnail
        // file object, the default stays.
        if(!isDisplay) {
            mThumb.setImageResource(getDefaultImageResID());
            downloadThumb();
        }
    }


    @Override
    protected void initEvent() {
        super.initEvent();
        // Both listeners point at this view, so a tap on either reaches the same onClick and the
        // tile receives this view, not the inner ImageView.
        mThumb.setOnClickListener(this);
        this.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(mTile != null){
            mTile.onClick(this);
        }
    }

    private BaseThumbTile getTile(){
        return (BaseThumbTile)this.mTile;
    }


    /**
     * Returns false for an empty path, which getThumbFilePath gives when there is no tile or
     * thumbnail file.
     */
    protected boolean displayThumb() {
        boolean isDisplay = false;
        if (!TextUtils.isEmpty(getThumbFilePath())) {
            File thumb = new File(getThumbFilePath());
            if (thumb.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(thumb.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                isDisplay = true;
            }
        }
        return isDisplay;
    }

    protected boolean displayRaw() {
        boolean isDisplay = false;
        if (!TextUtils.isEmpty(getRawImageFilePath())) {
            File thumb = new File(getRawImageFilePath());
            if (thumb.exists()) {
                String uri = ImageDownloader.Scheme.FILE.wrap(thumb.getAbsolutePath());
                ImageLoaderUtils.displayPictureFile(uri, mThumb, null);
                isDisplay = true;
            }
        }
        return isDisplay;
    }


    /**
     * Skipped when the tile has no thumbnail file, leaving the default drawable in place.
     */
    protected void downloadThumb(){
        if(getTile().getThumbFile() != null){
            getTile().getPreviewDownloadObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DownloadProgress>() {
                        @Override
                        public void onCompleted() {
                            // Redraws from the thumbnail file, which is expected to be on disk
                            // once the download completes.
                            displayThumb();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("platter", "down image thumb:"+getTile().getThumbFile().getDentryID()+" Error:"+e.getMessage());
                            mThumb.setImageResource(getDefaultImageResID());
                        }

                        @Override
                        public void onNext(DownloadProgress pDownloadProgress) {

                        }
                    });
        }
    }

    /**
     * Empty string rather than null, so callers can test with TextUtils.isEmpty.
     */
    protected String getThumbFilePath() {
        return (getTile() != null && getTile().getThumbFile() != null)
                ? getTile().getThumbFile().getPath() : "";
    }

    protected String getRawImageFilePath() {
        return getTile() == null ? "" : getTile().getPath();
    }

    protected int getDefaultImageResID() {
        return R.drawable.editwidget_thumb_image_default;
    }
}
