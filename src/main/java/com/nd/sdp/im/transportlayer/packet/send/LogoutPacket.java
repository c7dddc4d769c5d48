/*
 * Builds a logout request and sends it over the transport layer; anything that comes back is only
 * logged. getBody wraps an empty LogoutRequest in a sequenced RequestMsg and packs it into a Body
 * with no target resource. It then frames the bytes with PacketHelper. The server reply is
 * printed, and a send failure is ignored.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class LogoutPacket extends SDPBaseSendPacket {
    public LogoutPacket() {
        // Medium priority, a span of 60 and one retry. This base constructor also allocates a
        // fresh sequence number.
        super(MessagePriority.MIDDLE, 60, 1);
        // A logout is not carried over to a later connection.
        mNeedReserveToNextConnection = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy runs this constructor, so it gets a new sequence number; only the retry count
        // is carried over from this packet.
        LogoutPacket packet = new LogoutPacket();
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        UserAccess.LogoutRequest logoutRequest = UserAccess.LogoutRequest.newBuilder().build();
        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x4002)
                .setSeq(mSeq)
                .setData(logoutRequest.toByteString())
                .build();
        byte[] streamData = null;

        Body body = Package.Body.newBuilder()
                .addMsgs(methodMsg.toByteString())
                .build();
        streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }

    @Override
    public void onServerResponse(MsgData response) {
        if (response != null) {
            printResponseInfo(response);
        }
    }

    @Override
    public void onSendFailed() {

    }
}
