/*
 * Handles a delivered notice for conversation messages. The conversation ID comes from the sender
 * URI, each receipt summary in the payload becomes a ReceiptSummary, and the list is passed to the
 * notification operator.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.protobuf.rpc.Persistence;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件箱会话消息被端上收到逻辑
 *
 */
public class ConvMsgDeliveredDispatchPacketHandler extends BaseDispatchPacketHandler {
	
	public ConvMsgDeliveredDispatchPacketHandler() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onReceived(MsgData message) {
	    if (message != null) {
	    	printServerDispatchBriefInfo(message);
	    	try {
	    		com.nd.sdp.im.protobuf.rpc.Package.Uri fromUri = message.getFromUri();
	    		String conversationID = PacketHelper.getConversationID(fromUri);
	    		// An empty conversation ID skips parsing and notification without any log.
	    		if (!TextUtils.isEmpty(conversationID)) {
	    			Dispatch.ConvMsgDeliveredNotify noti = Dispatch.ConvMsgDeliveredNotify.parseFrom(message.getData());
	    			int count = noti.getSummaryCount();
	    			List<ReceiptSummary> summaries = new ArrayList<ReceiptSummary>();
	    			// Builds one ReceiptSummary per entry, in payload order, each holding the
	    			// conversation message ID and the unread count. Two entries give a two-element
	    			// list, and zero entries still notify with an empty list.
	    			for (int i = 0; i < count; i++) {
	    				Persistence.ReceiptSummary rs = noti.getSummary(i);
	    				
	    				ReceiptSummary summary = new ReceiptSummary(rs.getConvMsgId(), rs.getUnreadNum());
	    				
	    				summaries.add(summary);
	    			}
	    			
	    			mNotification.onConvMsgDeliveredDispatch(conversationID, summaries);
	    		}
	    	} catch (InvalidProtocolBufferException e) {
	    		e.printStackTrace();
	    	}

	    }
	}
}
