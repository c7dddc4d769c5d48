/*
 * Callback that receives the recorded file, its name, the short flag and the elapsed milliseconds
 * after a stop.
 */
package com.nd.android.cloudoffice.recorder;

import java.io.File;

public interface OnStopListener {
	/**
	 * 结束录音后对应的操作
	 */
	public abstract void stopRecorder(File file, String fileName, boolean shortVoice, int recodeTime);
}
