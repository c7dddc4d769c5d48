/*
 * A menu entry for an official account whose label and behaviour depend on the account's type
 * string. For "ENT", an is_visible of 1 means the account is collected: the label offers to
 * cancel, and perform asks for confirmation before unfollow. Otherwise perform collects at once.
 * "SUB" and any other type show the unfollow label and confirm before unfollow. Outcomes and
 * errors appear as toasts on the global context.
 */
package com.nd.module_im.viewInterface.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.OfficialAccountUtils;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

import rx.functions.Action1;

public class OfficialAccountAction implements MenuAction {

    @NonNull
    private final OfficialAccountDetail account;

    public OfficialAccountAction(@NonNull OfficialAccountDetail account) {
        this.account = account;
    }

    @Override
    public String getLabel(Context context) {
        String label;

        switch (account.getType()) {
            case "ENT":
                // Only exactly 1 counts as collected; 0 or any other value shows the collect
                // label.
                label = 1 == account.getIs_visible() ?
                        context.getString(R.string.im_psp_cancle_collection) :
                        context.getString(R.string.im_psp_collect);
                break;
            case "SUB":
            // Unknown types share the SUB label, so every account gets some label.
            default:
                label = context.getString(R.string.im_psp_unfollow);
                break;
        }

        return label;
    }

    @Override
    public void perform(View itemView) {
        Context context = itemView.getContext();
        // Stays empty for types other than ENT and SUB, and the confirmation dialog is then shown
        // with this empty message.
        String message = "";

        switch (account.getType()) {
            case "ENT":
                // Fires for every ENT tap, including the collect path that returns below.
                EventAspect.triggerEvent("IM_home_news", "取消收藏");

                if (1 == account.getIs_visible()) {
                    message = context.getString(R.string.im_psp_cancle_collection);
                } else {
                    // Collecting needs no confirmation, so the return skips the dialog built after
                    // the switch.
                    collect();
                    return;
                }

                break;
            case "SUB":
                EventAspect.triggerEvent("IM_home_news", "取消关注/");
                // The abbreviated account name is inserted into the confirmation text.
                message = context.getString(R.string.im_psp_confirm_unfollow,
                        OfficialAccountUtils.abbreviate(account.getPsp_name()));
                break;
            default:
                break;
        }

        OfficialAccountUtils.buildMaterialDialog(
                context, R.string.im_psp_tip,
                message,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        EventAspect.triggerEvent("IM_public_data", "取消关注—确定");
                        // Both the ENT cancel-collection and the SUB unfollow confirmations end
                        // here, with the account's own type passed through.
                        unfollow();
                        super.onPositive(dialog);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        EventAspect.triggerEvent("IM_public_data", "取消关注—取消");
                    }
                },
                R.string.im_psp_psp_no_let_me_think,
                R.string.im_psp_psp_yes_i_want_to_unsubscribe
        ).show();
    }

    private void unfollow() {
        // Subscribed without choosing a scheduler, so the thread is whatever the returned
        // observable uses. The toast text comes from getPspResultMessage, with false as the first
        // argument here and true in collect.
        OfficialAccountUtils.unsubscribeOfficialAccount(account.getPsp_id(), account.getType()).subscribe(
                new Action1<OfficialAccountDetail>() {
                    @Override
                    public void call(OfficialAccountDetail officialAccountDetail) {
                        ToastUtils.display(
                                IMGlobalVariable.getContext(),
                                OfficialAccountUtils.getPspResultMessage(false, account.getType(), true)
                        );
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Shows the exception's message as is, with no fallback text.
                        ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
                    }
                }
        );
    }

    /**
     * Reached only for an ENT account whose is_visible is not 1.
     */
    private void collect() {
        OfficialAccountUtils.subscribeOfficialAccount(account.getPsp_id(), account.getType()).subscribe(
                new Action1<OfficialAccountDetail>() {
                    @Override
                    public void call(OfficialAccountDetail officialAccountDetail) {
                        ToastUtils.display(
                                IMGlobalVariable.getContext(),
                                OfficialAccountUtils.getPspResultMessage(true, account.getType(), true)
                        );
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.display(IMGlobalVariable.getContext(), throwable.getMessage());
                    }
                }
        );
    }
}
