/*
 * Marks a conversation message as read on the server, and keeps the request in the packet cache
 * until a 200 reply arrives. The constructor checks that the wrapped message has a conversation id
 * and a positive message id, then calls cache(). getBody reads both values from mMessage each time
 * it runs. It puts only the message id in the request and addresses the conversation URI.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 公共会话,消息已读及已读回执
 */
public class MarkReadConvMsgPacket extends SDPMessageSendPacketSupportCache {

    public MarkReadConvMsgPacket(IMessage message) {
        super(message);
        // Checked after super(message), so a bad message is rejected before cache() stores it.
        if (TextUtils.isEmpty(message.getConversationId()) || message.getMsgId() <= 0) {
            throw new IllegalArgumentException("Message convId or msgId illegal.");
        }
        cache();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For packets restored from the cache; no validation or caching happens here.
     */
    public MarkReadConvMsgPacket(CachedPacket packet) {
        super(packet);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        MarkReadConvMsgPacket packet = new MarkReadConvMsgPacket(mMessage);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        String convId = mMessage.getConversationId();
        long msgId = mMessage.getMsgId();
        Uri convUri = CreateCommonRes.createDispUriResourceConversation(convId);

        // Only the message id goes into the request data; the conversation comes from the target
        // URI.
        Dispatch.MarkreadConvMsgRequest markreadConvMsgRequest = Dispatch.MarkreadConvMsgRequest.newBuilder().setConvMsgId(msgId).build();
        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x7031)
                .setSeq(getSeq())
                .setData(markreadConvMsgRequest.toByteString())
                .build();

        Body body = Package.Body.newBuilder()
                .addTargets(convUri)
                .addMsgs(methodMsg.toByteString())
                .build();
        byte[] streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }

    @Override
    public void onServerResponse(MsgData response) {
        if (response == null) {
            return;
        }
        handleStatusCode(response.getStatusCode());
        printResponseInfo(response);
        TransportLogUtils.I("MarkReadConvMsgPacket response.");
    }

    private void handleStatusCode(int statusCode) {
        // Any status other than 200 leaves the cached packet in place.
        if (statusCode == 200) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public int getPacketType() {
        // Returns 1 where MarkConvMsgDeliveredPacket returns 2, so the two kinds of cached packet
        // report different types.
        return 1;
    }
}
