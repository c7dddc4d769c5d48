/*
 * Resends a failed outgoing file-helper message when its failure icon is tapped. setMessage must
 * be called before failedIconClick, because the click reads the stored message's conversation id
 * and hands that same message back to its conversation.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class BaseFileHelpSendStragedy implements IBaseFileHelperStragedy{
    private Context mContext;
    private ISDPMessage mMessage;
    public BaseFileHelpSendStragedy(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public void failedIconClick() {
        // With no network the tap only shows a toast and nothing is sent.
        if (!NetWorkUtils.isNetworkAvaiable(mContext)) {
            ToastUtils.display(mContext, R.string.im_chat_connect_failuer_toast);
            return;
        }

        // If no conversation is found for the id, the tap does nothing.
        IConversation mConv = _IMManager.instance.getConversation(mMessage.getConversationId());
        if(null != mConv) {
            mConv.sendMessage(mMessage);
        }
    }


    @Override
    public void setMessage(@NonNull ISDPMessage message) {
        mMessage = message;
    }
}
