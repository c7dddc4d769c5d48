/*
 * Handles a server notice that kicks this client offline. It first builds an error text from the
 * session, then drops notices that are not for the current session. For the current session it
 * tells the transport observer, then the inherited mNotification, which gets a TKickOffException
 * before its own kick-off callback.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TKickOffException;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IPacketTransportObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

public class KickedOfflinePacketDispatchHandler extends BaseDispatchPacketHandler {
    private static final String logTag = KickedOfflinePacketDispatchHandler.class
            .getSimpleName();

    /**
     * 被踢下线后，通过传输观察者和mNotification两种渠道通知
     */
    @Override
    public void onReceived(MsgData msgdata) {
        if (msgdata == null) {
            return;
        }
        // The session text is built and uploaded before the current-session check, so kick notices
        // for other sessions are still logged whenever a session object is present.
        String errMsg = "Session Info:";
        if (msgdata.getSession() != null) {
            TransportLogUtils.UploadLogE(logTag, msgdata.getSession()
                    .g());
            errMsg += msgdata.getSession().g();
        } else {
            // Without a session object, the raw session ID goes into the error text instead.
            errMsg += msgdata.getSessionID();
        }
        // 只处理当前会话的踢下线通知
        if (PacketHelper.isCurrentSession(msgdata.getSessionID()) == false) {
            return;
        }

        IPacketTransportObserver observer = TransportLayerInnerFactory
                .getInstance().getPacketTransportObserver();
        if (observer != null) {
            observer.onKickOffByServer();
        }

        TKickOffException exception = new TKickOffException(errMsg);
        // The exception reaches mNotification before onKickOffByServer, so listeners see the error
        // first.
        mNotification.onExceptionHappened(exception);
        printServerDispatchBriefInfo(msgdata);
        mNotification.onKickOffByServer();
    }

}
