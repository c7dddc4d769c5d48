package com.nd.sdp.cq.commonres.user.dao;

import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users as a guest may see them, asked of the user center by uid.
 */
public class GuestUserDao {

    /** The user, or null when the user center has none. */
    public UserInfoGuestMode getUserInfo(long uid) throws DaoException {
        User user = UCManager.getInstance().getUserById(uid, null);
        return user == null ? null : new UserInfoGuestMode(user);
    }

    /** The users the user center has, by uid. */
    public Map<Long, UserInfoGuestMode> getUserInfos(List<Long> uids) throws DaoException {
        Map<Long, UserInfoGuestMode> users = new LinkedHashMap<>();
        for (long uid : uids) {
            UserInfoGuestMode user = getUserInfo(uid);
            if (user != null) {
                users.put(uid, user);
            }
        }
        return users;
    }
}
