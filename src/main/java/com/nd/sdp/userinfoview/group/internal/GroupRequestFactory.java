package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

/**
 * New builders each time; the default avatar is 40dp.
 */
public final class GroupRequestFactory implements IGroupRequestFactory {
    private static final int DEFAULT_AVATAR_SIZE = 40;

    @Override
    public GroupRequestBuilder obtainGroupRequestBuilder() {
        return new GroupRequestBuilder();
    }

    @Override
    public DefaultAvatarBuilder obtainAvatarBuilder() {
        return new DefaultAvatarBuilder(DEFAULT_AVATAR_SIZE);
    }

    @Override
    public DefaultNicknameBuilder obtainNameBuilder() {
        return new DefaultNicknameBuilder();
    }
}
