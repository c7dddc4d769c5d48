/*
 * Handles an incoming friend request item: the agree and refuse buttons are shown until an outcome
 * is stored. A click calls the SDK's friend list to accept or reject the sender. Both actions run
 * on the background thread set up by the base onClick. Their boolean result is mapped to the
 * shared result codes, which also pick the toast text in getInfo.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.frame.exception.DaoException;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISystemMessage;

public class FriendRequestedItemPresenter extends BaseSysMsgItemPresenter {
    public FriendRequestedItemPresenter(Context context, View view, ISystemMessage msgProcessor) {
        super(context, view, msgProcessor);
    }

    @Override
    protected void doSysMsgOperation() {
        mView.setOperationVisib(true);
    }

    @Override
    protected int doAgree() throws IMException, DaoException{
        // The sender id is read from the message, and acceptFriend receives it together with a 0L
        // argument passed as is.
        String uid = MessageUtils.getUid(mSysMsgProcessor);
        boolean result = _IMManager.instance.getMyFriends().acceptFriend(uid, 0L);
        return result ? AGREE_SUCCESS : AGREE_FAIL;
    }

    @Override
    protected int doRefuse() throws IMException, DaoException{
        String uid = MessageUtils.getUid(mSysMsgProcessor);
        boolean result = _IMManager.instance.getMyFriends().rejectFriend(uid);
        return result ? REFUSE_SUCCESS : REFUSE_FAIL;
    }

    @Override
    protected String getInfo(Context context, int code) {
        String info = "";
        // Codes outside the four known ones fall through to an empty string, leaving only the
        // error message for the toast.
        switch (code) {
            case AGREE_SUCCESS:
                info = context.getResources().getString(R.string.im_chat_approve_friend_request_successfully);
                break;
            case AGREE_FAIL:
                info = context.getResources().getString(R.string.im_chat_approve_friend_request_failed);
                break;
            case REFUSE_SUCCESS:
                info = context.getResources().getString(R.string.im_chat_refuse_friend_request_successfully);
                break;
            case REFUSE_FAIL:
                info = context.getResources().getString(R.string.im_chat_refuse_friend_request_failed);
                break;
        }
        return info;
    }
}
