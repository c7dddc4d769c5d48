/*
 * Builds telephone messages from a phone number string through MessageBuilder.tel, and wraps them
 * in TelMessageImpl on create().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.TelMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 电话消息 创建器
 *
 */
public class TelMessageCreator extends AbstractMessageCreator {
    public TelMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The method is named text but takes the phone number; a second call replaces the stored
     * builder.
     */
    public IMessageCreator text(String phoneNumber){
        mMessageBuilder = MessageBuilder.tel(phoneNumber);
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Options from the inherited setters are applied here.
        IMMessage imMessage = createIMMessage();
        return new TelMessageImpl(imMessage);
    }
}
