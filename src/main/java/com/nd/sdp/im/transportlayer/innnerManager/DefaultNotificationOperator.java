/*
 * Implements the notification operator by turning each core-layer event into a matching action
 * object and calling enqueue on it, so every callback is a one-line hand-off with its arguments
 * passed as given and unchecked. Separately, the class owns a NotifyServiceConnection to the
 * notification service: setupNotificationChannel starts and binds that service, and two helpers
 * reach the same connection through the ICoreLayerNotificationOperatorProxy interface. The
 * constructor needs a non-null context, and setupNotificationChannel is the only place here that
 * binds.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPConvMessage;
import com.nd.sdp.im.transportlayer.core.AppUtils;
import com.nd.sdp.im.transportlayer.core.ICoreLayerNotificationOperatorProxy;
import com.nd.sdp.im.transportlayer.core.NotifyServiceConnection;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BatchMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BurnMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.BurnMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConnectionStatusChange;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberKicked;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberLogin;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMemberLogout;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConvMsgDeliveredDispatch;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendForbidden;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ConversationMessageSendSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.ExceptionNotificationAction;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMsgReceiptSummaryFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetConvMsgReceiptSummaryResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetInboxMsgFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetInboxMsgResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetMaxReadConvMsgIDResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetPartnerReadCursorBatchFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.GetPartnerReadCursorBatchResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.KickOffByServer;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LoginChatRoomConvResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LoginSuccess;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.LogoutChatRoomConvResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.MessageRead;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.NeedRestartIM;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.OneMessageArrived;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.PartnerReadCursorDispatch;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.QuerySelfLoginDetailNotify;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.QueryUserOnlineInfoResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.RecallMessageFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.RecallMessageResponse;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenExpired;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenInvalid;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenInvalidTimeStamp;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.TokenUnavailable;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.UpdateMessageFlagFailed;
import com.nd.sdp.im.transportlayer.crossprocess.notification.action.UpdateMessageFlagResponse;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class DefaultNotificationOperator implements INotificationOperator {
    /**
     * Used both to build the service intent and to start and bind the service.
     */
    private Context context;
    /**
     * Created once in the constructor and reused for binding; the helper methods also cast it to
     * the proxy interface.
     */
    private ServiceConnection serviceConnection;


    /**
     * A null context throws IllegalArgumentException before the connection is created.
     */
    public DefaultNotificationOperator(Context context) {
        super();
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.context = context;
        this.serviceConnection = new NotifyServiceConnection(this.context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setupNotificationChannel() {
        // startService comes before bindService so the service is started and not only bound; with
        // BIND_AUTO_CREATE the bind also creates the service if it does not exist yet.
        Intent intent = AppUtils.genNotifyServiceIntent(context);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void clearDelayedNotifications() {
        // The cast throws ClassCastException unless the NotifyServiceConnection also implements
        // ICoreLayerNotificationOperatorProxy.
        ICoreLayerNotificationOperatorProxy proxy = (ICoreLayerNotificationOperatorProxy)serviceConnection;
        proxy.clearDelayedActions();
    }

    /**
     * Returns the same connection object viewed through the proxy interface, with the same cast
     * requirement as clearDelayedNotifications.
     */
    public ICoreLayerNotificationOperatorProxy getNotificationOperatorProxy() {
        return (ICoreLayerNotificationOperatorProxy)serviceConnection;
    }

    @Override
    public void onNeedRestartIM() {
        // Also writes a warning under tag CoreService; this is the only callback here that logs
        // before enqueuing.
        Log.w("CoreService", "onNeedRestartIM");
        new NeedRestartIM().enqueue();
    }

    /**
     * The four token callbacks carry no data; the kind of token failure is told apart only by
     * which action class is enqueued.
     */
    @Override
    public void onTokenInvalid() {
        new TokenInvalid().enqueue();
    }

    @Override
    public void onTokenInvalidTimeStamp() {
        new TokenInvalidTimeStamp().enqueue();
    }

    @Override
    public void onTokenExpired() {
        new TokenExpired().enqueue();
    }

    @Override
    public void onTokenUnavailable() {
        new TokenUnavailable().enqueue();
    }

    /**
     * The user ID and last logout time go into the action unchanged.
     */
    @Override
    public void onLoginSuccess(long UserID, long UserLastLogoutTime) {
        new LoginSuccess(UserID, UserLastLogoutTime).enqueue();
    }

    /**
     * No reason is passed along; only the fact of the kick is enqueued.
     */
    @Override
    public void onKickOffByServer() {
        new KickOffByServer().enqueue();
    }

    /**
     * Send failure, forbidden and success each enqueue their own action with the original message;
     * success also carries msgSeq and msgSvrTime.
     */
    @Override
    public void onConversationMessageSendFailed(BaseSdpMessage message) {
        new ConversationMessageSendFailed(message).enqueue();
    }

    @Override
    public void onConversationMessageSendForbidden(BaseSdpMessage message) {
        new ConversationMessageSendForbidden(message).enqueue();
    }

    @Override
    public void onConversationMessageSendSuccess(BaseSdpMessage message, long msgSeq, long msgSvrTime) {
        new ConversationMessageSendSuccess(message, msgSeq, msgSvrTime).enqueue();
    }

    /**
     * The whole cursor list goes into one action, not one action per cursor.
     */
    @Override
    public void onMessageRead(List<ConvReadCursor> cursors) {
        new MessageRead(cursors).enqueue();
    }

    /**
     * One action per call, carrying the convID and msgID pair as given.
     */
    @Override
    public void onGetMaxReadConvMsgIDResponse(String convID, long msgID) {
        new GetMaxReadConvMsgIDResponse(convID, msgID).enqueue();
    }

    @Override
    public void onOneMessageArrived(SDPArriveMessage oneMessage) {
        new OneMessageArrived(oneMessage).enqueue();
    }

    /**
     * A batch becomes one action holding the list together with a single convId and convType for
     * the entire list.
     */
    @Override
    public void onBatchMessageArrived(List<SDPArriveMessage> messages, long convId, int convType) {
        new BatchMessageArrived(messages, convId, convType).enqueue();
    }

    @Override
    public void onGetInboxMsgResponse(List<SDPArriveMessage> messages) {
        new GetInboxMsgResponse(messages).enqueue();
    }

    /**
     * The failure passes only requestID and errFrom, with no message list.
     */
    @Override
    public void onGetInboxMsgFailed(long requestID, int errFrom) {
        new GetInboxMsgFailed(requestID, errFrom).enqueue();
    }

    /**
     * Recall, flag update and burn each have a response action that carries the message plus a
     * messageId string, and a failure action that carries only the message.
     */
    @Override
    public void onRecallMessageResponse(BaseSdpMessage message, String messageId) {
        new RecallMessageResponse(message, messageId).enqueue();
    }

    @Override
    public void onRecallMessageFailed(BaseSdpMessage message) {
        new RecallMessageFailed(message).enqueue();
    }

    @Override
    public void onUpdateMessageFlagResponse(BaseSdpMessage message, int flagBit, String messageId) {
        new UpdateMessageFlagResponse(message, flagBit, messageId).enqueue();
    }

    @Override
    public void onUpdateMessageFlagFailed(BaseSdpMessage message) {
        new UpdateMessageFlagFailed(message).enqueue();
    }

    /**
     * expiredTime is an int here and is forwarded without conversion.
     */
    @Override
    public void onBurnMessageResponse(BaseSdpMessage message, int expiredTime, String messageId) {
        new BurnMessageResponse(message, expiredTime, messageId).enqueue();
    }

    @Override
    public void onBurnMessageFailed(BaseSdpMessage message) {
        new BurnMessageFailed(message).enqueue();
    }

    @Override
    public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
        new QueryUserOnlineInfoResponse(onlineInfo).enqueue();
    }


    /**
     * Conversation message fetches report success with convId and the message list, and failure
     * with convId, requestID and errFrom.
     */
    @Override
    public void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
        new GetConvMessageResponse(convId, messages).enqueue();
    }

    @Override
    public void onGetConvMessageFailed(String convId, long requestID, int errFrom) {
        new GetConvMessageFailed(convId, requestID, errFrom).enqueue();
    }

    @Override
    public void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summaries) {
        new GetConvMsgReceiptSummaryResponse(convId, summaries).enqueue();
    }

    /**
     * Unlike the receipt-summary response, the failure action carries no convId or other data.
     */
    @Override
    public void onGetConvMsgReceiptSummaryFailed() {
        new GetConvMsgReceiptSummaryFailed().enqueue();
    }

    @Override
    public void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors) {
        new GetPartnerReadCursorBatchResponse(cursors).enqueue();
    }

    /**
     * As with the receipt-summary failure, nothing identifies which request failed.
     */
    @Override
    public void onGetPartnerReadCursorBatchFailed() {
        new GetPartnerReadCursorBatchFailed().enqueue();
    }

    /**
     * status is a plain int; nothing here checks it against the IMConnectionLayerStatus codes.
     */
    @Override
    public void onConnectionStatusChange(int status) {
        new ConnectionStatusChange(status).enqueue();
    }

    /**
     * The exception object itself is placed in the action.
     */
    @Override
    public void onExceptionHappened(Exception exception) {
        new ExceptionNotificationAction(exception).enqueue();
    }

    /**
     * The receipts for one sendID arrive as one list in one action.
     */
    @Override
    public void onConvMsgDeliveredDispatch(String sendID, List<ReceiptSummary> receipts) {
        new ConvMsgDeliveredDispatch(sendID, receipts).enqueue();
    }

    /**
     * One partner cursor per call, as opposed to the list in onGetPartnerReadCursorBatchResponse.
     */
    @Override
    public void onPartnerReadCursorDispatch(ConvReadCursor cursor) {
        new PartnerReadCursorDispatch(cursor).enqueue();
    }

    @Override
    public void onQuerySelfLoginDetail(List<LoginDetailItem> detail) {
        // The login detail list is forwarded whole.
        new QuerySelfLoginDetailNotify(detail).enqueue();
    }

    /**
     * Chat-room login and logout results carry a success flag and a reasonCode; only the login
     * result also names convId.
     */
    @Override
    public void onLoginChatRoomConvResponse(boolean isSuccess, String convId, String reasonCode) {
        new LoginChatRoomConvResponse(isSuccess, convId, reasonCode).enqueue();
    }

    @Override
    public void onLogoutChatRoomConvResponse(boolean isSuccess, String reasonCode) {
        new LogoutChatRoomConvResponse(isSuccess, reasonCode).enqueue();
    }

    @Override
    public void onConvMemberKicked(String kickUser, String convId) {
        new ConvMemberKicked(kickUser, convId).enqueue();
    }

    /**
     * Member joins and leaves use matching action types, each with convId and the member list.
     */
    @Override
    public void onConvMemberLogin(String convId, List<String> memberList) {
        new ConvMemberLogin(convId, memberList).enqueue();
    }

    @Override
    public void onConvMemberLogout(String convId, List<String> memberList) {
        new ConvMemberLogout(convId, memberList).enqueue();
    }
}
