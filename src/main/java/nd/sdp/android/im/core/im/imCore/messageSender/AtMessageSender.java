package nd.sdp.android.im.core.im.imCore.messageSender;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.IMSDKMessageUtils;
import com.nd.android.coresdk.message.constDefine.MessageStatusConst;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageSender.IMessageSender;

import nd.sdp.android.im.core.crossprocess.operation.GroupCoreLayerOperator;
import nd.sdp.android.im.core.im.messageImpl.MessageTransfer;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

/**
 * Sends a group message that mentions members: through the core layer's @ operation, so the
 * mentioned members are told.
 */
public class AtMessageSender implements IMessageSender {
    @Override
    public void sendMessage(@NonNull IMMessage message, @NonNull IMConversationImpl conversationImpl) {
        IMSDKMessageUtils.setStatusAndNotify(MessageStatusConst.SEND_SENDING, message, conversationImpl);
        MessageHeader_At header = (MessageHeader_At) MessageTransfer.translate(message).getHeader(MessageHeader_At.class);
        String[] atIds = header == null || header.getAtUids() == null ? new String[0] : header.getAtUids();
        GroupCoreLayerOperator.sendAtMessage(message, atIds);
    }
}
