package com.nd.sdp.ele.android.video.engine;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;
import com.nd.sdp.ele.android.video.engine.model.ScaleType;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.ele.android.video.engine.widget.VideoView;

/**
 * What a player asks of its engine. The engine tells its state to the listener the player sets
 * ({@link #onStateChanged}).
 */
public abstract class AbsVideoEngine {

    public interface OnEngineStateListener {
        void onStateChanged(VideoState state, int stateCode, Object data);
    }

    private final Context mContext;
    private OnEngineStateListener mOnEngineStateListener;
    private ScaleType mScaleType = ScaleType.FitOriginal;

    protected AbsVideoEngine(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnEngineStateListener(OnEngineStateListener listener) {
        mOnEngineStateListener = listener;
    }

    public void onStateChanged(VideoState state, int stateCode, Object data) {
        if (mOnEngineStateListener != null) {
            mOnEngineStateListener.onStateChanged(state, stateCode, data);
        }
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
    }

    public abstract EngineType getEngineType();

    /**
     * Where the picture goes: the video view and the view group it fits into.
     */
    public abstract void onBindView(VideoView videoView, ViewGroup parent);

    /**
     * Whether a video view was bound.
     */
    public abstract boolean hasView();

    /**
     * Opens the video and plays it from the position (milliseconds).
     */
    public abstract void open(Video video, long position);

    public abstract void play();

    public abstract void pause();

    public abstract void stop();

    public abstract void seekTo(long position);

    public abstract long getTime();

    public abstract long getLength();

    public abstract boolean isPlaying();

    /**
     * The tracks found ({@link com.nd.sdp.ele.android.video.engine.model.TrackState}).
     */
    public abstract int getTrackState();

    /**
     * True: the sound is played alone, the picture is not drawn.
     */
    public abstract void setAudio(boolean audioOnly);

    public abstract float getRate();

    public abstract void setRate(float rate);

    public abstract void release();
}
