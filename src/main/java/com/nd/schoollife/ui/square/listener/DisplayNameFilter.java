package com.nd.schoollife.ui.square.listener;

import com.nd.schoollife.ui.common.forum.ForumTextUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

public class DisplayNameFilter implements UserAdapterHelper.DisplayNameListener {

    public DisplayNameFilter() {
    }

    @Override
    public CharSequence filter(String displayName, UserInfo userInfo) {
        // Display names are cut to at most 8 characters by ForumTextUtils; the user info passed in
        // plays no part in the result.
        return ForumTextUtils.truncateText(displayName, 8);
    }

}
