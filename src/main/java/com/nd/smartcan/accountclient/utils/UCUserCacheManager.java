/*
 * Process-wide singleton keeping User objects in a 1000-entry LRU cache keyed by uid, with each
 * entry valid for 12 hours after it is stored. Every cache access except clearMemory goes through
 * getUserCache, which empties the cache whenever UCManager reports a current user other than the
 * one last recorded. Methods that may load from the database or the network first take a per-uid
 * ReentrantLock from getLockForUser, so loads of the same uid run one at a time. Because the lock
 * is reentrant, those methods can call updateUserInfo, which takes the same lock again.
 */
package com.nd.smartcan.accountclient.utils;

import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户信息缓存管理器
 *
 */
public class UCUserCacheManager {

	private static volatile UCUserCacheManager instance;

	/**
	 * LruCache counts every entry as size 1 by default, so 1000 is the number of users kept before
	 * the least recently used one is evicted.
	 */
	private LruCache<Long, CacheItem<User>> cache;

	/**
	 * Starts at 0. The first getUserCache call therefore evicts the cache and records the id,
	 * unless the current user id is also 0.
	 */
	private long cachedUserId;

	/**
	 * Holds one lock per uid for the life of the manager, so all callers for the same uid always
	 * share the same lock.
	 */
	private final Map<Long, ReentrantLock> lockMap;

	private static class CacheItem<T> {

		private T value;

		/**
		 * Absolute time in epoch milliseconds, fixed when the item is built. Storing a user again
		 * creates a fresh item and so restarts the window.
		 */
		private long expiresAt;

		private static final int TTL = 12;

		private static final long MILLIS_PER_HOUR = 3600000L;

		public CacheItem(T value) {
			this.value = value;
			// 12 * 3600000 = 43,200,000 ms, which is 12 hours. The int TTL is widened to long
			// before multiplying, so the sum is computed in long.
			this.expiresAt = System.currentTimeMillis() + (TTL * MILLIS_PER_HOUR);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		private boolean isExpired() {
			// Uses strictly greater than, so an item is still valid at exactly expiresAt.
			return System.currentTimeMillis() > expiresAt;
		}
	}

