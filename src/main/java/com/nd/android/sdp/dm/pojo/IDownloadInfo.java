package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

/**
 * One download as the download manager keeps it, by its url. The manager fills an instance of the
 * caller's class, which needs a public no-argument constructor.
 */
public interface IDownloadInfo {

    String getUrl();

    void setUrl(String url);

    State getState();

    void setState(State state);

    long getCurrentSize();

    void setCurrentSize(long currentSize);

    long getTotalSize();

    void setTotalSize(long totalSize);

    String getFilePath();

    void setFilePath(String filePath);

    String getMd5();

    void setMd5(String md5);

    int getHttpState();

    void setHttpState(int state);
}
