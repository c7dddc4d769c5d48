/*
 * Adds peer-to-peer features to a conversation: the server-side conversation id, Observables for
 * the conversation id, online status and read receipts, and access to burn-after-reading timers.
 */
package nd.sdp.android.im.sdk.im.conversation;

import java.util.Map;

import rx.Observable;

public interface IConversation_P2P extends IConversation {

    /**
     * 获取服务端返回的会话id
     *
     * */
    public String getServerConversationId();

    /**
     * 获取Conversationid的Observable
     *
     * */
    public Observable<Map<String,String>> getConvIdObs();

    /**
     * 获取查询在线状态的Observable
     * */
    public Observable getQueryOnlineStatusObservable();

    /**
     * 获取消息阅读回执的Observable
     * */
    public Observable<IConversationExt_Receipt> getReceiptObservable();

    /**
     * 获取阅后即焚消息的接口
     *
     * */
    public IMessageBurner getMessageBurner();
}
