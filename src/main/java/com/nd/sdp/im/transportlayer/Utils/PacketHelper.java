package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package.Body;
import com.nd.sdp.im.protobuf.rpc.Package.RequestMsg;
import com.nd.sdp.im.protobuf.rpc.Package.ResponseMsg;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.IMessage;
import com.nd.sdp.im.transportlayer.auth.EncryptFactory;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.codec.ParseCommonRes;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

/**
 * The packets of the IM server's protocol: a body (Package.Body: targets, messages, sender) framed
 * by the 8-byte header, encrypted or not as the login chose. A request of the server (op 1: a
 * push) carries RequestMsg, an answer (op 2) ResponseMsg; the first message of a body is the
 * packet's.
 */
public final class PacketHelper {
	private static final String TAG = "PacketHelper";

	private PacketHelper() {
	}

	/** The body framed (op 1) and encoded by the auth provider of the login. */
	public static byte[] genTransportByteStream(byte[] body) {
		return EncryptFactory.getInstance().getAuthProvider().encodeData(1, body);
	}

	/** A packet read from the server: decoded, and its first message unpacked; null if unreadable. */
	public static MsgData createMsgData(byte op, byte[] body, int length) {
		MsgData msgData = EncryptFactory.getInstance().getAuthProvider().decodeData(op, body, length);
		if (msgData == null || msgData.getBody() == null) {
			return null;
		}
		try {
			Body packetBody = Body.parseFrom(msgData.getBody());
			if (packetBody.hasFrom()) {
				msgData.setFromUri(packetBody.getFrom());
			}
			if (packetBody.getMsgsCount() == 0) {
				return msgData;
			}
			if (op == 2) {
				ResponseMsg response = ResponseMsg.parseFrom(packetBody.getMsgs(0));
				msgData.setSeq(response.getSeq());
				msgData.setStatusCode(response.getStatusCode());
				msgData.setErrMsg(response.getErrMsg());
				msgData.setData(response.getData());
			} else {
				RequestMsg request = RequestMsg.parseFrom(packetBody.getMsgs(0));
				msgData.setMethodId(request.getMethodId());
				msgData.setSeq(request.getSeq());
				msgData.setData(request.getData());
			}
			return msgData;
		} catch (InvalidProtocolBufferException e) {
			Log.w(TAG, "unreadable packet, op " + op, e);
			return null;
		}
	}

	/** Hands a packet read from the server to the observer of the packets in flight. */
	public static void procNewPacketArrived(MsgData msgData) {
		TransportLayerInnerFactory.getInstance().getPacketTransportObserver().onPacketReceived(msgData);
	}

	/** The conversation (or user) a resource address names; "" when it names none. */
	public static String getConversationID(Uri uri) {
		if (uri == null) {
			return "";
		}
		try {
			return ParseCommonRes.parseResourceUserPointUri(uri);
		} catch (InvalidProtocolBufferException e) {
			return "";
		}
	}

	/** Whether the packet came on the transport's current session. */
	public static boolean isCurrentSession(long sessionId) {
		ITransportLayerManager manager = TransportLayerFactory.getInstance().getTransportManager();
		return sessionId != 0 && manager instanceof ITransportOperator
				&& ((ITransportOperator) manager).getSessionID() == sessionId;
	}

	public static String getNormalMsgSummary(IMessage message) {
		return message == null ? "null" : "conversation:" + message.getConversationId() + " localMsgId:" + message.getLocalMsgID();
	}

	public static void printMsgDataBriefInfo(String tag, MsgData msgData) {
		TransportLogUtils.UploadLogW(tag, msgData.getOperationDesc() + " method:" + msgData.getMethodId() + " seq:"
				+ msgData.getSeq() + " status:" + msgData.getStatusCode() + " length:" + msgData.getContentLength());
	}
}
