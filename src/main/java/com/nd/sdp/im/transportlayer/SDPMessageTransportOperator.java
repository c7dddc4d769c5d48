/*
 * Turns each transport request into an outgoing packet and hands it to the connection operator
 * from TransportLayerInnerFactory, doing the work on a cached thread pool so that every public
 * method returns at once. Callers get no result, packet or exception back from these methods.
 * Since a cached pool may run queued tasks on different threads at the same time, two calls made
 * one after another have no guaranteed send order. Arguments are captured by the tasks and read
 * only when a task runs. ackMessage also reads the current URI from the transport manager, and
 * deleteSendingMessage clears the pending packet pool instead of sending.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.send.AckMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgReceiptSummaryPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetInboxMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetMaxReadConvMsgIDPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetPartnerReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.LoginConvPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutConvPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.QuerySelfLoginDetailPacket;
import com.nd.sdp.im.transportlayer.packet.send.QueryUserOnlineInfoPacket;
import com.nd.sdp.im.transportlayer.packet.send.RecallMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SubscribeConvOnlineStatusPacket;
import com.nd.sdp.im.transportlayer.packet.send.UpdateMessageFlagPacket;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDP自适应类
 *
 */
public class SDPMessageTransportOperator implements IMessageTransportOperator {

    public SDPMessageTransportOperator() {
    	if(Boolean.FALSE) {  System.out.println(Hack.class);  } 
	}

