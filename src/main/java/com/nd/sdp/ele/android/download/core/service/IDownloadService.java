package com.nd.sdp.ele.android.download.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;

/**
 * The download service's binder interface (the form the AIDL compiler gives it; no AIDL compiler
 * runs in the build). The service's binder is a {@link Stub}; a client reaches it through
 * {@link Stub#asInterface(IBinder)}.
 */
public interface IDownloadService extends IInterface {

    void setRootDownloadDirectory(String rootDir) throws RemoteException;

    String getRootDownloadDirectory() throws RemoteException;

    String getBroadcastActionFilter() throws RemoteException;

    void setDefaultRepositoryHandler(AbsRepositoryHandler handler) throws RemoteException;

    void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) throws RemoteException;

    boolean hasRepositoryHandler(String repositoryName) throws RemoteException;

    void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) throws RemoteException;

    DownloadThreadFactory getDownloadThreadFactory(String key) throws RemoteException;

    void setLogger(ILogger logger) throws RemoteException;

    void add(long taskId) throws RemoteException;

    void start(long taskId) throws RemoteException;

    void starts(long[] taskIds) throws RemoteException;

    void startRightNow(long taskId) throws RemoteException;

    void startRightNows(long[] taskIds) throws RemoteException;

    void pause(long taskId) throws RemoteException;

    void pauses(long[] taskIds) throws RemoteException;

    void pauseAll() throws RemoteException;

    void reDownload(long taskId) throws RemoteException;

    void reDownloads(long[] taskIds) throws RemoteException;

    void delete(long taskId, boolean deleteFile) throws RemoteException;

    void deletes(long[] taskIds, boolean deleteFile) throws RemoteException;

    void setCutInLineMode(boolean enable) throws RemoteException;

    int getDownloadingCount() throws RemoteException;

    int getWaitingCount() throws RemoteException;

    void setMaxDownloadThreadCount(int count) throws RemoteException;

    void finish(boolean force) throws RemoteException;

    void addWhiteList(long taskId) throws RemoteException;

    void addWhiteLists(long[] taskIds) throws RemoteException;

    void removeWhiteList(long taskId) throws RemoteException;

    void removeWhiteLists(long[] taskIds) throws RemoteException;

    void clearWhiteList() throws RemoteException;

    boolean isInWhiteList(long taskId) throws RemoteException;

    void setDownloadOnlyWifi(boolean only) throws RemoteException;

    boolean isDownloadOnlyWifi() throws RemoteException;

    void setPauseOnNetworkChange(boolean pause) throws RemoteException;

    boolean isPauseOnNetworkChange() throws RemoteException;

    void setAnalyzeDNS(boolean analyzeDNS) throws RemoteException;

    boolean isAnalyzeDNS() throws RemoteException;

    /** The service side of the interface. */
    abstract class Stub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "com.nd.sdp.ele.android.download.core.service.IDownloadService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder: the binder's own interface when the service runs in this
         * process (null otherwise: the handlers, factories and logger it takes are objects of this
         * process, and no cross-process form of them is written).
         */
        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadService ? (IDownloadService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
