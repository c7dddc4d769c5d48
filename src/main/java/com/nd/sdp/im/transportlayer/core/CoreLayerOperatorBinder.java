/*
 * Binder stub that CoreService returns to bound clients; each client call is routed to singletons
 * held by TransportLayerFactory and TransportLayerInnerFactory. The constructor gives the factory
 * its context before it caches the transport manager and message operator. startIM stores server,
 * auth and client data and then starts the connection. stopIM clears login data, records a normal
 * shutdown and stops the connection. The message methods drop calls whose arguments are null or
 * empty, and otherwise hand them on unchanged to the message operator.
 */
package com.nd.sdp.im.transportlayer.core;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.CoreSharePrefUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.DefaultNotificationOperator;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import java.util.List;

public class CoreLayerOperatorBinder extends ICoreLayerOperator.Stub {
    private Context context;
    private ITransportLayerManager transportManager;
    private IMessageTransportOperator messageOperator;

    public CoreLayerOperatorBinder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.context = context;

        // Set before the two managers below are fetched, so the factory already holds a context
        // when it hands them out.
        TransportLayerFactory.getInstance().setAppContext(this.context);
        this.transportManager = TransportLayerFactory.getInstance().getTransportManager();
        this.messageOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
    }

    @Override
    public void startIM(IMServerInfo serverInfo, ClientInfo clientInfo, AuthInfo authInfo) {
        // The server address, auth data, encryption flag and client data are all stored before the
        // transport manager is started further down.
        TransportLayerFactory.getInstance().getTransportConfigManager().setServerAddrAndPort(
                serverInfo.getServerUrl(), serverInfo.getPort());

        ILoginInfoProvider loginInfoProvider = TransportLayerInnerFactory.getInstance().getLoginInfoProvider();
        loginInfoProvider.setAuthSourceData(
                authInfo.getUid(),
                authInfo.getAccessToken(),
                authInfo.getMacKey(),
                authInfo.getNonce(),
                authInfo.isHeaderSwitch()
        );
        loginInfoProvider.setEncryptTransport(authInfo.isEncrypt());

        loginInfoProvider.setClientInfoData(
                clientInfo.getAppVersion(),
                clientInfo.getDeviceName(),
                clientInfo.getNetworkType(),
                clientInfo.getAppId(),
                clientInfo.getUcVersion(),
                clientInfo.getAuthId()
        );

        // Clearing the flag matters to CoreService: while it is false, onCreate schedules the
        // periodic job and onDestroy starts the service again.
        CoreSharePrefUtils.getInstance(TransportLayerFactory.getInstance().getAppContext()).saveNormalShutdown(false);

        // The connection is started for the uid taken from authInfo, the same uid just given to
        // the login provider.
        TransportLayerFactory.getInstance().getTransportManager().startIM(authInfo.getUid());

        ((DefaultNotificationOperator) TransportLayerFactory.getInstance().getNotificationOperator()).setupNotificationChannel();
    }

    @Override
    public void stopIM() {
        TransportLayerInnerFactory.getInstance().getLoginInfoProvider().clearData();
        // Marking a normal shutdown before stopping makes CoreService.onDestroy cancel all
        // scheduled jobs instead of restarting itself.
        CoreSharePrefUtils.getInstance(context).saveNormalShutdown(true);
        TransportLayerFactory.getInstance().getTransportManager().stopIM();
        //清空延迟消息响应队列
        ((DefaultNotificationOperator) TransportLayerFactory.getInstance().getNotificationOperator()).clearDelayedNotifications();
    }

    @Override
    public void getInitConnectionStatus() {
        // Nothing is returned here; the current status goes out through the notification
        // operator's onConnectionStatusChange as its int value.
        IMConnectionLayerStatus status = this.transportManager.getConnectionStatus();
        TransportLayerFactory.getInstance().getNotificationOperator().onConnectionStatusChange(status.getValue());
    }

    @Override
    public int getConnectionStatus() {
        // Same status as above, but returned directly as the enum's int value.
        IMConnectionLayerStatus status = this.transportManager.getConnectionStatus();
        return status.getValue();
    }

    @Override
    public void deleteSendingMessage(BaseSdpMessage msg) {
        // A null message is dropped silently, here and in the other message methods; the void
        // return gives the caller no sign that nothing was sent.
        if (msg != null) {
            this.messageOperator.deleteSendingMessage(msg);
        }
    }

    @Override
    public void sendMessage(BaseSdpMessage msg) {
        if (msg != null) {
            this.messageOperator.sendMessage(msg);
        }
    }

    @Override
    public void sendMessageNeedReceipt(BaseSdpMessage msg, List<ReceiptInfo> receiptInfoList, boolean needReceipt) {
        if(msg != null){
            // Only the message is checked; the receipt list and the needReceipt flag are forwarded
            // exactly as given, null list included.
            this.messageOperator.sendMessage(msg, receiptInfoList, needReceipt);
        }
    }

    @Override
    public void ackMessage(BaseSdpMessage msg) {
        if (msg != null) {
            this.messageOperator.ackMessage(msg);
        }
    }

    @Override
    public void burnMessage(BaseSdpMessage msg) {
        if (msg != null) {
            this.messageOperator.burnMessage(msg);
        }
    }

    @Override
    public void getConvHistoryMessage(String convId, long timestamp, int size, int network) {
        // Requests with an empty conversation id, a negative timestamp or a negative size are
        // ignored; a timestamp of zero asks for the latest messages, and a size of zero is passed on.
        if (!TextUtils.isEmpty(convId) && timestamp >= 0 && size >= 0) {
            this.messageOperator.getConvHistoryMessage(convId, timestamp, size, network);
        }
    }

    @Override
    public void getConvMsgReceiptSummary(String convId, long[] msgIds) {
        // A call with an empty conversation id or with zero message ids is dropped.
        if (!TextUtils.isEmpty(convId) && msgIds.length > 0) {
            this.messageOperator.getConvMsgReceiptSummary(convId, msgIds);
        }
    }

    @Override
    public void getConvReadCursorBatch(List<String> convId) {
        // The list parameter holds conversation ids; a null or empty list is dropped.
        if (convId != null && !convId.isEmpty()) {
            this.messageOperator.getConvReadCursorBatch(convId);
        }
    }

    @Override
    public void getInboxMessage(long timestamp, int size) {
        // A zero timestamp is accepted here, but the size must be at least one.
        if (timestamp >= 0 && size > 0) {
            this.messageOperator.getInboxMessage(timestamp, size);
        }
    }

    @Override
    public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfos) {
        if (partnerInfos != null && !partnerInfos.isEmpty()) {
            this.messageOperator.getPartnerReadCursorBatch(partnerInfos);
        }
    }

    @Override
    public void markDeliveredConvMessage(String fromUid, List<ConvMsgInfo> convId) {
        // Needs both a sender id and at least one ConvMsgInfo entry; the list named convId holds
        // those entries.
        if (!TextUtils.isEmpty(fromUid) && convId != null && !convId.isEmpty()) {
            this.messageOperator.markDeliveredConvMessage(fromUid, convId);
        }
    }

    @Override
    public void markReadConvMessage(BaseSdpMessage msg) {
        if (msg != null) {
            this.messageOperator.markReadConvMessage(msg);
        }
    }

    @Override
    public void updateMessageFlag(BaseSdpMessage msg, int flag) {
        if (msg != null) {
            // The flag value is forwarded as is, with no range check here.
            this.messageOperator.updateMessageFlag(msg, flag);
        }
    }

    @Override
    public void querySelfLoginDetail() {
        // Takes no input, so it is forwarded with no check.
        this.messageOperator.querySelfLoginDetail();
    }

    @Override
    public void queryUserOnlineInfo(List<String> convId) {
        // The list named convId is handed on whole; null or empty lists are dropped.
        if (convId != null && !convId.isEmpty()) {
            this.messageOperator.queryUserOnlineInfo(convId);
        }
    }

    @Override
    public void recallMessage(BaseSdpMessage msg) {
        if (msg != null) {
            this.messageOperator.recallMessage(msg);
        }
    }

    @Override
    public void loginChatRoomConv(String convId) {
        // Chat-room login, logout and online-status subscription all skip null or empty ids.
        if (!TextUtils.isEmpty(convId)) {
            this.messageOperator.loginChatRoomConv(convId);
        }
    }

    @Override
    public void logoutChatRoomConv(String convId) {
        if (!TextUtils.isEmpty(convId)) {
            this.messageOperator.logoutChatRoomConv(convId);
        }
    }

    @Override
    public void subscribeConvOnlineStatus(String convId) {
        if (!TextUtils.isEmpty(convId)) {
            this.messageOperator.subscribeConvOnlineStatus(convId);
        }
    }
}
