/*
 * Keeps playback on the loudspeaker. Both openPlayMode (when no wired headset is on) and closeMode
 * call setModeNormal. setModeNormal does nothing if the audio mode is already normal. Otherwise it
 * reports change(false), turns the speaker on, resets the mode and shows a Toast. A second check
 * re-enables the speaker and maxes voice-call volume if the flag did not hold.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

public class NormalPlayModeStrategy implements IPlayModeStrategy {

	private final static String TAG = "NormalPlayModeStrategy" ;
	
	private PlayModeSwitchCallBack mCallBack ;
	private AudioManager mAudioManager ;
	private Context mContext ;
	
	@Override
	public void openPlayMode(Context context, PlayModeSwitchCallBack callBack) {
		this.mCallBack = callBack ;
		mContext = context ;
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (mAudioManager != null) {
			if(!mAudioManager.isWiredHeadsetOn())
				setModeNormal();
		}
	}
	
	@Override
	public void closeMode(boolean abandonAll) {
		setModeNormal();
	}
	
	@Override
	public boolean isSpeakerphoneOn() {
		// Unlike the in-call strategy, this check does not re-fetch the manager, so it returns
		// true until openPlayMode has run.
		return mAudioManager == null || mAudioManager.isSpeakerphoneOn();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void setModeNormal() {
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "setModeNormal error: mAudioManager is null");
			return ;
		}
		// Gating on the current mode makes repeated calls cheap and silent once the mode is
		// normal.
		int mode = mAudioManager.getMode();
		if (mode != AudioManager.MODE_NORMAL) {
			if (mCallBack != null) {
				mCallBack.change(false);
			}
			mAudioManager.setSpeakerphoneOn(true);
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
			Toast.makeText(mContext, R.string.audioplayer_using_speaker_mode, Toast.LENGTH_SHORT).show();
			
			boolean is_speaker_on = mAudioManager.isSpeakerphoneOn();
			if (!is_speaker_on) {
				mAudioManager.setSpeakerphoneOn(true);
				mAudioManager.setStreamVolume(
						AudioManager.STREAM_VOICE_CALL,
						mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
						0);
			}
		}
	}
	
	private void verifyAudioManager() {
		if (mAudioManager == null) {
			mAudioManager = mContext == null ? null : (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}
	
}
