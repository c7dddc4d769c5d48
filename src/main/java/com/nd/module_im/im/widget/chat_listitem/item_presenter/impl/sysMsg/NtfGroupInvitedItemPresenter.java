/*
 * Handles a group invitation item, whose controls are shown straight away. Agree and refuse both
 * call approveGroupInvitation with the message's group id and sender id, differing only in the
 * final boolean. A ResourceException from the SDK is printed and swallowed, so it reports as the
 * matching fail code. IMException and DaoException still propagate to onClick, which appends their
 * message to the toast.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

public class NtfGroupInvitedItemPresenter extends BaseSysMsgItemPresenter {
    public NtfGroupInvitedItemPresenter(Context context, View view, ISystemMessage msgProcessor) {
        super(context, view, msgProcessor);
    }

    @Override
    protected void doSysMsgOperation() {
        mView.setOperationVisib(true);
    }

    @Override
    protected int doAgree() throws IMException, DaoException {
        // Starts at the fail code so that a swallowed ResourceException returns AGREE_FAIL.
        int result = AGREE_FAIL;

        String uid = MessageUtils.getUid(mSysMsgProcessor);
        long gid = mSysMsgProcessor.getGid();
        try {
            // Passing true accepts the invitation, while doRefuse passes false with the same ids.
            boolean succ = _IMManager.instance.getMyGroups().approveGroupInvitation(gid, uid, true);
            result = succ ? AGREE_SUCCESS : AGREE_FAIL;
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int doRefuse() throws IMException, DaoException {
        // Starts at the fail code so that a swallowed ResourceException returns REFUSE_FAIL.
        int result = REFUSE_FAIL;

        String uid = MessageUtils.getUid(mSysMsgProcessor);
        long gid = mSysMsgProcessor.getGid();
        try {
            boolean succ = _IMManager.instance.getMyGroups().approveGroupInvitation(gid, uid, false);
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
                info = context.getResources().getString(R.string.im_chat_approve_group_invitation_successfully);
                break;
            case AGREE_FAIL:
                info = context.getResources().getString(R.string.im_chat_approve_group_invitation_failed);
                break;
            case REFUSE_SUCCESS:
                info = context.getResources().getString(R.string.im_chat_refuse_group_invitation_successfully);
                break;
            case REFUSE_FAIL:
                info = context.getResources().getString(R.string.im_chat_refuse_group_invitation_failed);
                break;
        }
        return info;
    }
}
