/*
 * Listener that receives a sent message together with a response code.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * 消息撤回回调监听
 */
public interface OnMessageRecallListener extends ICommonCallback {
    void onResponse(ISendMessage iSendMessage, String code);
}
