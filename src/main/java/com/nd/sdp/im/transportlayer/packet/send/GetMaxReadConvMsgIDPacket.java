/*
 * Asks the server for the highest read conversation message id of the conversation that a wrapped
 * IMessage belongs to. getBody sends an empty request whose only addressing is the conversation
 * target URI. onServerResponse forwards the id together with the conversation id taken from the
 * response sender to the listener.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class GetMaxReadConvMsgIDPacket extends SDPMessageSendPacket {

    public GetMaxReadConvMsgIDPacket(IMessage aMessage) {
        // Wraps the message with a middle priority and the fixed values 60 and 1 given to the base
        // packet.
        super(aMessage, MessagePriority.MIDDLE, 60, 1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy wraps the same IMessage instance and keeps the retry state through
        // copyRetryTime.
        GetMaxReadConvMsgIDPacket dailPlanePacket = new GetMaxReadConvMsgIDPacket(mMessage);
        dailPlanePacket.copyRetryTime(this);
        return dailPlanePacket;
    }

    @Override
    public byte[] getBody() {
        // The conversation id comes from the wrapped message; if it is empty, null is returned
        // before anything is logged.
        String conversationId = mMessage.getConversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        printPacketInfo();

        com.nd.sdp.im.protobuf.rpc.Package.Uri targeturi = CreateCommonRes.createDispUriResourceConversation(conversationId);
        // The request carries no fields, so the server can identify the conversation only through
        // the target URI.
        Dispatch.GetMaxReadConvMsgIDRequest rpcReq = Dispatch.GetMaxReadConvMsgIDRequest.newBuilder()
                                                                      .build();
        // RequestMsg
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
                                         .setMethodId(28722)
                                         .setSeq(getSeq())
                                         .setData(rpcReq.toByteString())
                                         .build();

        // 请求消息体
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
                                   .addTargets(targeturi)
                                   .addMsgs(rpcReqMsg.toByteString())
                                   .build();
        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData aRespData) {
        if (aRespData == null) {
            return;
        }
        int statusCode = aRespData.getStatusCode();
        // Any status other than 200 ends handling before the response is even logged, and no
        // callback runs.
        if (statusCode != 200) {
            return;
        }
        printResponseInfo(aRespData);

        try {
            // The conversation id reported is read from the response sender URI; if it is empty,
            // the response is ignored.
            String conversationID = PacketHelper.getConversationID(aRespData.getFromUri());
            if (!TextUtils.isEmpty(conversationID)) {
                long id = Dispatch.GetMaxReadConvMsgIDResponse.parseFrom(aRespData.getData()).getConvMsgId();
                mNotification.onGetMaxReadConvMsgIDResponse(conversationID, id);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed body is only printed, without notifying the listener.
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {
    }
}
