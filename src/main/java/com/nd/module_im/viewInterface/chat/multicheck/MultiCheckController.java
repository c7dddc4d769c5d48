package com.nd.module_im.viewInterface.chat.multicheck;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 多选controller
 */
public interface MultiCheckController {

    /**
     * 选中消息
     * @param sdpMessage
     */
    void check(ISDPMessage sdpMessage);

    /**
     * 取消选中
     * @param sdpMessage
     */
    void unCheck(ISDPMessage sdpMessage);

    /**
     * 进入多选模式
     *
     */
    void openMultiCheck();
}
