/*
 * Implements IGetUser as an eager singleton that puts a 100-entry LRU memory cache in front of
 * GuestUserDao. Single and batch lookups check the cache first, query the DAO only for misses, and
 * cache whatever the DAO returns. DAO failures are logged and yield null or a partial list instead
 * of throwing.
 */
package com.nd.sdp.cq.commonres.user.impl;

import android.support.annotation.WorkerThread;
import android.support.v4.util.LruCache;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.cq.commonres.user.IGetUser;
import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.sdp.cq.commonres.user.dao.GuestUserDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserGuestModeImp implements IGetUser {
    private static IGetUser mInstance = new GetUserGuestModeImp();
    private final LruCache<Long, UserInfo> mUserLruCache;
    private final GuestUserDao mGuestUserDao;

    private GetUserGuestModeImp() {
        // The default LruCache sizeOf counts each entry as 1, so at most 100 users are held and
        // the least recently used entry is evicted first.
        mUserLruCache = new LruCache<Long, UserInfo>(100);
        mGuestUserDao = new GuestUserDao();
    }

    public static IGetUser getInstance() {
        return mInstance;
    }

    @WorkerThread
    @Override
    public UserInfo getUser(long uid) {
        UserInfo userInfo = getUserFromMemory(uid);
        if (userInfo != null) {
            return userInfo;
        }
        try {
            // On DaoException the method logs and returns null, since userInfo is still null.
            userInfo = mGuestUserDao.getUserInfo(uid);
            if (userInfo != null) {
                mUserLruCache.put(uid, userInfo);
            }
        } catch (DaoException e) {
            Logger.e("GetUserGuestModeImp", "get user erro:" + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public List<UserInfo> getUsers(List<Long> uids) {
        // Null or empty input returns null, not an empty list.
        List<UserInfo> returnlist = null;
        if (uids != null && !uids.isEmpty()) {
            returnlist = new ArrayList<UserInfo>(uids.size());
            List<Long> notfoundlist = new ArrayList<>(uids.size());
            for (long uid : uids) {
                UserInfo userInfo = getUserFromMemory(uid);
                if (userInfo == null) {
                    notfoundlist.add(uid);
                } else {
                    returnlist.add(userInfo);
                }
            }
            // Misses are fetched in one DAO call and appended after the cached hits, so order can
            // differ from the input. For uids [1,2,3] with only 2 cached, the result is 2 followed
            // by 1 and 3 in map order. Ids the DAO lacks are simply absent.
            if (!notfoundlist.isEmpty()) {
                //获取缓存中没有的user
                try {
                    Map<Long, UserInfoGuestMode> map = mGuestUserDao.getUserInfos(notfoundlist);
                    if (map != null) {
                        for (UserInfoGuestMode user : map.values()) {
                            returnlist.add(user);
                            mUserLruCache.put(user.getUid(), user);
                        }
                    }
                } catch (DaoException e) {
                    // A failed batch query still returns the cached part.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return returnlist;
    }

    @Override
    public UserInfo getUserFromMemory(long uid) {
        // LruCache.get also marks the entry as recently used.
        return mUserLruCache.get(uid);
    }

}
