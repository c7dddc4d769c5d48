package com.nd.sdp.session.impl;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The future of a packet reader: cancelling it also closes the reader's stream, which a thread
 * blocked in read() would not notice from an interrupt alone.
 */
class ReadFutureTask<T> extends FutureTask<T> {
	private final PacketReader<T> reader;

	ReadFutureTask(Callable<T> callable, PacketReader<T> reader) {
		super(callable);
		this.reader = reader;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		reader.close();
		return super.cancel(mayInterruptIfRunning);
	}
}
