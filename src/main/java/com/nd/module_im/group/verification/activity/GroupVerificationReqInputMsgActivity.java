/*
 * Message-entry screen started with a group id and a hint. It replaces the parent's join result
 * handling. A rejected request shows a toast saying the answer was wrong, while an accepted one
 * shows a success toast and opens the group chat. Both of these outcomes close the screen.
 */
package com.nd.module_im.group.verification.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.enumConst.GroupJoinResultType;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinResult;

public class GroupVerificationReqInputMsgActivity extends GroupVerificationReqOnlyMsgActivity {

    public GroupVerificationReqInputMsgActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /***
     * 启动输入加群消息的活动窗口
     *
     * @param context 上下文
     * @param groupId 群id
     * @param hintMsg 提示消息
     */
    public static void start(Context context, long groupId, String hintMsg) {
        Intent intent = new Intent(context,
                GroupVerificationReqInputMsgActivity.class);
        intent.putExtra("PARAM_GROUP_ID", groupId);
        intent.putExtra("PARAM_GROUP_HINT_MSG", hintMsg);
        context.startActivity(intent);
    }


    @Override
    public void onJoinResult(GroupJoinResult result) {
        // Any other result type shows nothing and leaves the screen open.
        if (result.getType() == GroupJoinResultType.GroupJoinRejected) {
            ToastUtils.display(this, R.string.im_chat_group_join_answer_wrong);
            this.finish();
        } else if (result.getType() == GroupJoinResultType.GroupJoinAccepted) {
            ToastUtils.display(this, R.string.im_chat_join_success);
            // The chat is opened with the numeric group id converted to a string.
            ActivityUtil.goChatActivity(this, String.valueOf(groupId), "", "", true);
            this.finish();
        }
    }
}
