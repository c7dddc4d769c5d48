/*
 * Queries the online state of a list of users and reports each user separately. The constructor
 * requires a non-empty uid list, sets high priority and keeps the packet from being carried over
 * to the next connection. getBody sends all uids in one request addressed to the current user's
 * own URI. Each OnlineInfo in the reply is turned into an IMOnlineInfo by toOnlineInfo and
 * toIntArray. The results go to the notification operator one at a time.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class QueryUserOnlineInfoPacket extends SDPBaseSendPacket {
    /**
     * Held by reference; copies made by genNewPacketCopy share the same list.
     */
    private List<String> uids;

    public QueryUserOnlineInfoPacket(List<String> uids) {
        // High priority, a span of 60 and one retry. This base constructor allocates the sequence
        // number.
        super(MessagePriority.HIGH, 60, 1);
        if(uids == null || uids.isEmpty()) {
            throw new IllegalArgumentException("Uid list can not be empty.");
        }
        this.uids = uids;
        mNeedReserveToNextConnection = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        byte[] streamData = null;
        String selfUid = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
        // No current user URI means no target, so null is returned in place of a body.
        if (TextUtils.isEmpty(selfUid)) {
            return streamData;
        }
        Uri userUri = CreateCommonRes.createUriResourceUser(selfUid);

        Sync.QueryOnlineInfoRequest queryOnlineInfoRequest = Sync.QueryOnlineInfoRequest.newBuilder()
                .addAllUid(uids)
                .build();
        RequestMsg methodMsg = Package.RequestMsg.newBuilder()
                .setMethodId(0x5017)
                .setSeq(mSeq)
                .setData(queryOnlineInfoRequest.toByteString())
                .build();
        Body body = Package.Body.newBuilder()
                .addTargets(userUri)
                .addMsgs(methodMsg.toByteString())
                .build();
        streamData = body.toByteArray();
        streamData = PacketHelper.genTransportByteStream(streamData);

        return streamData;
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        QueryUserOnlineInfoPacket packet = new QueryUserOnlineInfoPacket(uids);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public void onServerResponse(MsgData response) {
        if(response == null) {
            return;
        }
        printResponseInfo(response);
        try {
            Sync.QueryOnlineInfoResponse queryOnlineInfoResponse = Sync.QueryOnlineInfoResponse.parseFrom(response.getData());
            List<Sync.OnlineInfo> onlineInfos = queryOnlineInfoResponse.getOnlineInfosList();
            // An empty reply produces no notification at all.
            if(onlineInfos == null || onlineInfos.isEmpty()) {
                return;
            }

            for(Sync.OnlineInfo onlineInfo : onlineInfos) {
                if(onlineInfo == null) {
                    continue;
                }
                IMOnlineInfo imOnlineInfo = toOnlineInfo(onlineInfo);
                if(imOnlineInfo != null) {
                    // One callback per user, in reply order.
                    mNotification.onQueryUserOnlineInfoResponse(imOnlineInfo);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendFailed() {
    }

    private IMOnlineInfo toOnlineInfo(Sync.OnlineInfo onlineInfo) {
        if(onlineInfo == null) {
            return null;
        }
        IMOnlineInfo imOnlineInfo = new IMOnlineInfo();
        imOnlineInfo.uid = onlineInfo.getUid();
        imOnlineInfo.isIOsPushing = onlineInfo.getIospushing();
        // Platforms is null rather than an empty array when the user has no platform types.
        imOnlineInfo.platforms = toIntArray(onlineInfo.getOnlinePlatformTypeList());
        return imOnlineInfo;
    }

    private int[] toIntArray(List<Integer> integers) {
        int[] ints = null;
        if(integers == null || integers.isEmpty()) {
            return null;
        }
        ints = new int[integers.size()];
        for(int i = 0; i < integers.size(); i++) {
            // Unboxes each value, so [1, 3] becomes {1, 3}. A null element would throw here.
            ints[i] = integers.get(i);
        }
        return ints;
    }
}
