package com.nd.sdp.cq.commonres.user;

import com.nd.social3.org.UserInfo;

import java.util.List;

/**
 * A source of users: the organisation's for a logged-in user, the guest service's for a guest.
 */
public interface IGetUser {
    UserInfo getUser(long uid);

    List<UserInfo> getUsers(List<Long> uids);

    UserInfo getUserFromMemory(long uid);
}
