package com.nd.android.coresdk.message.messageComplete;

import android.support.annotation.Keep;

/**
 * 消息补齐监听器
 */
@Keep
public interface MessageCompleteListener {
    /**
     * 补齐结束方法，耗时操作务必确保不能在回调方法内做
     */
    void onMessageCompleteFinish();
}
