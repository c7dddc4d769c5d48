/*
 * For a policy that needs admin confirmation, shows a reminder dialog and, on OK, opens the
 * verification-request screen for the group. Cancel only closes the dialog.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.verification.activity.GroupVerificationReqMsgVerifyActivity;

/**
 * 管理员确认加群策略
 */
public class AdminConfirmHandler extends BasePolicyHandler{

    @Override
    public void handle(final Context context, final long groupId, final GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_admin_confirm)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Only the group id is passed on; this handler reads nothing from the
                        // policy.
                        GroupVerificationReqMsgVerifyActivity.startVerify(context, groupId);
                    }
                }).show();
    }

}
