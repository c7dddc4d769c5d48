package com.nd.sdp.android.common.ui.gallery.page.video;

/**
 * A playing media, as its progress bar sees it; times in milliseconds.
 */
public interface IMediaResource {

    int getMediaDuration();

    int getMediaCurrentPosition();

    void seekToPosition(int position);
}
