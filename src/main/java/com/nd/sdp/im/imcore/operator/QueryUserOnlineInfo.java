package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import java.util.List;

/** Asks whether these users are online. */
public class QueryUserOnlineInfo extends BaseCoreAction {
    private final List<String> userIds;

    public QueryUserOnlineInfo(Context context, List<String> userIds) {
        super(context);
        this.userIds = userIds;
    }

    @Override
    protected void doAction() {
        try {
            mCoreLayerOperator.queryUserOnlineInfo(userIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
