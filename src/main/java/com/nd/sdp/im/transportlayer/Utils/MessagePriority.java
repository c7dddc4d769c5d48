package com.nd.sdp.im.transportlayer.Utils;

/**
 * Priority of an outgoing packet: a higher ordinal is sent first.
 */
public enum MessagePriority {
	NORMAL,
	MIDDLE,
	HIGH
}
