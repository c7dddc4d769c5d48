/*
 * Asks the server, for one conversation, for the unread-count receipt summary of each of a set of
 * conversation message ids, and passes the result to the notification listener. The constructor
 * checks and keeps the conversation id and the id array. getBody encodes the ids into a request
 * and wraps it in an RPC request message that carries this packet's sequence number. It targets
 * the conversation resource and returns the transport byte stream. onServerResponse turns the
 * reply into ReceiptSummary objects for mNotification, while onSendFailed and a parse error both
 * report failure instead.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 群消息回执信息
 */
public class GetConvMsgReceiptSummaryPacket extends SDPBaseSendPacket {
    private String convId;
    private long[] convMsgIds;

    /**
     * Rejects an empty conversation id and a null or zero-length id array, so getBody always has a
     * target and at least one id to send; the array reference itself is stored.
     */
    public GetConvMsgReceiptSummaryPacket(String convId, long[] convMsgIdArray) {
        if (TextUtils.isEmpty(convId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }
        if(convMsgIdArray == null || convMsgIdArray.length == 0) {
            throw new IllegalArgumentException("Param convMsgIdArray can not be empty.");
        }
        this.convId = convId;
        convMsgIds = convMsgIdArray;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // A retry copy is built from the same conversation id and the same array object, and
        // copyRetryTime carries the retry state of this packet over to it.
        GetConvMsgReceiptSummaryPacket dailPlanePacket = new GetConvMsgReceiptSummaryPacket(convId, convMsgIds);
        dailPlanePacket.copyRetryTime(this);
        return dailPlanePacket;
    }

    @Override
    public void onServerResponse(MsgData aRespData) {
        if (aRespData == null) {
            return;
        }
        printResponseInfo(aRespData);
        

        try {
            // Only a response whose sender URI yields a non-empty conversation id is handled; for
            // any other response neither the success nor the failure callback runs.
            String fromConversationId = PacketHelper.getConversationID(aRespData.getFromUri());
            // 必须来自会话RES
            if (!TextUtils.isEmpty(fromConversationId)) {
                Dispatch.GetConvMsgReceiptSummaryResponse response = Dispatch.GetConvMsgReceiptSummaryResponse.
                        parseFrom(aRespData.getData());

                // Each protobuf summary becomes one ReceiptSummary of (conv message id, unread
                // number), in server order; an empty summary list still produces a success
                // callback with an empty list.
                List<ReceiptSummary> resultList = new ArrayList<ReceiptSummary>();
                List<com.nd.sdp.im.protobuf.rpc.Persistence.ReceiptSummary> pReceiptSummeryList = response.getSummaryList();
                for(com.nd.sdp.im.protobuf.rpc.Persistence.ReceiptSummary pReceiptSummery : pReceiptSummeryList) {
                    ReceiptSummary receiptSummery = new ReceiptSummary(pReceiptSummery.getConvMsgId(), pReceiptSummery.getUnreadNum());
                    resultList.add(receiptSummery);
                }
                // The conversation reported is this packet's convId, not the id taken from the
                // response URI.
                mNotification.onGetConvMsgReceiptSummaryResponse(this.convId, resultList);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed response body is printed and reported through the failure callback.
            e.printStackTrace();
            mNotification.onGetConvMsgReceiptSummaryFailed();
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onGetConvMsgReceiptSummaryFailed();
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        Dispatch.GetConvMsgReceiptSummaryRequest.Builder requestBuilder = Dispatch.GetConvMsgReceiptSummaryRequest.newBuilder();
        // Ids are added in array order and duplicates are sent as they are; for {5, 7, 5} the
        // request carries three ids.
        for(long convMsgId : convMsgIds) {
            requestBuilder.addConvMsgId(convMsgId);
        }
        Dispatch.GetConvMsgReceiptSummaryRequest request = requestBuilder.build();

        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(28728).
                setSeq(getSeq()).
                setData(request.toByteString()).
                build();

        // 请求消息体
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder().
                addTargets(CreateCommonRes.createDispUriResourceConversation(convId)).
                addMsgs(rpcReqMsg.toByteString()).
                build();

        // The encoded Body, with the conversation target and the single RPC message, is framed by
        // PacketHelper for the transport.
        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }
}
