package com.nd.sdp.ele.android.video;

import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;

/**
 * Gives a player the videos it plays, when asked ({@link VideoPlayer#open}).
 */
public abstract class ContentProvider {

    public abstract void load(OnContentLoadingListener listener);
}
