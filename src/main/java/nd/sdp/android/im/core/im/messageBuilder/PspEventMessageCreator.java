/*
 * Builds event messages from a type string and an action string via MessageBuilder.pspEvent, and
 * wraps them in PspEventMessageImpl on create().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.PspEventMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 交给PSP的通知类消息创建器
 *
 */
public class PspEventMessageCreator extends AbstractMessageCreator {
    public PspEventMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建交给PSP的通知类消息
     */
    public IMessageCreator fromEvent(String type, String action){
        // No checked exception is possible here; a second call replaces the stored builder.
        mMessageBuilder = MessageBuilder.pspEvent(type, action);
        return this;
    }
    @Override
    public ISDPMessage create() {
        // Null when fromEvent was not called first.
        IMMessage imMessage = createIMMessage();
        return new PspEventMessageImpl(imMessage);
    }
}
