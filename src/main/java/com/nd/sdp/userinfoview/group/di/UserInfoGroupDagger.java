package com.nd.sdp.userinfoview.group.di;

/**
 * Holds the user info views' graph, made on first use.
 */
public final class UserInfoGroupDagger {
    public static final UserInfoGroupDagger instance = new UserInfoGroupDagger();

    private volatile DaggerUserInfoGroupCmp mGraph;

    private UserInfoGroupDagger() {
    }

    public UserInfoGroupCmp getUserInfoGroupCmp() {
        return getGraph();
    }

    public DaggerUserInfoGroupCmp getGraph() {
        if (mGraph == null) {
            synchronized (this) {
                if (mGraph == null) {
                    mGraph = new DaggerUserInfoGroupCmp();
                }
            }
        }
        return mGraph;
    }
}
