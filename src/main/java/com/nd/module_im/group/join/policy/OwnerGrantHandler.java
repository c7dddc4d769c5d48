/*
 * Handles a join that is waiting for the owner's approval by only showing a toast; the result and
 * view are not used.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.join.JoinResultHandler;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * 等待群主审批的处理者
 */
public class OwnerGrantHandler implements JoinResultHandler {
    @Override
    public void handle(Context context, GroupJoinResult result, long groupId, GroupJoiner.JoinView view) {
        //待群主同意
        ToastUtils.display(context, R.string.im_chat_need_group_owner_grant);
    }
}
