/*
 * For a password policy, shows a reminder dialog and then, on OK, a password input dialog. The
 * entered text becomes the message of a fresh join request made through a new GroupJoiner, so that
 * request's result is routed like any other.
 */
package com.nd.module_im.group.join.policy;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.group.dialog.PasswordInputDialog;
import com.nd.module_im.group.join.GroupJoiner;

/**
 * 入群密码策略者
 */
public class PasswordHandler extends BasePolicyHandler {

    @Override
    public void handle(final Context context, final long groupId, final GroupJoiner.JoinView view) {
        new MaterialDialog.Builder(context)
                .title(R.string.im_chat_join_policy_remind)
                .content(R.string.im_chat_join_request_need_passwd)
                .negativeText(R.string.im_chat_cancel)
                .positiveText(R.string.im_chat_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        PasswordInputDialog passwordDialog = new PasswordInputDialog(context, new PasswordInputDialog.OnInputListener() {
                            @Override
                            public void onInput(CharSequence charSequence) {
                                // The new joiner takes this handler's policy as its default, so a
                                // follow-up result without its own policy can still route through
                                // PolicyRouter; the same view receives pending and error calls.
                                GroupJoiner joiner = new GroupJoiner();
                                joiner.setPolicy(policy);
                                joiner.join(context, groupId, charSequence.toString(), view);

                            }
                        });
                        passwordDialog.setTitle(R.string.im_chat_enter_group_join_passwd);
                        passwordDialog.show();
                    }
                }).show();
    }
}
