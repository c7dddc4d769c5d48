/*
 * Video player view that inflates a layout holding a VideoResourceView and a MediaProgressView,
 * and binds the progress bar to the video view as its media resource. Playback calls pass through
 * to both children, so the progress timer starts and stops together with playback. When the player
 * reports it is prepared, the progress bar is bound again so it reads the duration of the loaded
 * media.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;

public class GalleryVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener {

    private VideoResourceView mVideoView;

    private MediaProgressView mProgressBar;

    private Uri mVideoUri;

    public GalleryVideoView(Context context) {
        this(context, null);
    }

    public GalleryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initEvents();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_video_view, this, true);
        mVideoView = (VideoResourceView) findViewById(R.id.view_gallery_video_res);
        mProgressBar = (MediaProgressView) findViewById(R.id.view_gallery_progress);
        // Binding here queues an early read of duration and position; onPrepared repeats it once
        // the media is ready.
        mProgressBar.initData(mVideoView);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);
    }

    private void initEvents() {
        mVideoView.setOnPreparedListener(this);
    }

    public void setVideoURI(Uri uri) {
        // Compares by reference, so an equal but distinct Uri object still reloads the video.
        if (mVideoUri == null || mVideoUri != uri) {
            mVideoUri = uri;
            mVideoView.setVideoURI(uri);
        }
    }

    public Uri getVideoURI() {
        return mVideoUri;
    }

    public void start() {
        if (!mVideoView.isPlaying()) {
            // Visibility is restored here because goneVideoView may have hidden the video view.
            mVideoView.setVisibility(VISIBLE);
            mVideoView.start();
            mProgressBar.start();
        }
    }

    public void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mProgressBar.pause();
        }
    }

    /**
     * Runs on the view's message queue, so it can be called from a thread other than the UI
     * thread.
     */
    public void complete() {
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                // 播放完毕后回到视频的开始
                mVideoView.seekTo(0);
                mProgressBar.complete();
            }
        });
    }

    public void goneVideoView() {
        mVideoView.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgressBar.initData(mVideoView);
    }
}
