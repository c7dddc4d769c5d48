/*
 * Single callback that passes changed player information as an untyped object.
 */
package com.nd.sdp.live.impl.play.infs;

public interface IPlayerCallback {

    void onPlayerInfoChange(Object msg);
}
