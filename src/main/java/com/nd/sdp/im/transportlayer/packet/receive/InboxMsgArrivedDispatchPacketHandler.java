/*
 * Handles a single inbox message. The conversation ID from the sender URI must be non-empty; the
 * payload is then parsed into an arrive message and passed to the notification operator.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Sync;
import com.nd.sdp.im.transportlayer.Utils.MessageHelper;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收件箱消息(非离线消息)到达逻辑
 *
 */
public class InboxMsgArrivedDispatchPacketHandler extends  BaseDispatchPacketHandler
{
	private static final String TAG = InboxMsgArrivedDispatchPacketHandler.class.getSimpleName();
	
	public InboxMsgArrivedDispatchPacketHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceived(MsgData message) {
		
		if(message != null) {
			printServerDispatchBriefInfo(message);

			try {
				com.nd.sdp.im.protobuf.rpc.Package.Uri fromUri = message.getFromUri();
				String conversationID = PacketHelper.getConversationID(fromUri);

				// The conversation ID only decides whether handling goes ahead. It is not passed
				// on, because the arrive message is built from the payload alone.
				if (!TextUtils.isEmpty(conversationID)) {
					Sync.InboxMsgArrivedNotify notify = Sync.InboxMsgArrivedNotify.parseFrom(message.getData());
					SDPArriveMessage arriveMessage = MessageHelper.genArriveMessageBody(notify);

					// A null from the helper means no notification is sent.
					if(arriveMessage != null) {
						mNotification.onOneMessageArrived(arriveMessage);
						
					}

				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}

		}
	}
}
