/*
 * Forces playback to the earpiece no matter what the proximity sensor reads. openPlayMode keeps
 * the caller's context and, unless a wired headset is on, calls setInCallBySdk. That method turns
 * the speaker off, maxes voice-call volume, reports change(true), and switches to communication or
 * in-call mode, showing a Toast only when the mode really changes. closeMode goes through
 * setModeNormal to report change(false) and restore the speaker and normal mode. Key presses are
 * never consumed.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InCallPlayModeStrategy implements IPlayModeStrategy {

	private final static String TAG = "InCallPlayModeStrategy";
	
	private PlayModeSwitchCallBack mCallBack ;
	private AudioManager mAudioManager ;
	private Context mContext ;
	
	@Override
	public void openPlayMode(Context context, PlayModeSwitchCallBack callBack) {
		this.mCallBack = callBack ;
		// The caller's context is kept as given and is used for Toasts and to re-fetch the
		// manager.
		mContext = context;
		if (mAudioManager == null)
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			if (!mAudioManager.isWiredHeadsetOn())
				setInCallBySdk();
		}
	}
	
	@Override
	public void closeMode(boolean abandonAll) {
		setModeNormal();
	}
	
	@Override
	public boolean isSpeakerphoneOn() {
		verifyAudioManager();
		// A missing manager is reported as speaker on.
		return mAudioManager == null || mAudioManager.isSpeakerphoneOn();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The callback is notified before the manager changes. If the speaker flag did not stick after
     * the mode reset, it is set again and voice-call volume goes to its maximum.
     */
    private void setModeNormal() {
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "closeMode error: mAudioManager is null");
			return ;
		}
		if (mCallBack != null) {
			mCallBack.change(false);
		}
		mAudioManager.setSpeakerphoneOn(true);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		
		boolean is_speaker_on = mAudioManager.isSpeakerphoneOn();
		if (!is_speaker_on) {
			mAudioManager.setSpeakerphoneOn(true);
			mAudioManager.setStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
					0);
		}
	}
	
	@SuppressLint("ObsoleteSdkInt")
	private void setInCallBySdk(){
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "closeMode error: mAudioManager is null");
			return ;
		}
		// 播放器中，当前为扬声器模式，修改为听筒模式
		boolean is_speaker_on = mAudioManager.isSpeakerphoneOn();
		// Voice-call volume is maxed only when switching off the speaker, not when the speaker is
		// already off.
		if(is_speaker_on){
			mAudioManager.setSpeakerphoneOn(false);
			mAudioManager.setStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
					0);
		}
		if (mCallBack != null) {
			mCallBack.change(true);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The Toast appears only when the mode actually changes, so a repeated open stays
			// quiet.
			if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
			}
            // A reflective call to the hidden AudioSystem.setForceUse; any lookup or invocation
            // failure is printed and ignored, leaving the mode change in place.
            try {
                // 尝试设置听筒播放
                Class<?> clazz = Class.forName("android.media.AudioSystem");
                if (clazz != null) {
                    Method m = clazz.getMethod("setForceUse", int.class, int.class);
                    m.invoke(null, 1, 1);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
			if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				Toast.makeText(mContext, R.string.audioplayer_using_incall_mode, Toast.LENGTH_SHORT).show();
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
