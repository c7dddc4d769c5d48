package com.nd.module_im.im.animation.lifecycle;

import android.graphics.Canvas;

/**
 * 消息动画的生命周期
 */
public interface MsgAnimationLifecycle {

    /**
     * 动画播放时调用
     */
    void onAnimationStart();

    /**
     * 绘制动画
     * @param canvas 画布
     */
    void drawAnimation(Canvas canvas);

}
