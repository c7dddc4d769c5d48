package com.nd.android.weiboui;

import android.text.TextUtils;

import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of microblogs and comments: from the organisation's user cache (or the network when
 * asked), and as the list shows them (uid and nickname).
 */
public final class MicroblogUserHelper {

    private MicroblogUserHelper() {
    }

    /**
     * The user, from memory when it holds him (unless forced), else looked up: a blocking call, off
     * the main thread, as all its callers make it.
     */
    public static UserInfo getUserInfo(long uid, boolean force) {
        UserInfo user = force ? null : UserAdapterHelper.getUserInfoFromCache(uid);
        return user != null ? user : UserAdapterHelper.getUser(uid);
    }

    public static String getDisplayName(UserInfo userInfo) {
        return UserAdapterHelper.getDisplayName(userInfo);
    }

    /** The user's display name, or the uid when the user is not known. */
    public static String getNickname(long uid, boolean force) {
        String name = getDisplayName(getUserInfo(uid, force));
        return TextUtils.isEmpty(name) ? String.valueOf(uid) : name;
    }

    public static MicroblogUser toMicroblogUser(UserInfo userInfo) {
        MicroblogUser user = new MicroblogUser();
        user.setUid(userInfo.getUid());
        user.setNickname(getDisplayName(userInfo));
        return user;
    }

    /** A user known only by uid and the name the server sent, shown until the real one is loaded. */
    public static MicroblogUser createPlaceholderUser(long uid, String displayName) {
        MicroblogUser user = new MicroblogUser();
        user.setUid(uid);
        user.setNickname(TextUtils.isEmpty(displayName) ? String.valueOf(uid) : displayName);
        return user;
    }

    public static MicroblogUser getCurrentUser() {
        long uid = WeiboConfig.getCurrentUid();
        UserInfo info = UserAdapterHelper.getUserInfoFromCache(uid);
        return info != null ? toMicroblogUser(info) : createPlaceholderUser(uid, WeiboConfig.getCurrentUserName());
    }

    /**
     * The author as the option wants it: from the cache when it uses the cache (the uid is then
     * queued for a lookup when it is not there), else a placeholder with the server's name.
     */
    public static MicroblogUser getMicroblogUserWithOption(long uid, String displayName, MicroblogExtOption option) {
        UserInfo info = option.useCache ? UserAdapterHelper.getUserInfoFromCache(uid) : null;
        if (info != null) {
            return toMicroblogUser(info);
        }
        if (!option.userIds.contains(uid)) {
            option.userIds.add(uid);
        }
        return createPlaceholderUser(uid, displayName);
    }

    /** The users the option queued, as the cache holds them (those it holds). */
    public static HashMap<Long, UserInfo> getCachedUserInfoMap(MicroblogExtOption option) {
        HashMap<Long, UserInfo> map = new HashMap<>();
        for (Long uid : option.userIds) {
            UserInfo info = option.forceNetwork ? getUserInfo(uid, true) : UserAdapterHelper.getUserInfoFromCache(uid);
            if (info != null) {
                map.put(uid, info);
            }
        }
        return map;
    }

    /** The users (looked up when not cached: off the main thread) as the list shows them. */
    public static HashMap<Long, MicroblogUser> getMicroblogUserMap(List<Long> uids) {
        HashMap<Long, MicroblogUser> map = new HashMap<>();
        for (Long uid : uids) {
            UserInfo info = getUserInfo(uid, false);
            map.put(uid, info != null ? toMicroblogUser(info) : createPlaceholderUser(uid, null));
        }
        return map;
    }

    public static Map<Long, MicroblogUser> getUserMap(List<Long> uids) {
        return getMicroblogUserMap(uids);
    }
}
