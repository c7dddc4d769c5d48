/*
 * Binds a file row in the download list and drives its transfer state. setData runs the shared row
 * setup, then shows the size and the stored transfer status, and attaches to live progress when a
 * transfer is running or queued. download branches on the current status: it resumes stopped,
 * paused or failed transfers and pauses running or waiting ones. It opens a finished file, or
 * downloads it again if the local copy is gone.
 */
package com.nd.android.im.filecollection.ui.base.item.viewHolder.download.common;

import android.view.View;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.android.im.filecollection.sdk.transferer.download.common.CommonDownloadException;
import com.nd.android.im.filecollection.ui.base.utils.FileUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.NetWorkUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.android.im.filecollection.ui.base.widget.DownloadStatusView;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 下载列表显示 普通文件 item View封装
 *
 * 交互:
 * 点击事件：验证文件是否存在 指定方法打开文件
 * 显示样式：
 * 显示item示例图标(文件为对应类型的图标)
 * 左侧便签( 置顶标识 ) :同通用显示
 * 名称:同通用显示
 * 第二行:
 * 文件大小：显示文件大小
 * 文件上传者名称
 * 右侧:下载状态
 * 第三行:
 * 文件时间
 */

public class CommonDownloadFileView extends CommonDownloadView {

    /**
     * Both views are looked up in init, so init must run before setData binds a row.
     */
    protected TextView mTvSize;
    protected DownloadStatusView mDownloadStatusView;

    public CommonDownloadFileView(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init() {
        super.init();
        mTvSize = (TextView) itemView.findViewById(R.id.tv_size);
        mDownloadStatusView = (DownloadStatusView) itemView.findViewById(R.id.view_download_status);
    }

    @Override
    public void setData(ICSEntity data) {
        // super.setData stores mData and calls the overridden setupIcon, which casts mData to
        // CSBaseFile, so a file row must be given a CSBaseFile.
        super.setData(data);

        setupSize();
        setupDownloadStatusView();
    }

    @Override
    protected void setupIcon() {
        // The icon comes from the downloaded local file if it exists; otherwise it comes from a
        // SIZE_80 download URL built from the dentry ID. The extension of the item's name is also
        // passed to the icon manager.
        String uri = getUri();
        FileIconManager.INSTANCE.setFileIcon(itemView.getContext(), uri, FileUiUtils.getFileExt(mData.getName()), mIvIcon);
    }

    private String getUri() {
        String localPath = ((CSBaseFile)mData).getDownloadedPath(itemView.getContext());
        if (!FileUiUtils.isFileExist(localPath)) {
            localPath = ImageUrlFactory.downUrl()
                    .dentryId(mData.getBeanData().getDentryID())
                    .size(CsManager.CS_FILE_SIZE.SIZE_80.getSize())
                    .url();
        }
        return  localPath;
    }

    protected void setupSize() {
        if (mData instanceof CSBaseFile) {
            mTvSize.setText(FileUiUtils.getSize(((CSBaseFile) mData).getSize()));
        }
    }

    protected void setupDownloadStatusView() {
        DownloadProgress downloadProgress = getDownloadProgress();
        TransmitStatus transmitStatus = downloadProgress.getTransmitStatus();
        int progressNum = downloadProgress.getProgress();

        mDownloadStatusView.setStatus(transmitStatus);
        mDownloadStatusView.setDownloadProgress(progressNum);

        // Reattaches to an active or queued transfer so that a rebound row keeps receiving
        // progress. Other statuses are painted once and not subscribed.
        if (transmitStatus == TransmitStatus.TRANSMITTING
                || transmitStatus == TransmitStatus.WAIT) {
            subscribeDownload();
        }
    }

    @Override
    public void download() {
        // Without a network a click only shows a toast, unless it opens a file that is already
        // downloaded.
        if (!NetWorkUiUtils.isNetWorkAvailable(itemView.getContext())
                && !(getDownloadProgress().getTransmitStatus() == TransmitStatus.SUCCESS
                && FileUiUtils.isFileExist(((CSBaseFile) mData).getDownloadedPath(itemView.getContext())))) {
            ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_tips_network_unavailable);
        } else {
            DownloadProgress downloadProgress = getDownloadProgress();
            TransmitStatus transmitStatus = downloadProgress.getTransmitStatus();
            int progressNum = downloadProgress.getProgress();

            // Stopped, paused or failed: subscribe again and show TRANSMITTING at once with the
            // last known progress, before the first onNext. Statuses outside these branches leave
            // the click without effect.
            if (transmitStatus == TransmitStatus.STOP
                    || transmitStatus == TransmitStatus.PAUSE
                    || transmitStatus == TransmitStatus.FAIL) {
                subscribeDownload();
                mDownloadStatusView.setStatus(TransmitStatus.TRANSMITTING);
                mDownloadStatusView.setDownloadProgress(progressNum);
            } else if (transmitStatus == TransmitStatus.TRANSMITTING
                    || transmitStatus == TransmitStatus.WAIT) {
                ((CSBaseFile) mData).pause(itemView.getContext());
                // After the pause request, the view shows PAUSE immediately rather than waiting
                // for a progress event.
                mDownloadStatusView.setStatus(TransmitStatus.PAUSE);
                mDownloadStatusView.setDownloadProgress(progressNum);
            } else if (transmitStatus == TransmitStatus.SUCCESS) {
                String localPath = ((CSBaseFile)mData).getDownloadedPath(itemView.getContext());
                // SUCCESS alone is not enough. If the file is gone from disk, the user is told and
                // the download restarts instead of opening.
                if (!FileUiUtils.isFileExist(localPath)) {
                    ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_tips_file_not_exist_and_redownload);
                    subscribeDownload();
                    mDownloadStatusView.setStatus(TransmitStatus.TRANSMITTING);
                    mDownloadStatusView.setDownloadProgress(progressNum);
                } else {
                    openFile(localPath);
                }
            }
        }
    }

    protected void openFile(String localPath) {

        FileUiUtils.openFile(itemView.getContext(), localPath);
    }

    /**
     * Each call asks the CSBaseFile for a fresh progress snapshot; nothing is cached here.
     */
    protected DownloadProgress getDownloadProgress() {

        return ((CSBaseFile) mData).getDownloadProgress(itemView.getContext());
    }

    protected void subscribeDownload() {
        // Each call adds another subscription to the shared set, which only recycled clears.
        mCompositeSubscription.add(
                ((CSBaseFile) mData).getDownloadObservable(itemView.getContext())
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

                                // On completion the status is re-read from the stored progress
                                // rather than taken from the last onNext.
                                setupDownloadStatusView();
                            }

                            @Override
                            public void onError(Throwable e) {

                                // CommonDownloadException shows the plain failure message; other
                                // errors are handed to the toast helper together with the message
                                // resource.
                                if (e instanceof CommonDownloadException) {
                                    ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_download_failed);
                                } else {
                                    ToastUiUtils.toast(itemView.getContext(), e, R.string.cscollection_download_failed);
                                }
                                // Repainting from the stored progress replaces the TRANSMITTING
                                // state that download set in advance.
                                setupDownloadStatusView();
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(DownloadProgress downloadProgress) {

                                mDownloadStatusView.setStatus(downloadProgress.getTransmitStatus());
                                mDownloadStatusView.setDownloadProgress(downloadProgress.getProgress());
                            }
                        })
        );
    }
}
