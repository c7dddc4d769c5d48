/*
 * Parses a packet header from raw bytes into flag, version, operation and content length, and
 * keeps its own copy of the first len bytes as the raw header. A header counts as valid only when
 * its flag equals VALID_FLAG.
 */
package com.nd.sdp.im.transportlayer.TransLibTrantor;

import com.nd.sdp.im.transportlayer.codec.DataNarrow;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.PacketHeader;

public class SDPPacketHeader implements PacketHeader {
	public static String TAG = "SDPPacketHeader";
	public static final int VALID_FLAG = 0x444E;
	private int flag = 0;
	private int version = 0;
	private int operation = 0;
	private int contentLength = 0;
	private int headerLength = 0;
	private byte[] data = null;
	
	/**
	 * At least 8 bytes are required for the parse. len sets both how many bytes are copied and the
	 * reported header length, so a len above rawData.length makes arraycopy throw.
	 */
	public SDPPacketHeader(byte[] rawData, int len) {
		if (rawData == null || rawData.length < 8) {
			throw new IllegalArgumentException("Wrong Header");
		}
		
		data = new byte[len];
        System.arraycopy(rawData, 0, data, 0, len);
        parseHeader(rawData);
        headerLength = len;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Fields are read at fixed offsets: the flag at 0 (two bytes), the version at 2, the operation
	 * at 3, and the content length at 4 (four bytes).
	 */
	private void parseHeader(byte[] rawData) {
		this.flag = DataNarrow.bytesToShort(rawData, 0);
		this.version = DataNarrow.bytesToByte(rawData, 2);
		this.operation = DataNarrow.bytesToByte(rawData, 3);
		this.contentLength = DataNarrow.bytesToInt(rawData, 4);
	}
	
	@Override
	public boolean isValid() {
		return flag == VALID_FLAG;
	}

	/**
	 * Returns the internal array itself, so changes by a caller show up in this header.
	 */
	public byte[] getData() {
		return data;
	}

	@Override
	public String toString() {
		return "Flag:" + flag + " Version:" + version + " Operation:" 
				+ operation + " Content Length:" + contentLength;
	}
	
	public int getFlag() {
		return flag;
	}

	
	public int getVersion() {
		return version;
	}

	
	public int getOperation() {
		return operation;
	}

	@Override
	public int getContentLength() {
		return contentLength;
	}

	@Override
	public int getHeaderLength() {
		return headerLength;
	}

	
    
}
