/*
 * Abstract collected file that adds download handling to the base entity. Pause is forwarded to
 * the downloader given at construction, and the downloaded path is read from the current download
 * progress. The local path is built from the store folder and the file name.
 */
package com.nd.android.im.filecollection.sdk.domainModel;

import android.content.Context;

import com.nd.android.im.filecollection.sdk.basicService.IEntityHttpOperator;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSFile;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.IEntityBean;
import com.nd.android.im.filecollection.sdk.transferer.download.DownloadProgress;
import com.nd.android.im.filecollection.sdk.transferer.download.common.CommonDownloadable;
import com.nd.android.im.filecollection.sdk.transferer.download.common.ICommonFileDownloader;

import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;

/**
 * 文件基类
 */
public abstract class CSBaseFile<T> extends CSBaseEntity implements ICSFile, CommonDownloadable<T> {

    protected ICommonFileDownloader<T> mFileDownloader = null;

    public CSBaseFile(IEntityHttpOperator pHttpOperator, ICommonFileDownloader<T> pDownloader, IEntityBean pBean) {
        super(pHttpOperator, pBean);
        mFileDownloader = pDownloader;
        // A null downloader is rejected in the constructor, so pause can call the downloader
        // without a check.
        if (mFileDownloader == null) {
            throw new IllegalArgumentException("file downloader can not be null");
        }
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause(Context pContext) {
        mFileDownloader.pause(pContext, this);
    }

    @Override
    public void dispose() {
    }

    /**
     * 获取本地地址
     */
    @Override
    public String getLocalPath() {
        // Joins the two parts with a slash: a folder of /sdcard/a and a name of b.txt give
        // /sdcard/a/b.txt, whether or not the file exists.
        return this.getStoreFolder() + "/" + this.getName();
    }

    /**
     * 获取下载存储的地址的真实地址，即FinalPath
     *
     * @return 存储地址
     */
    @Override
    public String getDownloadedPath(Context pContext) {
        DownloadProgress lProgress = getDownloadProgress(pContext);
        // Returns the final path only when progress exists and its status is SUCCESS; any other
        // status, or no progress at all, gives null.
        if (null != lProgress && lProgress.getTransmitStatus() == TransmitStatus.SUCCESS) {
            return lProgress.getFinalPath();
        } else {
            return null;
        }
    }
}
