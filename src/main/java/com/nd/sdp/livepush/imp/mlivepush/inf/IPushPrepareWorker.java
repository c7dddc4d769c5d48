/*
 * Lets the activity tell the prepare screen that push initialization succeeded.
 */
package com.nd.sdp.livepush.imp.mlivepush.inf;

public interface IPushPrepareWorker {
    /**
     * 通知初始化成功
     */
    void notifyPushInitSuccess();
}
