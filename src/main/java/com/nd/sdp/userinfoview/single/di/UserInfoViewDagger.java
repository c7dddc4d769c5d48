package com.nd.sdp.userinfoview.single.di;

import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

/**
 * Holds the single user info view's component (the graph the group views share).
 */
public final class UserInfoViewDagger {
    public static final UserInfoViewDagger instance = new UserInfoViewDagger();

    private UserInfoViewDagger() {
    }

    public UserInfoViewCmp getUserInfoViewCmp() {
        return UserInfoGroupDagger.instance.getGraph();
    }
}
