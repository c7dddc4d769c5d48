package com.nd.android.coresdk.message.parser.interfaces;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;

/**
 * 消息解析器接口
 */
public interface IBodyParser<T extends IMessageBody> {
    /**
     * 服务加载的KEY
     */
    String KEY = "im_body_parser";

    /**
     * 内容类型
     * @return 解析出mime类型列表中的一个
     */
    public String getContentType();

    /**
     * 解析消息内容
     * @param body 整个消息原始body体json
     * @return 消息体
     */
    public T parseBody(String body);
}
