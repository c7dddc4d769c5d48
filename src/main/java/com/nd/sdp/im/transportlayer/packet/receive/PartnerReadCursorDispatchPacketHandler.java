/*
 * Turns a partner read-cursor dispatch into a ConvReadCursor for mNotification. The conversation
 * ID comes from the sender URI, and the cursor and time come from the protobuf payload.
 */
package com.nd.sdp.im.transportlayer.packet.receive;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Dispatch;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.aidl.outstream.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.MsgData;

public class PartnerReadCursorDispatchPacketHandler extends
		BaseDispatchPacketHandler {

	@Override
	public void onReceived(MsgData msgdata) {
		if (msgdata == null) {
			return;
		}
		printServerDispatchBriefInfo(msgdata);
		try {
			String convId = PacketHelper.getConversationID(msgdata.getFromUri());
			// A sender URI that yields no conversation ID drops the packet without any
			// notification.
			if (TextUtils.isEmpty(convId)) {
				return;
			}
			Dispatch.PartnerReadCursorNotify notify = Dispatch.PartnerReadCursorNotify
					.parseFrom(msgdata.getData());
			ConvReadCursor readcursor = new ConvReadCursor(convId,
					notify.getCursor(), notify.getTime());
			mNotification.onPartnerReadCursorDispatch(readcursor);
		} catch (InvalidProtocolBufferException e) {
			// A payload that fails to parse is only printed, and mNotification hears nothing.
			e.printStackTrace();
		}
	}

}
