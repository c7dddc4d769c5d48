/*
 * Handles a request to join a group, approved through the locally known Group for the message's
 * group id. Before showing controls it checks that the id is positive and the group exists
 * locally. A missing group starts a background refresh and shows a notice instead of buttons. The
 * agree and refuse actions look the group up again on the worker thread. They throw IMException
 * when the group is gone, which onClick turns into a fail toast carrying that text.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.contact.group.ContactGroupOperator;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

public class NtfGroupRequestItemPresenter extends BaseSysMsgItemPresenter {
    public NtfGroupRequestItemPresenter(Context context, View view, ISystemMessage msgProcessor) {
        super(context, view, msgProcessor);
    }

    @Override
    protected void doSysMsgOperation() {
        final long gid = mSysMsgProcessor.getGid();
        // A zero or negative gid cannot name a group, so the raw message is toasted and no
        // controls or notice are set.
        if (gid <= 0) {
            mView.toast("message has wrong gid:" + mSysMsgProcessor.getRawMessage());
            return;
        }
        Group group = ContactSdkUtil.getGroupByGid(gid);
        if (group != null) {
            mView.setOperationVisib(true);
        } else {
            // Runs the existence check off the UI thread without waiting for it. This item shows
            // the not-exist notice whatever the check finds.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContactGroupOperator.checkGroupExistAndUpdate(gid);
                }
            }).start();
            // The gid is formatted as a string into the resource. For example, gid 42 fills in
            // "42".
            mView.setNoticeText(mContext.getString(R.string.im_chat_group_not_exist, gid + ""));
            mView.setNoticeVisib(true);
        }
    }

    @Override
    protected int doAgree() throws IMException, DaoException {
        int result = AGREE_FAIL;

        String uid = MessageUtils.getUid(mSysMsgProcessor);
        long gid = mSysMsgProcessor.getGid();
        Group group = ContactSdkUtil.getGroupByGid(gid);

        // Thrown rather than returned so the text reaches the toast. For example, gid 42 shows the
        // approve-failed string followed by "(agree group fail:can't get group 42)".
        if (group == null) {
            throw new IMException(0, "agree group fail:can't get group " + gid);
        }
        try {
            // Passing true approves the member. A ResourceException is printed and leaves
            // AGREE_FAIL as the result.
            boolean succ = group.approveMember(uid, true);
            result = succ ? AGREE_SUCCESS : AGREE_FAIL;
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int doRefuse() throws IMException, DaoException {
        int result = REFUSE_FAIL;

        String uid = MessageUtils.getUid(mSysMsgProcessor);
        long gid = mSysMsgProcessor.getGid();
        Group group = ContactSdkUtil.getGroupByGid(gid);
        if (group == null) {
            throw new IMException(0, "refuse group fail:can't get group " + gid);
        }
        try {
            // Passing false rejects the member. A ResourceException is printed and leaves
            // REFUSE_FAIL as the result.
            boolean succ = group.approveMember(uid, false);
            result = succ ? REFUSE_SUCCESS : REFUSE_FAIL;
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String getInfo(Context context, int code) {
        String info = "";
        // Codes outside the four known ones fall through to an empty string.
        switch (code) {
            case AGREE_SUCCESS:
                info = context.getResources().getString(R.string.im_chat_approve_group_member_join_successfully);
                break;
            case AGREE_FAIL:
                info = context.getResources().getString(R.string.im_chat_approve_group_member_join_failed);
                break;
            case REFUSE_SUCCESS:
                info = context.getResources().getString(R.string.im_chat_refuse_group_member_join_successfully);
                break;
            case REFUSE_FAIL:
                info = context.getResources().getString(R.string.im_chat_refuse_group_member_join_failed);
                break;
        }
        return info;
    }
}
