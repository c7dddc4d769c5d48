/*
 * Callback that VoiceRecorder invokes after each abandon request, whether or not a recording was
 * running.
 */
package com.nd.android.cloudoffice.recorder;

public interface OnAbandonListener {
	/**
	 * 放弃录音后对应的操作
	 */
	public abstract void abandonRecorder();
}
