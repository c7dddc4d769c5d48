/*
 * Receives notifications from the transport layer through its AIDL interface and passes each one
 * on to IMCore. Login, read, error and receive events go to the listener sets of the core callback
 * service, which is cast to CoreCallbackServiceImpl. Receipt, chat-room and member events are
 * packed into a Bundle and handed to the notification processor registered under a numeric ID.
 * Token and restart events call the connect service to stop or start IM. Results for messages this
 * client sent are matched to the local message through the shared OperatingMessageCache using the
 * local message ID. Message arrivals are handed to executors so the conversion and listener work
 * runs off the calling thread.
 */
package com.nd.sdp.im.imcore.connect;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.callback.callBackManager.OnMessageReceivedListenerSet;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.im.imcore.operator.OperatingMessageCache;
import com.nd.sdp.im.imcore.processor.INotificationProcessor;
import com.nd.sdp.im.imcore.processor.NotifyProcessorFactory;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.TStackTraceElement;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Binder stub whose methods are called by the transport layer; only the arrival and query handlers
 * move their work onto an executor, and every other method runs on the calling thread.
 */
public class NotifyServiceBinder extends ICoreLayerNotificationOperator.Stub {
    /**
     * Runs one task at a time in submission order, so offline batches and conversation query
     * results reach listeners in the order they arrived.
     */
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared cache of messages being sent, looked up by local message ID to recover the caller's
     * original ISendMessage.
     */
    private OperatingMessageCache operatingMessageCache = OperatingMessageCache.instance;
    /**
     * Pool for online arrivals and inbox responses, created in the constructor.
     */
    private ExecutorService threadPool;

    public void onTokenInvalid() {
        // An invalid token stops IM outright, with no attempt to recover.
        IMCore.instance.getConnectService().stopIM();
    }

    public void onTokenInvalidTimeStamp() {
        try {
            // IM restarts only if the server time update succeeded and a user is still signed in;
            // otherwise the connection stays down.
            if (UCManager.getInstance().updateServerTime() && UCManager.getInstance().getCurrentUser() != null) {
                IMCore.instance.getConnectService().startIM();
            }
        } catch (AccountException e) {
            // On an AccountException the trace is printed and IM is not restarted.
            e.printStackTrace();
        }
    }

    public void onTokenExpired() {
        try {
            // Same pattern as the timestamp case, except the token is refreshed first; a failed
            // refresh or a missing current user leaves IM stopped.
            if (UCManager.getInstance().refreshToken() && UCManager.getInstance().getCurrentUser() != null) {
                IMCore.instance.getConnectService().startIM();
            }
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    public void onTokenUnavailable() {
        // Blocks the calling thread for one second before asking the connect service to start IM
        // again.
        SystemClock.sleep(1000);
        IMCore.instance.getConnectService().startIM();
    }

    public void onLoginSuccess(final long uid, long serverTime) {
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getLoginStatusChangedListenerSet().onLoginSuccess(uid, serverTime);
    }

    public void onKickOffByServer() {
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getLoginStatusChangedListenerSet().onForceOffline();
    }

    public void onConversationMessageSendFailed(BaseSdpMessage message) {
        // Each send-result handler drops the event when the message is null or its original cannot
        // be found, so listeners hear only about messages this client sent.
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getSendResultListenerSet().onFail(originMessage);
            }
        }
    }

    /**
     * Returns the cached outgoing message for the server message's local ID, or null when none is
     * cached or the argument is null; a cache miss is also uploaded as an error log.
     */
    private ISendMessage getOriginMessage(BaseSdpMessage serverMessage) {
        ISendMessage localMessage = null;
        if (serverMessage != null) {
            String localMsgID = serverMessage.getLocalMsgID();
            localMessage = this.operatingMessageCache.getCacheMessage(localMsgID);
            if (localMessage == null) {
                TransportLogUtils.UploadLogE("NotifyServiceBinder", "Warnning!!! Can not find Origin Message, LocalMsgID:" + localMsgID);
            }
        }
        return localMessage;
    }

