/*
 * Callbacks for heartbeat timeouts, server-initiated heartbeats and answered heartbeats, each
 * passing a long times value.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

public interface IHeartBeatObserver {
	public void onHeartBeatTimeout(long times);
	public void onHeartBeatReqFromServer(long times);
	public void onHeartBeatResponded(long times);
}
