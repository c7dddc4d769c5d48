/*
 * Declares the extension points clients use to plug into the SDK. These are message receivers per
 * type, a thumbnail-creation callback, conversation creators per conversation type, common
 * observers, and message body parsers keyed by type name.
 */
package com.nd.android.coresdk.service;

import com.nd.android.coresdk.common.ICommonObserver;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.android.coresdk.message.body.interfaces.ICreateThumbCallback;
import com.nd.android.coresdk.message.messageReceiver.IMessageReceiver;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;

public interface ExtensionService {
    
    /**
     * 注册消息接收者
     */
    void registerMessageReceiver(int type, IMessageReceiver receiver);


    /**
     * 设置客户端的创建缩略图回调
     */
    void setCreateThumbCallback(ICreateThumbCallback callback);

    /**
     * 注册会话创建反射器
     */
    void registerConversationCreator(int conversationType, IConversationCreator creator);

    /**
     * 添加消息监听者
     */
    void registerCommonObserver(ICommonObserver observer);
    
    /**
     * Registers a body parser under the given message type name.
     */
    void registerMessageBodyParser(String msgTypeName, IBodyParser parser);
}
