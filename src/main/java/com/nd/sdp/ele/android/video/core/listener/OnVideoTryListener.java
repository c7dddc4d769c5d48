package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

/**
 * A video played on trial (a part of it, before the whole may be watched).
 */
public interface OnVideoTryListener {

    boolean onBeforeTryPlay(Video video, long position);

    void onTryPlay(Video video, long position, boolean isTry);
}
