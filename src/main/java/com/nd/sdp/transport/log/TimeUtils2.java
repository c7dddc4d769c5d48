package com.nd.sdp.transport.log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids of sessions: from the clock, and always growing within the process.
 */
public final class TimeUtils2 {
	private static final AtomicLong LAST = new AtomicLong();

	private TimeUtils2() {
	}

	public static long generateId() {
		long now = System.currentTimeMillis();
		while (true) {
			long last = LAST.get();
			long next = Math.max(now, last + 1);
			if (LAST.compareAndSet(last, next)) {
				return next;
			}
		}
	}
}
