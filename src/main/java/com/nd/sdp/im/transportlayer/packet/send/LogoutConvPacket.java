/*
 * Leaves a chat-room conversation by sending an empty logout request to the chat-room URI of the
 * stored conversation id. onServerResponse tells the listener whether the logout succeeded, judged
 * only by status 200. getBody returns null when there is no current user URI.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.ChatRoom;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 退群逻辑
 * 
 * 
 */
public class LogoutConvPacket extends SDPBaseSendPacket {
    private String convId = "";

    /**
     * Despite the parameter name, a single conversation id is expected; an empty value throws.
     */
    public LogoutConvPacket(String aCoversationUriList) {
        if (TextUtils.isEmpty(aCoversationUriList)) {
            throw new IllegalArgumentException("conv id can not be null");
        }
        convId = aCoversationUriList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy is built from the same convId and takes over the retry state from this packet.
        LogoutConvPacket packet = new LogoutConvPacket(convId);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // 业务数据
        ChatRoom.LogoutConvRequest logoutConvRequest = ChatRoom.LogoutConvRequest.newBuilder().
                build();

        // 数据包
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(28929).
                setSeq(getSeq()).
                setData(logoutConvRequest.toByteString()).
                build();

        // Only the presence of a current user URI is checked; if it is missing, null is returned
        // and the built request is not used.
        String currentURI = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
        if (TextUtils.isEmpty(currentURI)) {
            return null;
        }

        // Package.Uri
        com.nd.sdp.im.protobuf.rpc.Package.Uri uri = CreateCommonRes.createCrUriResourceConversation(convId);

        // Package.Body
        com.nd.sdp.im.protobuf.rpc.Package.Body reqBody = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder().
                addTargets(uri).
                addMsgs(rpcReqMsg.toByteString()).
                build();

        return PacketHelper.genTransportByteStream(reqBody.toByteArray());
    }

    @Override
    public void onServerResponse(MsgData aRespData) {
        if (aRespData != null) {
            printResponseInfo(aRespData);

            // Status 200 means success and any other status means failure; no error message is
            // passed on in either case.
            if(200 == aRespData.getStatusCode()){

                mNotification.onLogoutChatRoomConvResponse(true, convId);
            }

            else{
            	//通知应用层退群失败
            	mNotification.onLogoutChatRoomConvResponse(false, convId);
            }
        }
    }

    @Override
    public void onSendFailed() {

    }
}
