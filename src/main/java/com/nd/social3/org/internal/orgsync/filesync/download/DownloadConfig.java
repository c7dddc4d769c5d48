package com.nd.social3.org.internal.orgsync.filesync.download;

/**
 * What DownloadTask fetches: a dentry of the content service (its id, the service and session
 * that reach it) and the local folder and file name it is saved as.
 */
public class DownloadConfig {
    private final String mPath;
    private final String mFileName;
    private final String mSession;
    private final String mServiceName;
    private final String mDentryId;

    public DownloadConfig(String path, String fileName, String session, String serviceName, String dentryId) {
        mPath = path;
        mFileName = fileName;
        mSession = session;
        mServiceName = serviceName;
        mDentryId = dentryId;
    }

    public String getPath() {
        return mPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSession() {
        return mSession;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public String getDentryId() {
        return mDentryId;
    }
}
