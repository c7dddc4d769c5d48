/*
 * Callback that VoiceRecorder invokes after every start request, passing the current
 * short-recording flag.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnStartListener {
	/**
	 * 开始录音后对应的操作
	 */
	public abstract void startRecorder(boolean shortVoice);
}
