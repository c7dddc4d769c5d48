package com.nd.module_bless_msg_plugin.sdk.msg.helpers;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_bless_msg_plugin.sdk.common.Constants;
import com.nd.module_bless_msg_plugin.sdk.msg.body.BlessMessageBody;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The bless messages in the IM: sending one to a user, the received ones of a conversation whose
 * animation has not been shown, and marking them shown (the flag BLESS_TYPE_READ).
 */
public final class IMMsgHelper {

    private static final String CONTENT_TYPE = "bless/xml";
    private static final int MAX_SEARCH = 100;

    private IMMsgHelper() {
    }

    /** Sends the bless to the one-to-one conversation with the user, off the calling thread. */
    public static void sendBlessMsg(final String uid, final BlessInfo info) {
        Observable.fromCallable(() -> {
            IConversation conversation = _IMManager.instance.getConversation(uid, EntityGroupType.P2P);
            ISDPMessage message = MessageFactory.createCustomMessage(new BlessMessageBody(info)).create();
            return conversation != null && conversation.sendMessage(message);
        }).subscribeOn(Schedulers.io()).subscribe(sent -> {
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /** The bless messages of others in the conversation whose animation was not shown, the latest first. */
    public static List<ISDPMessage> getIsdpMessages(String conversationId) {
        List<ISDPMessage> result = new ArrayList<>();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation == null || conversation.getLatestMessage() == null) {
            return result;
        }
        List<ISDPMessage> messages = new ArrayList<>();
        messages.add(conversation.getLatestMessage());
        List<ISDPMessage> earlier = conversation.getEarlierMessages(conversation.getLatestMessage(), MAX_SEARCH);
        if (earlier != null) {
            for (int i = earlier.size() - 1; i >= 0; i--) {
                messages.add(earlier.get(i));
            }
        }
        for (ISDPMessage message : messages) {
            if (CONTENT_TYPE.equalsIgnoreCase(message.getContentType()) && !message.isFromSelf()
                    && (message.getFlag() >> 16) != Constants.BLESS_TYPE_IS_READ) {
                result.add(message);
            }
        }
        return result;
    }

    /** Marks the messages' animations shown. */
    public static void updateFlag(String conversationId, List<ISDPMessage> messages) {
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        if (conversation == null || messages == null) {
            return;
        }
        for (ISDPMessage message : messages) {
            conversation.updateMessageFlag(message, Constants.BLESS_TYPE_READ);
        }
    }
}
