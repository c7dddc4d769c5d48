/*
 * Carrier for one decoded transport message, implementing Packet. It holds the frame's operation
 * code and raw body, plus fields taken from the message: method id, sequence, status code, source
 * Uri, error text and a ByteString payload. It also holds the header and session the message
 * belongs to. The heartbeat checks and the operation description read only op.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.ByteString;
import com.nd.sdp.packet.Packet;
import com.nd.sdp.packet.PacketHeader;
import com.nd.sdp.session.Session2;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 数据包的数据格式
 * 
 */
public class MsgData implements Packet {
	/**
	 * 操作码
	 */
	private int op;
	/**
	 * setBody stores a copy of the array it is given, while getBody returns the stored array
	 * itself.
	 */
	private byte[] body;
	/**
	 * 内容长度
	 */
	private int contentLength;
	/**
	 * 返回码
	 */
	private int statusCode = 200;
	/**
	 * 标识调用的方法的ID
	 */
	private int methodId;
	/**
	 * 用于标识包唯一
	 */
	private int seq;

	/**
	 * 来源Uri
	 */
	private Uri fromUri;

	/**
	 * 错误信息
	 */
	private String errMsg;

	/**
	 * body数据，用ByteString传递，业务层反序列化就好
	 */
	private ByteString data;

	/**
	 * 会话ID，单次会话的唯一ID
	 */
	private long sessionID = 0;

	private PacketHeader header = null;
	/**
	 * 单次通信的会话
	 */
	private Session2 session = null;

	public MsgData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] bData) {
		// A null argument throws NullPointerException when its length is read.
		body = new byte[bData.length];
		System.arraycopy(bData, 0, body, 0, bData.length);
	}

	public int getOp() {
		return op;
	}

	public String getOperationDesc() {
		String opDesc = "";
		// Codes 1 to 4 have names; any other value, including the default 0, gives
		// UNKNOWNOPERATION.
		switch (op) {
		case 1:
			opDesc = "REQUEST";
			break;
		case 2:
			opDesc = "RESPONSE";
			break;
		case 3:
			opDesc = "HEARTBEAT";
			break;
		case 4:
			opDesc = "HEARTBEAT_ACK";
			break;
		default:
			opDesc = "UNKNOWNOPERATION";
			break;
		}

		return opDesc;
	}

	public Uri getFromUri() {
		return fromUri;
	}

	public void setFromUri(Uri fromUri) {
		this.fromUri = fromUri;
	}

	public void setOp(int op) {
		this.op = op;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getMethodId() {
		return methodId;
	}

	public void setMethodId(int methodId) {
		this.methodId = methodId;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * 获取消息的会话ID
	 * 
	 */
	public String getConversationId() {
		// Derived from fromUri on every call, so it follows whichever Uri was set last.
		return PacketHelper.getConversationID(fromUri);
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public ByteString getData() {
		return data;
	}

	public void setData(ByteString data) {
		this.data = data;
	}

	/**
	 * 获取sessionID
	 * 
	 */
	public long getSessionID() {
		return sessionID;
	}

	/**
	 * 设置sessionID
	 * 
	 */
	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * 判断是否为心跳请求包
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isHeartBeatRequest() {
		// Code 3 matches the HEARTBEAT description; code 4 below matches HEARTBEAT_ACK.
		return op == 3;
	}

	/**
	 * 判断是否为心跳响应包
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isHeartBeatResponse() {
		return op == 4;
	}

	public PacketHeader getHeader() {
		return header;
	}

	public void setHeader(PacketHeader header) {
		this.header = header;
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}
}
