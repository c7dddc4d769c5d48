/*
 * Sends an acknowledgement of one inbox message on behalf of a user, at middle priority with
 * timeout 60 and one retry. The body wraps an AckInboxMsgRequest in a RequestMsg, addresses it to
 * the user resource and frames it with PacketHelper.genTransportByteStream. The server's reply is
 * only logged, and a non-200 status just adds a warning.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Sync.AckInboxMsgRequest;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class AckMessagePacket extends SDPMessageSendPacket {
    private static final String logTag = AckMessagePacket.class.getSimpleName();
    private long uid = 0;

    public AckMessagePacket(long uid, IMessage sendMessage) {
        super(sendMessage, MessagePriority.MIDDLE, 60,
                1);
        // The checks run after the superclass constructor, so an invalid uid or inbox ID throws
        // only after super has run; a null sendMessage fails at the inbox ID lookup.
        if (uid <= 0) {
            throw new IllegalArgumentException("Uid argument illegal.");
        }

        if (sendMessage.getInboxMsgId() <= 0) {
            throw new IllegalArgumentException("Message inbox msg id illegal.");
        }
        this.uid = uid;
        // 不需要ACK回来
        this.mNeedAck = false;

        // As in the other send packets, this flag is cleared, so the ACK is not reserved to the
        // next connection.
        this.mNeedReserveToNextConnection = false;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy goes back through the constructor, so both checks run again, and copyRetryTime
        // carries the retry count over.
        AckMessagePacket newPacket = new AckMessagePacket(this.uid,
                this.mMessage);
        newPacket.copyRetryTime(this);

        return newPacket;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] bodyData = null;
        // The do/while(false) lets break leave bodyData null, so getBody returns null when the
        // inbox ID is not positive.
        do {
            String currentUserId = String.valueOf(this.uid);
            long inboxMsgId = mMessage.getInboxMsgId();
            // String.valueOf of a long is never empty, so in practice only the inbox ID check can
            // stop the body.
            if (TextUtils.isEmpty(currentUserId) || inboxMsgId <= 0) {
                break;
            }
            AckInboxMsgRequest ackMsg = AckInboxMsgRequest.newBuilder()
                    .setInboxMsgId(inboxMsgId).build();
            RequestMsg.Builder requestBuilder = RequestMsg.newBuilder();
            requestBuilder.setMethodId(20501).setSeq(getSeq())
                    .setData(ackMsg.toByteString());

            Body.Builder builder = Body.newBuilder()
                    .addTargets(CreateCommonRes.createUriResourceUser(
                            currentUserId)).addMsgs(
                            requestBuilder.build().toByteString());

            bodyData = PacketHelper.genTransportByteStream(builder.build()
                    .toByteArray());
        } while (false);

        return bodyData;
    }

    @Override
    protected void printPacketInfo() {
        TransportLogUtils.UploadLogW(logTag, "Packet Seq:" + getSeq()
                + " inboxid:" + mMessage.getInboxMsgId());
    }

    @Override
    public void onServerResponse(MsgData msgData) {
        if (msgData == null) {
            return;
        }
        printResponseInfo(msgData);

        int statusCode = msgData.getStatusCode();
        // Status 200 is success and ends handling quietly; any other code leads only to the
        // warning below.
        if (statusCode == 200) {
            return;
        }

        TransportLogUtils.UploadLogW(logTag, "ack message return failed");
    }

    @Override
    public void onSendFailed() {
        TransportLogUtils.UploadLogW(logTag, "AckMessagePacket Failed, seq:"
                + getSeq() + " ConvId:" + mMessage.getConversationId());
    }
}
