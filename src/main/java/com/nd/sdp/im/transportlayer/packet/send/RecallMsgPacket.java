/*
 * Asks the server to recall a message already sent in a conversation, and reports the result
 * through the notification operator. getBody addresses the conversation's dispatch URI and puts
 * only the message time in the request. It returns null when the conversation id is empty or the
 * time is not positive. A reply that carries a from URI is forwarded together with its error text.
 * A failed send triggers the failure callback.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 向服务器撤回消息
 */
public class RecallMsgPacket extends SDPMessageSendPacket {
    public RecallMsgPacket(IMessage message) {
        // Medium priority, a span of 60 and one retry. mNeedReserveToNextConnection keeps its base
        // default of true.
        super(message, MessagePriority.MIDDLE, 60, 1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        RecallMsgPacket packet = new RecallMsgPacket(mMessage);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        byte[] streamData = null;
        String convId = mMessage.getConversationId();
        long msgTime = mMessage.getTime();
        if (TextUtils.isEmpty(convId) || msgTime <= 0) {
            return streamData;
        }

        Uri convUri = CreateCommonRes.createDispUriResourceConversation(convId);
        // Only the message time is placed in the request; the conversation comes from the target
        // URI.
        Dispatch.RecallMsgRequest sendMessageRequest = Dispatch.RecallMsgRequest.newBuilder()
                .setMsgTime(msgTime)
                .build();

        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x7036)
                .setSeq(getSeq())
                .setData(sendMessageRequest.toByteString())
                .build();


        Body body = Package.Body.newBuilder()
                .addTargets(convUri)
                .addMsgs(methodMsg.toByteString())
                .build();
        streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }

    @Override
    public void onServerResponse(MsgData response) {
        // Replies without a from URI are dropped without logging or notifying.
        if (response == null || response.getFromUri() == null) {
            return;
        }
        printResponseInfo(response);
        String errMsg = response.getErrMsg();
        // Both callbacks cast mMessage to BaseSdpMessage, so the wrapped message must be of that
        // type.
        mNotification.onRecallMessageResponse((BaseSdpMessage)mMessage, errMsg);
    }

    @Override
    public void onSendFailed() {
        mNotification.onRecallMessageFailed((BaseSdpMessage)mMessage);
    }
}
