/*
 * Writes a list of users into the detail cache off the calling thread. updateUserDetailCacheAsync
 * hands the whole list to the shared common executor. For each user, writeUserDetailCache fills
 * the user id into the url template, derives a cache key from that url with HttpWrapper,
 * serializes the user to JSON and stores it under the data source's api id and expire.
 */
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.io.IOException;
import java.util.List;

/**
 * 缓存工具类
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /** 构造缓存请求的uri */
    private static String buildUniqueKey(String url) {

        final HttpWrapper conn = new HttpWrapper(url);

        return conn.uniqueIdentifier(null, null);
    }

    /** 解析url中的${user_id}为真实id值 */
    private static String resolveUserUrl(String url, long uid) {
        // Every occurrence of the placeholder is replaced; for example a template ending
        // "users/${user_id}" with uid 42 becomes "users/42".
        return url.replace("${user_id}", String.valueOf(uid));
    }

    /** 将数据存储到缓存里 */
    private static void writeUserDetailCache(User user, String url, Api api, long expire) {
        String uniqueKey = buildUniqueKey(resolveUserUrl(url, user.getUid()));

        String detailId = String.valueOf(user.getUid());
        try {
            String jsonObj = JsonUtils.obj2json(user);
            CacheProxyDb.instance().updateDetailCache(uniqueKey, api, detailId, jsonObj, expire, 0L);
        } catch (IOException e) {
            Logger.e("CacheUtil", "updateDetailCache:" + e.getMessage());
        }
    }

    /** 功能描述：异步更新用户详情的缓存
     *
     * @param uids 用户的集合
     * @param dsDefine 缓存属性
     * @param url 要生成的url
     *         */
    public static void updateUserDetailCacheAsync(final List<User> uids, final DataSourceDefine dsDefine, final String url) {
        // A null or empty list returns at once and schedules no task.
        if (uids == null || uids.isEmpty()) {
            return;
        }
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The list is read on the executor thread after this method has returned, so it is
                // iterated in whatever state it has at that time.
                for (User user : uids) {
                    // The expire value is narrowed with intValue and then widened to long for the
                    // cache call.
                    writeUserDetailCache(user, url, dsDefine.getApiId(), dsDefine.getExpire().intValue());
                }
            }
        });
    }
}
