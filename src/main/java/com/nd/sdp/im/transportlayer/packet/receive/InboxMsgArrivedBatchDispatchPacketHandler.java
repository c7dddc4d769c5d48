/*
 * Handles a batch of inbox messages. The payload is parsed and each entry is converted to an
 * arrive message. The resulting list is passed to the notification operator together with the
 * batch's maximum inbox ID and remaining count.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class InboxMsgArrivedBatchDispatchPacketHandler extends BaseDispatchPacketHandler {
    public InboxMsgArrivedBatchDispatchPacketHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onReceived(MsgData message) {
        Log.w("InboxMsgArrivedBatchDis", "onReceived");
        if (message != null) {
            printServerDispatchBriefInfo(message);
            try {
                //解包
                Sync.InboxMsgArrivedNotifyBatch messages = Sync.InboxMsgArrivedNotifyBatch.parseFrom(message.getData());
                int massegeCount = messages.getMsgCount();
                long maxInboxId = messages.getMaxInboxId();
                ArrayList<SDPArriveMessage> arrivedMessages = new ArrayList<SDPArriveMessage>();

                int remain = 0;

                // Entries the helper cannot convert come back null and are dropped. With 3 entries
                // and one null, the list holds 2 while maxInboxId stays as sent.
                for (int index = 0; index < massegeCount; ++index) {
                    SDPArriveMessage arriveMessage = MessageHelper.genArriveMessageBody(messages.getMsg(index));
                    if (arriveMessage != null) {
                        arrivedMessages.add(arriveMessage);
                    }
                }

                // remain stays 0 when the payload does not carry the field.
                if (messages.hasRemain()) {
                    remain = messages.getRemain();

                }

                //通知集合
                Log.w("InboxMsgArrivedBatchDis", "notify batch arrived, msgMax id is " + maxInboxId);
                // The notice is sent even when every entry was dropped, with an empty list.
                mNotification.onBatchMessageArrived(arrivedMessages, maxInboxId, remain);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
    }
}
