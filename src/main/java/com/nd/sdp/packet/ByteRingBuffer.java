/*
 * Byte buffer for a stream reader. Incoming bytes are appended at writeIndex and consumed from
 * readIndex, so unread data always sits in buffer[readIndex, writeIndex). It never wraps around.
 * When the tail is too short, write first compacts unread bytes to the front; when total free
 * space is too small, it grows the array up to maxCapacity. peek, read and skip only look at or
 * move readIndex, so a caller can inspect a header before consuming it.
 */
package com.nd.sdp.packet;

import com.nd.sdp.imapp.fix.Hack;

public class ByteRingBuffer {
	private int capacity = 32*1024;
	/**
	 * Growth ceiling: write rejects data that would need more room than this.
	 */
	private int maxCapacity = 1024 * 1024;
	private byte[] buffer = null;
	private int readIndex = 0;
	private int writeIndex = 0;
	
	public ByteRingBuffer() {
		buffer = new byte[capacity];
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * A request above the 1 MiB default lifts the ceiling to that size, so such a buffer can never
	 * grow. For example, 2 MiB gives capacity and maxCapacity both 2 MiB.
	 */
	public ByteRingBuffer(int initialCapacity) {
		if (initialCapacity > maxCapacity) {
			capacity = initialCapacity;
			maxCapacity = initialCapacity;
			buffer = new byte[capacity];
		} else {
			capacity = initialCapacity;
			maxCapacity = 1024 * 1024;
			buffer = new byte[capacity];
		}
	}
	
	public synchronized byte[] peek(int length) {
		byte[] tempBuffer = null;
		if (length > available() || length <= 0) {
			return null;
		}
		tempBuffer = new byte[length];
		System.arraycopy(buffer, readIndex, tempBuffer, 0, length);
		return tempBuffer;
	}
	
	public synchronized byte[] read(int length) {
		byte[] tempBuffer = peek(length);
		
		if (tempBuffer == null) {
			return null;
		} else {
			readIndex = readIndex + length;
			return tempBuffer;
		}
	}
	
	public synchronized boolean skip(int length) {
		boolean ret = false;
		if (available() >= length) {
			readIndex = readIndex + length;
			ret = true;
		}
		
		return ret;
	}
	
	public synchronized void write(byte[] buf, int pos, int len) {
		if (buf == null || pos < 0) {
			throw new IllegalArgumentException("buffer is null or pos invalid");
		}
		if (len > buf.length) {
			throw new IllegalArgumentException("put buf content length invalid");
		}
		// Example at capacity 32768 with readIndex 30000 and writeIndex 32000: free space is 30768
		// but tail room only 768. Writing 1000 bytes compacts to readIndex 0 and writeIndex 2000,
		// and the recursive call then copies directly.
		if (freeSpace() >= len) { // enough space for len bytes
			if (tailRoom() >= len) { // enough followed space
				System.arraycopy(buf, pos, buffer, writeIndex, len);
				writeIndex = writeIndex + len;
				
			} else {
				compact();
				write(buf, pos, len);
			}
		} else { // compact and extend buffer
			// Growth can add at most maxCapacity minus capacity, so passing this check keeps
			// capacity plus the shortfall within maxCapacity.
			if (len > maxCapacity - capacity + freeSpace()) {
				throw new IllegalArgumentException("no enough space:" + len + " max Remain");
			}
			ensureCapacity(len - freeSpace()); 
			
			write(buf, pos, len);
		}
	}
	
	private void compact() {
		int len = available();
		System.arraycopy(buffer, readIndex, buffer, 0, len);
		readIndex = 0;
		writeIndex = len;
	}
	
	private void ensureCapacity(int add) {
		int newCap = computeCapacity(add);
		if (newCap != capacity) {
			byte[] tempBuffer = new byte[newCap];
			int available = available();
			if (available == 0) {
				readIndex = 0;
				writeIndex = 0;
				buffer = tempBuffer;
				capacity = newCap;
			} else {
				System.arraycopy(buffer, readIndex, tempBuffer, 0, available);
				readIndex = 0;
				writeIndex = available;
				buffer = tempBuffer;
				capacity = newCap;
			}
		}
	}
	
	/**
	 * Grows by half, raised to the exact need when that is larger. For example, 65536 plus a
	 * 40000-byte shortfall gives 105536 rather than 98304.
	 */
	private int computeCapacity(int add) {
		int newCapacity = capacity + (capacity / 2);
		if (newCapacity > maxCapacity) {
			newCapacity = maxCapacity;
		} else if (newCapacity < capacity + add){
			newCapacity = capacity + add;
		}
		return newCapacity;
	}
	
	public int available() {
		if (writeIndex == 0 && readIndex == 0) {
			return 0;
		}
		return writeIndex - readIndex;
	}
	
	private int tailRoom() {
		return capacity - writeIndex;
	}
	
	private int freeSpace() {
		return capacity - available();
	}
}
