/*
 * Read loop for one connection that turns a byte stream into framed packets, including several
 * packets that arrive in one read. call blocks on the stream, reports each chunk through
 * onDataRead and appends it to a ring buffer. It then parses as many complete frames as are
 * buffered and passes each header and body to dispatchPacket. End of stream or any exception ends
 * the loop after handleReadError. When submitted to a FutureTaskExecutor, the reader is wrapped in
 * its own ReadFutureTask.
 */
package com.nd.sdp.session.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.packet.ByteRingBuffer;
import com.nd.sdp.packet.PacketHeader;
import com.nd.sdp.packet.PacketProcessor;
import com.nd.sdp.session.FutureCallable;
import com.nd.sdp.session.ReadCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.RunnableFuture;

/**
 *数据包接收类，也可能是粘包 
 */

public class PacketReader<T> implements FutureCallable<T> {
	private static String TAG = PacketReader.class.getSimpleName();
	
	private ByteRingBuffer ringBuffer = null;
	private PacketProcessor processor = null;
	private ReadCallback callback = null;
	/**
	 * Per-read chunk size. The ring buffer below starts at 64 KiB and can grow to 1 MiB; a write
	 * beyond that throws, which ends the loop through the catch.
	 */
	private byte[] readBuffer = new byte[8*1024];
	private BufferedInputStream inputStream = null;
	private int headerLength = 0;
	
	public PacketReader(BufferedInputStream in, ReadCallback inputOperation, int headerLength, PacketProcessor packetProcessor) {
		if (in == null || inputOperation == null || packetProcessor == null) {
			throw new IllegalArgumentException("Params inputStream, inputOperation or packetProcessor can not be null.");
		}
		if (headerLength <= 0) {
			throw new IllegalArgumentException("Param headerLength must be positive.");
		}
		inputStream = in;
		callback = inputOperation;
		processor = packetProcessor;
		this.headerLength = headerLength;
		ringBuffer = new ByteRingBuffer(64*1024);	
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	
	public void close() {
		try {
			inputStream.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public RunnableFuture<T> toFutureTask() {
		return new ReadFutureTask<T>(this, this);
	}


	@Override
	public T call() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				int len = inputStream.read(readBuffer);
				// A read of zero bytes just loops back and reads again.
				if (len > 0) {
					callback.onDataRead(readBuffer, len);
					ringBuffer.write(readBuffer, 0, len);
					boolean again = tryParsePacket();
					// Parse repeatedly, because one chunk may complete several frames.
					while (again) {
						again = tryParsePacket();
					}
				} else if (len < 0) {
					// end of stream: the peer closed the connection
					callback.handleReadError();
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
			callback.handleReadError();
		}
		return null;
	}

	/**
	 * Frames one packet from the buffer, or returns false to wait for more data. The header is
	 * only peeked, so an incomplete packet stays buffered. For example, with header length 8 and
	 * content length 100, 108 bytes must be buffered; with 50 buffered, nothing is consumed. An
	 * invalid header throws, which ends the read loop.
	 */
	private boolean tryParsePacket() {
	    boolean ret = false;
		if (ringBuffer.available() >= headerLength) {
			byte[] data = ringBuffer.peek(headerLength);
			if (data == null) {
				throw new IllegalArgumentException("get header error");
			}
			PacketHeader header = processor.generatePacketHeader(data, headerLength);
			if (!header.isValid()) {
				throw new IllegalArgumentException("Get Invalid Header");
			}
			if (header.getContentLength() == 0) { //只包含头的数据包
				ringBuffer.skip(headerLength);
				callback.dispatchPacket(header, null);
				ret = true;
			} else if (ringBuffer.available() >= header.getContentLength() + header.getHeaderLength()) {
				ringBuffer.skip(headerLength);
				byte[] body = ringBuffer.read(header.getContentLength());
				callback.dispatchPacket(header, body);
				ret = true;
			} else {
				ret =  false;
			}
		}
		
		return ret;
	}
}
