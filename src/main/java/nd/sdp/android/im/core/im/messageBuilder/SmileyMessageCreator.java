/*
 * Builds smiley messages from pack, group and sequence identifiers plus extra info, text, a
 * length, a type and a show flag, all forwarded unchanged to MessageBuilder.smiley; create() wraps
 * the result in SmileyMessageImpl.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.SmileyMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 新表情消息 创建器
 *
 */
public class SmileyMessageCreator extends AbstractMessageCreator{
    public SmileyMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IMessageCreator fromSrc(String pack, String group, String seq, String extraInfo,
                                   String text, int length, int type, boolean showType) throws IMException{
        try {
            // A core failure is rethrown as IMException with only its message, and the earlier
            // builder, if any, stays stored.
            mMessageBuilder = MessageBuilder.smiley(pack, group, seq, extraInfo, text, length,type, showType);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Shared options are applied at this point.
        IMMessage imMessage = createIMMessage();
        return new SmileyMessageImpl(imMessage);
    }
}
