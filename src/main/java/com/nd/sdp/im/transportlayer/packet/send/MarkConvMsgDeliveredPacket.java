/*
 * Tells the server that messages in one conversation were delivered, and keeps the report in the
 * packet cache until the server accepts it. The main constructor checks its input and then calls
 * cache(). A packet rebuilt from a CachedPacket gets its conversation id and message list back
 * through deserializePacket, whose JSON uses the Gson-exposed fields below. getBody turns each
 * ConvMsgInfo into a protobuf entry addressed to the conversation's dispatch URI. A 200 response
 * deletes the cached copy, and any other outcome leaves it stored.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 会话消息成功到达
 */
public class MarkConvMsgDeliveredPacket extends SDPBaseSendPacketSupportCache {
    /**
     * Set by the main constructor only when non-empty, or copied in by deserializePacket.
     */
    @Expose
    @SerializedName("conv_id")
    private String convId;
    @Expose
    @SerializedName("conv_msg_infos")
    private List<ConvMsgInfo> convMsgInfos;

    public String getConvId() {
        return convId;
    }

    public List<ConvMsgInfo> getConvMsgInfos() {
        return convMsgInfos;
    }

    /**
     * Rejects an empty conversation id and a null or empty message list before anything is stored,
     * so cache() only sees valid fields. The list is kept by reference, not copied.
     */
    public MarkConvMsgDeliveredPacket(String convId, List<ConvMsgInfo> convMsgInfos) {
        if (TextUtils.isEmpty(convId)) {
            throw new IllegalArgumentException("Param convId can not be empty.");
        }
        if (convMsgInfos == null || convMsgInfos.isEmpty()) {
            throw new IllegalArgumentException("Param convMsgInfos can not be empty.");
        }
        this.convId = convId;
        this.convMsgInfos = convMsgInfos;
        cache();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Neither field is set here; deserializePacket copies them in from the cached JSON.
     */
    public MarkConvMsgDeliveredPacket(CachedPacket cachedPacket) {
        super(cachedPacket);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // Going through the main constructor validates the fields again and calls cache() again
        // for the copy.
        MarkConvMsgDeliveredPacket packet = new MarkConvMsgDeliveredPacket(convId, convMsgInfos);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public void onServerResponse(MsgData response) {
        if (response == null) {
            return;
        }
        handleStatusCode(response.getStatusCode());
        printResponseInfo(response);
        TransportLogUtils.I("MarkConvMsgDeliveredPacket response.");
    }

    private void handleStatusCode(int statusCode) {
        // Only status 200 clears the cache entry; with any other code the packet stays cached.
        if (statusCode == 200) {
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {

    }

    @Override
    public int getPacketType() {
        return 2;
    }

    @Override
    public SDPBaseSendPacket deserializePacket(String json) {
        MarkConvMsgDeliveredPacket packet = (MarkConvMsgDeliveredPacket) super.deserializePacket(json);
        // Copies the decoded fields into this instance as well as returning the decoded packet, so
        // either object can build a body.
        convMsgInfos = packet.getConvMsgInfos();
        convId = packet.getConvId();
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        Uri convUri = CreateCommonRes.createDispUriResourceConversation(convId);
        Dispatch.MarkConvMsgDeliveredRequest.Builder requestBuilder = Dispatch.MarkConvMsgDeliveredRequest.newBuilder();
        // Adds one Dispatch.ConvMsgInfo per input entry, in list order. For example, two entries
        // give a request with two msgInfo items.
        for (ConvMsgInfo convMsgInfo : convMsgInfos) {
            long convMsgId = convMsgInfo.getConvMsgId();
            String senderUid = convMsgInfo.getSenderUid();
            Dispatch.ConvMsgInfo msgInfo = Dispatch.ConvMsgInfo.newBuilder()
                    .setConvMsgId(convMsgId)
                    .setSenderUid(senderUid).build();
            requestBuilder.addMsgInfo(msgInfo);
        }
        Dispatch.MarkConvMsgDeliveredRequest addMemberRequest = requestBuilder.build();
        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x7039)
                .setSeq(getSeq())
                .setData(addMemberRequest.toByteString())
                .build();

        // Addressed to the conversation's dispatch URI built above.
        Body body = Package.Body.newBuilder()
                .addTargets(convUri)
                .addMsgs(methodMsg.toByteString())
                .build();
        byte[] streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }
}
