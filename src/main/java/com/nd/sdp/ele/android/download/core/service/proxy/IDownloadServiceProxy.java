package com.nd.sdp.ele.android.download.core.service.proxy;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

import java.util.List;

/**
 * The download service as the download manager calls it, without the binder's RemoteException.
 */
public interface IDownloadServiceProxy {

    void setRootDownloadDirectory(String rootDir);

    String getRootDownloadDirectory();

    String getBroadcastActionFilter();

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler);

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler);

    boolean hasRepositoryHandler(String repositoryName);

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory);

    DownloadThreadFactory getDownloadThreadFactory(String key);

    void setLogger(ILogger logger);

    void add(long taskId);

    void start(long taskId);

    void start(List<Long> taskIds);

    void startRightNow(long taskId);

    void startRightNow(List<Long> taskIds);

    void pause(long taskId);

    void pause(List<Long> taskIds);

    void pauseAll();

    void reDownload(long taskId);

    void reDownload(List<Long> taskIds);

    void delete(long taskId, boolean deleteFile);

    void delete(List<Long> taskIds, boolean deleteFile);

    void setCutInLineMode(boolean enable);

    int getDownloadingCount();

    int getWaitingCount();

    void setMaxDownloadThreadCount(int count);

    void finish(boolean force);

    void addWhiteList(long taskId);

    void addWhiteList(List<Long> taskIds);

    void removeWhiteList(long taskId);

    void removeWhiteList(List<Long> taskIds);

    void clearWhiteList();

    boolean isInWhiteList(long taskId);

    void setDownloadOnlyWifi(boolean only);

    boolean isDownloadOnlyWifi();

    void setPauseOnNetworkChange(boolean pause);

    boolean isPauseOnNetworkChange();

    void setAnalyzeDNS(boolean analyzeDNS);

    boolean isAnalyzeDNS();
}
