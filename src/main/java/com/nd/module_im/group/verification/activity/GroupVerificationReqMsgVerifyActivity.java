/*
 * Join verification message screen built on the message-only flow, with a default hint from
 * resources; any join result shows a success toast and closes the screen.
 */
package com.nd.module_im.group.verification.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

/**
 * 入群验证消息
 */
public class GroupVerificationReqMsgVerifyActivity extends GroupVerificationReqOnlyMsgActivity {

    public static void startVerify(Context context, long groupID) {
        Intent intent = new Intent(context, GroupVerificationReqMsgVerifyActivity.class);
        intent.putExtra("PARAM_GROUP_ID", groupID);
        // The hint comes from a string resource and is read by the parent's onCreate.
        intent.putExtra("PARAM_GROUP_HINT_MSG", context.getString(R.string.im_chat_group_verification_input_hint));
        context.startActivity(intent);
    }

    @Override
    public void onJoinResult(GroupJoinResult result) {
        // The result's content is not checked: the success toast is shown for every result
        // delivered here.
        ToastUtils.display(this, R.string.im_chat_group_verification_post_msg_success);
        finish();
    }
}
