package com.nd.module_im.im.animation.lifecycle;

import android.graphics.Canvas;

/**
 * 消息动画的生命周期
 */
public interface MsgAnimationLifecycle {

    /**
     * The message's view is gone: the animation ends and lets it go.
     */
    void onAnimationEnd();

    /**
     * 绘制动画
     * @param canvas 画布
     */
    void drawAnimation(Canvas canvas);

}
