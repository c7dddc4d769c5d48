/*
 * Contract for the play-mode strategies: open with a context and switch callback, close, report
 * speaker state, and optionally consume key presses.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.view.KeyEvent;

public interface IPlayModeStrategy {
	public void openPlayMode(Context context, PlayModeSwitchCallBack callBack);

	public void closeMode(boolean abandonAll);

	public boolean isSpeakerphoneOn();

    public boolean onKeyDown(int keyCode, KeyEvent event);
}
