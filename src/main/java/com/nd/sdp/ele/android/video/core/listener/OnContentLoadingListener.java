package com.nd.sdp.ele.android.video.core.listener;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

/**
 * Told by a {@link com.nd.sdp.ele.android.video.ContentProvider} what the player is to play.
 */
public interface OnContentLoadingListener {

    void onContentLoadingStart();

    void onContentLoadingComplete(List<Video> videoList);

    void onContentLoadingFailed(Exception e);
}
