/*
 * Handles the accept-group-invitation event. It reads a group id and a type from the event data,
 * then picks one of two join paths on the main thread: type "0" joins through GroupJoiner and type
 * "1" accepts through AcceptInvitationPresenter. Each path shows a progress dialog while its
 * request is pending and dismisses it when the pending state clears. On an IMG/MEMBER_DUPLICATE
 * error, both paths open the group chat through gotoChat, which also finishes the hosting
 * activity; the presenter path does the same on success. Other failures end in a toast, and the
 * handler itself always returns null.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.join.GroupJoiner;
import com.nd.module_im.group.presenter.IAcceptInvitationPresenter;
import com.nd.module_im.group.presenter.impl.AcceptInvitationPresenter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ReceiveEvent_AcceptGroupInvitation extends ReceiveEvent_Base {

    private static final String DISPOSE_ACCEPT_INVITATION = "acceptInvitation";

    private static final String KEY_TYPE = "type";

    /**
     * Values of the "type" field: "0" sends the request through GroupJoiner and "1" through
     * AcceptInvitationPresenter; any other value is only logged.
     */
    private static final String NEED_JOIN_POLICY = "0";
    private static final String NO_NEED_JOIN_POLICY = "1";

    private static final String EVENT_ACCEPT_INVITATION = "im_event_accept_group_invitation";
    private static final String KEY_GID = "gid";

    public ReceiveEvent_AcceptGroupInvitation() {
        // Registers under the event name and the "acceptInvitation" method name; the last
        // argument, true, is kept by the base class and reported through isSyn.
        super(EVENT_ACCEPT_INVITATION, DISPOSE_ACCEPT_INVITATION, true);
    }

    private void acceptWithJoinPolicy(final Context context, final String gid) {
        GroupJoiner groupJoiner = new GroupJoiner();
        // Long.parseLong throws NumberFormatException for a gid that is not a decimal long, such
        // as "abc". Because this runs inside the Observable's call, that failure reaches the
        // subscriber's onError and is only printed.
        groupJoiner.join(context, Long.parseLong(gid), null, new GroupJoiner.JoinView() {
            private ProgressDialog mProgressDialog;

            // The dialog field belongs to this JoinView instance, so pending and clearPending
            // share it. The context is unwrapped to its Activity before the dialog is built.
            @Override
            public void pending() {
                //显示加载框
                mProgressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(context), mProgressDialog,
                        "", context.getString(R.string.im_chat_requesting_now));
                mProgressDialog.show();
            }

            // Nulling the field after dismiss lets a later pending call build a fresh dialog and
            // makes a repeated clearPending call do nothing.
            @Override
            public void clearPending() {
                //关闭加载对话框
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

            @Override
            public boolean isFinishAfterJoinSuccess() {
                return true;
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable instanceof ResourceException) {
                    ResourceException exception = (ResourceException)throwable;
                    // A ResourceException whose extra error code is IMG/MEMBER_DUPLICATE is
                    // handled like success: the chat opens and no failure toast is shown. A null
                    // extra error info falls through to the toast.
                    if (exception.getExtraErrorInfo() != null && "IMG/MEMBER_DUPLICATE".equals(exception.getExtraErrorInfo().getCode())) {
                        gotoChat(context, String.valueOf(gid));
                        return;
                    }
                }

                ToastUtils.display(context, R.string.im_chat_apply_join_group_failed);

            }
        });
    }

    /**
     * Opens the chat screen for chatId, then finishes the Activity behind the context if the
     * context unwraps to one, so the calling screen is closed.
     */
    private void gotoChat(Context context, String chatId) {
        ActivityUtil.goChatActivity(context, chatId, "", "", true);
        Activity mActivity = StyleUtils.contextThemeWrapperToActivity(context);
        if(mActivity != null)
            mActivity.finish();
    }

    /**
     * Uses the same dialog handling as the join path, but the request is the presenter's
     * accept(gid). Success shows a join-success toast before opening the chat, and the
     * member-duplicate check here looks at DaoException rather than ResourceException.
     */
    private void acceptWithoutJoinPolicy(final Context context, final String gid) {
        new AcceptInvitationPresenter(new IAcceptInvitationPresenter.IView() {
            private ProgressDialog mProgressDialog;

            @Override
            public void onAcceptSuccess() {
                ToastUtils.display(context, R.string.im_chat_join_success);
                gotoChat(context, String.valueOf(gid));
            }

            @Override
            public void onAcceptFaild(Throwable throwable) {

                if (throwable instanceof DaoException) {
                    DaoException exception = (DaoException)throwable;
                    if (exception.getExtraErrorInfo() != null && "IMG/MEMBER_DUPLICATE".equals(exception.getExtraErrorInfo().getCode())) {
                        gotoChat(context, String.valueOf(gid));
                        return;
                    }
                }

                ToastUtils.display(context, R.string.im_chat_accept_invitation_faild);
            }

            @Override
            public void acceptPending() {
                mProgressDialog = ActivityUtil.showProgressDialog(StyleUtils.contextThemeWrapperToActivity(context), mProgressDialog,
                        "", context.getString(R.string.im_chat_requesting_now));
                mProgressDialog.show();
            }

            @Override
            public void clearAcceptPending() {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        }).accept(gid);
    }

    @Override
    public MapScriptable onRecieveEvent(final Context context, MapScriptable data) {
        // String.valueOf turns whatever object the map holds into text, so numeric gid values are
        // accepted as well as strings.
        final String gid = String.valueOf(data.get(KEY_GID));
        final String type = String.valueOf(data.get(KEY_TYPE));
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(type)) {
            // The work is wrapped in an Observable subscribed on the Android main thread, because
            // it shows toasts and progress dialogs.
            Observable.create(new Observable.OnSubscribe<Pair<String, String>>() {
                @Override
                public void call(Subscriber<? super Pair<String, String>> subscriber) {
                    // Without a network only the toast is shown, and neither request is started.
                    if (!NetWorkUtils.isNetworkAvaiable(context)) {
                        ToastUtils.display(context, R.string.im_chat_network_invalid);
                        return;
                    }
                    if (type.equals(NEED_JOIN_POLICY)) {
                        acceptWithJoinPolicy(context, gid);
                    } else if (type.equals(NO_NEED_JOIN_POLICY)) {
                        acceptWithoutJoinPolicy(context, gid);
                    } else {
                        Logger.e("ReceiveEvent_AcceptGroupInvitation", "error type" + type);
                    }
                    // The Observable emits no value; only onCompleted is sent, so the subscriber's
                    // callbacks do nothing except print an error passed to onError.
                    subscriber.onCompleted();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<String, String>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();

                }

                @Override
                public void onNext(Pair<String, String> group) {
                }
            });
        } else {
            Logger.e("ReceiveEvent_AcceptGroupInvitation", gid + "　" + type);
        }
        // Results reach the user through dialogs, toasts and the chat screen, not through the
        // return value.
        return null;
    }
}
