/*
 * Shows one file in the icon grid with a type icon, its name, a top tag and a small download
 * status view, and runs downloads when the row is tapped. setData reads the entity's current
 * progress; if the file is waiting or transferring, it subscribes to the file's download
 * observable, whose events update the status view on the main thread. download picks an action
 * from the TransmitStatus: stopped, paused or failed starts a download; waiting or transferring
 * pauses it; success opens the local file, or downloads it again if the file is gone. All
 * subscriptions are kept in one CompositeSubscription, which recycled clears.
 */
package com.nd.android.im.filecollection.ui.collection.item.viewHolder.icon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseFile;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.android.im.filecollection.sdk.transferer.download.common.CommonDownloadException;
import com.nd.android.im.filecollection.ui.base.utils.CommonUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.FileUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.NetWorkUiUtils;
import com.nd.android.im.filecollection.ui.base.utils.ToastUiUtils;
import com.nd.android.im.filecollection.ui.base.widget.DownloadStatusSmallView;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏-文件-图标视图-持有类
 */
public class FileCollectionIconViewHolder extends BaseCollectionViewHolder {
    protected ImageView mIvIcon;
    protected CheckBox mCbSelect;
    /**
     * Shown only while the checkboxes are hidden; setCheckVisible swaps the two.
     */
    protected DownloadStatusSmallView mDownloadStatusView;
    protected LinearLayout mLlDescription;
    protected LinearLayout mLlTitle;
    protected TextView mTvName;
    protected TextView mTvTag;

    // 管理下载的订阅
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public FileCollectionIconViewHolder(View itemView) {
        super(itemView);
        // As in the folder holder, views are bound in the constructor, before any setter can touch
        // them.
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init() {
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
        mDownloadStatusView = (DownloadStatusSmallView) itemView.findViewById(R.id.view_download_status_small);
        mLlDescription = (LinearLayout) itemView.findViewById(R.id.ll_description);
        mLlTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);

        // 选择框使用样式时，当这个属性设置为false时，视图整个点击才有用
        mCbSelect.setClickable(false);
    }

    @Override
    public void setData(ICSEntity data) {
        super.setData(data);

        setupIcon();

        setupName();

        setupTag();

        // Runs last because it may start a subscription that writes to the status view.
        setupDownloadStatusView();
    }

    @Override
    public void recycled() {
        // clear unsubscribes every pending download subscription but leaves the container usable,
        // so the holder can subscribe again after its next bind.
        mCompositeSubscription.clear();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // 切换CheckBox的选中状态
        mCbSelect.setChecked(checked);
    }

