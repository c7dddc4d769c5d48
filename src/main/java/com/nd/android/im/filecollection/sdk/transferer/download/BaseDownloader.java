package com.nd.android.im.filecollection.sdk.transferer.download;

import android.content.Context;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;

/**
 * A downloader through the download manager (com.nd.android.sdp.dm), which keeps each address's
 * download record.
 */
public abstract class BaseDownloader implements ICSFileDownloader {
    /**
     * The file the download manager keeps for the address, or "" when it has no record.
     */
    protected String getFinalFilePath(Context pContext, String pUrl) {
        try {
            IDownloadInfo info = DownloadManager.INSTANCE.getDownloadInfo(pContext, BaseDownloadInfo.class, pUrl);
            return info == null || info.getFilePath() == null ? "" : info.getFilePath();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            return "";
        }
    }
}
