package com.nd.sdp.userinfoview.single.for_group;

import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;

import java.util.List;
import java.util.Map;

/**
 * The single views' side of the group views: takes a group view's request, and fills the group
 * views with the items fetched (or their defaults when the fetch failed).
 */
public interface IViewManagerG {
    void post(IRequest request);

    void dmUserInfoCallback(DMUserInfo dmUserInfo);

    void dmUserInfoFailCallback(String component, List<Long> uids, Map<String, String> extraParams);

    /** A group view's request. */
    interface IRequest {
        String getSourceType();

        InfoKey getInfoKey();

        DefaultNickname getDefaultNickname();

        DefaultAvatar getDefaultAvatar();

        int getViewType();
    }
}
