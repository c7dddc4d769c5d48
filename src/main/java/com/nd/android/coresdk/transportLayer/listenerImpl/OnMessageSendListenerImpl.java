package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.constDefine.MessageStatusConst;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * The IM server's answer to a sent message: on success the message takes the server's id and
 * time; its status (sent, failed, forbidden) is stored and its conversation and observers told.
 */
@Keep
@Service(OnMessageSendListener.class)
public class OnMessageSendListenerImpl implements OnMessageSendListener {
    @Override
    public void onSuccess(@NonNull ISendMessage message, long pResSeq, long pStamp) {
        IMMessage imMessage = message instanceof IMMessage ? (IMMessage) message : null;
        if (imMessage != null) {
            imMessage.setMsgId(pResSeq);
            imMessage.setTime(pStamp);
        }
        notify(message, MessageStatusConst.SEND_SUCCESS);
    }

    @Override
    public void onFail(@NonNull ISendMessage message) {
        notify(message, MessageStatusConst.SEND_FAIL);
    }

    @Override
    public void onForbidden(@NonNull ISendMessage message) {
        notify(message, MessageStatusConst.SEND_FORBIDDEN);
    }

    private static void notify(ISendMessage message, int status) {
        if (!(message instanceof IMMessage)) {
            return;
        }
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        if (conversation instanceof IMConversationImpl) {
            IMSDKMessageUtils.setStatusAndNotify(status, (IMMessage) message, (IMConversationImpl) conversation);
        }
    }
}
