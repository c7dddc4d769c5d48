/*
 * Shows a toast when a group join request is rejected, picking the text from the result's join
 * policy; the group id and join view are unused.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.join.GroupJoiner.JoinView;
import com.nd.module_im.group.join.JoinResultHandler;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.JoinPolicyType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;
import nd.sdp.android.im.sdk.group.verifyStrategy.IJoinPolicy;

public class JoinRejectToast implements JoinResultHandler {
    public JoinRejectToast() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handle(Context context, GroupJoinResult result, long groupId, JoinView view) {
        // Generic rejection text, kept when the policy is null or of any type other than answer or
        // password.
        int tipId = R.string.im_chat_application_was_rejected;
        IJoinPolicy policy = result.getPolicy();
        if (policy != null) {
            // Wrong answers and wrong passwords get their own error messages.
            if (policy.getType() == JoinPolicyType.ANSWER_RIGHT) {
                tipId = R.string.im_chat_answer_error;
            } else if (policy.getType() == JoinPolicyType.PASSWORD) {
                tipId = R.string.im_chat_password_error;
            }
        }
        ToastUtils.display(context, tipId);
    }
}