	public UCUserCacheManager() {
		this.cache = new LruCache<>(1000);
		this.cachedUserId = 0;
		lockMap = new HashMap<>();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static UCUserCacheManager getInstance() {
		// Double-checked creation. The volatile field stops another thread from seeing a
		// half-built instance between the two checks.
		if (null == instance) {
			synchronized (UCUserCacheManager.class) {
				if (null == instance) {
					instance = new UCUserCacheManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the cache for the current user; if the current user has changed
	 * since last time, the cache is cleared first.
	 */
	protected synchronized LruCache<Long, CacheItem<User>> getUserCache() {
		// This check-then-clear runs under the manager's monitor, so the check, clear and
		// field write happen together.
		if (UCManager.getInstance().getCurrentUserId() != cachedUserId) {
			cache.evictAll();
			cachedUserId = UCManager.getInstance().getCurrentUserId();
		}
		return cache;
	}

	/**
	 * 清空内存缓存
	 */
	public void clearMemory() {
		// This goes straight to the field instead of through getUserCache, so cachedUserId stays
		// as it was.
		cache.evictAll();
	}

	/**
	 * 获取缓存用户对应的锁
	 */
	public synchronized ReentrantLock getLockForUser(Long uid) {
		// Runs under the manager's monitor, so two first-time callers for one uid cannot each
		// create and use a different lock.
		ReentrantLock userLock = lockMap.get(uid);
		if (userLock == null) {
			userLock = new ReentrantLock();
			lockMap.put(uid, userLock);
		}
		return userLock;
	}

	/**
	 * 移除缓存的用户资料
	 */
	public void removeUserInfoWithUid(long uid) {
		getUserCache().remove(uid);
	}

	/**
	 * 更新用户资料
	 */
	public void updateUserInfo(User userInfo) {
		if (userInfo != null) {
			ReentrantLock lock = getLockForUser(userInfo.getUid());
			lock.lock();
			try {
				// The put replaces any older item for this uid and starts a new 12-hour window.
				getUserCache().put(userInfo.getUid(), new CacheItem<>(userInfo));
			} finally {
				lock.unlock();
			}
		}
	}

	/**
	 * 获取用户资料 从缓存(不过期的情况下)->数据库
	 */
	@Deprecated
	@WorkerThread
	public User userInfoFromDBWithUid(long uid) {
		ReentrantLock lock = getLockForUser(uid);
		lock.lock();
		User userInfo;
		try {
			CacheItem<User> cacheItem = getUserCache().get(uid);
			if (cacheItem != null && !cacheItem.isExpired()) {
				userInfo = cacheItem.value;
			} else {
				// Loads from the DAO's local store with the default realm. A null result is
				// skipped by updateUserInfo, so nothing is cached and the next call tries the DAO
				// again.
				userInfo = UCDaoFactory.getInstance().newUserDao().getUserDetailFromCache(uid, "uc.sdp.nd");
				updateUserInfo(userInfo);
			}
		} finally {
			lock.unlock();
		}
		return userInfo;
	}

	/**
	 * 从缓存中获取多个用户资料
	 * 
	 * @return 只返回缓存中有的用户资料
	 */
	public List<User> userInfoFromMemory(long[] uids) {
		List<User> userInfos = new ArrayList<>();
		if (uids != null && uids.length >= 1) {
			for (long uid : uids) {
				User userInfo = userInfoFromMemoryWithUid(uid);
				if (userInfo != null) {
					userInfos.add(userInfo);
				}
			}
		}
		return userInfos;
	}

	/**
	 * 从缓存获取用户资料 不过期
	 */
	public User userInfoFromMemoryNotExpiredWithUid(long uid) {
		CacheItem<User> cacheItem = getUserCache().get(uid);
		// Expired items are reported as missing but are not removed; they stay until they are
		// evicted or overwritten.
		if (cacheItem == null || cacheItem.isExpired()) {
			return null;
		}
		return cacheItem.value;
	}

	/**
	 * 从内存中获取用户资料 <strong>(可能会过期)</strong>
	 * 
	 * @return 用户资料
	 */
	public User userInfoFromMemoryWithUid(long uid) {
		CacheItem<User> cacheItem = getUserCache().get(uid);
		// Expiry is not checked, so a stale user is returned as is.
		if (cacheItem == null) {
			return null;
		}
		return cacheItem.value;
	}

	/**
	 * 同步获取用户资料
	 */
	@WorkerThread
	public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
		ReentrantLock lock = getLockForUser(uid);
		lock.lock();
		User userInfo;
		try {
			// Always asks the DAO and never reads the memory cache, then stores the result so
			// later memory reads see it.
			userInfo = UCDaoFactory.getInstance().newUserDao().get(uid, "uc.sdp.nd", true);
			updateUserInfo(userInfo);
		} finally {
			lock.unlock();
		}
		return userInfo;
	}
	
	/**
	 * 同步获取用户资料 内存缓存中没有时通过UserDao获取
	 */
	@WorkerThread
	public User userInfoSyncWithUid(long uid) throws DaoException {
		ReentrantLock lock = getLockForUser(uid);
		lock.lock();
		User userInfo;
		try {
			// This check ignores expiry, so an expired entry is returned instead of being
			// reloaded. A DaoException from the load below propagates to the caller after finally
			// releases the lock.
			userInfo = userInfoFromMemoryWithUid(uid);
			if (userInfo == null) {
				userInfo = UCDaoFactory.getInstance().newUserDao().get(uid, "uc.sdp.nd", false);
				updateUserInfo(userInfo);
			}
		} finally {
			lock.unlock();
		}
		return userInfo;
	}

}
