/*
 * Sends a burn-after-read request for one conversation message and keeps it in the packet cache
 * until the server settles it. A packet built from a message caches itself; one rebuilt from a
 * CachedPacket does not cache again. The body carries the message time and the conversation
 * message ID to the conversation's dispatch URI. On a reply, the cache entry is removed on 200 or
 * on the forbidden error text, and mNotification always gets the status and the error text.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.nd.sdp.im.protobuf.rpc.Dispatch.BurnAfterReadRequest;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.cache.CachedPacket;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class BurnAfterReadPacket extends SDPMessageSendPacketSupportCache {
    private static final String logTag = BurnAfterReadPacket.class
            .getSimpleName();

    public BurnAfterReadPacket(IMessage sendMessage) {
        super(sendMessage);
        // 首次发送时先做缓存
        cache();
    }

    public BurnAfterReadPacket(CachedPacket cachedPacket) {
        super(cachedPacket);
    }

    @Override
    public SDPBaseSendPacket genNewPacketCopy() {
        // The copy uses the message constructor, so cache() runs again for the copy.
        BurnAfterReadPacket newPacket = new BurnAfterReadPacket(this.mMessage);
        newPacket.copyRetryTime(this);

        return newPacket;
    }

    @Override
    public byte[] getBody() {
        printPacketInfo();
        byte[] bodyData = null;
        do {
            String convId = mMessage.getConversationId();
            long msgTime = mMessage.getTime();
            long convMsgId = mMessage.getMsgId();
            // Only the conversation ID and the time are checked, and convMsgId is sent as it is.
            // If a check fails, getBody returns null.
            if (TextUtils.isEmpty(convId) || msgTime <= 0) {
                break;
            }
            Uri dispatchUri = CreateCommonRes
                    .createDispUriResourceConversation(convId);
            BurnAfterReadRequest kickedLine = BurnAfterReadRequest.newBuilder()
                    .setMsgTime(msgTime).setConvMsgId(convMsgId).build();

            // 构建请求
            RequestMsg.Builder requestBuilder = RequestMsg.newBuilder();
            requestBuilder.setMethodId(28727)
                    .setSeq(getSeq()).setData(kickedLine.toByteString());

            Body.Builder builder = Body.newBuilder().addTargets(dispatchUri)
                    .addMsgs(requestBuilder.build().toByteString());
            bodyData = PacketHelper.genTransportByteStream(builder.build()
                    .toByteArray());
        } while (false);

        return bodyData;
    }

    @Override
    public void onServerResponse(MsgData msgData) {
        // A reply without a sender URI is dropped completely: no cache removal and no
        // notification.
        if (msgData == null || msgData.getFromUri() == null) {
            return;
        }

        int statusCode = msgData.getStatusCode();
        String errMsg = msgData.getErrMsg();
        // The cache cleanup runs before logging and notification.
        handleBurnResult(statusCode, errMsg);

        printResponseInfo(msgData);

        // 阅后即焚响应没有特殊处理逻辑, 默认将错误码交给Notification处理
        errMsg = msgData.getErrMsg();
        // mMessage is cast to BaseSdpMessage, so any other IMessage type throws ClassCastException
        // here and in onSendFailed.
        mNotification.onBurnMessageResponse((BaseSdpMessage) this.mMessage, msgData
                .getStatusCode(), errMsg);
    }

    /**
     * 分析阅后即焚回来的错误码，做相应的逻辑处理
     *
     * @param statusCode
     *            错误码
     * @param bodyMsg
     *            信令信息
     */
    private void handleBurnResult(int statusCode, String bodyMsg) {
        // The error-text match ignores case. Any other failure leaves the cached packet in place.
        if (statusCode == 200
                || "IMCORE/DISP_BURN_MSG_FORBIDDEN"
                .equalsIgnoreCase(bodyMsg)) {
            // 正常返回或者明确告知这条消息被禁止了，就从持久层移除掉
            mCachedPacketOperator.delete(mCachedPacket);
        }
    }

    @Override
    public void onSendFailed() {
        // A send failure is reported but the cache entry is not removed.
        mNotification.onBurnMessageFailed((BaseSdpMessage) mMessage);
    }

    @Override
    public int getPacketType() {
        return 0;
    }
}
