/*
 * Process-wide holder for the last computed set of cache paths and their total size in bytes.
 * calculateCacheSizeText fires the app-factory event and parses the reply into paths, dropping
 * nested folders, then stores the paths and their summed size. deleteCache removes every stored
 * path and resets both fields. autoClearCache chains the two behind a megabyte threshold, and
 * ClearCacheTask runs deleteCache off the UI thread. Every mutation locks CacheManager.class; the
 * lock is reentrant, so deleteCache can call calculateCacheSizeText while holding it.
 */
package com.nd.setting.module.cache;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.Formatter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class CacheManager {
	private static final String TAG = CacheManager.class.getSimpleName();

	/**
	 * volatile is needed for the double-checked locking in getInstance to publish a fully built
	 * instance.
	 */
	private volatile static CacheManager instance = null;
	private volatile Set<String> cacheFiles;
	private volatile long cacheSize = 0L;

	public CacheManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null)
					instance = new CacheManager();
			}
		}
		return instance;
	}

	public long getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(long totalsize) {
		synchronized (CacheManager.class) {
			// Negative totals are clamped to 0.
			if (totalsize >= 0) {
				cacheSize = totalsize;
			} else {
				cacheSize = 0L;
			}
		}
	}

	public Set<String> getCacheFiles() {
		// Returns a copy, so callers cannot change the stored set.
		return cacheFiles == null ? new HashSet<String>() : new HashSet<>(cacheFiles);
	}

	public void setCacheFiles(Set<String> cacheFileSet) {
		synchronized (CacheManager.class) {
			if (cacheFileSet == null) {
				cacheFiles = new HashSet<>();
			} else {
				cacheFiles = new HashSet<>(cacheFileSet);
			}
		}
	}

	public void clearCacheAsync(Context context, OnClearCompletedListener callback) {
		new ClearCacheTask(context, callback).execute();
	}

	public void deleteCache(Context context) {
		synchronized (CacheManager.class) {
			// A size of 0 means nothing has been calculated since the last delete, so paths are
			// gathered first. A cache that really is empty is recalculated on every call.
			if (0 == cacheSize) {
				Logger.d(TAG, "deleteCache: cache size check...");
				calculateCacheSizeText(context);
			}

			// setCacheFiles always stores a HashSet, so the cast holds. The field is null after a
			// previous delete.
			HashSet<String> tmpSet = (HashSet<String>) cacheFiles;
			if (tmpSet != null && !tmpSet.isEmpty()) {
				for (String path : tmpSet) {
					Logger.d(TAG, "deleteCache: " + path);
					CacheUtils.deleteRecursively(new File(path));
				}
			}
			// Resetting both fields makes the next deleteCache or size query recalculate from
			// scratch.
			cacheFiles = null;
			cacheSize = 0L;
		}
	}

	public String calculateCacheSizeText(Context context) {
		synchronized (CacheManager.class) {
			MapScriptable[] arr = AppFactory.instance().triggerEventSync(context, "event_appsetting_get_cache_info", null);

			// A null reply returns an empty string and leaves the stored paths and size unchanged.
			if (arr == null) {
				return "";
			}
			Set<String> cacheFileSet = CacheUtils.parseCachePaths(arr);
			setCacheFiles(CacheUtils.filterNestedFolders(cacheFileSet));
			// Reads the field that setCacheFiles just filled, which is never null at this point.
			setCacheSize(CacheUtils.getTotalSize(cacheFiles));

			return Formatter.formatFileSize(context, cacheSize);
		}
	}

	/**
	 * Auto clear cache
	 */
	public void autoClearCache(Context context, long maxValue) {
		Logger.d(TAG, "autoClearCache");
		calculateCacheSizeText(context);

		// cacheSize is in bytes while maxValue is in megabytes; shouldAutoClear converts between
		// them.
		if (CacheUtils.shouldAutoClear(cacheSize, maxValue)) {
			deleteCache(context);
			Logger.d(TAG, "onClearCompleted");
			// Sent only after an actual clear, so listeners can refresh the shown cache size.
			LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("setting_event_update_cache_size_describe"));
		}
	}

	private class ClearCacheTask extends AsyncTask<Object, Void, Boolean> {
		private final Context appContext;
		private final OnClearCompletedListener callback;

		public ClearCacheTask(Context context, OnClearCompletedListener callback) {
			// Only the application context is kept, so the task does not hold on to an activity.
			this.appContext = context.getApplicationContext();
			this.callback = callback;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		protected Boolean doInBackground(Object... params) {
			return clearInBackground(params);
		}

		protected Boolean clearInBackground(Object... params) {
			deleteCache(appContext);
			// Always true; onPostExecute calls the listener on the UI thread whatever happened.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean aBoolean) {
			notifyCompleted(aBoolean);
		}

		protected void notifyCompleted(Boolean aBoolean) {
			if (callback != null) {
				callback.onClearCompleted();
			}
		}
	}

	public interface OnClearCompletedListener {
		void onClearCompleted();
	}
}
