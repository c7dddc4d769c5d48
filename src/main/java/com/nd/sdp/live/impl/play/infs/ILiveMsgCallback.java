/*
 * Interface a live-play host implements to supply its play message and receive debug progress and
 * load completion.
 */
package com.nd.sdp.live.impl.play.infs;

import com.nd.sdp.live.core.play.entity.LivePlayMsg;

public interface ILiveMsgCallback {

    LivePlayMsg getLivePlayMsg();

    void onLiveDebugStart();

    void onLiveDebugProcess(long duration);

    void liveLoadComplete(LivePlayMsg msg);


}
