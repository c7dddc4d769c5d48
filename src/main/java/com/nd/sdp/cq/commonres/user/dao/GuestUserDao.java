package com.nd.sdp.cq.commonres.user.dao;

<<<<<<< HEAD
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
=======
import com.nd.sdp.cq.commonres.user.bean.UserInfoGuestMode;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

>>>>>>> main
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
<<<<<<< HEAD
 * The users a guest may see, from the user center's user query (users/actions/query).
 */
public class GuestUserDao extends RestDao<UserInfoGuestMode> {

    @Override
    protected String getResourceUri() {
        return "${UCBaseUrl}users/actions/query";
    }

    public UserInfoGuestMode getUserInfo(long uid) throws DaoException {
        return getUserInfos(Collections.singletonList(uid)).get(uid);
    }

    public Map<Long, UserInfoGuestMode> getUserInfos(List<Long> uids) throws DaoException {
        JSONArray ids = new JSONArray();
        try {
            for (Long uid : uids) {
                ids.put(new JSONObject().put("user_id", uid));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Map<Long, UserInfoGuestMode> map = new LinkedHashMap<>();
        UserList list = post(ids.toString(), null, UserList.class);
        if (list != null) {
            for (UserInfoGuestMode user : list.items) {
                map.put(user.getUid(), user);
            }
        }
        return map;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    static class UserList {
        @JsonProperty("items")
        List<UserInfoGuestMode> items = new ArrayList<>();
=======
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
>>>>>>> main
    }
}
