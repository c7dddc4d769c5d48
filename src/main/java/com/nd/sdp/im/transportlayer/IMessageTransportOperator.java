/*
 * The message operations the transport layer offers: sending, burning, recalling, flagging and
 * acking messages, and fetching inbox or conversation history by sequence and count. It also
 * covers read and delivered cursors, receipts, online status, and chat-room join and leave. No
 * method returns a value, so any result must come back through some other path.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;

import java.util.List;

/**
 * 消息传输层接口。
 *
 */
public interface IMessageTransportOperator {

    void sendMessage(IMessage msg);
    void sendMessage(IMessage msg,List<ReceiptInfo> receipts, boolean needReceipt);
    void sendLogoutMessage();
    void burnMessage(IMessage msg);
    void recallMessage(IMessage msg);

    public void updateMessageFlag(IMessage msg, int flag);
    public void ackMessage(IMessage msg);



    void getInboxMessage(long seq, int count);
    /**
     * The start sequence, the count and an integer direction choose the page of history to fetch.
     */
    void getConvHistoryMessage(String convId, long startSeq, int count, int direction);


    void deleteSendingMessage(IMessage msg);

    void markReadConvMessage(IMessage msg);
    void getMaxReadConvMessageID(IMessage msg);
    void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos);
    /**
     * Asks for receipt summaries of the given message ids within one chat.
     */
    void getConvMsgReceiptSummary(String chatID, long[] msgIdArray);
    void getConvReadCursorBatch(List<String> msgConvs);

    void markDeliveredConvMessage(String convType, List<ConvMsgInfo> convMsgInfo);
    void querySelfLoginDetail();
    void queryUserOnlineInfo(List<String> users);

    /**
     * 加入群
     * @param chatId 群组id
     */
    void loginChatRoomConv(String chatId);

    /**
     * 退出群
     * @param chatId 群组id
     */
    void logoutChatRoomConv(String chatId);

    void subscribeConvOnlineStatus(String chatId);
}