    public void onConversationMessageSendForbidden(BaseSdpMessage message) {
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getSendResultListenerSet().onForbidden(originMessage);
            }
        }
    }

    public void onConversationMessageSendSuccess(BaseSdpMessage message, long msgId, long timestamp) {
        // The success callback fires only when both the server message ID and the timestamp are
        // positive; for example msgId 0 with any timestamp is dropped without notice.
        if (message != null && msgId > 0 && timestamp > 0) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getSendResultListenerSet().onSuccess(originMessage, msgId, timestamp);
            }
        }
    }

    public void onMessageRead(List<ConvReadCursor> cursors) {
        // An empty or null cursor list is ignored rather than passed to listeners.
        if (cursors != null && !cursors.isEmpty()) {
            ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReadListenerSet().onMessageReadBySelf(cursors);
        }
    }

    public void onGetMaxReadConvMsgIDResponse(String convID, long maxReadMsgID) {
    }

    public void onOneMessageArrived(final SDPArriveMessage message) {
        if (message != null) {
            // Each online message is converted and delivered as its own task on the pool, so the
            // network callback returns at once.
            this.threadPool.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void run() {
                    ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet().onOnlineMessageReceived(MessageCaster.fromArriveMessage(message));
                }
            });
        }
    }

    public void onBatchMessageArrived(final List<SDPArriveMessage> messages, final long sequence, final int isFinished) {
        // Goes through the single executor so that successive batches, with their sequence
        // numbers, are delivered in the order received.
        this.singleExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                NotifyServiceBinder.this.notifyOfflineMessages(messages, sequence, isFinished);
            }
        });
    }

    /**
     * Converts a batch of offline messages and reports it under its sequence; runs on the single
     * executor via onBatchMessageArrived.
     */
    void notifyOfflineMessages(List<SDPArriveMessage> messages, long sequence, int isFinished) {
        OnMessageReceivedListenerSet messageReceivedListenerSet = ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet();
        int size;
        List<IReceivedMessage> _messages;
        int i;
        // A null batch is reported as one empty list for the sequence, and isFinished is not
        // checked.
        if (messages == null) {
            messageReceivedListenerSet.onOfflineMessagesReceived(new ArrayList(), sequence);
            return;
        }
        size = messages.size();
        _messages = new ArrayList();
        // Each arrive message is converted one by one, keeping the server order.
        for (i = 0; i < size; i++) {
            _messages.add(MessageCaster.fromArriveMessage(messages.get(i)));
        }
        messageReceivedListenerSet.onOfflineMessagesReceived(_messages, sequence);
        // When isFinished is 0 a second, empty delivery follows with the same sequence; for
        // example three messages with isFinished 0 produce a three-element call and then an empty
        // call.
        if (isFinished == 0) {
            messageReceivedListenerSet.onOfflineMessagesReceived(new ArrayList(), sequence);
        }
    }

    public void onGetInboxMsgResponse(final List<SDPArriveMessage> list) {
        this.threadPool.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                // A null list still leads to a call with an empty list, so listeners always get
                // one response per inbox request.
                List<IReceivedMessage> imList = new ArrayList();
                if (list != null) {
                    for (SDPArriveMessage message : list) {
                        imList.add(MessageCaster.fromArriveMessage(message));
                    }
                }
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet().onCompleteMessagesReceived(imList);
            }
        });
    }

    /**
     * A failed inbox fetch is reported as an empty complete result; the sequence and isFinished
     * arguments are not passed on.
     */
    public void onGetInboxMsgFailed(long sequence, int isFinished) {
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet().onCompleteMessagesReceived(new ArrayList());
    }

    public void onRecallMessageResponse(BaseSdpMessage message, String reasonText) {
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getRecallResultListenerSet().onResponse(originMessage, reasonText);
            }
        }
    }

    public void onRecallMessageFailed(BaseSdpMessage message) {
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getRecallResultListenerSet().onResponse(originMessage, "IMCORE/DISP_RECALL_MSG_FAILED");
            }
        }
    }

    public void onUpdateMessageFlagResponse(BaseSdpMessage message, int flag, String reasonText) {
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getFlagUpdatedListenerSet().onMessageFlagUpdated(originMessage, flag, reasonText);
            }
        }
    }

    public void onUpdateMessageFlagFailed(BaseSdpMessage message) {
        if (message != null) {
            ISendMessage originMessage = getOriginMessage(message);
            if (originMessage != null) {
                ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getFlagUpdatedListenerSet().onMessageFlagUpdated(originMessage, originMessage.getFlag(), "update message flag failed");
            }
        }
    }

    public void onBurnMessageResponse(BaseSdpMessage message, int flag, String errMsg) {
    }

    public void onBurnMessageFailed(BaseSdpMessage message) {
    }

    public void onQueryUserOnlineInfoResponse(IMOnlineInfo info) {
        // Online info with a null object or an empty uid is dropped.
        if (!(info == null || TextUtils.isEmpty(info.uid))) {
            ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getOnlineInfoListenerSet().onResponse(info);
        }
    }

    public void onGetConvMessageResponse(final String convId, final List<SDPConvMessage> members) {
        // Conversation query results share the single executor with offline batches, so the two
        // kinds stay in order relative to each other.
        this.singleExecutor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public void run() {
                NotifyServiceBinder.this.notifyQueryMessages(convId, members);
            }
        });
    }

    /**
     * A null members list is reported as an empty result for convId.
     */
    void notifyQueryMessages(String convId, List<SDPConvMessage> members) {
        List<IReceivedMessage> messages = new ArrayList();
        if (members != null) {
            for (SDPConvMessage message : members) {
                // Conversation messages go through fromConvMessage, not the arrive-message
                // converter used elsewhere.
                messages.add(MessageCaster.fromConvMessage(message));
            }
        }
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet().onQueryMessagesReceived(messages, convId);
    }

    /**
     * A failed query is reported as an empty result for the conversation so that callers still get
     * an answer; sequence and isFinished are ignored.
     */
    public void onGetConvMessageFailed(String convId, long sequence, int isFinished) {
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReceivedListenerSet().onQueryMessagesReceived(new ArrayList(), convId);
    }

    public void onGetConvMsgReceiptSummaryResponse(String convID, List<ReceiptSummary> summary) {
        // When no processor is registered under this ID, the summary is dropped.
        INotificationProcessor<Bundle> processor = getProcessor(20002);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CONV_ID", convID);
            // The summary list is stored under the same keys that onConvMsgDeliveredDispatch uses,
            // with only the processor ID differing.
            bundle.putParcelableArrayList("RECEIPT_SUMMARIES", (ArrayList) summary);
            processor.process(bundle);
        }
    }

    /**
     * Typed lookup in the processor factory; the type parameter is chosen by the caller, and every
     * caller here asks for a Bundle processor.
     */
    private <T> INotificationProcessor<T> getProcessor(int processorId) {
        return NotifyProcessorFactory.getInstance().getProcessor(processorId);
    }

    public void onGetConvMsgReceiptSummaryFailed() {
    }

    public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursorList) {
        // A null cursor list becomes an empty one, so partner-read listeners are always called.
        if (cursorList == null) {
            cursorList = new ArrayList();
        }
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReadListenerSet().onMessageReadByPartner(cursorList);
    }

    public void onGetPartnerReadCursorBatchFailed() {
    }

    public void onConnectionStatusChanged(int status) {
        // Status codes that map to no IMConnectionLayerStatus value are ignored.
        IMConnectionLayerStatus connectionStatus = IMConnectionLayerStatus.getType(status);
        if (connectionStatus != null) {
            ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getStatusChangedListenerSet().onConnectStatusChanged(connectionStatus);
        }
    }

    public void onConvMsgDeliveredDispatch(String convID, List<ReceiptSummary> summary) {
        INotificationProcessor<Bundle> processor = getProcessor(20001);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CONV_ID", convID);
            bundle.putParcelableArrayList("RECEIPT_SUMMARIES", (ArrayList) summary);
            processor.process(bundle);
        }
    }

    public void onPartnerReadCursorDispatch(ConvReadCursor convCursor) {
        if (convCursor != null) {
            // A single pushed cursor is wrapped in a one-element list so it goes to the same
            // listener as the batch response.
            List<ConvReadCursor> cursors = new ArrayList();
            cursors.add(convCursor);
            ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getReadListenerSet().onMessageReadByPartner(cursors);
        }
    }

    public void onMessageMadeImportantDispatch(String convId, String msgId) {
    }

    public void onQuerySelfLoginDetail(List<LoginDetailItem> items) {
        // A null list becomes an empty one, so the login-detail listener is always called.
        if (items == null) {
            items = new ArrayList();
        }
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getLoginDetailListenerSet().onResponse(items);
    }

    public void onLoginChatRoomConvResponse(boolean succeeded, String convID, String errMsg) {
        INotificationProcessor<Bundle> processor = getProcessor(20003);
        if (processor != null) {
            Bundle bundle = new Bundle();
            // Login results carry success, conversation ID and error text; the logout handler
            // below uses the same keys but has no error text.
            bundle.putBoolean("IS_SUCCESS", succeeded);
            bundle.putString("CONV_ID", convID);
            bundle.putString("ERROR_MSG", errMsg);
            processor.process(bundle);
        }
    }

    public void onLogoutChatRoomConvResponse(boolean succeeded, String convID) {
        INotificationProcessor<Bundle> processor = getProcessor(20004);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_SUCCESS", succeeded);
            bundle.putString("CONV_ID", convID);
            processor.process(bundle);
        }
    }

    public void onConvMemberKicked(String convID, String reason) {
        INotificationProcessor<Bundle> processor = getProcessor(20007);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CONV_ID", convID);
            bundle.putString("MEMBER_KICKED_REASON", reason);
            processor.process(bundle);
        }
    }

    public void onConvMemberLogin(String convID, List<String> members) {
        INotificationProcessor<Bundle> processor = getProcessor(20005);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CONV_ID", convID);
            // Member login and logout use the same Bundle layout, and only the processor ID
            // differs.
            bundle.putStringArrayList("MEMBERS", (ArrayList) members);
            processor.process(bundle);
        }
    }

    public void onConvMemberLogout(String convID, List<String> members) {
        INotificationProcessor<Bundle> processor = getProcessor(20006);
        if (processor != null) {
            Bundle bundle = new Bundle();
            bundle.putString("CONV_ID", convID);
            bundle.putStringArrayList("MEMBERS", (ArrayList) members);
            processor.process(bundle);
        }
    }

    public void onExceptionHappened(String message, TStackTraceElement[] stackTrace) {
        // Rebuilds a local Exception from the message text and the transferred stack frames so it
        // can be reported through the error listeners.
        Exception exception = new Exception(message);
        exception.setStackTrace(toStackTrace(stackTrace));
        Log.i("NotifyServiceBinder", "exception type:" + exception.getClass().getCanonicalName());
        ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getErrorListenerSet().reportError(exception);
    }

    public void onNeedRestartIM() {
        Log.i("NotifyServiceBinder", "onNeedRestartIM from transport layer");
        // Starts IM right away, unlike onTokenUnavailable, which waits one second first.
        IMCore.instance.getConnectService().startIM();
    }

    /**
     * Copies each transferred frame into a java.lang.StackTraceElement in the same order, so the
     * output array has the same length as the input.
     */
    private StackTraceElement[] toStackTrace(TStackTraceElement[] stackTrace) {
        StackTraceElement[] result = new StackTraceElement[stackTrace.length];
        for (int i = 0; i < stackTrace.length; i++) {
            TStackTraceElement e = stackTrace[i];
            result[i] = new StackTraceElement(e.getClassName(), e.getMethodName(), e.getFileName(), e.getLineNumber());
        }
        return result;
    }

    public NotifyServiceBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        // The core size is zero and idle threads are released after 30 milliseconds, so the pool
        // keeps no threads when nothing arrives; the unbounded queue holds tasks instead of
        // rejecting them.
        this.threadPool = new ThreadPoolExecutor(0, 100, 30, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }
}
