package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one recording at a time: a new one stops the one playing. Its callback hears the start,
 * the stop and the end.
 */
public final class AudioRecordPlayer {
    private static MediaPlayer sPlayer;
    private static SensorPlayerCallback sCallback;

    private AudioRecordPlayer() {
    }

    /** Plays the config's file; false when it cannot be played. */
    public static synchronized boolean play(Context context, AudioRecordPlayerConfig config) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(config.getFilePath());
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
            return false;
        }
        sPlayer = player;
        sCallback = config.getAudioRecordPlayerCallback();
        if (sCallback != null) {
            sCallback.onStartPlayer(player);
        }
        return true;
    }

    private static synchronized void finish(MediaPlayer player, boolean completed) {
        if (player != sPlayer) {
            return;
        }
        sPlayer = null;
        player.release();
        SensorPlayerCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            if (completed) {
                callback.onPlayComplete();
            } else {
                callback.onStopPlayer();
            }
        }
    }

    public static synchronized boolean isPlaying() {
        return sPlayer != null;
    }

    /** Stops the recording playing, if any. */
    public static synchronized void stop() {
        MediaPlayer player = sPlayer;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not started: released below all the same
            }
            finish(player, false);
        }
    }
}
