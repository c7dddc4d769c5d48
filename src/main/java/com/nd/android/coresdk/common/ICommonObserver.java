package com.nd.android.coresdk.common;

import com.nd.android.coresdk.conversation.interfaces.IMessageObserver;

/**
 * IM 通用观察者
 *
 * 包括：
 *  IMobserver
 *  ISdkObserver
 *  IPictureKeyObserver
 */
public interface ICommonObserver extends IMessageObserver {

    /**
     * 被强制下线
     */
    void onForceOffLine();

    /**
     * IM 连接状态变化时通知
     * @param status
     */
    void onIMConnectionStatusChanged(int status);
}
