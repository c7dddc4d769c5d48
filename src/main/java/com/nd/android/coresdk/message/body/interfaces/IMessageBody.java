package com.nd.android.coresdk.message.body.interfaces;

import java.io.Serializable;

/**
 * 消息体基类
 */
public interface IMessageBody extends Serializable {

    /**
     * @return 消息体类型 text/plain等
     */
    String getContentType();

    /**
     * 将Body内容转成为String
     */
    String getContent();

    /**
     * body的简单描述
     *
     * @return 消息被搜索时使用的文本
     */
    String getSearchText();

    /**
     * 将body转为可以传输的字符串
     */
    String encode();
}
