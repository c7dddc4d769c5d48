/*
 * Plays one audio source at a time through a single MediaPlayer held by a lazily created
 * singleton. play stops any current playback, resets the player and prepares the new source on the
 * calling thread before starting it, and the completion listener routes back into stop.
 * requestFocus registers one reused focus listener and remembers the AudioManager so release can
 * abandon focus later. release then frees the player and clears the singleton, so the next
 * getInstance builds a fresh player.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {
	private MediaPlayer mediaPlayer;
	private String currentSource;
	private AudioFocusListener focusListener;
	private AudioManager focusAudioManager;

	private AudioPlayer() {
		setupPlayer();
	}

	private static AudioPlayer instance;

	public static AudioPlayer getInstance() {
		if (instance == null) {
			synchronized (AudioPlayer.class) {
				if (instance == null) {
					instance = new AudioPlayer();
				}
			}
		}
		return instance;
	}

	public boolean isSystemMusicActive(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.isMusicActive();
	}

	public boolean play(String source) {
		if (TextUtils.isEmpty(source)) {
			return false;
		}
		stop();
		try {
			// reset returns the player to the idle state, which setDataSource requires even after
			// an earlier playback or stop.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(source);
			// prepare blocks until the source is ready; an IOException here leaves currentSource
			// unchanged and makes play return false.
			mediaPlayer.prepare();
			mediaPlayer.start();

			currentSource = source;
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return  false;
	}

	public void setupPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
	}

	public boolean requestFocus(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Every call reuses this player's single listener, which stops playback only on permanent
		// focus loss; transient losses are ignored.
		if (focusListener == null) {
			focusListener = new AudioFocusListener();
		}
		focusAudioManager = am;
		int result = am.requestAudioFocus(focusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public void stop() {
		try {
			// Stopping only while playing avoids calling stop in states MediaPlayer rejects; an
			// illegal state, such as after release, is logged and swallowed.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void release() {
		// Both fields are set only by requestFocus, so releasing without ever requesting focus
		// skips abandoning it.
		if (focusAudioManager != null && focusListener != null) {
			focusAudioManager.abandonAudioFocus(focusListener);
		}
		try {
			stop();
			mediaPlayer.release();
			currentSource = null;
			instance = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return false;
	}

	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (isPlaying()) {
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
					AudioPlayer.getInstance().stop();
				}
			}
		}
	}
}