	/**
     * 线程池
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends a conversation message with no receipt data; the packet is built from the message only
     * when the pool task runs.
     */
    @Override
    public void sendMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                SendConvMsgPacket packet = new SendConvMsgPacket(message);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Same as the single-argument send, but receiptInfos and receiptAll go unchanged into
     * SendConvMsgPacket, which decides how they are encoded. The list is captured by reference, so
     * changes the caller makes before the task runs can reach the packet.
     */
    @Override
    public void sendMessage(final IMessage message, final List<ReceiptInfo> receiptInfos, final boolean receiptAll) {
        executor.execute(new Runnable() {
            public void run() {
                SendConvMsgPacket packet = new SendConvMsgPacket(message, receiptInfos, receiptAll);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Builds a QueryUserOnlineInfoPacket from the given uid list; the list is read when the task
     * runs, not when this method is called.
     */
    @Override
    public void queryUserOnlineInfo(final List<String> uids) {
        executor.execute(new Runnable() {
            public void run() {
                QueryUserOnlineInfoPacket packet = new QueryUserOnlineInfoPacket(uids);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Queues a LogoutPacket, which takes no arguments.
     */
    @Override
    public void sendLogoutMessage() {
        executor.execute(new Runnable() {
            public void run() {
                LogoutPacket packet = new LogoutPacket();
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * The current URI must hold a decimal user id. For example, "10086" parses to 10086, which is
     * above zero, so the ack is sent. "0" or a negative id sends nothing. A null or non-numeric
     * URI makes Long.parseLong throw NumberFormatException inside the task, so that ack is dropped
     * and the exception stays on the pool thread.
     */
    @Override
    public void ackMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                String uriStr = TransportLayerFactory.getInstance().getTransportManager().getCurrentURI();
                long uid = Long.parseLong(uriStr);
                if (uid > 0) {
                    AckMessagePacket packet = new AckMessagePacket(uid, message);
                    TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
                }
            }
        });
    }

    /**
     * Queues a MarkReadConvMsgPacket for the given message; no read state is changed locally here.
     */
    @Override
    public void markReadConvMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                MarkReadConvMsgPacket packet = new MarkReadConvMsgPacket(message);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Asks for the highest read message id of the message's conversation; any reply arrives
     * through the connection layer, not through this method.
     */
    @Override
    public void getMaxReadConvMessageID(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                GetMaxReadConvMsgIDPacket packet = new GetMaxReadConvMsgIDPacket(message);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Passes convId, convMsgId, limit and convType unchanged into GetConvMsgPacket; the meaning of
     * the starting id and the limit is left to that packet and the server.
     */
    @Override
    public void getConvHistoryMessage(final String convId, final long convMsgId, final int limit, final int convType) {
        executor.execute(new Runnable() {
            public void run() {
                GetConvMsgPacket packet = new GetConvMsgPacket(convId, convMsgId, limit, convType);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Requests read cursors for several conversations in one packet.
     */
    @Override
    public void getConvReadCursorBatch(final List<String> conversationIds) {
        executor.execute(new Runnable() {
            public void run() {
                GetConvReadCursorBatchPacket packet = new GetConvReadCursorBatchPacket(conversationIds);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Requests up to limit inbox messages starting from inboxStartId; both values pass through
     * unchecked.
     */
    @Override
    public void getInboxMessage(final long inboxStartId, final int limit) {
        executor.execute(new Runnable() {
            public void run() {
                GetInboxMsgPacket packet = new GetInboxMsgPacket(inboxStartId, limit);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Queues a recall request built from the message.
     */
    @Override
    public void recallMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                RecallMsgPacket packet = new RecallMsgPacket(message);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Sends the new flag value with the message; no check of msgFlag is made here.
     */
    @Override
    public void updateMessageFlag(final IMessage message, final int msgFlag) {
        executor.execute(new Runnable() {
            public void run() {
                UpdateMessageFlagPacket packet = new UpdateMessageFlagPacket(message, msgFlag);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Queues a BurnAfterReadPacket for the message.
     */
    @Override
    public void burnMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                BurnAfterReadPacket packet = new BurnAfterReadPacket(message);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Reports the listed messages of one conversation as delivered in a single packet.
     */
    @Override
    public void markDeliveredConvMessage(final String convId, final List<ConvMsgInfo> convMsgInfos) {
        executor.execute(new Runnable() {
            public void run() {
                MarkConvMsgDeliveredPacket packet = new MarkConvMsgDeliveredPacket(convId, convMsgInfos);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * The id array is captured by reference, so its contents are read only when the packet is
     * built on the pool thread.
     */
    @Override
    public void getConvMsgReceiptSummary(final String convId, final long[] convMsgIds) {
        executor.execute(new Runnable() {
            public void run() {
                GetConvMsgReceiptSummaryPacket packet = new GetConvMsgReceiptSummaryPacket(convId, convMsgIds);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Requests read cursors for several partners in one packet.
     */
    @Override
    public void getPartnerReadCursorBatch(final List<PartnerInfo> partnerInfos) {
        executor.execute(new Runnable() {
            public void run() {
                GetPartnerReadCursorBatchPacket packet = new GetPartnerReadCursorBatchPacket(partnerInfos);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Queues a QuerySelfLoginDetailPacket, which takes no arguments.
     */
    @Override
    public void querySelfLoginDetail() {
        executor.execute(new Runnable() {
            public void run() {
                QuerySelfLoginDetailPacket packet = new QuerySelfLoginDetailPacket();
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Sends nothing and removes the message from the pending packet pool instead. This runs on the
     * pool like the sends, so it is not ordered against a sendMessage queued just before it.
     */
    @Override
    public void deleteSendingMessage(final IMessage message) {
        executor.execute(new Runnable() {
            public void run() {
                TransportLayerInnerFactory.getInstance().getPendingPacketPool().deleteMessage(message);
            }
        });
    }

    /**
     * Builds a LoginConvPacket carrying only the conversation id.
     */
    @Override
    public void loginChatRoomConv(final String convId) {
        executor.execute(new Runnable() {
            public void run() {
                LoginConvPacket packet = new LoginConvPacket(convId);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Counterpart of loginChatRoomConv; it carries the same single conversation id.
     */
    @Override
    public void logoutChatRoomConv(final String convId) {
        executor.execute(new Runnable() {
            public void run() {
                LogoutConvPacket packet = new LogoutConvPacket(convId);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }

    /**
     * Queues a subscription to online status for one conversation.
     */
    @Override
    public void subscribeConvOnlineStatus(final String convId) {
        executor.execute(new Runnable() {
            public void run() {
                SubscribeConvOnlineStatusPacket packet = new SubscribeConvOnlineStatusPacket(convId);
                TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
            }
        });
    }
}
