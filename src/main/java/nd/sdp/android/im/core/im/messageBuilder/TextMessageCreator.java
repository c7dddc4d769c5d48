/*
 * Builds plain text messages from a string through MessageBuilder.text, and wraps them in
 * TextMessageImpl on create().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 文本消息创建器
 *
 */
public class TextMessageCreator extends AbstractMessageCreator {
    public TextMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns TextMessageCreator, so calls chained directly after it keep the concrete type; a
     * second call replaces the stored builder.
     */
    public TextMessageCreator text(String text){
        mMessageBuilder = MessageBuilder.text(text);
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new TextMessageImpl(imMessage);
    }
}