    @Override
    public void setCheckVisible(boolean checkVisible) {
        super.setCheckVisible(checkVisible);

        // 控制CheckBox的可见性
        mCbSelect.setVisibility(checkVisible ? View.VISIBLE : View.GONE);
        // 控制下载状态的显示/隐藏
        mDownloadStatusView.setVisibility(checkVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setCheckEnable(boolean checkEnable) {
        super.setCheckEnable(checkEnable);

        // 控制CheckBox的可用性
        mCbSelect.setEnabled(checkEnable);
    }

    protected void setupIcon() {
        String localPath = getUri();
        // The extension is taken from the display name, not from the path, so a type icon can be
        // chosen even when only the remote URL is available.
        FileIconManager.INSTANCE.setFileIcon(itemView.getContext(), localPath, FileUiUtils.getFileExt(mData.getName()),
                mIvIcon);
    }

    /**
     * 获得文件资源路径：若文件已经下载完成，则优先读取本地文件
     */
    private String getUri() {
        // The cast requires the bound entity to be a CSBaseFile.
        String localPath = ((CSBaseFile) mData).getDownloadedPath(itemView.getContext());
        // Falls back to a remote thumbnail URL built from the entity's dentry ID at the SIZE_80
        // size when the local file was never downloaded or has been deleted.
        if (!FileUiUtils.isFileExist(localPath)) {
            localPath = ImageUrlFactory.downUrl().dentryId(mData.getBeanData().getDentryID())
                    .size(CsManager.CS_FILE_SIZE.SIZE_80.getSize()).url();
        }

        return localPath;
    }

    protected void setupName() {
        mTvName.setText(mData.getName());
    }

    protected void setupTag() {
        if (mData.isTop()) {
            mTvTag.setText(CommonUiUtils.generateTopTag(itemView.getContext()));
            mTvTag.setVisibility(View.VISIBLE);
        } else {
            mTvTag.setText("");
            mTvTag.setVisibility(View.GONE);
        }
    }

    protected void setupDownloadStatusView() {
        // A snapshot taken at bind time; live changes arrive only through a subscription.
        DownloadProgress downloadProgress = getDownloadProgress();
        TransmitStatus status = downloadProgress.getTransmitStatus();
        int progress = downloadProgress.getProgress();

        mDownloadStatusView.setStatus(status);
        mDownloadStatusView.setDownloadProgress(progress);

        // 若正在下载，则订阅下载
        if (status == TransmitStatus.TRANSMITTING || status == TransmitStatus.WAIT) {
            // Only WAIT and TRANSMITTING resubscribe, so a row bound again keeps following a
            // download that is still running; any other status only shows the snapshot.
            subscribeDownload();
        }
    }

    @Override
    public void download() {
        // 1）判断网络是否可用
        if (!NetWorkUiUtils.isNetWorkAvailable(itemView.getContext())
                && !(getDownloadProgress().getTransmitStatus() == TransmitStatus.SUCCESS
                && FileUiUtils.isFileExist(((CSBaseFile) mData).getDownloadedPath(itemView.getContext())))) {
            // The tap is refused only when offline and the file is not both SUCCESS and present on
            // disk. For example, offline and PAUSE shows the toast; offline and SUCCESS with the
            // file on disk goes on to open it.
            ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_tips_network_unavailable);
            return;
        }

        // 2）文件下载状态参考：TransmitStatus
        DownloadProgress downloadProgress = getDownloadProgress();
        // Read again here, after the network check, to pick the action.
        TransmitStatus status = downloadProgress.getTransmitStatus();
        int progress = downloadProgress.getProgress();

        // 1）未开始下载/暂停/失败-->点击后继续下载
        if (status == TransmitStatus.STOP || status == TransmitStatus.PAUSE || status == TransmitStatus.FAIL) {
            // 先订阅，再开启下载
            subscribeDownload();

            // The view shows TRANSMITTING at once with the old progress; for example, a download
            // paused at 40 shows transferring at 40 until the first onNext arrives.
            mDownloadStatusView.setStatus(TransmitStatus.TRANSMITTING);
            mDownloadStatusView.setDownloadProgress(progress);

            // 2）等待/下载中-->点击后暂停下载
        } else if (status == TransmitStatus.TRANSMITTING || status == TransmitStatus.WAIT) {
            ((CSBaseFile) mData).pause(itemView.getContext());

            // The view switches to PAUSE without waiting for the entity, keeping the progress
            // shown at the moment of the tap.
            mDownloadStatusView.setStatus(TransmitStatus.PAUSE);
            mDownloadStatusView.setDownloadProgress(progress);

            // 3）下载成功-->点击后打开文件
        } else if (status == TransmitStatus.SUCCESS) {
            String localPath = ((CSBaseFile) mData).getDownloadedPath(itemView.getContext());
            // A SUCCESS status with no file on disk is treated like a stopped download: the user
            // is told, and the download is subscribed again.
            if (!FileUiUtils.isFileExist(localPath)) {
                // 源文件可能被外部删除了，需要重新下载
                ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_tips_file_not_exist_and_redownload);

                subscribeDownload();

                mDownloadStatusView.setStatus(TransmitStatus.TRANSMITTING);
                mDownloadStatusView.setDownloadProgress(progress);
            } else {
                // Protected so that subclasses can change how a finished file is opened.
                openFile(localPath);
            }
        }
    }

    // 打开/预览文件
    protected void openFile(String localPath) {
        FileUiUtils.openFile(itemView.getContext(), localPath);
    }

    protected DownloadProgress getDownloadProgress() {
        // Asks the entity each time; the holder caches no progress of its own.
        return ((CSBaseFile) mData).getDownloadProgress(itemView.getContext());
    }

    /**
     * 订阅文件下载--下载的过程中-变换图标与进度
     */
    protected void subscribeDownload() {
        // The work runs on the io scheduler and the callbacks run on the main thread, so they may
        // touch views. Adding the subscription to the composite lets recycled cancel it.
        mCompositeSubscription.add(((CSBaseFile) mData).getDownloadObservable(itemView.getContext())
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
                        // Redraws from the entity's stored progress to show the final status; if
                        // that status is still WAIT or TRANSMITTING, setupDownloadStatusView
                        // subscribes again.
                        setupDownloadStatusView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A CommonDownloadException gets only the generic failure text; any other
                        // error passes the throwable to the toast helper along with the same
                        // fallback text.
                        if (e instanceof CommonDownloadException) {    // Common内部的提示信息不需要显示在界面上
                            ToastUiUtils.toast(itemView.getContext(), R.string.cscollection_download_failed);
                        } else {
                            ToastUiUtils.toast(itemView.getContext(), e, R.string.cscollection_download_failed);
                        }

                        // After an error, the view is redrawn from the entity's stored state
                        // instead of keeping the last onNext values.
                        setupDownloadStatusView();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(DownloadProgress downloadProgress) {
                        // Each event writes both the status and the progress, so the view follows
                        // the transfer step by step.
                        mDownloadStatusView.setStatus(downloadProgress.getTransmitStatus());
                        mDownloadStatusView.setDownloadProgress(downloadProgress.getProgress());
                    }
                }));

    }
}
