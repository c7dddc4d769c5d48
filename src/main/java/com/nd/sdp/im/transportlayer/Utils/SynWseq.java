package com.nd.sdp.im.transportlayer.Utils;

/**
 * Sequence numbers of the outgoing packets: positive, growing, and back at 1 after the largest int.
 */
public final class SynWseq {
	private static int wseq = 0;

	private SynWseq() {
	}

	public static synchronized int getWseq() {
		wseq = wseq == Integer.MAX_VALUE ? 1 : wseq + 1;
		return wseq;
	}
}
