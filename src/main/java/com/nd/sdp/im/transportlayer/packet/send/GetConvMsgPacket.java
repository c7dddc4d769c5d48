/*
 * Asks for a page of a conversation's messages, starting from convMsgId with at most limit
 * entries, and delivers them as SDPConvMessage objects. Conversation type 3 is addressed through a
 * cr conversation URI, and every other type through a dispatch conversation URI. On a reply, the
 * sender URI must yield a conversation ID before the ConvMsg list is parsed and converted. A parse
 * failure and a send failure both report onGetConvMessageFailed with the original conversation ID,
 * message ID and limit.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch.GetConvMsgRequest;
import com.nd.sdp.im.protobuf.rpc.Dispatch.GetConvMsgResponse;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Persistence.ConvMsg;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import java.util.ArrayList;
import java.util.List;

public class GetConvMsgPacket extends SDPBaseSendPacket {
    private static final String logTag = GetConvMsgPacket.class.getSimpleName();
    private String conversationId;
    private long convMsgId;
    private int limit;
    private int convType;
    public GetConvMsgPacket(String conversationId, long convMsgId,
                            int limit, int convType) {
        super(MessagePriority.MIDDLE, 60,
                1);
        // convType is stored before validation and has no range check; any value other than 3
        // takes the dispatch route.
        this.convType = convType;
        // convMsgId is not checked, so zero or negative values are sent as they are.
        if (TextUtils.isEmpty(conversationId) || limit <= 0) {
            throw new IllegalArgumentException("Params illegal.");
        }

        this.conversationId = conversationId;
        this.convMsgId = convMsgId;
        this.limit = limit;

        this.mNeedReserveToNextConnection = false;
        // 需要ACK回包
        this.mNeedAck = true;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
    	// The copy goes back through the constructor, so validation runs again and all four
    	// request values carry over.
    	GetConvMsgPacket newPacket = new GetConvMsgPacket(this.conversationId,
                this.convMsgId, this.limit, this.convType);
        newPacket.copyRetryTime(this);

        return newPacket;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        GetConvMsgRequest convMsg = GetConvMsgRequest.newBuilder()
                .setConvMsgId(this.convMsgId).setLimit(this.limit).build();

        RequestMsg reqMsg = RequestMsg.newBuilder()
                .setMethodId(28724).setSeq(getSeq())
                .setData(convMsg.toByteString()).build();

        Body.Builder bodyBuilder = Body.newBuilder().addMsgs(
                reqMsg.toByteString());

        // For example, convType 3 uses createCrUriResourceConversation, while 1 or 0 use
        // createDispUriResourceConversation.
        if (3 == this.convType){
            bodyBuilder.addTargets(CreateCommonRes
                    .createCrUriResourceConversation(this.conversationId));
        }else {
            bodyBuilder.addTargets(CreateCommonRes
                    .createDispUriResourceConversation(this.conversationId));
        }

        // Unlike the other send packets, this body has no null path; bytes are always built.
        return PacketHelper.genTransportByteStream(bodyBuilder.build()
                .toByteArray());
    }

    @Override
    public void onServerResponse(MsgData msgData) {
        if (msgData == null) {
            return;
        }

        printResponseInfo(msgData);
        try {
            String conversationID = PacketHelper.getConversationID(msgData
                    .getFromUri());
            // An empty conversation ID makes the reply vanish: neither the response nor the
            // failure callback fires.
            if (TextUtils.isEmpty(conversationID)) {
                return;
            }

            GetConvMsgResponse response = GetConvMsgResponse.parseFrom(msgData
                    .getData());
            List<ConvMsg> msgs = response.getMsgsList();
            int assMsgLength = msgs.size();
            ArrayList<SDPConvMessage> convMessages = new ArrayList<SDPConvMessage>();
            // Server order is kept, and entries that convert to null are skipped, so the list may
            // be shorter than the reply.
            for (int i = 0; i < assMsgLength; i++) {
                SDPConvMessage sdpConvMessage = toSdpConvMessage(msgs.get(i));
                if (sdpConvMessage != null) {
                    convMessages.add(sdpConvMessage);
                }
            }

            // The request's conversationId is passed, not the ID read from the reply URI.
            mNotification.onGetConvMessageResponse(this.conversationId,
                    convMessages);

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            mNotification.onGetConvMessageFailed(this.conversationId,
                    this.convMsgId, this.limit);
        }
    }

    private SDPConvMessage toSdpConvMessage(ConvMsg msg) {
        SDPConvMessage message = null;

        do {
            if (msg == null) {
                break;
            }

            // Sender, ID, time, content and recall flag are copied one to one.
            message = new SDPConvMessage(msg.getSenderUid(),
                    msg.getConvMsgId(), msg.getMsgTime(), msg.getContent(), msg.getRecallFlag());
        } while (false);

        return message;
    }

    @Override
    public void onSendFailed() {
        // The failure is logged, then reported with the same arguments as the parse-failure path.
        TransportLogUtils.UploadLogW(logTag, "Send Packet Failed, ConvID:"
                + conversationId + " ConvMsgID:" + convMsgId);
        mNotification.onGetConvMessageFailed(this.conversationId,
                this.convMsgId, this.limit);
    }

}
