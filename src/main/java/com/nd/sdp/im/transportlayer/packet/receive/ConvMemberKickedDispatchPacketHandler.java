/*
 * Handles a member-kicked notice. It parses the payload, takes the reason, and passes the reason
 * with the message's conversation ID to the notification operator.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.ChatRoom;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

public class ConvMemberKickedDispatchPacketHandler  extends  BaseDispatchPacketHandler  {

	public ConvMemberKickedDispatchPacketHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceived(MsgData message) {
		if(message != null) {
			printServerDispatchBriefInfo(message);

			String reason = "";
			try {
				ChatRoom.ConvMemberKickedNotify convMemberKickedNotify = ChatRoom.ConvMemberKickedNotify.parseFrom(message.getData());
				reason = convMemberKickedNotify.getReason();
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				// If the payload fails to parse, handling ends here and no notice is sent.
				return;
			}
			String conversationID = message.getConversationId();
			mNotification.onConvMemberKicked(conversationID, reason);
		}		
	}

}
