/*
 * Callback that VoiceRecorder invokes from the player's completion listener when playback ends by
 * itself.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnPlayListener {
	/**
	 * 结束播放后对应的操作
	 */
	public abstract void playRecorderFinish() ;
}
