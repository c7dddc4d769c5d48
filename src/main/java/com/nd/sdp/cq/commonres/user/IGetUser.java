package com.nd.sdp.cq.commonres.user;

import com.nd.social3.org.UserInfo;

import java.util.List;

/**
 * Where user information comes from: the organisation for a signed-in user, the guest service for
 * a guest.
 */
public interface IGetUser {

    /** The user, asked of the service when not held yet (not on the UI thread), or null. */
    UserInfo getUser(long uid);

    /** The users, asked of the service (not on the UI thread). */
    List<UserInfo> getUsers(List<Long> uids);

    /** The user when held in memory, else null. */
    UserInfo getUserFromMemory(long uid);
}
