/*
 * Requests read cursors for a batch of partners, each given as a conversation id and a user id,
 * and reports them through the listener. getBody puts every partner into one request but addresses
 * it to the first partner's conversation. onServerResponse turns each returned cursor into a
 * ConvReadCursor with its conversation id, cursor and time. A parse error or a failed send calls
 * the batch failure callback.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 获取对方的阅读状态批量
 */
public class GetPartnerReadCursorBatchPacket extends SDPBaseSendPacket {
    private static final String logTag = GetPartnerReadCursorBatchPacket.class.getSimpleName();
    private List<PartnerInfo> partnerInfos;

    public GetPartnerReadCursorBatchPacket(List<PartnerInfo> partnerInfos) {
        // Rejects a null or empty list, so getBody can always read partnerInfos.get(0).
        if(partnerInfos == null || partnerInfos.isEmpty()) {
            throw new IllegalArgumentException("Param partnerInfos can not be empty.");
        }
        this.partnerInfos = partnerInfos;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The retry copy reuses the same list object and takes over the retry state from this
        // packet.
        GetPartnerReadCursorBatchPacket dailPlanePacket = new GetPartnerReadCursorBatchPacket(this.partnerInfos);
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
            // Only responses whose sender URI yields a non-empty conversation id are processed;
            // any other response triggers no callback.
            String fromConversationId = PacketHelper.getConversationID(aRespData.getFromUri());
            // 必须来自会话RES
            if (!TextUtils.isEmpty(fromConversationId)) {
                Dispatch.GetPartnerReadCursorBatchResponse response = Dispatch.GetPartnerReadCursorBatchResponse.
                        parseFrom(aRespData.getData());

                List<ConvReadCursor> resultList = new ArrayList<ConvReadCursor>();
                List<com.nd.sdp.im.protobuf.rpc.Dispatch.ConvReadCursor> pConvReadCursors = response.getPartnerCursorsList();
                // Each protobuf cursor becomes (conversation id, cursor, time), in server order;
                // an empty list is still reported as a success.
                for(com.nd.sdp.im.protobuf.rpc.Dispatch.ConvReadCursor pCursor : pConvReadCursors) {
                    ConvReadCursor cursor = new ConvReadCursor(pCursor.getConv().getConvid(), pCursor.getCursor(), pCursor.getTime());
                    resultList.add(cursor);
                }
                // Unlike the failure path, the success callback gets no conversation id, only the
                // cursor list.
                mNotification.onGetPartnerReadCursorBatchResponse(resultList);
            }
        } catch (InvalidProtocolBufferException e) {
            // A malformed response body is printed and reported through the failure callback.
            e.printStackTrace();
            mNotification.onGetPartnerReadCursorBatchFailed();
        }
    }

    @Override
    public void onSendFailed() {
        mNotification.onGetPartnerReadCursorBatchFailed();
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        Dispatch.GetPartnerReadCursorBatchRequest.Builder requestBuilder = Dispatch.GetPartnerReadCursorBatchRequest.newBuilder();
        // Partners are added in list order, one PartnerInfo message each, with no removal of
        // duplicates or empty ids.
        for(PartnerInfo partnerInfo : partnerInfos) {
            String convId = partnerInfo.getConvId();
            String uid = partnerInfo.getUid();
            com.nd.sdp.im.protobuf.rpc.Persistence.PartnerInfo pPartnerInfo = com.nd.sdp.im.protobuf.rpc.Persistence.PartnerInfo.newBuilder().
                    setConvid(convId).
                    setUid(uid).
                    build();
            requestBuilder.addPartner(pPartnerInfo);
        }
        Dispatch.GetPartnerReadCursorBatchRequest request = requestBuilder.build();

        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(28736).
                setSeq(getSeq()).
                setData(request.toByteString()).
                build();

        // 请求消息体
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder().
                addTargets(CreateCommonRes.createDispUriResourceConversation(partnerInfos.get(0).getConvId())).
                addMsgs(rpcReqMsg.toByteString()).
                build();

        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }
}
