package com.nd.sdp.im.imcore.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.List;

/**
 * 消息接受回调接口
 */
public interface OnMessageReceivedListener extends ICommonCallback {

    /**
     * 在线消息回调方法
     *
     * @param pMessage 在线消息
     */
    void onOnlineMessageReceived(@Nullable IReceivedMessage pMessage);

    /**
     * 离线消息回调方法
     *
     * @param messages      离线消息的数组
     * @param finishedTime 离线消息收取完毕时的服务器端时间戳
     */
    void onOfflineMessagesReceived(@NonNull List<IReceivedMessage> messages, long finishedTime);

    /**
     * 批量消息查询的回调接口
     *
     * @param messages         消息数组
     * @param conversationId 当前会话ID
     */
    void onQueryMessagesReceived(@NonNull List<IReceivedMessage> messages, String conversationId);

    /**
     * 查询过程结束后一次拿到全部查询到的消息
     *
     * @param messages 消息数组
     */
    void onCompleteMessagesReceived(@NonNull List<IReceivedMessage> messages);
}
