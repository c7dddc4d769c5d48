package com.nd.module_bless_msg_plugin.sdk.msg.helpers;

import com.nd.module_bless_msg_plugin.sdk.common.Constants;
import com.nd.module_bless_msg_plugin.sdk.msg.body.BlessMessageBody;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 祝福消息：发给某人（单聊），会话里别人发来还没看过的祝福，看过后改标记
 */
public final class IMMsgHelper {
    private static final String CONTENT_TYPE = "bless/xml";
    private static final int PAGE = 50;

    private IMMsgHelper() {
    }

    /** 在工作线程里把祝福发到和 uid 的单聊会话 */
    public static void sendBlessMsg(final String uid, final BlessInfo info) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                IConversation conversation = _IMManager.instance.getConversation(uid, EntityGroupType.P2P);
                if (conversation != null) {
                    conversation.sendMessage(MessageFactory.createCustomMessage(new BlessMessageBody(info))
                            .setFlag(Constants.BLESS_TYPE_FLAG).create());
                }
                return uid;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /** 会话最近的消息里别人发来、还没看过的祝福，新的在前 */
    public static List<ISDPMessage> getIsdpMessages(String conversationId) {
        List<ISDPMessage> unread = new ArrayList<>();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        ISDPMessage latest = conversation == null ? null : conversation.getLatestMessage();
        if (latest == null) {
            return unread;
        }
        List<ISDPMessage> messages = new ArrayList<>();
        messages.add(latest);
        List<ISDPMessage> earlier = conversation.getEarlierMessages(latest, PAGE);
        if (earlier != null) {
            messages.addAll(earlier);
        }
        for (ISDPMessage message : messages) {
            if (CONTENT_TYPE.equals(message.getContentType()) && !message.isFromSelf()
                    && message.getFlag() != Constants.BLESS_TYPE_READ) {
                unread.add(message);
            }
        }
        return unread;
    }

    /** 把这些祝福标为看过 */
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
