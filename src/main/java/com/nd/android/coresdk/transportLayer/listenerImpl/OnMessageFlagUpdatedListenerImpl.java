/*
 * Applies a flag change that the core reports for a sent message. The stored message is updated,
 * then the conversation and the dispatcher are told both the old and the new flag.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnMessageFlagUpdatedListener;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(OnMessageFlagUpdatedListener.class)
public class OnMessageFlagUpdatedListenerImpl implements OnMessageFlagUpdatedListener {
    public OnMessageFlagUpdatedListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onMessageFlagUpdated(ISendMessage message, int newFlag, String extra) {
        // Only IMMessage instances whose conversation can be found are handled; anything else is
        // ignored without notifying anyone.
        if (message == null || !(message instanceof IMMessage)) {
            return;
        }
        IIMConversation conversation = Instance.get(ConversationManager.class).getConversation(message.getConversationId());
        if (conversation == null) {
            return;
        }
        IMMessage imMessage = (IMMessage) message;
        // The old flag must be read here, before setFlag below overwrites it.
        int oldFlag = message.getFlag();
        // With a non-empty extra, the message object and the database keep the old flag, and only
        // the listeners hear about newFlag. The dispatcher is never given the extra.
        if (TextUtils.isEmpty(extra)) {
            imMessage.setFlag(newFlag);
            MessageDbOperator.saveOrUpdate(imMessage);
        }
        ((IMConversationImpl) conversation).onMessageFlagUpdate(imMessage, oldFlag, newFlag, extra);
        MessageDispatcher.instance.onMessageFlagUpdate(imMessage, oldFlag, newFlag, null);
    }
}
