package com.nd.android.im.extend.interfaces.view;

import android.content.Context;

/**
 * The content type returned here pairs the creator with the messages whose sub views it builds.
 */
public interface ISubViewCreator {
    /**
     *  创建一个子View
     * @param context 上下文
     * @param isReceive 消息是否接收
     * @return 返回子类型View
     */
    ISubView createSubView(Context context, boolean isReceive);

    /**
     * 消息类型
     * @return 消息类型
     */
    String getContentType();

}
