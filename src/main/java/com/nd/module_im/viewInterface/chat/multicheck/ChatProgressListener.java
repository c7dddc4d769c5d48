package com.nd.module_im.viewInterface.chat.multicheck;

/**
 * 进度条监听
 */
public interface ChatProgressListener {

    /**
     * 进度改变
     * @param current
     * @param max
     */
    void onProgress(long current, long max);

    /**
     * 进度文字信息改变
     * @param progressText
     */
    void onTextChanged(String progressText);

    /**
     * 刷新
     */
    void onRefresh();
}
