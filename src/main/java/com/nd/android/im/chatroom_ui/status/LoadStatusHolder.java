package com.nd.android.im.chatroom_ui.status;

/**
 * 状态持有类
 */
public final class LoadStatusHolder {
    /**
     * 加载状态
     * NORMAL：正常状态
     * LOADING: 加载状态（在刷新或者加载更多过程中）
     * NO_MORE: 无数据更多
     */
    public enum LoadStatus {NORMAL, LOADING, NO_MORE}
}
