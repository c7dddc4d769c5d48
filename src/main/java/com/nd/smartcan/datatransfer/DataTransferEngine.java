/*
 * Runs DataTransferTask objects on the configured executor and tracks them by task id in a
 * synchronized map, which DataTransfer queries for duplicates, resets and stops. It also hands out
 * one ReentrantLock per URI key, kept in a WeakHashMap guarded by its own monitor. stop shuts down
 * the executor only when the configuration did not supply a custom one, then clears both maps.
 */
package com.nd.smartcan.datatransfer;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据传输引擎
 */
public class DataTransferEngine {

	final DataTransferConfiguration configuration;
	// 任务线程池
	private Executor taskExecutor;
	// 相同的uri 就使用同一把锁来处理
	private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
	// 任务
	private final Map<String, DataTransferTask> mTaskMap = Collections
			.synchronizedMap(new HashMap<String, DataTransferTask>());

	DataTransferEngine(DataTransferConfiguration configuration) {
		this.configuration = configuration;
		taskExecutor = configuration.mTaskExecutor;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// 查询任务是否存在
	boolean haveExist(String key) {
		return mTaskMap.containsKey(key);
	}

	// 重置任务状态
	boolean resetStatus(String key) {
		if (mTaskMap.containsKey(key)) {
			DataTransferTask task = mTaskMap.get(key);
			if (task != null) {
				task.resetStatus();
			}
		}
		return true;
	}

	// 提交任务
	void submit(DataTransferTask task) {
		// The task is put in the map before it reaches the executor, so haveExist sees it even if
		// it starts running at once.
		mTaskMap.put(task.getTaskId(), task);
		taskExecutor.execute(task);
	}

	// 删除任务
	boolean removeByKey(String key) {
		boolean result = false;
		if (TextUtils.isEmpty(key)) {
			result = false;
		}else {
			try {
				mTaskMap.remove(key);
			} catch (Exception e) {
				Logger.w("DataTransferEngine", "removeByKey task exception "+e.getMessage());
			}
			// Returns true for any non-empty key, whether or not a task was registered under it.
			result = true;
		}
		return result;
	}

	// 停止任务
	boolean stopTask(String key, boolean isDeleteTempFile) {
		boolean result = true;
		try {
			DataTransferTask wantStop = mTaskMap.get(key);
			if (wantStop != null) {
			    // true stops the task and false pauses it; an unknown key does nothing and still
			    // returns true.
			    if (isDeleteTempFile) {
                    wantStop.stop();
                }else {
                    wantStop.pause();
                }
			}
		} catch (Exception e) {
			result = false;
			Logger.w("DataTransferEngine", e.getMessage());
		}
		return result;
	}

	/**
	 * 停止所有的任务
	 */
	void stop() {
		// A custom executor is left running. Only the default one is cast to ExecutorService and
		// shut down with shutdownNow, which interrupts running tasks.
		if (!configuration.customExecutor) {
			((ExecutorService) taskExecutor).shutdownNow();
		}
		uriLocks.clear();
		mTaskMap.clear();
	}

	/**
	 * 获取一个可同步访问的Lock的根据相同的uri,控制同一个uri的同步访问
	 */
	ReentrantLock getLockForUri(String uri) {
		// WeakHashMap is not thread-safe, so lookup and insert happen under its monitor. An entry
		// can be dropped once nothing else references its key string, after which the next call
		// for that URI creates a new lock.
		synchronized (uriLocks) {
			ReentrantLock lock = uriLocks.get(uri);
			if (lock == null) {
				lock = new ReentrantLock();
				uriLocks.put(uri, lock);
			}
			return lock;
		}
	}

}
