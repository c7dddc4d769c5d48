package com.nd.module_im.viewInterface.chat.effecttext;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 燃屏效果controller
 */
public interface EffectTextController {

    /**
     * 消息更新
     *
     * @param message
     */
    void updateEffectText(ISDPMessage message);

    /**
     * 是否开启燃屏效果
     *
     * @return
     */
    boolean isEffectTextEnable();

    /**
     * 会话变化
     */
    void clearEffectText();

    /**
     * 获取消息
     */
    Observable<ISDPMessage> getNeedEffectTextMessage();
}
