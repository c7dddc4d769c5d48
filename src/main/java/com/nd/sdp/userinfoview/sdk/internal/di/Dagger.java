package com.nd.sdp.userinfoview.sdk.internal.di;

import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

/**
 * Holds the SDK's component: the same graph as the group's (UserInfoGroupDagger), which the
 * single and group views share.
 */
public final class Dagger {
    public static final Dagger instance = new Dagger();

    private Dagger() {
    }

    public SDKCmp getSDKCmp() {
        return UserInfoGroupDagger.instance.getGraph();
    }
}
