/*
 * Plays audio files by path through one MediaPlayer held by a process-wide singleton, and tells a
 * single listener each time playback stops. When playback completes, the player stops and gives up
 * audio focus; permanent focus loss during playback also stops it. requestAudioFocus stores the
 * AudioManager that abandonAudioFocus needs later, so focus is only given back after a request
 * through this class. Calling release discards the player and clears the singleton, so the next
 * getInstance builds a new one.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

public class VoicePlayer {
	
	public interface OnAudioEndListener {
        /**
         * Called when playback is stopped or has reached its end.
         * @param path    the path of the audio that was played
         */
        void onAudioEnd(String path);
    }

	private static VoicePlayer instance;
	private MediaPlayer mediaPlayer;
	private OnAudioEndListener endListener;
	private String currentPath;
	private AudioManager audioManager;
	private final AudioFocusListener focusListener = new AudioFocusListener();
	
	private VoicePlayer(){
		initPlayer();
	}
	
	/**
	 * Creates the player on first use or after release.
	 */
	public static VoicePlayer getInstance(){
		if (instance == null){
			synchronized (VoicePlayer.class){
				instance = new VoicePlayer();

			}
		}
		return instance;
		
	}
	
	private void initPlayer(){
		mediaPlayer = new MediaPlayer();
		// stopPlayback fires the end listener with the finished path before focus is given up.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
                abandonAudioFocus();
            }
         });
	}
	
	/**
	 * Returns false for an empty path or when the source cannot be loaded; currentPath changes
	 * only on success.
	 */
	public boolean play(String recordePath){
		boolean result = false;
		if (!TextUtils.isEmpty(recordePath)){
			// Stopping first makes the listener hear the end of the previous path, since
			// currentPath still holds it.
			stopPlayback();
			try {
				// reset returns the player to its idle state, which setDataSource requires.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(recordePath);
				// prepare loads the source synchronously on the calling thread before start.
				mediaPlayer.prepare();
				mediaPlayer.start();
				currentPath = recordePath;
				result = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public void stopPlayback(){
		try {
			if (mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		// The listener is called even when nothing was playing, possibly with a null path.
		if (endListener != null){
			//停止时发送暂停信号
			endListener.onAudioEnd(currentPath);
		}
	}
	
	/**
	 * If stop throws IllegalStateException, release, the path reset and the singleton reset are
	 * all skipped.
	 */
	public void release() {
		abandonAudioFocus();
		try{
			mediaPlayer.stop();
			mediaPlayer.release();
			currentPath = null;
			instance = null;
		}catch (IllegalStateException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * An IllegalStateException from the player is reported as not playing.
	 */
	public boolean isPlaying(){
		boolean result = false;
		try {
			result = mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 判断是否有音乐在播放
	 * @param context
	 * @return 是否有音乐在播放
	 */
	public boolean isMusicActive(Context context){
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 
		return am.isMusicActive();
	}
	
	/**
	 * 请求获取焦点
	 * @param context 上下文
	 * @return 获取焦点与否
	 */
	public boolean requestAudioFocus(Context context){
		boolean result = false;
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE); 
		// Kept so that completion and release can give up focus with the same manager.
		audioManager = am;
		// The one focus listener is reused for every request; it stops playback only on permanent
		// focus loss, not on short losses.
		int audioFocus = am.requestAudioFocus(focusListener,
				AudioManager.STREAM_MUSIC,  
				AudioManager.AUDIOFOCUS_GAIN);  
		if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
			result = true;
		}
		return result;
	}
	
	public void setOnAudioEndListener(OnAudioEndListener listener) {
		endListener = listener;
	}	
	
	private void abandonAudioFocus(){
		if (audioManager != null){
			audioManager.abandonAudioFocus(focusListener);
		}
	}
    
	/**
	 * Ignores transient focus losses, and acts only while this player is playing.
	 */
	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

		@Override
		public void onAudioFocusChange(int focusChange) {
			//失去音频焦点时停止播放
			if (isPlaying() 
					&& focusChange == AudioManager.AUDIOFOCUS_LOSS){
				// Goes through getInstance, so after release it acts on a fresh singleton.
				VoicePlayer.getInstance().stopPlayback();
			}
		}
    	
    }
    
}
