package com.nd.sdp.ele.android.download.core.service.proxy.local;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.loader.DownloadTaskDao;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource_Table;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask_Table;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository_Table;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.logger.ILogger;
import com.nd.sdp.ele.android.download.core.logger.Logger;
import com.nd.sdp.ele.android.download.core.service.EventDispatcher;
import com.nd.sdp.ele.android.download.core.service.IDownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.repository.AbsRepositoryHandler;
import com.nd.sdp.ele.android.download.core.service.thread.DownloadThreadFactory;
import com.nd.sdp.ele.android.download.core.service.thread.ResEmitter;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download service in the app's process. It keeps a queue of waiting tasks and runs up to
 * the maximum count of them at once, each on a thread of its own: a task first has its
 * repositories resolved into resources by the repository handlers (once; the resources are
 * stored), then its resources fetched one after another by the emitters of the thread factory
 * added last, into the root download directory (a folder per task). Every change of a task is
 * stored and broadcast ({@link EventDispatcher}). With "only Wi-Fi" set, a task that is not in
 * the white list waits while the device is on another network.
 */
public class LocalDownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static final int DEFAULT_MAX_THREADS = 2;
    private static final long SPEED_INTERVAL = 1000;

    private final Map<String, AbsRepositoryHandler> mHandlers = new HashMap<>();
    private final Map<String, DownloadThreadFactory> mFactories = new LinkedHashMap<>();
    private final LinkedList<Long> mWaiting = new LinkedList<>();
    private final Map<Long, TaskRunner> mRunning = new LinkedHashMap<>();
    private final Set<Long> mWhiteList = new HashSet<>();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ele-download");
        thread.setDaemon(true);
        return thread;
    });

    private EventDispatcher mEventDispatcher;
    private String mActionFilter;
    private String mRootDir;
    private AbsRepositoryHandler mDefaultHandler;
    private DownloadThreadFactory mLastFactory;
    private int mMaxThreads = DEFAULT_MAX_THREADS;
    private boolean mCutInLine;
    private boolean mOnlyWifi;
    private boolean mPauseOnNetworkChange;
    private boolean mAnalyzeDNS;

    private final IDownloadService.Stub mBinder = new IDownloadService.Stub() {
        @Override
        public void setRootDownloadDirectory(String rootDir) {
            synchronized (LocalDownloadService.this) {
                mRootDir = rootDir;
            }
        }

        @Override
        public String getRootDownloadDirectory() {
            return rootDir().getPath();
        }

        @Override
        public String getBroadcastActionFilter() {
            return mActionFilter;
        }

        @Override
        public synchronized void setDefaultRepositoryHandler(AbsRepositoryHandler handler) {
            mDefaultHandler = handler;
        }

        @Override
        public void setRepositoryHandler(String repositoryName, AbsRepositoryHandler handler) {
            synchronized (mHandlers) {
                mHandlers.put(repositoryName, handler);
            }
        }

        @Override
        public boolean hasRepositoryHandler(String repositoryName) {
            synchronized (mHandlers) {
                return mHandlers.containsKey(repositoryName);
            }
        }

        @Override
        public void addDownloadThreadFactory(DownloadThreadFactory factory) {
            synchronized (mFactories) {
                mFactories.put(factory.getKey(), factory);
                mLastFactory = factory;
            }
        }

        @Override
        public DownloadThreadFactory getDownloadThreadFactory(String key) {
            synchronized (mFactories) {
                return mFactories.get(key);
            }
        }

        @Override
        public void setLogger(ILogger logger) {
            Logger.setLogger(logger);
        }

        @Override
        public void add(long taskId) {
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task != null) {
                mEventDispatcher.dispatch(EventDispatcher.EVENT_ADD, task);
            }
        }

        @Override
        public void start(long taskId) {
            enqueue(taskId, false);
        }

        @Override
        public void starts(long[] taskIds) {
            for (long taskId : taskIds) {
                enqueue(taskId, false);
            }
        }

        @Override
        public void startRightNow(long taskId) {
            enqueue(taskId, true);
        }

        @Override
        public void startRightNows(long[] taskIds) {
            for (int i = taskIds.length - 1; i >= 0; i--) {
                enqueue(taskIds[i], true);
            }
        }

        @Override
        public void pause(long taskId) {
            LocalDownloadService.this.pause(taskId);
        }

        @Override
        public void pauses(long[] taskIds) {
            for (long taskId : taskIds) {
                LocalDownloadService.this.pause(taskId);
            }
        }

        @Override
        public void pauseAll() {
            LocalDownloadService.this.pauseAll(DownloadStatus.STATUS_PAUSE);
        }

        @Override
        public void reDownload(long taskId) {
            LocalDownloadService.this.reDownload(taskId);
        }

        @Override
        public void reDownloads(long[] taskIds) {
            for (long taskId : taskIds) {
                LocalDownloadService.this.reDownload(taskId);
            }
        }

        @Override
        public void delete(long taskId, boolean deleteFile) {
            LocalDownloadService.this.delete(taskId, deleteFile);
        }

        @Override
        public void deletes(long[] taskIds, boolean deleteFile) {
            for (long taskId : taskIds) {
                LocalDownloadService.this.delete(taskId, deleteFile);
            }
        }

        @Override
        public void setCutInLineMode(boolean enable) {
            synchronized (LocalDownloadService.this) {
                mCutInLine = enable;
            }
        }

        @Override
        public int getDownloadingCount() {
            synchronized (LocalDownloadService.this) {
                return mRunning.size();
            }
        }

        @Override
        public int getWaitingCount() {
            synchronized (LocalDownloadService.this) {
                return mWaiting.size();
            }
        }

        @Override
        public void setMaxDownloadThreadCount(int count) {
            synchronized (LocalDownloadService.this) {
                mMaxThreads = Math.max(1, count);
                schedule();
            }
        }

        @Override
        public void finish(boolean force) {
            synchronized (LocalDownloadService.this) {
                if (!force && !(mRunning.isEmpty() && mWaiting.isEmpty())) {
                    return;
                }
            }
            LocalDownloadService.this.pauseAll(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
            stopSelf();
        }

        @Override
        public void addWhiteList(long taskId) {
            synchronized (LocalDownloadService.this) {
                mWhiteList.add(taskId);
                schedule();
            }
        }

        @Override
        public void addWhiteLists(long[] taskIds) {
            for (long taskId : taskIds) {
                addWhiteList(taskId);
            }
        }

        @Override
        public void removeWhiteList(long taskId) {
            synchronized (LocalDownloadService.this) {
                mWhiteList.remove(taskId);
            }
        }

        @Override
        public void removeWhiteLists(long[] taskIds) {
            for (long taskId : taskIds) {
                removeWhiteList(taskId);
            }
        }

        @Override
        public void clearWhiteList() {
            synchronized (LocalDownloadService.this) {
                mWhiteList.clear();
            }
        }

        @Override
        public boolean isInWhiteList(long taskId) {
            synchronized (LocalDownloadService.this) {
                return mWhiteList.contains(taskId);
            }
        }

        @Override
        public void setDownloadOnlyWifi(boolean only) {
            synchronized (LocalDownloadService.this) {
                mOnlyWifi = only;
                schedule();
            }
        }

        @Override
        public boolean isDownloadOnlyWifi() {
            return mOnlyWifi;
        }

        @Override
        public void setPauseOnNetworkChange(boolean pause) {
            mPauseOnNetworkChange = pause;
        }

        @Override
        public boolean isPauseOnNetworkChange() {
            return mPauseOnNetworkChange;
        }

        @Override
        public void setAnalyzeDNS(boolean analyzeDNS) {
            mAnalyzeDNS = analyzeDNS;
        }

        @Override
        public boolean isAnalyzeDNS() {
            return mAnalyzeDNS;
        }
    };

    /** The type its clients bind it as; the remote service is the same service in its own process. */
    protected ServiceType getServiceType() {
        return ServiceType.LOCAL;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActionFilter = getPackageName() + ".ele.download.EVENT";
        mEventDispatcher = new EventDispatcher(this, getServiceType(), mActionFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        pauseAll(DownloadStatus.STATUS_PAUSE_FOR_SHUTDOWN);
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    private synchronized File rootDir() {
        if (mRootDir != null) {
            return new File(mRootDir);
        }
        File base = getExternalFilesDir(null);
        return new File(base != null ? base : getFilesDir(), "ele_download");
    }

    private synchronized void enqueue(long taskId, boolean first) {
        if (mRunning.containsKey(taskId)) {
            return;
        }
        if (mWaiting.remove(taskId)) {
            mWaiting.add(first ? 0 : mWaiting.size(), taskId);
            return;
        }
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        if (task == null || task.isCompleted()) {
            return;
        }
        task.setStatus(DownloadStatus.STATUS_WAITING);
        task.setError(null);
        task.save();
        mEventDispatcher.dispatch(EventDispatcher.EVENT_WAIT, task);
        if (first) {
            mWaiting.addFirst(taskId);
            if (mCutInLine && mRunning.size() >= mMaxThreads) {
                // the task started last gives its place to this one and waits first after it
                long last = 0;
                for (long running : mRunning.keySet()) {
                    last = running;
                }
                stop(last);
                DownloadTask lastTask = DownloadTaskDao.getTask(last);
                lastTask.setStatus(DownloadStatus.STATUS_WAITING);
                lastTask.save();
                mEventDispatcher.dispatch(EventDispatcher.EVENT_WAIT, lastTask);
                mWaiting.addFirst(last);
            }
        } else {
            mWaiting.addLast(taskId);
        }
        schedule();
    }

    private synchronized void schedule() {
        boolean wifi = !mOnlyWifi || onWifi();
        Iterator<Long> waiting = mWaiting.iterator();
        while (mRunning.size() < mMaxThreads && waiting.hasNext()) {
            long taskId = waiting.next();
            if (wifi || mWhiteList.contains(taskId)) {
                waiting.remove();
                TaskRunner runner = new TaskRunner(taskId);
                mRunning.put(taskId, runner);
                mExecutor.execute(runner);
            }
        }
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Stops the task where it is, without a status: true when it was waiting or running. */
    private synchronized boolean stop(long taskId) {
        TaskRunner runner = mRunning.remove(taskId);
        if (runner != null) {
            runner.cancel();
        }
        boolean waited = mWaiting.remove(taskId);
        if (runner != null) {
            schedule();
        }
        return runner != null || waited;
    }

    private synchronized void pause(long taskId) {
        pause(taskId, DownloadStatus.STATUS_PAUSE);
    }

    private synchronized void pause(long taskId, DownloadStatus status) {
        if (stop(taskId)) {
            DownloadTask task = DownloadTaskDao.getTask(taskId);
            if (task != null) {
                task.setStatus(status);
                task.save();
                mEventDispatcher.dispatch(EventDispatcher.EVENT_PAUSE, task);
            }
        }
    }

    private synchronized void pauseAll(DownloadStatus status) {
        for (Long taskId : new ArrayList<>(mWaiting)) {
            pause(taskId, status);
        }
        for (Long taskId : new ArrayList<>(mRunning.keySet())) {
            pause(taskId, status);
        }
    }

    private synchronized void reDownload(long taskId) {
        stop(taskId);
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        if (task == null) {
            return;
        }
        removeResources(task, true);
        task.setProgress(0);
        task.setFileSize(0);
        task.setStatus(DownloadStatus.STATUS_PAUSE);
        task.save();
        enqueue(taskId, false);
    }

    private synchronized void delete(long taskId, boolean deleteFile) {
        stop(taskId);
        DownloadTask task = DownloadTaskDao.getTask(taskId);
        if (task == null) {
            return;
        }
        removeResources(task, deleteFile);
        SQLite.delete(ResourceRepository.class).where(ResourceRepository_Table.taskId.eq(taskId)).execute();
        SQLite.delete(DownloadTask.class).where(DownloadTask_Table.taskId.eq(taskId)).execute();
        mEventDispatcher.dispatch(EventDispatcher.EVENT_DELETED, task);
    }

    private void removeResources(DownloadTask task, boolean deleteFiles) {
        if (deleteFiles) {
            DownloadThreadFactory factory = factory();
            for (DownloadResource resource : task.getResources()) {
                factory.beforeCreateDeleteResourceThread(resource).delete();
            }
            taskDir(task.getTaskId()).delete();
        }
        SQLite.delete(DownloadResource.class).where(DownloadResource_Table.taskId.eq(task.getTaskId())).execute();
    }

    private DownloadThreadFactory factory() {
        synchronized (mFactories) {
            if (mLastFactory != null) {
                return mLastFactory;
            }
        }
        return new DownloadThreadFactory() {
            @Override
            public String getKey() {
                return "DefaultDownloadThreadFactory";
            }
        };
    }

    private AbsRepositoryHandler handler(String name) {
        synchronized (mHandlers) {
            AbsRepositoryHandler handler = mHandlers.get(name);
            return handler != null ? handler : mDefaultHandler;
        }
    }

    private File taskDir(long taskId) {
        return new File(rootDir(), String.valueOf(taskId));
    }

    /** One task on its thread, until it completes, fails, or is paused or deleted. */
    private final class TaskRunner implements Runnable, AbsResEmitter.Callback {
        private final long mTaskId;
        private volatile boolean mCanceled;
        private volatile AbsResEmitter mEmitter;
        private DownloadTask mTask;
        private List<DownloadResource> mResources;
        private long mSpeedTime;
        private long mSpeedBytes;

        TaskRunner(long taskId) {
            mTaskId = taskId;
        }

        void cancel() {
            mCanceled = true;
            AbsResEmitter emitter = mEmitter;
            if (emitter != null) {
                emitter.cancel();
            }
        }

        @Override
        public void run() {
            try {
                mTask = DownloadTaskDao.getTask(mTaskId);
                if (mTask == null || !update(DownloadStatus.STATUS_PREPARING, EventDispatcher.EVENT_START)) {
                    return;
                }
                mResources = prepare();
                mTask.setFileSize(totalSize());
                if (!update(DownloadStatus.STATUS_DOWNLOADING, EventDispatcher.EVENT_PREPARED)) {
                    return;
                }
                mSpeedTime = System.currentTimeMillis();
                File dir = taskDir(mTaskId);
                for (DownloadResource resource : mResources) {
                    if (mCanceled) {
                        return;
                    }
                    if (resource.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                        continue;
                    }
                    if (resource.getLocalPath() == null) {
                        resource.setLocalPath(new File(dir, fileName(resource)).getPath());
                        resource.save();
                    }
                    AbsResEmitter emitter = factory().beforeCreateResourceThread(LocalDownloadService.this, resource);
                    if (emitter == null) {
                        emitter = new ResEmitter(LocalDownloadService.this, resource);
                    }
                    emitter.setCallback(this);
                    mEmitter = emitter;
                    if (mCanceled) {
                        return;
                    }
                    emitter.download();
                    if (mCanceled) {
                        return;
                    }
                    if (resource.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                        throw new DownloadException(Constants.EXCEPTION_REPOSITORY_ERROR);
                    }
                }
                mTask.setFileSize(totalSize());
                mTask.setProgress(100);
                update(DownloadStatus.STATUS_COMPLETED, EventDispatcher.EVENT_COMPLETED);
            } catch (Exception e) {
                Logger.getLogger().error(TAG, "task " + mTaskId + " failed: " + e);
                fail(e);
            } finally {
                synchronized (LocalDownloadService.this) {
                    if (mRunning.get(mTaskId) == this) {
                        mRunning.remove(mTaskId);
                        schedule();
                    }
                }
            }
        }

        /** The task's resources: those stored, else those its repositories resolve to. */
        private List<DownloadResource> prepare() throws Exception {
            List<DownloadResource> resources = mTask.getResources();
            if (!resources.isEmpty()) {
                return resources;
            }
            for (ResourceRepository repository : mTask.getRepositories()) {
                AbsRepositoryHandler handler = handler(repository.getName());
                if (handler == null) {
                    throw new DownloadException(Constants.EXCEPTION_NO_REPOSITORY_HANDLER);
                }
                AbsRepositoryHandler.ResourceCreator creator = handler.query(repository, mTaskId);
                repository.save();
                if (creator != null) {
                    for (DownloadResource resource : creator.getResources()) {
                        resource.setTaskId(mTaskId);
                        resource.setStatus(DownloadStatus.STATUS_WAITING);
                        resource.save();
                    }
                }
            }
            resources = mTask.getResources();
            if (resources.isEmpty()) {
                throw new DownloadException(Constants.EXCEPTION_NO_RESOURCE);
            }
            return resources;
        }

        private String fileName(DownloadResource resource) {
            String path = android.net.Uri.parse(resource.getUri()).getLastPathSegment();
            String name = path == null ? "" : path.replaceAll("[^A-Za-z0-9._-]", "_");
            return resource.getId() + (name.isEmpty() ? "" : "_" + name);
        }

        private long totalSize() {
            long total = 0;
            for (DownloadResource resource : mResources) {
                total += Math.max(0, resource.getFileSize());
            }
            return total;
        }

        private int progress() {
            long total = 0;
            long done = 0;
            int completed = 0;
            for (DownloadResource resource : mResources) {
                boolean whole = resource.getStatus() == DownloadStatus.STATUS_COMPLETED;
                completed += whole ? 1 : 0;
                total += Math.max(0, resource.getFileSize());
                done += whole ? Math.max(0, resource.getFileSize()) : resource.getDownloadSize();
            }
            int progress = total > 0 ? (int) (done * 100 / total) : completed * 100 / mResources.size();
            return completed == mResources.size() ? 100 : Math.min(progress, 99);
        }

        /** Stores and broadcasts the task's new status, unless it was paused or deleted meanwhile. */
        private boolean update(DownloadStatus status, int event) {
            synchronized (LocalDownloadService.this) {
                if (mCanceled) {
                    return false;
                }
                mTask.setStatus(status);
                mTask.save();
                mEventDispatcher.dispatch(event, mTask);
                return true;
            }
        }

        private void fail(Exception e) {
            synchronized (LocalDownloadService.this) {
                if (mCanceled || mTask == null) {
                    return;
                }
                ErrorType type = ErrorType.of(e);
                mTask.setStatus(DownloadStatus.STATUS_ERROR);
                mTask.setError(type.getMessage());
                mTask.save();
                mEventDispatcher.dispatchError(mTask, type);
            }
        }

        @Override
        public void onProgress(DownloadResource resource) {
            long now = System.currentTimeMillis();
            int progress = progress();
            long total = totalSize();
            if (progress != mTask.getProgress() || total != mTask.getFileSize()) {
                mTask.setProgress(progress);
                mTask.setFileSize(total);
                update(DownloadStatus.STATUS_DOWNLOADING, EventDispatcher.EVENT_PROGRESS);
            }
            if (now - mSpeedTime >= SPEED_INTERVAL) {
                long bytes = 0;
                for (DownloadResource each : mResources) {
                    bytes += each.getDownloadSize();
                }
                mEventDispatcher.dispatchSpeed(mTask, (bytes - mSpeedBytes) * 1000 / (now - mSpeedTime));
                mSpeedBytes = bytes;
                mSpeedTime = now;
            }
        }

        @Override
        public void onCompleted(DownloadResource resource) {
            mTask.setProgress(progress());
            mTask.setFileSize(totalSize());
            update(DownloadStatus.STATUS_DOWNLOADING, EventDispatcher.EVENT_PROGRESS);
        }
    }
}
