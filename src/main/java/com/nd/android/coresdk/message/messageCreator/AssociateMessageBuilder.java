package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AssociateMessageBody;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAssociateMessageBuilder;
import com.nd.android.coresdk.message.parser.impl.xml.AssociateBodyParser;

import java.util.List;

/** A message bundling forwarded messages (a chat record). */
class AssociateMessageBuilder extends BaseMessageBuilder implements IAssociateMessageBuilder {
    @Override
    public IMessageBuilder fromSerializedString(String content) throws IMCoreException {
        messageBody = new AssociateBodyParser().parseBody(content);
        if (messageBody == null) {
            throw new IMCoreException("not a chat record: " + content);
        }
        return this;
    }

    @Override
    public IMessageBuilder fromForwardMessages(List<ForwardMessageItem> messageItems, long startTime, long endTime,
                                               String title, String summary, int entityType) throws IMCoreException {
        if (messageItems == null || messageItems.isEmpty()) {
            throw new IMCoreException("no message to forward");
        }
        messageBody = AssociateMessageBody.newInstance(messageItems, startTime, endTime, title, summary, entityType);
        return this;
    }
}
