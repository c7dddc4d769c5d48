/*
 * Listener for the outcome of sending a message: success with a response sequence and a timestamp,
 * failure, or refusal by the server.
 */
package com.nd.sdp.im.imcore.callback;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 消息发送回调接口
 */
public interface OnMessageSendListener extends ICommonCallback {

    void onSuccess(@NonNull final ISendMessage message, long pResSeq, long pStamp);

    void onFail(@NonNull final ISendMessage message);

    /**
     * 消息发送被服务器阻止
     */
    void onForbidden(@NonNull final ISendMessage message);

}
