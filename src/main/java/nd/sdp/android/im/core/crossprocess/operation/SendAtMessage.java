/*
 * Message action that sends a group message carrying @ mentions: doAction wraps the message,
 * caches it, turns the ids into receipt targets and passes them to the core layer operator.
 */
package nd.sdp.android.im.core.crossprocess.operation;

import android.content.Context;

import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.imcore.operator.BaseMessageAction;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.core.IMTransportOperationType;

import java.util.ArrayList;
import java.util.List;

class SendAtMessage extends BaseMessageAction {

    private final String[] atIds;

    SendAtMessage(Context context, IMessage message, String... atIds) {
        super(context, message);
        this.atIds = atIds;
    }

    @Override
    protected void doAction() {
        BaseSdpMessage baseSdpMessage = new BaseSdpMessage(mMessage);
        baseSdpMessage.setOperationType(IMTransportOperationType.SendNormalMessage.getValue());
        // The message is cached before the send, even when no mention target is found below and
        // the send is skipped.
        mCache.addCache((ISendMessage) mMessage);

        List<ReceiptInfo> atList = new ArrayList<>();
        boolean isAtAll = false;
        if (atIds != null && atIds.length > 0) {
            // Only the first id is checked for all, case-insensitively; e.g. {"ALL", "u1"} sets
            // isAtAll and leaves atList empty, while {"u1", "u2"} gives two ReceiptInfo entries.
            if ("all".equalsIgnoreCase(atIds[0])) {
                isAtAll = true;
            } else {
                for (String id : atIds) {
                    atList.add(new ReceiptInfo(id));
                }
            }
        }
        try {
            // Null or empty atIds leave isAtAll false and atList empty, so sendMessageNeedReceipt
            // is not called.
            if (isAtAll || !atList.isEmpty()) {
                mCoreLayerOperator.sendMessageNeedReceipt(baseSdpMessage, atList, isAtAll);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
