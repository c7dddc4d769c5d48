package com.nd.sdp.userinfoview.group;

import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

/**
 * Builders of group views' requests and of their defaults.
 */
public interface IGroupRequestFactory {
    GroupRequestBuilder obtainGroupRequestBuilder();

    DefaultAvatarBuilder obtainAvatarBuilder();

    DefaultNicknameBuilder obtainNameBuilder();
}
