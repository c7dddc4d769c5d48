package com.nd.sdp.ele.android.download.core.service.proxy;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * The service the download manager holds while no download service is bound: every call is
 * logged and dropped (the manager replays its settings when the service connects).
 */
public class InvalidDownloadServiceProxy implements IDownloadServiceProxy {

    @Override
    public void setRootDownloadDirectory(String rootDir) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setRootDownloadDirectory ignored");
    }

    @Override
    public String getRootDownloadDirectory() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: getRootDownloadDirectory ignored");
        return null;
    }

    @Override
    public String getBroadcastActionFilter() {
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setDefaultRepositoryHandler ignored");
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setRepositoryHandler ignored");
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: hasRepositoryHandler ignored");
        return false;
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: addDownloadThreadFactory ignored");
    }

    @Override
    public DownloadThreadFactory getDownloadThreadFactory(String key) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: getDownloadThreadFactory ignored");
        return null;
    }

    @Override
    public void setLogger(ILogger logger) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setLogger ignored");
    }

    @Override
    public void add(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: add ignored");
    }

    @Override
    public void start(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: start ignored");
    }

    @Override
    public void start(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: start ignored");
    }

    @Override
    public void startRightNow(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: startRightNow ignored");
    }

    @Override
    public void startRightNow(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: startRightNow ignored");
    }

    @Override
    public void pause(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: pause ignored");
    }

    @Override
    public void pause(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: pause ignored");
    }

    @Override
    public void pauseAll() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: pauseAll ignored");
    }

    @Override
    public void reDownload(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: reDownload ignored");
    }

    @Override
    public void reDownload(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: reDownload ignored");
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: delete ignored");
    }

    @Override
    public void delete(List<Long> taskIds, boolean deleteFile) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: delete ignored");
    }

    @Override
    public void setCutInLineMode(boolean enable) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setCutInLineMode ignored");
    }

    @Override
    public int getDownloadingCount() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: getDownloadingCount ignored");
        return 0;
    }

    @Override
    public int getWaitingCount() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: getWaitingCount ignored");
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int count) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setMaxDownloadThreadCount ignored");
    }

    @Override
    public void finish(boolean force) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: finish ignored");
    }

    @Override
    public void addWhiteList(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: addWhiteList ignored");
    }

    @Override
    public void addWhiteList(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: addWhiteList ignored");
    }

    @Override
    public void removeWhiteList(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: removeWhiteList ignored");
    }

    @Override
    public void removeWhiteList(List<Long> taskIds) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: removeWhiteList ignored");
    }

    @Override
    public void clearWhiteList() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: clearWhiteList ignored");
    }

    @Override
    public boolean isInWhiteList(long taskId) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: isInWhiteList ignored");
        return false;
    }

    @Override
    public void setDownloadOnlyWifi(boolean only) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setDownloadOnlyWifi ignored");
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: isDownloadOnlyWifi ignored");
        return false;
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setPauseOnNetworkChange ignored");
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: isPauseOnNetworkChange ignored");
        return false;
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        Logger.getLogger().warn("DownloadManager", "download service not bound: setAnalyzeDNS ignored");
    }

    @Override
    public boolean isAnalyzeDNS() {
        Logger.getLogger().warn("DownloadManager", "download service not bound: isAnalyzeDNS ignored");
        return false;
    }
}
