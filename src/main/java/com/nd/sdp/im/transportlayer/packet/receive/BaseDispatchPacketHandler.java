/*
 * Shared base for server-dispatch handlers. It takes the notification operator from the factory
 * singleton when a handler is created, and it offers a brief log line for each incoming MsgData.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.INotificationOperator;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseDispatchPacketHandler implements IDispatchPacketHandler {

    protected INotificationOperator mNotification = TransportLayerFactory.getInstance().getNotificationOperator();

    public BaseDispatchPacketHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null data is skipped, and the handler's simple class name tags the log line.
     */
    protected void printServerDispatchBriefInfo(MsgData msgData) {
        if (msgData != null) {
            PacketHelper.printMsgDataBriefInfo(this.getClass().getSimpleName(), msgData);
        }
    }
}
