/*
 * For a policy whose question has a known right answer, shows a reminder dialog and, on OK, opens
 * the message-input screen with the question.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.verification.activity.GroupVerificationReqInputMsgActivity;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQA;

/**
 * 正确回答问题策略者
 */
public class AnswerRightHandler extends BasePolicyHandler{

    @Override
    public void handle(final Context context, final long groupId, GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_answer_right)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Precondition: the first parameter is a ParamQA. It is read only when OK
                        // is tapped, so a wrong type fails then and not when the dialog opens.
                        String question = ((ParamQA) policy.getParam().get(0)).getQuestion();
                        GroupVerificationReqInputMsgActivity.start(context, groupId, question);
                    }
                }).show();
    }
}
