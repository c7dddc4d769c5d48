package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 按名字共享的工作线程：任务按提交顺序交给为这个名字登记的处理者，没有处理者时丢弃
 */
public final class WorkerThread {
    private static final String TAG = "WorkerThread";
    private static final Map<String, WorkerThread> WORKERS = new ConcurrentHashMap<String, WorkerThread>();

    /** 一个名字的任务处理者 */
    public interface IJobHandler {
        void handleJob(Map<String, Object> params);
    }

    private final String mName;
    private final ExecutorService mExecutor;
    private volatile IJobHandler mHandler;

    private WorkerThread(final String name) {
        mName = name;
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static WorkerThread workerWithName(String name) {
        WorkerThread worker = WORKERS.get(name);
        if (worker == null) {
            synchronized (WORKERS) {
                worker = WORKERS.get(name);
                if (worker == null) {
                    worker = new WorkerThread(name);
                    WORKERS.put(name, worker);
                }
            }
        }
        return worker;
    }

    public void setJobHandler(IJobHandler handler) {
        mHandler = handler;
    }

    public void notifyNewJob(final Map<String, Object> params) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                IJobHandler handler = mHandler;
                if (handler == null) {
                    Logger.d(TAG, mName + ": no handler, job dropped");
                } else {
                    handler.handleJob(params);
                }
            }
        });
    }
}
