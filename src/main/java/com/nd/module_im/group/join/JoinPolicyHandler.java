/*
 * Contract for one join policy's handler: setPolicy supplies the policy, then handle runs that
 * policy's step for a group.
 */
package com.nd.module_im.group.join;

import android.content.Context;

import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

public interface JoinPolicyHandler {

    void setPolicy(IJoinPolicy policy);
    /**
     * 不同的入群策略，需要处理入群邀请的方式不同
     * @param context
     * @param groupId
     * @param view
     */
    void handle(Context context, long groupId, GroupJoiner.JoinView view);
}
