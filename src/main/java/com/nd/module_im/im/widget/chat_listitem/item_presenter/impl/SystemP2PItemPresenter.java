/*
 * Drives the accept and refuse row of a system notification in a chat list for three kinds of
 * request: group invitations, requests to join a group, and friend requests. setMessage must be
 * called before setDataAndView or btnClick, because both read the stored message without a null
 * check. setDataAndView either shows a notice for a message that was already handled or reveals
 * the buttons. btnClick runs doAgree or doRefuse on an IO thread and handles the Result on the
 * main thread. The outcome is written into the message's extension under OP_KEY, and that stored
 * value is how a later bind of the same message sees it as handled.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.SystemNotify;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SystemP2PItemPresenter {

    /**
     * Extension key under which the handling outcome is stored on the message;
     * showNoticeIfProcessed reads it back.
     */
    public static final String OP_KEY = "OPKEY";
    /**
     * Result codes for the two actions and their outcomes. The decimal text of a code ("0" or "2")
     * is also what gets stored under OP_KEY, so these values must stay in step with the string
     * checks in showNoticeIfProcessed.
     */
    private static final int AGREE_SUCCESS = 0;
    private static final int AGREE_FAIL = 1;
    private static final int REFUSE_SUCCESS = 2;
    private static final int REFUSE_FAIL = 3;
    private View mView;
    private ISystemMessage mSystemMessage;

    public SystemP2PItemPresenter(View ui) {
        this.mView = ui;
    }

    public void setMessage(ISystemMessage msg) {
        mSystemMessage = msg;
    }

    /**
     * Decides what the row shows. If the message has no notify type, it returns without touching
     * the view.
     */
    public void setDataAndView(Context context) {
        SystemNotify system = mSystemMessage.getSystemNotify();

        if(system != null) {
            // Runs first so that a message already handled shows its notice and never gets its
            // buttons back.
            boolean processed = showNoticeIfProcessed();

            if(processed) {
                return;
            }

            switch (system) {
                case GROUP_INVITED:
                    // 群邀请
                    mView.setOperationVisib(true);
                    break;
                case GROUP_JOIN_REQUESTED_NTF:
                    // 入群申请

                    long gid = mSystemMessage.getGid();

                    // A non-positive gid cannot be looked up, so the raw message is toasted and no
                    // buttons appear.
                    if(gid <= 0) {
                        mView.toast("message has wrong gid:" + mSystemMessage.getRawMessage());
                        break;
                    }

                    // When the group is not known locally, the buttons stay hidden. A background
                    // thread asks the contact layer to check and refresh that group, while the row
                    // says the group does not exist, with the gid formatted into the text.
                    Group group = ContactSdkUtil.getGroupByGid(gid);
                    if(group != null)
                        mView.setOperationVisib(true);
                    else {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ContactGroupOperator.checkGroupExistAndUpdate(gid);
                            }
                        }).start();

                        mView.setNoticeText(context.getString(R.string.im_chat_group_not_exist, gid));
                        mView.setNoticeVisib(true);
                    }

                    break;
                case FRIEND_REQUESTED:
                    // 加好友申请
                    mView.setOperationVisib(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the action of the tapped button, chosen by its view id, off the main thread and reports
     * the outcome. Without a network it only shows a toast and returns before the progress dialog
     * opens.
     */
    public void btnClick(final android.view.View v) {
        if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
            ToastUtils.display(v.getContext(),R.string.im_chat_network_invalid);
            return;
        }

        mView.pendingDialog();

        final int id = v.getId();
        // The work runs on the IO scheduler and the subscriber below runs on the main thread, so
        // all its view calls happen on the UI thread.
        Observable.create(new Observable.OnSubscribe<Result>() {
            @Override
            public void call(Subscriber<? super Result> subscriber) {
                try {
                    int code = AGREE_SUCCESS;
                    String errMsg = "";
                    try {
                        if (id == R.id.tvAgree) {
                            // code is set to the failure value for the chosen action before the
                            // call. If doAgree or doRefuse throws, the catch blocks still report a
                            // failure code together with the exception text.
                            code = AGREE_FAIL;
                            code = doAgree();
                        } else if (id == R.id.tvRefuse) {
                            code = REFUSE_FAIL;
                            code = doRefuse();
                        }

                        subscriber.onNext(new Result(code, errMsg));
                    } catch (NumberFormatException e) {
                        errMsg = e.getMessage();
                        subscriber.onNext(new Result(code, errMsg));
                    } catch (IMException e) {
                        errMsg = e.getMessage();
                        subscriber.onNext(new Result(code, errMsg));
                    } catch (DaoException e) {
                        // Database errors are turned into a display message through ExceptionUtils
                        // instead of the raw exception text.
                        errMsg = ExceptionUtils.getDisplayMessage(v.getContext(), e);
                        subscriber.onNext(new Result(code, errMsg));
                    }
                }finally {
                    // onCompleted follows even after a caught exception, so the dialog gets
                    // closed.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Result>() {
            @Override
            public void onCompleted() {
                mView.cancelDialog();
            }

            @Override
            public void onError(Throwable e) {
                mView.cancelDialog();
            }

            @Override
            public void onNext(Result result) {
                mView.cancelDialog();

                String errMsg = result.mResultMsg;

                // A null message becomes "" so the equals checks below cannot fail on null.
                if(TextUtils.isEmpty(errMsg)) {
                    errMsg = "";
                }

                // When the server text says the request was already handled or no longer exists,
                // that text itself is stored as the outcome, so the row later shows it as its
                // notice.
                if(errMsg.equals("该申请可能已被处理") || errMsg.equals("好友请求不存在")) {
                    setMessageOperated(errMsg);
                }

                // Only success codes are recorded. A failure leaves the message unmarked, so the
                // next bind shows the buttons again.
                switch (result.mResultCode) {
                    case AGREE_SUCCESS:
                    case REFUSE_SUCCESS:
                        setMessageOperated(result.mResultCode + "");
                        break;
                    case AGREE_FAIL:
                    case REFUSE_FAIL:
                        break;
                }

                // Example: a refused friend request whose call threw with the message "timeout"
                // toasts the refuse-failed text followed by "(timeout)". When both parts are
                // empty, nothing is toasted.
                StringBuilder info = new StringBuilder();
                info.append(getInfo(v.getContext(), result.mResultCode, mSystemMessage.getSystemNotify()));

                if (!TextUtils.isEmpty(errMsg)) {
                    info.append('(').append(errMsg).append(')');
                }

                if(!TextUtils.isEmpty(info.toString()))
                    mView.toast(info.toString());
            }
        });


    }

    /**
     * Stores the outcome under OP_KEY and asks the view to refresh its data so the row can be
     * redrawn from the stored value.
     */
    private void setMessageOperated(String info) {
        if(mSystemMessage != null) {
            mSystemMessage.addExtValue(OP_KEY, info, true);
            mView.notifyData();
        }
    }

    /**
     * 获取操作结果提示信息
     *
     * @param resultType 成功或者失败
     */
    private String getInfo(Context context, int resultType, SystemNotify sysCmd) {
        // Picks the text for a result code and notify type. An unknown combination gives "", which
        // btnClick then leaves untoasted unless an error text is present.
        String infoString = "";
        switch (resultType) {
            case AGREE_SUCCESS:
                if (sysCmd == SystemNotify.GROUP_INVITED) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_group_invitation_successfully);
                } else if (sysCmd == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_group_member_join_successfully);
                } else if (sysCmd == SystemNotify.FRIEND_REQUESTED) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_friend_request_successfully);
                }
                break;

            case AGREE_FAIL:
                if (sysCmd == SystemNotify.GROUP_INVITED) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_group_invitation_failed);
                } else if (sysCmd == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_group_member_join_failed);
                } else if (sysCmd == SystemNotify.FRIEND_REQUESTED) {
                    infoString = context.getResources().getString(R.string.im_chat_approve_friend_request_failed);
                }
                break;

            case REFUSE_SUCCESS:
                if (sysCmd == SystemNotify.GROUP_INVITED) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_group_invitation_successfully);
                } else if (sysCmd == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_group_member_join_successfully);
                } else if (sysCmd == SystemNotify.FRIEND_REQUESTED) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_friend_request_successfully);
                }
                break;

            case REFUSE_FAIL:
                if (sysCmd == SystemNotify.GROUP_INVITED) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_group_invitation_failed);
                } else if (sysCmd == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_group_member_join_failed);
                } else if (sysCmd == SystemNotify.FRIEND_REQUESTED) {
                    infoString = context.getResources().getString(R.string.im_chat_refuse_friend_request_failed);
                }
                break;
        }
        return infoString;
    }

    /**
     * 同意申请
     */
    private int doAgree() throws IMException, DaoException {
        // Each branch returns AGREE_SUCCESS only when the SDK call returns true. A false result or
        // a ResourceException caught and printed falls through to AGREE_FAIL, as does any other
        // notify type.
        String uidString = MessageUtils.getUid(mSystemMessage);
        SystemNotify notify = mSystemMessage.getSystemNotify();
        if (notify == SystemNotify.GROUP_INVITED) {
            // 群邀请
            long gid = mSystemMessage.getGid();
            try {
                if(_IMManager.instance.getMyGroups().approveGroupInvitation(gid, uidString, true)) {
                    return AGREE_SUCCESS;
                }
            } catch (ResourceException e) {
               e.printStackTrace();
            }
        } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
            // 入群申请
            long gid = mSystemMessage.getGid();
            Group group = ContactSdkUtil.getGroupByGid(gid);

            // A group missing locally is reported as an IMException, so btnClick shows its message
            // next to the failure text.
            if(group == null)
                throw new IMException(0, "agree group fail:can't get group " + gid);

            try {
                if(group.approveMember(uidString, true))
                    return AGREE_SUCCESS;
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        } else if (notify == SystemNotify.FRIEND_REQUESTED) {
            // 加好友申请
            String uid = MessageUtils.getUid(mSystemMessage);
            if(_IMManager.instance.getMyFriends().acceptFriend(uid, 0L))
                return AGREE_SUCCESS;
        }

        return AGREE_FAIL;
    }

    /**
     * 拒绝申请
     */
    private int doRefuse() throws IMException, DaoException {
        // Mirrors doAgree, with the approval flag set to false and rejectFriend used for friend
        // requests. Every path that is not a confirmed refusal returns REFUSE_FAIL.
        String uidString = MessageUtils.getUid(mSystemMessage);
        SystemNotify notify = mSystemMessage.getSystemNotify();
        if (notify == SystemNotify.GROUP_INVITED) {
            // 群邀请
            long gid = mSystemMessage.getGid();
            try {
                if(_IMManager.instance.getMyGroups().approveGroupInvitation(gid, uidString, false))
                    return REFUSE_SUCCESS;
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        } else if (notify == SystemNotify.GROUP_JOIN_REQUESTED_NTF) {
            // 入群申请
            long gid = mSystemMessage.getGid();
            Group group = ContactSdkUtil.getGroupByGid(gid);

            if(group == null)
                throw new IMException(0, "refuse group fail:can't get group " + gid);

            try {
                if(group.approveMember(uidString, false))
                    return REFUSE_SUCCESS;
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        } else if (notify == SystemNotify.FRIEND_REQUESTED) {
            // 加好友申请
            String uid = MessageUtils.getUid(mSystemMessage);
            if(_IMManager.instance.getMyFriends().rejectFriend(uid))
                return REFUSE_SUCCESS;
        }

        return REFUSE_FAIL;
    }

    /**
     * Returns true when any outcome is stored. "1" counts as handled but shows nothing; "0" and
     * "2" show the fixed accepted or refused text. Any other stored value, such as a server error
     * text, is shown as it is.
     */
    private boolean showNoticeIfProcessed() {
        boolean processed = true;

        String info = mSystemMessage.getExtraValue(OP_KEY);

        if(TextUtils.isEmpty(info)) {
            processed = false;
        } else {
            if(info.equals(AGREE_FAIL + "")) {
                // 已处理，但不显示提示
            } else {
                if(info.equals(AGREE_SUCCESS + "")) {
                    mView.setNoticeText(R.string.im_chat_friend_request_accept_text);
                } else if (info.equals(REFUSE_SUCCESS + "")){
                    mView.setNoticeText(R.string.im_chat_friend_request_refuse_text);
                } else {
                    mView.setNoticeText(info);
                }

                mView.setNoticeVisib(true);
            }
        }

        return processed;
    }

    /**
     * Carries one outcome from the IO thread to the main thread: the result code and an error
     * text, which is empty when the call did not throw.
     */
    private static class Result {
        int mResultCode;
        String mResultMsg;

        Result(int code, String msg) {
            mResultCode = code;
            mResultMsg = msg;
        }
    }

    /**
     * Implemented by the list item. Every call made from btnClick's subscriber lands on the main
     * thread.
     */
    public interface View {
        void setNoticeVisib(boolean visible);

        void setNoticeText(@StringRes int textid);

        void setNoticeText(String text);

        void setOperationVisib(boolean visible);

        void pendingDialog();

        void cancelDialog();

        void toast(String msg);

        void notifyData();
    }
}
