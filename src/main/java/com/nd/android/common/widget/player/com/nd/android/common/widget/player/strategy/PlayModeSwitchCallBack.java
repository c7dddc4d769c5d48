package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

/**
 * Told by a play-mode strategy when playback moves between the speaker and the earpiece.
 */
public interface PlayModeSwitchCallBack {
	/**
	 * @param inCall true when playback now goes to the earpiece, false when to the speaker
	 */
	void change(boolean inCall);
}
