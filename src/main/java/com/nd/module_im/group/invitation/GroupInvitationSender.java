/*
 * Sends a group's invitation to members picked on a member selection screen. select shows a
 * non-cancelable progress dialog, then on an io thread looks up the group, fetches its invitation
 * and sends it to the chosen uids; when the failure's extra code says no invitation is set, a
 * default one is created and sent instead. Callbacks run on the main thread: success toasts, sets
 * RESULT_OK and finishes the activity, failure toasts an error, and completion dismisses the
 * dialog.
 */
package com.nd.module_im.group.invitation;

import android.app.Activity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.invitation.Invitation;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupInvitationSender implements SelectMemberActivity.Action {

    /**
     * The group whose invitation is sent; select reads it on the io thread.
     */
    public long groupId;

    public GroupInvitationSender(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean isExcuteOnSubActivityResult() {
        return false;
    }

    @Override
    public void select(final Activity act, final ArrayList<String> memberUids,
                       final int source) {
        final MaterialDialog dialog = new MaterialDialog.Builder(act)
                .progress(true, 0)
                .content(R.string.im_chat_invite_friend)
                .cancelable(false)
                .show();

        // Network work runs on the io scheduler and results are delivered on the main thread. The
        // progress dialog is not cancelable until one of the callbacks dismisses it.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The group lookup runs inside the outer try, so a failure here reaches
                    // onError.
                    Group group = ContactSdkUtil.getGroupByGid(groupId);
                    // An empty selection returns early. The finally block still completes the
                    // stream, but onNext is never emitted, so only the completion callback
                    // dismisses the dialog in this case.
                    if (memberUids == null || memberUids.isEmpty()) {
                        return;
                    }
                    try {
                        Invitation invitation = group.getInvitation();
                        GroupInvitationSender2.sendInvitations(
                                IMGlobalVariable.getContext(), group, invitation, memberUids);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Only the IMG/INVITATION_NOT_SET code leads to creating a default
                        // invitation; every other send failure is passed to onError.
                        if (ExceptionUtils.getExtraErrorCode(e).equalsIgnoreCase("IMG/INVITATION_NOT_SET")) {
                            createInvitation(group, memberUids);
                        } else {
                            subscriber.onError(e);
                        }
                    }

                    subscriber.onNext(null);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSent(aVoid);
                    }

                    public void onSent(Void v) {
                        dialog.dismiss();
                        Toast.makeText(act, act.getString(R.string.im_chat_created_group_invitation_send), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the calling activity that the invitations went out
                        // before it is closed.
                        act.setResult(Activity.RESULT_OK);
                        act.finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSendFailed(throwable);
                    }

                    public void onSendFailed(Throwable e) {
                        dialog.dismiss();
                        Toast.makeText(act, GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_add_group_member_failed), Toast.LENGTH_SHORT).show();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        dialog.dismiss();
                    }
                });
    }

    private void createInvitation(Group group, List<String> uris) throws Exception {
        // Creates a default invitation with an empty string argument and sends it to the same
        // uris; any exception escapes to the outer catch and reaches onError.
        Invitation invitation = group.createDefaultInvitation("");
        GroupInvitationSender2.sendInvitations(IMGlobalVariable.getContext(), group, invitation, uris);
    }

}
