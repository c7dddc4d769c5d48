package com.nd.android.common.widget.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.DefaultPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.IPlayModeStrategy;
import com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy.PlayModeSwitchCallBack;

/**
 * The one voice player of the program: a new voice stops the one playing. While a voice plays,
 * the play mode strategy moves its sound to the earpiece when the phone is held to the ear.
 */
public enum AudioRecordPlayer {
    INSTANCE;

    private MediaPlayer mPlayer;
    private PlayerCallBack mCallback;
    private IPlayModeStrategy mStrategy;

    /** Plays the voice file at path; the config's callback hears how it goes. */
    public synchronized void playVoice(Context context, String path, AudioRecordPlayerConfig config) {
        stop();
        mCallback = config == null ? null : config.getAudioRecordPlayerCallback();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    finish(mp, true);
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            player.release();
            PlayerCallBack callback = mCallback;
            mCallback = null;
            if (callback != null) {
                callback.onPlayerStop();
            }
            return;
        }
        mPlayer = player;
        if (mStrategy == null) {
            mStrategy = new DefaultPlayModeStrategy();
        }
        mStrategy.openPlayMode(context, new PlayModeSwitchCallBack() {
            @Override
            public void change(boolean inCall) {
                PlayerCallBack callback = mCallback;
                if (callback != null) {
                    callback.onPlayModeChange();
                }
            }
        });
        if (mCallback != null) {
            mCallback.onPlayerStart();
        }
    }

    private synchronized void finish(MediaPlayer player, boolean completed) {
        if (player != mPlayer) {
            return;
        }
        mPlayer = null;
        player.release();
        if (mStrategy != null) {
            mStrategy.closeMode(false);
        }
        PlayerCallBack callback = mCallback;
        mCallback = null;
        if (callback != null) {
            if (completed) {
                callback.onPlayerCompletion();
            } else {
                callback.onPlayerStop();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    /** Stops the voice playing, if any. */
    public synchronized void stop() {
        MediaPlayer player = mPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started: released below all the same
            }
            finish(player, false);
        }
    }

    /** Stops the voice playing and gives the sound back (speaker, normal mode). */
    public synchronized void stopAndRelease() {
        stop();
        if (mStrategy != null) {
            mStrategy.closeMode(true);
        }
    }
}
