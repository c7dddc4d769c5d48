/*
 * Reacts to one join result type; GroupJoiner picks the implementation by the result's type.
 */
package com.nd.module_im.group.join;

import android.content.Context;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

public interface JoinResultHandler {
    void handle(Context context,  GroupJoinResult result, long groupId, GroupJoiner.JoinView view);
}
