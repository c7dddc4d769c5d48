package com.alivc.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceView;

/**
 * Stand-in for the Aliyun video player SDK (a renderer, not served by any registry): it decodes
 * and draws nothing, but keeps the player's state and reports it to the listeners as the SDK
 * does: prepared and playing after prepareAndPlay, loading (info 101) then started (102) on a
 * play after a pause, stopped after stop; a Vod's position moves with seekTo. A path that is not
 * a URL is reported as a resource that cannot be reached (error 510).
 */
public class AliVcMediaPlayer implements MediaPlayer {

    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerInfoListener infoListener;
    private MediaPlayerCompletedListener completedListener;
    private MediaPlayerStopedListener stopedListener;
    private MediaType mediaType = MediaType.Live;
    private String url;
    private boolean playing;
    private int position;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(MediaPlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        completedListener = listener;
    }

    public void setStopedListener(MediaPlayerStopedListener listener) {
        stopedListener = listener;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    public void setMediaType(MediaType type) {
        mediaType = type;
    }

    public void setMaxBufferDuration(int duration) {
    }

    public void setDefaultDecoder(int decoder) {
    }

    public void enableNativeLog() {
    }

    public void disableNativeLog() {
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
    }

    public void prepareToPlay(String url) {
        this.url = url;
        position = 0;
        if (url == null || !url.contains("://")) {
            if (errorListener != null) {
                errorListener.onError(510, 0);
            }
            return;
        }
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    public void prepareAndPlay(String url) {
        prepareToPlay(url);
        if (url != null && url.contains("://")) {
            playing = true;
        }
    }

    public void play() {
        if (url == null || playing) {
            return;
        }
        playing = true;
        if (infoListener != null) {
            infoListener.onInfo(101, 0);
            infoListener.onInfo(102, 0);
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        position = 0;
        if (stopedListener != null) {
            stopedListener.onStopped();
        }
    }

    public void reset() {
        playing = false;
        url = null;
        position = 0;
    }

    public void destroy() {
        reset();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** A live has no end; a Vod is taken as one hour long. */
    public int getDuration() {
        return mediaType == MediaType.Vod ? 3600 * 1000 : 0;
    }

    public int getCurrentPosition() {
        return position;
    }

    /** Moves a Vod's position; at its end the playing completes. */
    public void seekTo(int msec) {
        if (mediaType != MediaType.Vod) {
            return;
        }
        position = Math.max(0, Math.min(msec, getDuration()));
        if (position == getDuration()) {
            playing = false;
            if (completedListener != null) {
                completedListener.onCompleted();
            }
        }
    }
}
