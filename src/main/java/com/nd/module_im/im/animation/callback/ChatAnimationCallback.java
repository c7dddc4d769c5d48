package com.nd.module_im.im.animation.callback;

import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;

/**
 * 聊天消息动画回调
 */
public interface ChatAnimationCallback {

    /**
     * 为聊天消息绑定动画
     *
     * @param itemHolder 需要绑定动画的消息视图
     */
    void bindAnimation(AnimatableMessageView itemHolder);
}
