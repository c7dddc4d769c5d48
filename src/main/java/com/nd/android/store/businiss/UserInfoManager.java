/*
 * Looks up user profiles, display names and the organisation name. Each async method posts an
 * AppCommand through OrderUtils.postCommandSafely; its perform() calls UserAdapterHelper or
 * UrlUtils, and the result is passed to the given ActivityCallback. The synchronous
 * getDisplayName(UserInfo) turns a profile into a name, and the async display-name lookup reuses
 * it after fetching the user.
 */
package com.nd.android.store.businiss;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.AppCommand;
import com.nd.android.store.util.OrderUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.util.List;
import java.util.Map;

import utils.UrlUtils;

public class UserInfoManager extends BaseBusManager {

    private UserInfoManager() {
    }

    private static UserInfoManager userInfoManager;

    /**
     * Lazily creates the single instance, taking the class lock only while none exists yet.
     */
    public static UserInfoManager instance() {
        if (userInfoManager == null) {
            synchronized (UserInfoManager.class) {
                if (userInfoManager == null) {
                    userInfoManager = new UserInfoManager();
                }
            }
        }
        return userInfoManager;
    }

    public void getUserList(final List<Long> uids, ActivityCallback<Map<Long, UserInfo>> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {
            @Override
            public Object perform() throws Exception {
                return loadUsers();
            }

            public Map<Long, UserInfo> loadUsers() throws Exception {
                List<UserInfo> users = UserAdapterHelper.getUsers(uids);
                // Users are keyed by uid, so a uid that was asked for but not returned is simply
                // absent. For example, asking for [1, 2] when only user 1 is found yields a
                // one-entry map. A null or empty result gives an empty map, never null.
                Map<Long, UserInfo> usersMap = new ArrayMap<>();
                if (users != null && !users.isEmpty()) {
                    for (UserInfo user : users) {
                        usersMap.put(user.getUid(), user);
                    }
                }
                return usersMap;
            }

        }, callback);
    }

    public void getUserInfo(final long uid, ActivityCallback<UserInfo> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return loadUser();
            }

            public UserInfo loadUser() throws Exception {
                return UserAdapterHelper.getUser(uid);
            }

        }, callback);
    }

    public void getDisplayName(final long uid, ActivityCallback<String> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return loadDisplayName();
            }

            public String loadDisplayName() throws Exception {
                // The profile is fetched inside the command and then passed to the synchronous
                // getDisplayName(UserInfo) below.
                UserInfo userInfo = UserAdapterHelper.getUser(uid);
                return UserInfoManager.this.getDisplayName(userInfo);
            }

        }, callback);
    }

    public void getOrgName(ActivityCallback<String> callback) {
        OrderUtils.postCommandSafely(new AppCommand() {

            @Override
            public Object perform() throws Exception {
                return loadOrgName();
            }

            public String loadOrgName() throws Exception {
                String newOrgName = UrlUtils.getNewOrgName();
                // Normalises a null or empty organisation name to "".
                return TextUtils.isEmpty(newOrgName) ? "" : newOrgName;
            }

        }, callback);
    }

    /**
     * Runs on the caller's thread with no command; the async getDisplayName uses it for the
     * conversion.
     */
    public String getDisplayName(UserInfo userInfo) {
        return UserAdapterHelper.getDisplayName(userInfo);
    }
}
