package com.nd.android.coresdk.business.burnMessage;

import com.nd.android.coresdk.business.IBusiness;
import com.nd.android.coresdk.message.interfaces.IMessage;

import rx.Observable;

/**
 * Burn-after-read operations keyed by a message's local id within one conversation.
 */
public interface BurnMessage extends IBusiness {

    /**
     * 获取消息，用于过滤不存在的销毁消息
     * @param localId
     * @return
     */
    IMessage getMessage(String localId);

    /**
     * 获取当前剩余时间, 可通过此方法来定时获取
     * @param localId
     * @return
     */
    int getRemainTime(String localId);

    /**
     * 监听消息剩余时间
     * @param localId
     * @return
     */
    Observable<Integer> getRemainTimeObservable(String localId);

    /**
     * 消息是否正在消失
     * @param localId
     * @return
     */
    boolean isBurning(String localId);

    /**
     * 启动消息消失计时功能
     * @param localId
     */
    void startTiming(String localId);

    /**
     * 停止消息消失计时功能
     * @param localId
     */
    boolean stopTiming(String localId);


}
