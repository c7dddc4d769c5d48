package com.nd.sdp.userinfoview.group.di;

import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;

/**
 * The user info group view's component: its manager, the default parameters' factory and the
 * processors of the components.
 */
public interface UserInfoGroupCmp {
    IGroupViewManager manager();

    IGroupRequestFactory getDefaultParamsFactory();

    IProcessorManager processor();

    void inject(Object target);
}
