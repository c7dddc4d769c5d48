/*
 * Keeps a process-wide, in-memory cache of User records keyed by uid. On a miss it fills the cache
 * from UserCacheDao, either from its stored detail cache or through its get call, with the network
 * forced or not. Every read and write goes through getUserCache, which empties the cache whenever
 * the signed-in user's id differs from the last one seen. Per-uid ReentrantLocks serialize the
 * check-load-store sequence for one uid, so two threads asking for the same uid don't both load
 * it.
 */
package com.nd.uc.authentication;

import android.support.v4.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.User;

import java.util.Map;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class UCUserCacheManager {
	
	/**
	 * LruCache without a sizeOf override counts entries, so this holds up to 100000 users before
	 * evicting the least recently used one.
	 */
	private LruCache<Long, User> userCache = new LruCache<>(100000);
	private long currentUserId = 0;
	/**
	 * Strong keys keep each uid's lock for the life of the process, so equal uids always share
	 * one lock.
	 */
	private final Map<Long,ReentrantLock> locks=new HashMap();

	public UCUserCacheManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Synchronized on the manager, so two threads asking for a new uid get the same lock object
	 * rather than each creating their own.
	 */
	private synchronized ReentrantLock lockFor(Long uid){
		ReentrantLock lock=locks.get(uid);
		if(lock==null){
			Logger.i("UCUserCacheManager", "new ReentrantLock:"+uid);
			lock=new ReentrantLock();
			locks.put(uid, lock);
		}
		return lock;
	}
	private static volatile UCUserCacheManager instance;
    public static UCUserCacheManager getInstance() {
    	if (instance == null) {
    		synchronized (UCUserCacheManager.class) {
    			if (instance == null)
    				instance = new UCUserCacheManager();
    		}
    	}
    	return instance;
    }
	
	
	protected synchronized LruCache<Long, User> getUserCache() {
		// Signed-out state maps to userId 0, so signing out also counts as a user change. The
		// check, clear and field write run under the manager's monitor, so they happen together.
		long userId = UCAuthenticationManager.getInstance().getCurrentUser() == null ? 0 : UCAuthenticationManager
				.getInstance().getCurrentUser().getUserId();
		if (userId != currentUserId) {
			userCache.evictAll();
			currentUserId = userId;
		}
		return userCache;
	}
    /**
     * 清除缓存用户信息
     * 
     */
	public void clearMemory() {
		// Empties the cache directly and leaves currentUserId as it was, so the next getUserCache
		// call clears again only if the signed-in user has changed.
		userCache.evictAll();
	}

	public void removeUserInfoWithUid(long uid) {
		getUserCache().remove(uid);
	}
	public void updateUserInfo(User user) {
		if(user != null)
		{
			ReentrantLock lock=lockFor(user.getUid());
			lock.lock();
			try{
				getUserCache().put(user.getUid(), user);
			}finally{
				lock.unlock();
			}
		}
	}

	public User userInfoFromDBWithUid(long uid) {
		ReentrantLock lock=lockFor(uid);
		lock.lock();
		User userCache = null;
		try{
			userCache = userInfoFromMemoryWithUid(uid);
			
			if (userCache == null) {
				Logger.i("UCUserCacheManager","getUserDetailFromCache:"+uid);
				userCache = new UserCacheDao().getDetailCache(String.valueOf(uid));
	
				if(userCache != null)
				{
					// updateUserInfo takes this same uid's lock again; ReentrantLock lets the
					// holding thread re-enter, so the call nests instead of blocking.
					updateUserInfo(userCache);
				}
			}
		}finally{
			lock.unlock();
		}
		return userCache;
	}
    /**
     * 获取内存中的用户
     * 
     * @param uid
     * @return
     */
	public User userInfoFromMemoryWithUid(long uid) {
		return getUserCache().get(uid);
	}

	public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
		ReentrantLock lock=lockFor(uid);
		lock.lock();
		User userCache = null;
		try{
			Logger.i("UCUserCacheManager","force newUserDao().get:"+uid);
			// Unlike the other lookups, this one skips the memory cache: forceNet true makes the
			// DAO fetch fresh data, which then replaces any cached entry.
			userCache = new UserCacheDao().get(uid, true);
			if(userCache != null)
			{
				updateUserInfo(userCache);
			}
		}finally{
			lock.unlock();
		}
		return userCache;
	}
	public User userInfoSyncWithUid(long uid) throws DaoException {
		ReentrantLock lock=lockFor(uid);
		lock.lock();
		User user = null;
		try{
			user = userInfoFromMemoryWithUid(uid);
			if(user == null)
			{
				Logger.i("UCUserCacheManager","newUserDao().get:"+uid);
				user = new UserCacheDao().get(uid, false);
				if(user != null)
				{
					updateUserInfo(user);
				}
			}
		}finally{
			lock.unlock();
		}
		return user;
	}
}
