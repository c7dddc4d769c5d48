package com.nd.sdp.ele.android.video.engine.mp;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.common.listener.IPlayModeController;
import com.nd.sdp.ele.android.video.common.log.Logger;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.AbsVideoEngine;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ErrorInfo;
import com.nd.sdp.ele.android.video.engine.model.PlayErrorType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.TrackState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

import java.io.IOException;

/**
 * The engine on the system's MediaPlayer ({@link EngineType#ORIGINAL}), through the state-checked
 * {@link SafeMediaPlayer}; its events reach the player through {@link MPEventHandler}. A prepared
 * video waits for the player's {@link #play()}.
 */
public class MPEngine extends AbsVideoEngine implements SurfaceHolder.Callback, IPlayModeController {

    private final SafeMediaPlayer mMediaPlayer = new SafeMediaPlayer();
    private final MPEventHandler mEventHandler;
    private final FitSizer mFitSizer = new FitSizer();
    private VideoView mVideoView;
    private ViewGroup mParent;
    private String mUrl;
    private long mStartPosition;
    private boolean mAudioOnly;
    private float mRate = 1f;

    public MPEngine(Context context) {
        super(context);
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mEventHandler = new MPEventHandler(this);
    }

    public SafeMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public String getUrl() {
        return mUrl;
    }

    public FitSizer getFitSizer() {
        return mFitSizer;
    }

    public AbsVideoEngine getVideoController() {
        return this;
    }

    public void setVideoViewColor(int color) {
        if (mVideoView != null) {
            mVideoView.setBackgroundColor(color);
        }
    }

    @Override
    public EngineType getEngineType() {
        return EngineType.ORIGINAL;
    }

    @Override
    public void onBindView(VideoView videoView, ViewGroup parent) {
        mVideoView = videoView;
        mParent = parent;
        videoView.getHolder().addCallback(this);
        if (surfaceReady()) {
            mMediaPlayer.setDisplay(videoView.getHolder());
        }
    }

    private boolean surfaceReady() {
        Surface surface = mVideoView == null ? null : mVideoView.getHolder().getSurface();
        return surface != null && surface.isValid();
    }

    @Override
    public boolean hasView() {
        return mVideoView != null;
    }

    @Override
    public void open(Video video, long position) {
        mUrl = video.getVideoUrl();
        mStartPosition = position;
        mEventHandler.stopPlayingListener();
        if (mMediaPlayer.getMPState().getCurrentState() != 0) {
            mMediaPlayer.reset();
        }
        setVideoViewColor(Color.BLACK);
        try {
            mMediaPlayer.setDataSource(mUrl);
            if (surfaceReady()) {
                mMediaPlayer.setDisplay(mVideoView.getHolder());
            }
            mEventHandler.sendEvent(MPEventHandler.MP_PREPARE);
            mMediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Logger.printStackTrace(e);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorType(PlayErrorType.IO);
            errorInfo.setErrorDesc(mUrl);
            errorInfo.setExtraInfo(e.toString());
            mEventHandler.sendEvent(MPEventHandler.MP_ERROR, errorInfo);
        }
    }

    private void onPrepared() {
        mEventHandler.sendEvent(MPEventHandler.MP_PREPARED);
        if (mStartPosition > 0) {
            mMediaPlayer.seekTo((int) mStartPosition);
        }
        mMediaPlayer.getDuration();
    }

    @Override
    public void play() {
        if (mMediaPlayer.getMPState().enableStart()) {
            mMediaPlayer.start();
            mEventHandler.sendEvent(MPEventHandler.MP_PLAY_START);
        }
    }

    @Override
    public void pause() {
        if (mMediaPlayer.getMPState().enablePause()) {
            mMediaPlayer.pause();
            mEventHandler.stopPlayingListener();
            mEventHandler.sendEvent(MPEventHandler.MP_PAUSE);
        }
    }

    @Override
    public void stop() {
        mEventHandler.stopPlayingListener();
        if (mMediaPlayer.getMPState().enableStop()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void seekTo(long position) {
        if (mMediaPlayer.getMPState().enableSeekTo()) {
            mMediaPlayer.seekTo((int) position);
        } else {
            mStartPosition = position;
        }
    }

    @Override
    public long getTime() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getLength() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.getMPState().getCurrentState() == 4;
    }

    @Override
    public int getTrackState() {
        int state = mMediaPlayer.getMPState().isStartPlayed() ? TrackState.AUDIO : TrackState.NONE;
        return mFitSizer.mVideoWidth > 0 && mFitSizer.mVideoHeight > 0 ? state | TrackState.VIDEO : state;
    }

    @Override
    public void setAudio(boolean audioOnly) {
        mAudioOnly = audioOnly;
        if (mVideoView != null) {
            mVideoView.setVisibility(audioOnly ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setVideoMode() {
        setAudio(false);
    }

    @Override
    public void setAudioMode() {
        setAudio(true);
    }

    @Override
    public float getRate() {
        return mRate;
    }

    /**
     * Kept only: the system player plays at the normal speed (the rate plugins offer this engine
     * no other).
     */
    @Override
    public void setRate(float rate) {
        mRate = rate;
    }

    @Override
    public void release() {
        mEventHandler.release();
        if (mVideoView != null) {
            mVideoView.getHolder().removeCallback(this);
        }
        if (mMediaPlayer.getMPState().enableRelease()) {
            mMediaPlayer.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!mAudioOnly) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(null);
    }

    /**
     * Fits the video view into its parent for the picture's size and the engine's scale type.
     */
    public class FitSizer {

        private int mVideoWidth;
        private int mVideoHeight;

        public void setSize(int videoWidth, int videoHeight, int visibleWidth, int visibleHeight) {
            mVideoWidth = visibleWidth > 0 ? visibleWidth : videoWidth;
            mVideoHeight = visibleHeight > 0 ? visibleHeight : videoHeight;
            fit();
        }

        void fit() {
            if (mVideoView == null || mParent == null || mVideoWidth <= 0 || mVideoHeight <= 0) {
                return;
            }
            int width = mParent.getWidth();
            int height = mParent.getHeight();
            if (width <= 0 || height <= 0) {
                return;
            }
            if (getScaleType() == ScaleType.FitOriginal) {
                if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                    height = (int) ((long) width * mVideoHeight / mVideoWidth);
                } else {
                    width = (int) ((long) height * mVideoWidth / mVideoHeight);
                }
            }
            mVideoView.setFitSize(width, height);
        }
    }
}
