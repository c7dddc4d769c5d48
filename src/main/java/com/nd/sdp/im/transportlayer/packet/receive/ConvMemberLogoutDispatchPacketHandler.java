/*
 * Handles a member-logout notice. The payload is parsed, each member's uid is collected, and the
 * list goes to the notification operator with the message's conversation ID.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.ChatRoom;
import com.nd.sdp.im.protobuf.rpc.Common;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class ConvMemberLogoutDispatchPacketHandler extends  BaseDispatchPacketHandler {

	public ConvMemberLogoutDispatchPacketHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onReceived(MsgData message) {
		if(message != null) {
			printServerDispatchBriefInfo(message);

			List<String> uids = new ArrayList<String>();
			try {
				ChatRoom.ConvMemberLogoutNotify convMemberLogoutNotify = 
						ChatRoom.ConvMemberLogoutNotify.parseFrom(message.getData());
				List<Common.UserID> members = convMemberLogoutNotify.getMembersList();
				// The uids keep the payload's member order. An empty member list still produces a
				// notice with an empty list.
				for(Common.UserID user : members) {
					uids.add(user.getUid());
				}
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				// If parsing fails, nothing is reported.
				return;
			}
			String conversationID = message.getConversationId();
			
			mNotification.onConvMemberLogout(conversationID, uids);
		}		
	}

}
