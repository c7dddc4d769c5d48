package com.nd.android.common.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.DefaultPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;

/**
 * Plays one voice file at a time; a new playback ends the one before. The play-mode strategy
 * routes it to the speaker or, near the ear, to the earpiece, where the file starts again.
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private static final String TAG = "AudioRecordPlayer";
    private final IPlayModeStrategy mStrategy = new DefaultPlayModeStrategy();
    private MediaPlayer mPlayer;
    private String mPath;
    private PlayerCallBack mCallBack;

    public synchronized void playVoice(Context context, String path, AudioRecordPlayerConfig config) {
        stop();
        mPath = path;
        mCallBack = config == null ? null : config.getAudioRecordPlayerCallback();
        mStrategy.openPlayMode(context, new PlayModeSwitchCallBack() {
            @Override
            public void change(boolean inCall) {
                synchronized (AudioRecordPlayer.this) {
                    if (mPlayer != null) {
                        start(inCall);
                        if (mCallBack != null) {
                            mCallBack.onPlayModeChange();
                        }
                    }
                }
            }
        });
        start(!mStrategy.isSpeakerphoneOn());
        if (mPlayer != null && mCallBack != null) {
            mCallBack.onPlayerStart();
        }
    }

    private void start(boolean inCall) {
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(inCall ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayerCallBack callBack;
                synchronized (AudioRecordPlayer.this) {
                    if (mp != mPlayer) {
                        return;
                    }
                    callBack = mCallBack;
                    end();
                }
                if (callBack != null) {
                    callBack.onPlayerCompletion();
                }
            }
        });
        try {
            player.setDataSource(mPath);
            player.prepare();
            player.start();
            mPlayer = player;
        } catch (Exception e) {
            Log.w(TAG, "can not play " + mPath + ": " + e.getMessage());
            player.release();
            end();
        }
    }

    /** Stops the playback, if one runs, and tells its caller. */
    public synchronized void stop() {
        if (mPlayer == null) {
            return;
        }
        PlayerCallBack callBack = mCallBack;
        end();
        if (callBack != null) {
            callBack.onPlayerStop();
        }
    }

    /** Stops the playback and gives back the audio route. */
    public synchronized void stopAndRelease() {
        stop();
        mStrategy.closeMode(true);
    }

    private void end() {
        releasePlayer();
        mCallBack = null;
        mStrategy.closeMode(false);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(null);
            mPlayer.release();
            mPlayer = null;
        }
    }
}
