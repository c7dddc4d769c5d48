package com.nd.module_im.im.animation.lifecycle;

import android.view.View;

/**
 * 可播放动画的ItemView
 */
public interface AnimatableMessageView {

    /**
     * 设置动画
     * @param animation MsgAnimationLifecycle
     */
    void setMsgAnimationLifecycle(MsgAnimationLifecycle animation);

    /**
     * 是否播放动画（其中一种动画）
     * @return 播放true，否则false
     */
    boolean isAnimating();

    /**
     * 获取消息内容视图
     * @return 视图
     */
    View getMsgView();

    /**
     * 获取Item视图
     * @return 视图
     */
    View getItemView();

    /**
     * 获取头像UI
     * @return 头像View
     */
    View getAvatarView();

}
