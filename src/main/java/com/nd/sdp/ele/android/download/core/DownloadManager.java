package com.nd.sdp.ele.android.download.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.message.DownloadEventReceiver;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.sdp.ele.android.download.core.service.proxy.IDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.proxy.InvalidDownloadServiceProxy;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.HyDlGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's side of the download SDK: it binds the download service of its type, keeps the
 * settings the app gives it (and gives them to the service once it is bound, see
 * {@link DownloadManagerClosure}), stores new tasks and tells the service to start, pause,
 * download again or delete them; its listeners hear the tasks' progress, completion and errors.
 */
public class DownloadManager {
    static DownloadManager sInstance;

    final Context mContext;
    private final ServiceType mServiceType;
    private final DownloadManagerClosure mConnection = new DownloadManagerClosure(this);
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();
    private DownloadEventReceiver mEventReceiver;

    volatile IDownloadServiceProxy mDownloadService = new InvalidDownloadServiceProxy();
    volatile boolean mBound;
    String mRootDownloadDirectory;
    AbsRepositoryHandler mDefaultRepositoryHandler;
    final Map<String, AbsRepositoryHandler> mHandlerMap = new ConcurrentHashMap<>();
    final Map<String, DownloadThreadFactory> mDownloadThreadFactoryMap = new ConcurrentHashMap<>();
    ILogger mLogger;
    int mMaxDownloadThreadCount;
    boolean mDownloadOnlyWifi;
    boolean mPauseOnNetworkChanged;
    boolean mAnalyzeDNS;

    private DownloadManager(Context context, ServiceType serviceType) {
        mContext = context;
        mServiceType = serviceType;
    }

    /**
     * Opens the download database and binds the service; a second call for the same app keeps
     * the manager it made. Tasks that a former process left running wait for a new start.
     */
    public static synchronized void init(Context context, ServiceType serviceType) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance != null && sInstance.mContext == app) {
            return;
        }
        FlowManager.init(new FlowConfig.Builder(app).build());
        FlowManager.initModule(HyDlGeneratedDatabaseHolder.class);
        for (DownloadTask task : SQLite.select().from(DownloadTask.class).where(DownloadTask_Table.status.in(
                DownloadStatus.STATUS_WAITING.name(), DownloadStatus.STATUS_PREPARING.name(),
                DownloadStatus.STATUS_DOWNLOADING.name())).queryList()) {
            task.setStatus(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
            task.save();
        }
        sInstance = new DownloadManager(app, serviceType);
        sInstance.bindService(app);
    }

    public static DownloadManager getInstance() {
        DownloadManager instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("DownloadManager.init() has not been called");
        }
        return instance;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    /** Whether the service is bound and has the manager's settings. */
    public boolean isBound() {
        return mBound;
    }

    void bindService(Context context) {
        Intent intent = DownloadServiceProvider.provideBindConnectionIntent(mServiceType, context);
        if (intent != null) {
            context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /** The action of the service's event broadcasts; null while no service is bound. */
    public String getBroadcastActionFilter() {
        return mDownloadService.getBroadcastActionFilter();
    }

    /** Hears the service's events for the listeners (again at every connection). */
    void registerDownloadEventReceiver() {
        if (mEventReceiver != null) {
            DownloadServiceProvider.unregisterDownloadEventReceiver(mServiceType, mContext, mEventReceiver);
        }
        mEventReceiver = new DownloadEventReceiver(this::onDownloadEvent, 0);
        DownloadServiceProvider.registerDownloadEventReceiver(mServiceType, mContext, mEventReceiver);
    }

    private void onDownloadEvent(Bundle event) {
        long taskId = EventDispatcher.getTaskId(event);
        for (DownloadListener listener : mListeners) {
            if (EventDispatcher.isProgress(event)) {
                listener.onProgress(taskId, EventDispatcher.getTaskProgress(event));
            } else if (EventDispatcher.isCompleted(event)) {
                listener.onComplete(taskId);
            } else if (EventDispatcher.isError(event)) {
                listener.onError(taskId, EventDispatcher.getErrorType(event));
            }
        }
    }

    public void addDownloadListener(DownloadListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    public void setRootDownloadDirectory(String rootDownloadDirectory) {
        mRootDownloadDirectory = rootDownloadDirectory;
        mDownloadService.setRootDownloadDirectory(rootDownloadDirectory);
    }

    public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
        mHandlerMap.put(repositoryName, handler);
        mDownloadService.setRepositoryHandler(repositoryName, handler);
    }

    public boolean hasRepositoryHandler(String repositoryName) {
        return mHandlerMap.containsKey(repositoryName);
    }

    public void addDownloadThreadFactory(DownloadThreadFactory downloadThreadFactory) {
        mDownloadThreadFactoryMap.put(downloadThreadFactory.getKey(), downloadThreadFactory);
        mDownloadService.addDownloadThreadFactory(downloadThreadFactory);
    }

    public DownloadThreadFactory getDownloadThreadFactory(String key) {
        return mDownloadThreadFactoryMap.get(key);
    }

    /**
     * Stores the task the creator describes and tells the service of it; a task its duplicate
     * checker finds is returned instead. It starts only when {@link #start(long)} is called.
     */
    public DownloadTask add(TaskCreator taskCreator) {
        DownloadTask task = taskCreator.create();
        mDownloadService.add(task.getTaskId());
        return task;
    }

    public DownloadTask getDownloadTask(long taskId) {
        return DownloadTaskDao.getTask(taskId);
    }

    public void start(long taskId) {
        mDownloadService.start(taskId);
    }

    public void start(List<Long> taskIds) {
        mDownloadService.start(taskIds);
    }

    public void pause(long taskId) {
        mDownloadService.pause(taskId);
    }

    public void pause(List<Long> taskIds) {
        mDownloadService.pause(taskIds);
    }

    public void pauseAll() {
        mDownloadService.pauseAll();
    }

    /** Downloads the task again from the start: its repositories are resolved anew. */
    public void reDownload(long taskId) {
        mDownloadService.reDownload(taskId);
    }

    public void delete(long taskId, boolean deleteFile) {
        mDownloadService.delete(taskId, deleteFile);
    }

    public void delete(List<Long> taskIds, boolean deleteFile) {
        mDownloadService.delete(taskIds, deleteFile);
    }

    /**
     * Pauses every task, stops the service and forgets this manager: the next {@link #init}
     * starts anew.
     */
    public void finish() {
        synchronized (DownloadManager.class) {
            mDownloadService.finish(true);
            if (mEventReceiver != null) {
                DownloadServiceProvider.unregisterDownloadEventReceiver(mServiceType, mContext, mEventReceiver);
                mEventReceiver = null;
            }
            try {
                mContext.unbindService(mConnection);
            } catch (IllegalArgumentException e) {
                // the service was never bound
            }
            mBound = false;
            mDownloadService = new InvalidDownloadServiceProxy();
            if (sInstance == this) {
                sInstance = null;
            }
            Logger.getLogger().info("DownloadManager", "finished");
        }
    }
}
