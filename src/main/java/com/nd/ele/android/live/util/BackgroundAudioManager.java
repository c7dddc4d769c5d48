package com.nd.ele.android.live.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Silences other apps' sound while a class plays: the page takes the audio focus (mute true)
 * and gives it back (mute false).
 */
public class BackgroundAudioManager {

    private static final AudioManager.OnAudioFocusChangeListener FOCUS_LISTENER =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

    public static boolean muteAudioFocus(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        int result = mute
                ? audioManager.requestAudioFocus(FOCUS_LISTENER, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                : audioManager.abandonAudioFocus(FOCUS_LISTENER);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
