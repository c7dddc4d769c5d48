/*
 * Builds box messages from a single text string and wraps them in BoxMessageImpl on create(); no
 * source step here throws a checked exception.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 盒子消息创建器
 *
 */
public class BoxMessageCreator extends AbstractMessageCreator {
    public BoxMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMessageCreator text(String text){
        // Calling text again replaces the builder, so only the last text given is used when
        // create() runs.
        mMessageBuilder = MessageBuilder.box(text);
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new BoxMessageImpl(imMessage);
    }
}
