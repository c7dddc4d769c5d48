package com.nd.module_im.viewInterface.chat.multicheck;

/**
 * 多选模式监听器
 */

public interface MultiCheckStateListener {
    /**
     * 多选状态监听
     * @param isMultiCheckState
     * @param multiCheckController
     */
    void setMultiCheck(boolean isMultiCheckState, MultiCheckController multiCheckController);
}
