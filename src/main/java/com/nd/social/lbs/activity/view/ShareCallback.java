package com.nd.social.lbs.activity.view;

import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserStatus;

/**
 * What a conversation's location share tells its page and the component; im is the conversation.
 */
public interface ShareCallback {
    void joinShare(String im, ShareInfo shareInfo);

    void joinShareError(String code);

    void reportLocationSuccess(String im, ShareLocationInfo locationInfo);

    void exitShare(String im, UserStatus shareStatus);

    void updateShareStatus(String im, ShareStatus shareStatus);

    void hasBeenDisconnectedShare(String im);
}
