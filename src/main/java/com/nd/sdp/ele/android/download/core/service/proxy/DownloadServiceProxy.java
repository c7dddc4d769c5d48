/*
 * Forwards every IDownloadServiceProxy call to the IDownloadService binder interface held in
 * mDownloadService, as DownloadServiceProvider.provideDownloadServiceProxy builds it from the
 * bound service's IBinder. Each call catches RemoteException, prints its stack trace and returns a
 * fallback instead of propagating it: null for strings and factories, false for booleans, 0 for
 * counts and nothing for void calls. List overloads convert the List<Long> with
 * ConvertTypeUtil.convertType and call the plural-named service methods such as starts, pauses and
 * deletes. Callers therefore cannot tell a failed call from a genuine null, false or 0 result.
 */
package com.nd.sdp.ele.android.download.core.service.proxy;

import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.service.IDownloadService;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.utils.ConvertTypeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 下载服务IPC代理类
 */
public class DownloadServiceProxy implements IDownloadServiceProxy {

    /**
     * Set by the constructor and never reassigned in this class; a null value makes every method
     * throw NullPointerException, which the RemoteException handlers do not catch.
     */
    IDownloadService mDownloadService;
    public DownloadServiceProxy(IDownloadService service) {
        mDownloadService = service;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setRootDownloadDirectory(String rootDir) {
        try {
            // A RemoteException, such as when the service process has died, is swallowed, so the
            // caller gets no sign that the directory may not have been set.
            mDownloadService.setRootDownloadDirectory(rootDir);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getRootDownloadDirectory() {
        try {
            return mDownloadService.getRootDownloadDirectory();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only on RemoteException; this null is indistinguishable from the service itself
        // returning null.
        return null;
    }

    @Override
    public String getBroadcastActionFilter() {
        try {
            return mDownloadService.getBroadcastActionFilter();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
        try {
            mDownloadService.setDefaultRepositoryHandler(handler);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        try {
            mDownloadService.setRepositoryHandler(repositoryName, handler);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasRepositoryHandler(String repositoryName) {
        try {
            return mDownloadService.hasRepositoryHandler(repositoryName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // False on failure reads the same as no handler for this repository, so a caller cannot
        // tell a lost connection from a missing handler.
        return false;
    }

    @Override
    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        try {
            mDownloadService.addDownloadThreadFactory(downloadThreadFactory);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public DownloadThreadFactory getDownloadThreadFactory(String taskRepoId) {
        try {
            return mDownloadService.getDownloadThreadFactory(taskRepoId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null on failure, so callers must null-check even after adding a factory with
        // addDownloadThreadFactory.
        return null;
    }

    @Override
    public void setLogger(ILogger logger) {
        try {
            mDownloadService.setLogger(logger);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void add(long taskId) {
        try {
            // Single-id operations pass the long id straight through; a failed call is not
            // retried.
            mDownloadService.add(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(long taskId) {
        try {
            mDownloadService.start(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(@NonNull List<Long> taskIds) {
        try {
            // The boxed List<Long> is converted by ConvertTypeUtil.convertType into the type
            // starts accepts, so the whole batch goes in one binder call rather than one per id.
            mDownloadService.starts(ConvertTypeUtil.convertType(taskIds));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRightNow(long taskId) {
        try {
            mDownloadService.startRightNow(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startRightNow(@NonNull List<Long> taskIds) {
        try {
            // Batch variant of startRightNow, converted the same way and sent as one
            // startRightNows call.
            mDownloadService.startRightNows(ConvertTypeUtil.convertType(taskIds));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause(long taskId) {
        try {
            mDownloadService.pause(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause(@NonNull List<Long> taskIds) {
        try {
            // Same conversion; pauses receives the whole batch in one transaction.
            mDownloadService.pauses(ConvertTypeUtil.convertType(taskIds));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pauseAll() {
        try {
            mDownloadService.pauseAll();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reDownload(long taskId) {
        try {
            mDownloadService.reDownload(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reDownload(@NonNull List<Long> taskId) {
        try {
            mDownloadService.reDownloads(ConvertTypeUtil.convertType(taskId));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(long taskId, boolean deleteFile) {
        try {
            mDownloadService.delete(taskId, deleteFile);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(@NonNull List<Long> taskIds, boolean deleteFile) {
        try {
            // deleteFile is passed alongside the converted list, so one flag applies to every id
            // in the batch.
            mDownloadService.deletes(ConvertTypeUtil.convertType(taskIds), deleteFile);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCutInLineMode(boolean enable) {
        try {
            mDownloadService.setCutInLineMode(enable);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDownloadingCount() {
        try {
            return mDownloadService.getDownloadingCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // 0 on failure looks the same as an idle service with no downloads running.
        return 0;
    }

    @Override
    public int getWaitingCount() {
        try {
            return mDownloadService.getWaitingCount();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Same 0 fallback as getDownloadingCount, here reading as no waiting tasks.
        return 0;
    }

    @Override
    public void setMaxDownloadThreadCount(int count) {
        try {
            // count is forwarded without any range check on this side.
            mDownloadService.setMaxDownloadThreadCount(count);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish(boolean force) {
        try {
            // force is forwarded unchanged; what finishing does is decided by the service.
            mDownloadService.finish(force);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addWhiteList(long taskId) {
        try {
            mDownloadService.addWhiteList(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addWhiteList(@NonNull List<Long> taskIds) {
        try {
            // Batch whitelist add, one binder call for the converted list.
            mDownloadService.addWhiteLists(ConvertTypeUtil.convertType(taskIds));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeWhiteList(long taskId) {
        try {
            mDownloadService.removeWhiteList(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeWhiteList(@NonNull List<Long> taskIds) {
        try {
            mDownloadService.removeWhiteLists(ConvertTypeUtil.convertType(taskIds));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearWhiteList() {
        try {
            // Clears the whitelist in a single service call; on failure nothing is reported to the
            // caller.
            mDownloadService.clearWhiteList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInWhiteList(long taskId) {
        try {
            return mDownloadService.isInWhiteList(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // False on failure reports the task as not whitelisted even if it is.
        return false;
    }

    @Override
    public void setDownloadOnlyWifi(boolean only) {
        try {
            mDownloadService.setDownloadOnlyWifi(only);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isDownloadOnlyWifi() {
        try {
            return mDownloadService.isDownloadOnlyWifi();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // False on failure reports Wi-Fi-only as off even if setDownloadOnlyWifi(true) was
        // applied.
        return false;
    }

    @Override
    public void setPauseOnNetworkChange(boolean pause) {
        try {
            mDownloadService.setPauseOnNetworkChange(pause);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPauseOnNetworkChange() {
        try {
            return mDownloadService.isPauseOnNetworkChange();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Same false fallback: pause-on-network-change reads as disabled after a failure.
        return false;
    }

    @Override
    public void setAnalyzeDNS(boolean analyzeDNS) {
        try {
            mDownloadService.setAnalyzeDNS(analyzeDNS);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAnalyzeDNS() {
        try {
            return mDownloadService.isAnalyzeDNS();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Same false fallback for the DNS analysis setting.
        return false;
    }
}
