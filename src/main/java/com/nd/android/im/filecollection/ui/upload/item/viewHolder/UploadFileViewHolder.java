/*
 * Binds one upload task to a file-list row. setData fills the icon, name and time, then reads the
 * task's progress to set the size and the status widget. If the task is transmitting, waiting or
 * succeeded, the row also subscribes to the upload stream so that later progress updates reach it.
 * upload() acts as a toggle: it restarts a stopped, paused or failed task and pauses a running or
 * waiting one. Streams work on the io scheduler and deliver on the Android main thread, so every
 * view update happens there.
 */
package com.nd.android.im.filecollection.ui.upload.item.viewHolder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.imcommon.domainModel.uploadList.IUploadFile;
import com.nd.android.im.filecollection.sdk.transferer.UploadProgress;
import com.nd.android.im.filecollection.ui.base.item.viewHolder.upload.BaseUploadViewHolder;
import com.nd.android.im.filecollection.ui.base.utils.FileUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.NetWorkUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.TimeUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.android.im.filecollection.ui.base.widget.DownloadStatusView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UploadFileViewHolder extends BaseUploadViewHolder {
    protected TextView mTvName;
    protected ImageView mIvIcon;
    protected LinearLayout mLlTitle;
    protected LinearLayout mLlDescription;
    protected TextView mTvTag;
    protected TextView mTvUploader;
    protected TextView mTvTime;
    protected TextView mTvSize;
    protected DownloadStatusView mUploadStatusView;

    /**
     * Holds the subscriptions made by subscribeUpload and the progress query of
     * setupUploadStatusView; both are cancelled on recycle.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public UploadFileViewHolder(View itemView) {
        super(itemView);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Finds the row's child views in the inflated layout. It runs from the constructor, so a
     * subclass override runs before that subclass's own field initialisers. The status widget is a
     * DownloadStatusView reused to show upload state.
     */
    protected void init(){
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mLlDescription = (LinearLayout) itemView.findViewById(R.id.ll_description);
        mLlTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
        mTvUploader = (TextView) itemView.findViewById(R.id.tv_uploader);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvSize = (TextView) itemView.findViewById(R.id.tv_size);

        mUploadStatusView = (DownloadStatusView) itemView.findViewById(R.id.view_download_status);
    }

    @Override
    public void setData(IUploadFile data) {
        super.setData(data);

        setupIcon();
        setupName();
        setupTag();
        setupUploader();
        setupTime();
        setupUploadStatusView();
    }

    @Override
    public void recycled() {
        mCompositeSubscription.clear();
    }

    protected void setupIcon(){
        // The icon is chosen from the task's local file path together with the extension taken
        // from the file name.
        String uri = mData.getTask().getTaskInfo().getLocalPath();
        FileIconManager.INSTANCE.setFileIcon(itemView.getContext()
                , uri
                , FileUiUtils.getFileExt(mData.getData().getFileName())
                , mIvIcon);
    }

    protected void setupName(){
        mTvName.setText(mData.getData().getFileName());
    }

    protected void setupTag(){
        // The tag is emptied and hidden for every row of this type; an override can show it.
        mTvTag.setText("");
        mTvTag.setVisibility(View.GONE);
    }

    protected void setupUploader(){
        // The uploader line is emptied and hidden the same way as the tag.
        mTvUploader.setText("");
        mTvUploader.setVisibility(View.GONE);
    }

    protected void setupTime(){
        // The row shows the file's update time, formatted by TimeUiUtils.
        mTvTime.setText(TimeUiUtils.getFormatString(mData.getData().getUpdateTime()));
    }

    protected void setupUploadStatusView() {
        // This subscription is kept in the composite, so recycling the row stops it from writing
        // into a holder that now shows another item. Errors are ignored and leave the row as set
        // by the other setup methods.
        mCompositeSubscription.add(getUploadProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UploadProgress pProgress) {
                        // For a finished task, only the size is shown and success is reported to
                        // the listener. The status widget is not touched in this branch.
                        if(mData.isFinished()){//当前传输已经完成
                            mTvSize.setText(FileUiUtils.getSize(pProgress.getTotal()));

                            if(null != mOnUploadListener){
                                mOnUploadListener.onSuccess(getData());
                            }

                        } else {

                            TransmitStatus status = pProgress.getStatus();
                            int progress = pProgress.getProgress();
                            // Size is set on both branches, so a reused view never keeps the
                            // previous item's size.
                            mTvSize.setText(FileUiUtils.getSize(pProgress.getTotal()));

                            Log.e("upload","setupUploadStatusView before:"+getData().getData().getFileName()+" status:"+status.toString());

                            // STOP is shown as PAUSE, so the widget only ever receives the paused
                            // state for both.
                            if(status == TransmitStatus.STOP ){
                                status = TransmitStatus.PAUSE;
                            }
                            mUploadStatusView.setStatus(status);
                            mUploadStatusView.setDownloadProgress(progress);

                            Log.e("upload","setupUploadStatusView:"+getData().getData().getFileName()+" status:"+status.toString());

                            // Only transmitting, waiting or succeeded tasks get attached to the
                            // live upload stream. For example, a FAIL status sets the widget and
                            // returns here, and the row stays static until the user calls
                            // upload().
                            if(status != TransmitStatus.TRANSMITTING && status != TransmitStatus.WAIT && status != TransmitStatus.SUCCESS){
                                return;
                            }

                            subscribeUpload();
                        }
                    }
                }));
    }

    /**
     * Re-reads the task's progress and redraws the widget without starting an upload.
     * subscribeUpload calls it after an error so that the row shows the status the task actually
     * holds. Errors from the query are ignored.
     */
    protected void updateUpdateStatusView(){
        getUploadProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(UploadProgress pProgress) {
                        TransmitStatus status = pProgress.getStatus();
                        int progress = pProgress.getProgress();

                        Log.e("upload","updateUpdateStatusView:"+getData().getData().getFileName()+" status:"+status.toString());

                        if(status == TransmitStatus.STOP ){
                            status = TransmitStatus.PAUSE;
                        }
                        mUploadStatusView.setStatus(status);
                        mUploadStatusView.setDownloadProgress(progress);
                    }
                });
    }

    @Override
    public void upload() {
        if (!NetWorkUiUtils.isNetWorkAvailable(itemView.getContext())) {
            ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_tips_network_unavailable);
            return;
        }

        getUploadProgress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadProgress>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UploadProgress pProgress) {
                        TransmitStatus status = pProgress.getStatus();
                        int progress = pProgress.getProgress();
                        // It restarts through subscribeUpload and shows TRANSMITTING at once, with
                        // the last known progress, before any upload event arrives.
                        if(status == TransmitStatus.STOP || status == TransmitStatus.PAUSE || status == TransmitStatus.FAIL){
                            subscribeUpload();
                            mUploadStatusView.setStatus(TransmitStatus.TRANSMITTING);
                            mUploadStatusView.setDownloadProgress(progress);

                        } else if(status == TransmitStatus.TRANSMITTING || status == TransmitStatus.WAIT){
                            mData.pause();
                            mUploadStatusView.setStatus(TransmitStatus.PAUSE);
                            mUploadStatusView.setDownloadProgress(progress);
                        }
                    }
                });
    }

    /**
     * All progress reads in this holder go through this method, so an override changes the
     * progress source for setup, refresh and toggle alike.
     */
    protected Observable<UploadProgress> getUploadProgress(){
        return mData.getProgress();
    }

    protected void subscribeUpload() {
        // A null observable means there is no upload to follow, so nothing is subscribed and the
        // widget keeps its current state.
        Observable<UploadProgress> uploadObservable = mData.upload();

        if(uploadObservable == null){
            return;
        }

        Log.e("upload" ,"subscribeUpload:"+getData().getData().getFileName()+" obj:"+uploadObservable);
        mCompositeSubscription.add(
                uploadObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UploadProgress>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                            Log.e("upload","ViewHolder Completed:"+getData().getData().getFileName());


                            // Clearing the composite cancels every subscription this holder holds,
                            // this one included, before the row is marked SUCCESS and the listener
                            // is told.
                            mCompositeSubscription.clear();
                            mUploadStatusView.setStatus(TransmitStatus.SUCCESS);
                            if(null != mOnUploadListener){
                                mOnUploadListener.onSuccess(getData());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("upload","onError:"+getData().getData().getFileName() + " error message:" + e.getMessage());

                            // After clearing, the row is redrawn from a fresh progress read rather
                            // than set to a fixed failure state.
                            mCompositeSubscription.clear();
                            updateUpdateStatusView();
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(UploadProgress uploadProgress) {
                            Log.e("upload","ViewHolder onNext Progress:"+uploadProgress.getProgress());

                            TransmitStatus status = uploadProgress.getStatus();
                            int progress = uploadProgress.getProgress();
                            // Each progress event is mapped the same way as in the setup path:
                            // STOP is shown as PAUSE, and the percentage is passed through
                            // unchanged.
                            if(status == TransmitStatus.STOP ){
                                status = TransmitStatus.PAUSE;
                            }
                            mUploadStatusView.setStatus(status);
                            mUploadStatusView.setDownloadProgress(progress);
                        }
                    })

        );
    }
}
