/*
 * Pulls one page of messages from the current user's inbox, starting at a given inbox message id
 * and capped at a limit. getBody addresses the request to the current user URI obtained from the
 * transport manager. onServerResponse converts each returned message with MessageHelper and passes
 * the list to the listener. A failed send is reported back with the same start id and limit.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 获取收件箱消息
 * 
 * 
 */
public class GetInboxMsgPacket extends SDPBaseSendPacket {
    private static final String logTag = GetInboxMsgPacket.class.getSimpleName();
    private long                inboxStartId;
    private int                 limit;

    public GetInboxMsgPacket(long startInboxId, int limit) {
        // Both values must be strictly positive; a start id or limit of zero or less throws.
        if (startInboxId <= 0 || limit <= 0) {
            throw new IllegalArgumentException("Params startInboxId or limit must be negative.");
        }
        this.inboxStartId = startInboxId;
        this.limit = limit;
        // 不保留到下一次连接重发
        mNeedReserveToNextConnection = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy repeats the same start id and limit and takes over the retry state through
        // copyRetryTime.
        GetInboxMsgPacket packet = new GetInboxMsgPacket(this.inboxStartId, this.limit);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // Without a current user URI there is no target, so null is returned and no body is
        // produced.
        String currentURI = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
        if (TextUtils.isEmpty(currentURI)) {
            return null;
        }

        // The request goes to the user resource of the current user rather than to a conversation.
        com.nd.sdp.im.protobuf.rpc.Package.Uri targeturi = CreateCommonRes.createUriResourceUser(currentURI);

        // Sync.GetInboxMsgRequest
        Sync.GetInboxMsgRequest rpcReq = Sync.GetInboxMsgRequest.newBuilder().
                setInboxMsgId(inboxStartId).
                setLimit(limit).
                build();

        // RequestMsg
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(20500).
                setSeq(getSeq()).
                setData(rpcReq.toByteString()).
                build();

        // 请求消息体
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder().
                addTargets(targeturi).
                addMsgs(rpcReqMsg.toByteString()).
                build();

        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData aRespData) {
        if (aRespData != null) {
            printResponseInfo(aRespData);

            try {
                Sync.GetInboxMsgResponse response = Sync.GetInboxMsgResponse.parseFrom(aRespData.getData());
                int size = response.getMsgCount();
                ArrayList<SDPArriveMessage> list = new ArrayList<SDPArriveMessage>();
                // Messages are converted in response order; any that genArriveMessageBody returns
                // as null are left out, so the list can be shorter than getMsgCount.
                for (int i = 0; i < size; i++) {
                    SDPArriveMessage message = MessageHelper.genArriveMessageBody(response.getMsg(i));
                    if (message != null)
                        list.add(message);
                }
                mNotification.onGetInboxMsgResponse(list);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                TransportLogUtils.UploadLogE(logTag, "Error Happened in Complete:" + e.getLocalizedMessage());
                ArrayList<SDPArriveMessage> list = new ArrayList<SDPArriveMessage>();
                mNotification.onGetInboxMsgResponse(list);
            }
        }
    }

    @Override
    public void onSendFailed() {

        // The failure callback gets back the start id and limit this packet was created with.
        mNotification.onGetInboxMsgFailed(inboxStartId, limit);
    }

}
