/*
 * Asks the server to subscribe to online-status updates for the given conversation. The
 * constructor rejects an empty id. getBody builds an empty SubscribeConvOnlineStatusRequest, wraps
 * it in an RPC request (method 28930) with the packet's sequence, targets the chat-room user
 * resource built from convId and frames it through PacketHelper. A response is only logged, and a
 * send failure does nothing.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.ChatRoom;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class SubscribeConvOnlineStatusPacket extends SDPBaseSendPacket {
	private String convId;
    public SubscribeConvOnlineStatusPacket(String convId) {
    	if(TextUtils.isEmpty(convId)){
    		throw new IllegalArgumentException("convId empty");
    	}
    	this.convId = convId;
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy keeps convId and the retry count; the constructor's empty check passes because
        // convId was already validated.
        SubscribeConvOnlineStatusPacket customPacket = new SubscribeConvOnlineStatusPacket(convId);
        customPacket.copyRetryTime(this);
        return customPacket;
    }

    @Override
    public void onServerResponse(MsgData data) {
        // Nothing is reported back to callers; the reply is only logged.
        if(null != data) {
            printResponseInfo(data);
        }
    }

    @Override
    public void onSendFailed() {
    }

    @Override
    public byte[] getBody() {

        printPacketInfo();

        // The request has no fields, so convId travels only in the target URI.
        ChatRoom.SubscribeConvOnlineStatusRequest request = ChatRoom.SubscribeConvOnlineStatusRequest
        		.newBuilder()
                .build();

        // build rpc packet
        Package.RequestMsg rmsg = Package.RequestMsg.newBuilder()
                .setMethodId(28930)
                .setSeq(this.getSeq())
                .setData(request.toByteString())
                .build();

        // build resource
        Package.Uri targetUri = CreateCommonRes.createCrUriResourceUser(convId);

        // build body
        Package.Body body = Package.Body.newBuilder().addTargets(targetUri).addMsgs(rmsg.toByteString()).build();

        // get byte stream
        byte[] byteStream = PacketHelper.genTransportByteStream(body.toByteArray());

        return byteStream;
    }
}
