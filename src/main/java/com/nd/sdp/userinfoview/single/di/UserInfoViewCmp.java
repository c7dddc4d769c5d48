package com.nd.sdp.userinfoview.single.di;

import com.nd.ent.ILog;

/**
 * The single user info view's component: fills the @Inject fields of its views, managers and
 * buffer.
 */
public interface UserInfoViewCmp {
    void inject(Object target);

    ILog iLog();
}
