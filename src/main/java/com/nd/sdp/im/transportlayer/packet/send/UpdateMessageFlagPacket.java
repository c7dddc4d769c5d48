/*
 * Changes the flag of an existing conversation message. getBody builds an UpdateMsgFlagRequest
 * from the message's getMsgId value and msgFlag, wraps it in an RPC request (method 28737) with
 * the packet's sequence and targets the conversation's dispatch resource. A response or failure is
 * passed to the notification as the BaseSdpMessage together with the flag.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateMessageFlagPacket extends SDPMessageSendPacket {

    private int msgFlag;
    public UpdateMessageFlagPacket(IMessage message , int msgFlag){
        // MIDDLE priority, 60 as the overtime value and a retry cap of 1.
        super(message, MessagePriority.MIDDLE,
              60, 1);
        this.msgFlag = msgFlag;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public byte[] getBody() {

        // log
        printPacketInfo();

        byte[] byteStream = null;
    	String targetId = mMessage.getConversationId();
    	
        // Uses getMsgId rather than the local message id.
        long msgId = mMessage.getMsgId();

        // An empty conversation id yields a null body before any request is built.
        if(TextUtils.isEmpty(targetId)){
            return null;
        }
        // build resource
        Package.Uri targetUri = CreateCommonRes.createDispUriResourceConversation(targetId);

        // build rpc packet
        Dispatch.UpdateMsgFlagRequest updateMsgFlagRequest = Dispatch.UpdateMsgFlagRequest
                .newBuilder()
                .setConvMsgId(msgId)
                .setMsgFlag(msgFlag)
                .build();

        Package.RequestMsg rmsg = Package.RequestMsg.newBuilder()
                .setMethodId(28737)
                .setSeq(this.getSeq())
                .setData(updateMsgFlagRequest.toByteString())
                .build();

        // build body
        Package.Body.Builder bodyBuilder = Package.Body.newBuilder()
                                                        .addTargets(targetUri)
                                                        .addMsgs(rmsg.toByteString());

        Package.Body body = bodyBuilder.build();

        // get byte stream
        byteStream = PacketHelper.genTransportByteStream(body.toByteArray());

        return byteStream;
    }


    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy keeps the same message, flag and retry count.
        UpdateMessageFlagPacket newPacket = new UpdateMessageFlagPacket(mMessage,msgFlag);
        newPacket.copyRetryTime(this);
        return newPacket;
    }


    @Override
    public void onServerResponse(MsgData data) {
        // A reply without a from URI is dropped silently.
        if(null != data && null != data.getFromUri()) {
            printResponseInfo(data);

            String auxMsg = data.getErrMsg();

            // Fired for any status code; the status is not checked, and the server's error text is
            // passed as auxMsg for the receiver to interpret.
            mNotification.onUpdateMessageFlagResponse((BaseSdpMessage) mMessage, msgFlag,  auxMsg);

        }
    }


    @Override
    public void onSendFailed() {
        // The cast requires mMessage to be a BaseSdpMessage.
        mNotification.onUpdateMessageFlagFailed((BaseSdpMessage) mMessage);
    }

}
