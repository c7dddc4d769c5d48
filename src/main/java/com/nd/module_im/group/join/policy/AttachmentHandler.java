/*
 * For a policy that needs an attachment, shows a reminder dialog and, on OK, opens the
 * file-request screen with the policy's tip text.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.verification.activity.GroupVerificationReqMsgFileActivity;

import nd.sdp.android.im.sdk.group.verifyStrategy.param.impl.ParamTip;

/**
 * 上传附件策略者
 */
public class AttachmentHandler extends BasePolicyHandler{

    @Override
    public void handle(final Context context, final long groupId, GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_attachment)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Expects the first parameter to be a ParamTip; it is read at tap time
                        // from the policy given through setPolicy before handle.
                        String tip = ((ParamTip) policy.getParam().get(0)).getTip();
                        GroupVerificationReqMsgFileActivity.start(context, groupId, tip);
                    }
                }).show();
    }
}
