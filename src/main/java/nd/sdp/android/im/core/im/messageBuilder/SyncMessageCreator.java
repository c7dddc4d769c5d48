/*
 * Builds messages from a text string through MessageBuilder.sync and wraps them in
 * SystemMessageImpl, so create() returns a system-message wrapper for the sync builder.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 系统提示消息 工厂
 *
 */
public class SyncMessageCreator extends AbstractMessageCreator {
    public SyncMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMessageCreator text(String text){
        // Replaces any earlier builder, so only the last text is built.
        mMessageBuilder = MessageBuilder.sync(text);
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        // Null is passed on if text was never called.
        return new SystemMessageImpl(imMessage);
    }
}
