/*
 * Callback interface that exposes a host name and a port number.
 */
package com.nd.sdp.im.imcore.callback;

public interface IGetHostInfoCallback extends ICommonCallback{

	public int getPort();

	public String getHost();

}
