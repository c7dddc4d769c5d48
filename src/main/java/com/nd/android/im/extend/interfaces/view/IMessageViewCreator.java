package com.nd.android.im.extend.interfaces.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 *
 * <p>
 * 如果content type已经定义，就可以由sdk创建默认的富文本类型来显示
 * </p>
 */
@Keep
public interface IMessageViewCreator {
    /**
     * 返回支持的消息类型
     * @return 消息类型
     */
    @NonNull
    String getSupportContentType();

    /**
     * 消息是否支持
     * @param message 消息
     * @return 是否支持
     */
    boolean isSupportMessage(ISDPMessage message);

    /**
     * 创建view实例
     * @param context 上下文
     * @param isReceive 是否接收消息
     * @return view实例
     */
    View createView(Context context, boolean isReceive);
}
