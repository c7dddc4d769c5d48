/*
 * Fetches the read cursor, meaning the last read message id, of several conversations in one
 * request and hands them to the listener through onMessageRead. The constructor keeps the id list.
 * getBody filters out empty ids and builds one batch request addressed to the first remaining
 * conversation. onServerResponse maps each returned cursor to an outstream ConvReadCursor. Parse
 * errors and send failures are only printed or logged, so the listener hears nothing in those
 * cases.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量获取会话已读指针
 * 
 */
public class GetConvReadCursorBatchPacket extends SDPBaseSendPacket {
    private static final String	logTag	= GetConvReadCursorBatchPacket.class.getSimpleName();

    private List<String> conversationIds;

    public GetConvReadCursorBatchPacket(List<String> conversationIds) {
        // Passes a middle priority and the fixed values 60 and 5 to the base packet before
        // validating the list.
        super(MessagePriority.MIDDLE, 60, 5);
        // Only a null or empty list is rejected here; empty strings inside the list pass this
        // check and are dropped later in getBody.
        if (conversationIds == null || conversationIds.size() <= 0) {
            throw new IllegalArgumentException("Conversation id list can not be empty.");
        }
        this.conversationIds = conversationIds;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The retry copy shares the same list object, so later changes to that list also show up
        // in the copy.
        GetConvReadCursorBatchPacket packet = new GetConvReadCursorBatchPacket(this.conversationIds);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // Null or empty ids are skipped; for ["", "c1", "c2"] the request gets two ConversationID
        // entries, for c1 and c2.
        List<Common.ConversationID> conversationIdList = new ArrayList<Common.ConversationID>();
        for(String conversationId : conversationIds) {
            if (!TextUtils.isEmpty(conversationId)) {
                Common.ConversationID conversationID = Common.ConversationID.newBuilder()
                        .setConvid(conversationId).build();
                conversationIdList.add(conversationID);
            }
        }
        // When every id was empty, no request is built and null is returned instead of a byte
        // stream.
        if (conversationIdList.size() <= 0) {
            return null;
        }
        Dispatch.GetConvReadCursorBatchRequest rpcBatchReq = Dispatch.GetConvReadCursorBatchRequest.newBuilder()
                .addAllConv(conversationIdList)
                .build();

        // Only the first kept id picks the target URI (c1 in the example above), although the
        // request lists every kept conversation.
        com.nd.sdp.im.protobuf.rpc.Package.Uri targeturi = CreateCommonRes.createDispUriResourceConversation(conversationIdList.get(0).getConvid());

        // RequestMsg
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(28725).
                setSeq(getSeq()).setData(rpcBatchReq.toByteString()).
                build();

        // 请求消息体 BODY
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder().
                addTargets(targeturi).
                addMsgs(rpcReqMsg.toByteString()).
                build();

        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData aRespData) {
        if (aRespData == null) {
            return;
        }
        printResponseInfo(aRespData);
        try {
            com.google.protobuf.ByteString data = aRespData.getData();
            Dispatch.GetConvReadCursorBatchResponse response = Dispatch.GetConvReadCursorBatchResponse.parseFrom(data);
            List<Dispatch.ConvReadCursor> conversationCursors = response.getCursorsList();
            // When the response has no cursors, no callback is made at all.
            if (conversationCursors != null && conversationCursors.size() > 0) {
                ArrayList<com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor> messages = new ArrayList<com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor>();
                for (Dispatch.ConvReadCursor convReadCursor : conversationCursors) {
                    long lastReadMessageId = convReadCursor.getCursor();
                    String conversationId = convReadCursor.getConv().getConvid();
                    // Each cursor becomes one outstream record holding the conversation id and its
                    // cursor as lastReadMsgId.
                    com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor message = new com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor();
                    message.conversationId = conversationId;
                    message.lastReadMsgId = lastReadMessageId;
                    messages.add(message);
                }
                mNotification.onMessageRead(messages);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed body is only printed; the listener gets no failure callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {
        // A failed send is only logged through the upload log; no listener callback runs.
        TransportLogUtils.UploadLogW(logTag, "SendPacket Failed");
    }

}
