/*
 * Marker interface with no methods; the callback interfaces extend it.
 */
package com.nd.sdp.im.imcore.callback;

public interface ICommonCallback {
}
