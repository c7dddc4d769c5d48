package com.nd.module_im.im.animation.parent;

import android.view.ViewGroup;

/**
 * 动画父布局提供者
 */
public interface AnimationParentProvider {

    /**
     * 获取父布局
     * @return 父布局
     */
    ViewGroup getAnimationParentView();

}
