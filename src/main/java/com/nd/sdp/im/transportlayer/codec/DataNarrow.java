/*
 * Converts between ints and bytes inside an existing array at a given offset, without bounds
 * checks. Shorts are written and read high byte first, ints low byte first, and the readers treat
 * each byte as unsigned.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 文件名：DataNarrow
 *
 * 用来将一些基本数据类型数据转化为字节码
 * 
 */
public final class DataNarrow {
	public static final int PACKETHEADLEN = 8;
	public static final int INT = 4;
	public static final int LONG = 8;
	public static final int SHORT = 2;

	private DataNarrow() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void shortToBytes(int value, byte[] src, int offset) {
		// Example: 0x1234 writes 0x12 at offset and 0x34 at offset + 1; bits above the low 16 are
		// dropped.
		src[offset + 1] = (byte) (value & 0xFF);
		src[offset] = (byte) (value >> 8 & 0xFF);
	}

	public static void intToBytes(int value, byte[] src, int offset) {
		src[offset] = (byte) (value & 0xFF);
		src[offset + 1] = (byte) (value >> 8 & 0xFF);
		src[offset + 2] = (byte) (value >> 16 & 0xFF);
		src[offset + 3] = (byte) (value >> 24 & 0xFF);
	}

	public static int bytesToInt(byte[] bytes, int offset) {
		// Each signed byte is lifted to 0..255 by adding 256 when negative, then shifted into
		// place. Bytes 05 00 00 00 read as 5, and a top byte of 0x80 or more gives a negative int.
		int addr = (bytes[offset] >= 0 ? (int) bytes[offset] : 256 + (int) bytes[offset]) | (bytes[offset + 1] >= 0 ? ((int) bytes[offset + 1]) << 8 : (256 + (int) bytes[offset + 1]) << 8)
				| (bytes[offset + 2] >= 0 ? ((int) bytes[offset + 2]) << 16 : (256 + (int) bytes[offset + 2]) << 16)
				| (bytes[offset + 3] >= 0 ? ((int) bytes[offset + 3]) << 24 : (256 + (int) bytes[offset + 3]) << 24);

		return addr;
	}

	public static int bytesToShort(byte[] bytes, int offset) {
		int addr = (bytes[offset] >= 0 ? ((int) bytes[offset]) << 8 : (256 + (int) bytes[offset]) << 8) | (bytes[offset + 1] >= 0 ? (int) bytes[offset + 1] : (256 + (int) bytes[offset + 1]));

		return addr;
	}

	public static int bytesToByte(byte[] bytes, int offset) {
		int addr = bytes[offset] >= 0 ? (int) bytes[offset] : (256 + (int) bytes[offset]);

		return addr;
	}
}
