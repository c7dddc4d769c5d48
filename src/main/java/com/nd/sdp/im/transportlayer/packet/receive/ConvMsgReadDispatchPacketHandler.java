/*
 * Handles a read notice for a conversation. The conversation ID comes from the sender URI, and the
 * payload's conversation message ID becomes the last-read cursor passed to the notification
 * operator.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 收件箱会话消息被端上已读逻辑
 *
 */
public class ConvMsgReadDispatchPacketHandler extends BaseDispatchPacketHandler {
	
	public ConvMsgReadDispatchPacketHandler() {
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
	    		// Without a conversation ID, the payload is not parsed and no read event is sent.
	    		if (!TextUtils.isEmpty(conversationID)) {
	    			Dispatch.ConvMsgReadNotify noti = Dispatch.ConvMsgReadNotify.parseFrom(message.getData());
	    			long lastReadID = noti.getConvMsgId();
	    			ConvReadCursor sum = new ConvReadCursor();
	    			sum.conversationId = conversationID;
	    			sum.lastReadMsgId = lastReadID;
	    			// The operator takes a list of cursors, so the single cursor is wrapped in a
	    			// one-element list.
	    			ArrayList<ConvReadCursor> sums = new ArrayList<ConvReadCursor>();
	    			sums.add(sum);

	    			mNotification.onMessageRead(sums);
	    		}
	    	} catch (InvalidProtocolBufferException e) {
	    		e.printStackTrace();
	    	}

	    }
	}
}
