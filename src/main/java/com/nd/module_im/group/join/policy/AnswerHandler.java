/*
 * For a policy that asks a question, shows a reminder dialog and, on OK, opens the answer screen
 * with the policy's question. Cancel does nothing further.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.verification.activity.GroupVerificationReqAnswerActivity;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamQ;

/**
 * 回答问题策略者
 */
public class AnswerHandler extends BasePolicyHandler{

    @Override
    public void handle(final Context context, final long groupId, GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_answer)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Precondition: setPolicy has run and the policy's first parameter is a
                        // ParamQ; otherwise this lookup or cast throws inside the button callback.
                        String question = ((ParamQ) policy.getParam().get(0)).getQuestion();
                        GroupVerificationReqAnswerActivity.start(context, groupId, question);
                    }
                }).show();
    }
}
