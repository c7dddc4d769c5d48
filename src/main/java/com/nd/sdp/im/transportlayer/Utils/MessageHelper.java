package com.nd.sdp.im.transportlayer.Utils;

import com.nd.sdp.im.protobuf.rpc.Sync.InboxMsgArrivedNotify;
import com.nd.sdp.im.transportlayer.aidl.outstream.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * Turns a message of the inbox, as the server delivers it, into the message the layer above gets.
 */
public final class MessageHelper {
	private MessageHelper() {
	}

	public static SDPArriveMessage genArriveMessageBody(InboxMsgArrivedNotify notify) {
		SDPArriveMessage message = new SDPArriveMessage();
		message.setInboxMsgId(notify.getInboxMsgId());
		message.setConversationId(notify.getConvid());
		message.setConvType(notify.getConvType());
		message.setSenderUri(notify.getSenderUri());
		message.setMsgId(notify.getConvMsgId());
		message.setTime(notify.getMsgTime());
		message.setContent(notify.getContent().toStringUtf8());
		message.setNeedAck(notify.getNeedAck());
		message.setPlatformType(notify.getPlatformType());
		message.setMsgSeq(notify.getMsgSeq());
		message.setQosFlag(notify.getQosFlag());
		message.setRecall(notify.getRecallFlag() != 0);
		message.setFlag(notify.getMsgFlag());
		message.setRead(notify.getRead());
		message.setOwnerUid(TransportLayerInnerFactory.getInstance().getLoginInfoProvider().getUserID());
		return message;
	}
}
