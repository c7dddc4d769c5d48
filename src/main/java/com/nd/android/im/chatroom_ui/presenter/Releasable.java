package com.nd.android.im.chatroom_ui.presenter;

/**
 * presenter具备释放能力
 */
public interface Releasable {
    /**
     * 释放此presenter相关
     */
    void release();
}
