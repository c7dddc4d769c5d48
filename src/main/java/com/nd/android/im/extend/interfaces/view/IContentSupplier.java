package com.nd.android.im.extend.interfaces.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 消息显示内容
 */
public interface IContentSupplier {

     /**
     * 获取消息内容的类型，就是自定义ISDPMessageBodyType接口的getType()取出的类型
     * @return message content type
     */
    @NonNull
    String getContentType();

    /**
     * 获取用于聊天列表显示的内容 Observable
     * <p>
     *     使用范围：会步骤模式
     * </p>
     * @param context 上下文
     * @param message ISDPMessage
     * @return Observable
     */
    Observable<CharSequence> getContentForChatObservable(Context context, ISDPMessage message);

    /**
     * 获取用于远程推送显示的内容 Observable
     * <p>
     *     使用范围：会步骤模式
     * </p>
     * @param context 上下文
     * @param message ISDPMessage
     * @return Observable
     */
    Observable<CharSequence> getContentForNotificationObservable(Context context, ISDPMessage message);

    /**
     * 获取用于最近会话显示的内容  Observable
     * <p>
     *     使用范围：会步骤模式
     * </p>
     * @param context 上下文
     * @param message ISDPMessage
     * @param messageUnreadCount 未读信息数（应该根据需求使用）
     * @return first：是否需要“发送人：”前缀  second：内容体
     */
    Observable<Pair<Boolean,CharSequence>> getContentForRecentConversationObservable(Context context, ISDPMessage message , int messageUnreadCount);


    /**
     * 获取用于合并转发显示的内容 Observable
     * <p>
     *     使用范围：会步骤模式
     * </p>
     * @param context 上下文
     * @param message ISDPMessage
     * @param sumCount 合并转发总条数
     * @return Observable
     */
    Observable<CharSequence> getContentSummaryForMultiForward(Context context, ISDPMessage message, int sumCount);

}
