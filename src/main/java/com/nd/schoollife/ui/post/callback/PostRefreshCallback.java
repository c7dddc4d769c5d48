package com.nd.schoollife.ui.post.callback;

/**
 * 刷新完成
 */
public interface PostRefreshCallback {
    /**
     * 回调
     */
    public void onRefresh();
}
