/*
 * Builds rich-text messages from a content string and wraps them in RichMessageImpl on create().
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 富文本消息创建器
 *
 */
public class RichMessageCreator extends AbstractMessageCreator {
    public RichMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns RichMessageCreator rather than the interface, so chained calls keep this type until
     * an inherited setter returns IMessageCreator.
     */
    public RichMessageCreator fromContent(String content){
        mMessageBuilder = MessageBuilder.rich(content);
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new RichMessageImpl(imMessage);
    }
}
