/*
 * Builds associate messages either from a list of forward items with ids, a title, a message id
 * and a type, or from a serialized string, by storing the matching core builder. create() then
 * applies the shared options and wraps the result in AssociateMessageImpl. Core failures are
 * rethrown as IMException carrying only the original message.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.forward.ForwardMessageItem;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 关联消息创建器
 *
 */
public class AssociateMessageCreator extends AbstractMessageCreator {
    public AssociateMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过创建关联转发消息
     */
    public IMessageCreator fromForwardMessages(List<ForwardMessageItem> messageItems, long uid, long gid, String title, String sdpMessageID, int type) throws IMException {
        try {
            // If the core call throws, the field is not assigned, so a builder set by an earlier
            // call stays in place.
            mMessageBuilder = MessageBuilder.associate().fromForwardMessages(messageItems, uid, gid, title, sdpMessageID, type);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    /**
     * 从字符串中生成关联消息
     *
     * @param string 关联消息序列化后的字符串
     */
    public IMessageCreator fromSerializedString(String string) throws IMException {
        try {
            mMessageBuilder = MessageBuilder.associate().fromSerializedString(string);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Null when neither source method ran; the wrapper receives it as is.
        IMMessage imMessage = createIMMessage();
        return new AssociateMessageImpl(imMessage);
    }
}
