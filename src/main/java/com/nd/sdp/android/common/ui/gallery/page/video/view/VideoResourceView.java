package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;

/**
 * The player of a video page.
 */
public class VideoResourceView extends VideoView implements IMediaResource {

    public VideoResourceView(Context context) {
        super(context);
    }

    public VideoResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMediaDuration() {
        return Math.max(getDuration(), 0);
    }

    @Override
    public int getMediaCurrentPosition() {
        return getCurrentPosition();
    }

    @Override
    public void seekToPosition(int position) {
        seekTo(position);
    }
}
