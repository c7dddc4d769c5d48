/*
 * Builds outgoing frames in one byte array: an 8-byte header followed by the body. The header is a
 * 2-byte flag written high byte first, a version byte fixed at 3, the operation code byte, and a
 * 4-byte body length written low byte first. Each pack method resets the offset and allocates a
 * new buffer; the setters write at the offset and advance it.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件名：AssemblyCmdUtil
 *
 * 该类主要用来封装发送数据报文
 * 
 */
public class AssemblyCmdUtil {

	public static final int DWFLAG = 0x444E;
	private int offset = 0;
	private byte[] buffer = null;

	public AssemblyCmdUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setInt(int value) {
		// There is no bounds check, so writing past the allocated size throws
		// ArrayIndexOutOfBoundsException.
		DataNarrow.intToBytes(value, buffer, offset);
		offset += 4;
	}

	public void setShort(int value) {
		DataNarrow.shortToBytes(value, buffer, offset);
		offset += 2;
	}

	public void setString(byte[] body) {
		int bodylen = body.length;
		System.arraycopy(body, 0, buffer, offset, bodylen);
		offset += bodylen;
	}

	public void setBtye(int value) {
		buffer[offset] = (byte) (value);
		offset += 1;
	}

	public void msgDataHead(int op, int contentLength) {
		offset = 0;
		// Only the header is written here; the caller must fill exactly contentLength body bytes
		// with the setters before calling getBuf.
		buffer = new byte[8 + contentLength];
		setShort(DWFLAG); // 包头标志
		setBtye(3); // 主版本号
		setBtye(op); // optionCode
		setInt(contentLength); // BodyLength
	}

	/**
	 * 不加密数据包组装
	 * 
	 * @param optionCode
	 * @param contentbuffer
	 */
	public void packMsgUnEncrypt(int optionCode, byte[] contentbuffer) {
		offset = 0;

		int datalenth = contentbuffer.length;
		// Example: a 5-byte body gives a 13-byte buffer, bytes 4 to 7 become 05 00 00 00, and the
		// body fills bytes 8 to 12.
		buffer = new byte[8 + datalenth];
		setShort(DWFLAG); // 包头标志
		setBtye(3); // 主版本号
		setBtye(optionCode); // optionCode
		setInt(datalenth); // BodyLength

		// 添加body，这里不做加密处理，使用原数据
		setString(contentbuffer);
	}

	/**
	 * 传输数据包组装
	 * 
	 * @param optionCode
	 * @param contentbuffer
	 */
	public void packTransPacket(int optionCode, byte[] contentbuffer) {
		offset = 0;

		int datalenth = contentbuffer.length;
		buffer = new byte[8 + datalenth];
		setShort(DWFLAG); // 包头标志
		setBtye(3); // 主版本号
		setBtye(optionCode); // optionCode
		setInt(datalenth); // BodyLength
		setString(contentbuffer);
	}

	/**
	 * 控制报文组装
	 * 
	 * @param optionCode
	 */
	public void packHeardDate(int optionCode) {
		offset = 0;
		buffer = new byte[8];
		setShort(DWFLAG); // 包头标志
		setBtye(3); // 主版本号
		setBtye(optionCode); // optionCode
		setInt(0); // BodyLength
	}

	/**
	 * 重新设置缓冲区大小
	 * 
	 * @param contentLength
	 */
	public void setBuf(int contentLength) {
		// Replaces the buffer without resetting offset, so later setters continue from the old
		// position.
		buffer = new byte[contentLength];
	}

	public byte[] getBuf() {
		return buffer;
	}

}
