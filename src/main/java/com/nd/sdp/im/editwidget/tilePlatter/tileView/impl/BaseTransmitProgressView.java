/*
 * Tile view with a pie-shaped download progress overlay added to the delete button of
 * BaseRemovableView. The overlay is inflated from a ViewStub while the view is built and starts
 * hidden. Download callbacks show it at zero on start, update it on progress, and hide it on
 * error, completion, or when progress reaches the maximum. Switching editing off also hides it,
 * and upload callbacks do nothing here.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.platter.ProgressPieView;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewDownloadProgress;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileViewUploadProgress;

/**
 * 文件传输进度view
 */
public abstract class BaseTransmitProgressView extends BaseRemovableView implements
        ITileViewUploadProgress, ITileViewDownloadProgress{

    /**
     * Null until initProgress inflates the stub; every progress method checks the inflated view
     * first.
     */
    protected ViewStub vs_download_progress;
    protected ProgressPieView 	mPpv_download;

    protected View mProgressLayout;


    public BaseTransmitProgressView(Context context) {
        super(context);
    }

    @Override
    public void setEditable(boolean pEditable) {
        super.setEditable(pEditable);
        if(!pEditable) {
            // Leaving edit mode hides any visible download overlay.
            hideDownloadProgress();
        }
    }

    @Override
    protected void initView(){
        super.initView();
        initProgress();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

     /**
     * 初始化进度条
     */
    public void initProgress(){
        if (mPpv_download == null) {
            try {
                vs_download_progress = (ViewStub) findViewById(R.id.vs_download_progress);
                mProgressLayout = vs_download_progress.inflate();
                mPpv_download = (ProgressPieView) mProgressLayout.findViewById(R.id.ppv_download_progress);
                // super.initView has already run initViewSize, so layout params exist here.
                AbsListView.LayoutParams rootLayoutParams = (AbsListView.LayoutParams)getLayoutParams();
                // The pie is sized to the tile height plus 200, for example 330 + 200 = 530.
                int viewSize = rootLayoutParams.height + 200;
                mPpv_download.setViewSize(viewSize);
                // The overlay starts hidden until a download begins.
                hideDownloadProgress();
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示下载进度条
     */
    protected void showDownloadProgress(){
        if(mProgressLayout != null){
            mProgressLayout.setVisibility(View.VISIBLE);
            // Each new download restarts the pie from zero.
            mPpv_download.setProgress(0);
        }
    }

    /**
     * 隐藏下载进度条
     */
    protected void hideDownloadProgress(){
        if(mProgressLayout != null){
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置下载进度
     */
    protected void setDownloadProgress(int progress){
        if(mPpv_download != null){
            mPpv_download.setProgress(progress);
            // Reaching or passing the pie's maximum counts as finished, so the overlay hides even
            // without onDownloadCompleted.
            if(progress >= mPpv_download.getMax()){
                hideDownloadProgress();
            }
        }
    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onUploadError(Throwable pThrowable) {

    }

    @Override
    public void onUploadProgress(int progress) {

    }

    @Override
    public void onUploadCompleted() {

    }

    @Override
    public void onDownloadStart() {
        showDownloadProgress();
    }

    @Override
    public void onDownloadError(Throwable pThrowable) {
        hideDownloadProgress();
    }

    @Override
    public void onDownloadProgress(int progress) {
        setDownloadProgress(progress);
    }

    @Override
    public void onDownloadCompleted() {
        hideDownloadProgress();
    }
}
