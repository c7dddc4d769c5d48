/*
 * Enters a chat-room conversation. getBody sends an empty login request addressed to the chat-room
 * URI of the stored conversation id. onServerResponse reports success on status 200, and otherwise
 * reports failure with the server error message. A failed send is reported as failure with a fixed
 * error code.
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
 * 进群逻辑
 * 
 */
public class LoginConvPacket extends SDPBaseSendPacket {
    private String convId = "";

    /**
     * Rejects an empty conversation id, so every later callback can report a non-empty convId.
     */
    public LoginConvPacket(String aCoversationUri) {
        if (TextUtils.isEmpty(aCoversationUri)) {
            throw new IllegalArgumentException("Conversation can not be null");
        }
        convId = aCoversationUri;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy rebuilds the packet from convId and keeps the retry state via copyRetryTime.
        LoginConvPacket packet = new LoginConvPacket(convId);
        packet.copyRetryTime(this);
        return packet;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();

        // 业务数据
        ChatRoom.LoginConvRequest loginConvRequest = ChatRoom.LoginConvRequest.newBuilder().
                build();

        // 数据包
        com.nd.sdp.im.protobuf.rpc.Package.RequestMsg rpcReqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder().
                setMethodId(28928).
                setSeq(getSeq()).
                setData(loginConvRequest.toByteString()).
                build();

        // The current user URI is only checked for presence; when it is empty, the already-built
        // request is dropped and null is returned.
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

            //加群成功
            if(200 == aRespData.getStatusCode()){

                // On success the error argument is null.
                mNotification.onLoginChatRoomConvResponse(true, convId, null);
            }
            //加群失败
            else{
            	//给应用层加群失败的错误码
            	mNotification.onLoginChatRoomConvResponse(false, convId, aRespData.getErrMsg());
            }
        }
    }

    @Override
    public void onSendFailed() {
        // A failed send is reported as a login failure carrying the fixed code string
        // IM_CORE/LOGIN_CONV_TIME_OUT.
        mNotification.onLoginChatRoomConvResponse(false, convId, "IM_CORE/LOGIN_CONV_TIME_OUT");
    }
}
