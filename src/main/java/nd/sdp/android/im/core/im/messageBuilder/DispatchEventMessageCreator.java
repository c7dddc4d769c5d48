/*
 * Builds event messages from a message type, an action and a JSON content string via
 * MessageBuilder.dispatchEvent, and wraps the result in DispatchMessageImpl on create().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.DispatchMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 交给Dispatcher的通知类消息创建器
 *
 */
public class DispatchEventMessageCreator extends AbstractMessageCreator {
    public DispatchEventMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建交给Dispatcher的通知类消息
     * @param messageType  message type name
     * @param action       message action
     * @param contentJson  json object
     */
    public IMessageCreator fromEvent(@NonNull String messageType, @NonNull String action, String contentJson) {
        // The @NonNull marks are lint hints only and are not checked at run time; contentJson
        // carries no such mark.
        mMessageBuilder = MessageBuilder.dispatchEvent(messageType, action, contentJson);
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Null if fromEvent was never called; the wrapper receives it as is.
        IMMessage imMessage = createIMMessage();
        return new DispatchMessageImpl(imMessage);
    }
}
