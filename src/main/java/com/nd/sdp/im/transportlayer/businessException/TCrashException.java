package com.nd.sdp.im.transportlayer.businessException;

/**
 * An uncaught exception of the transport's process, with the stack of where it was thrown.
 */
public class TCrashException extends Exception {
	public TCrashException(String message, StackTraceElement[] stackTrace) {
		super(message);
		setStackTrace(stackTrace);
	}
}
