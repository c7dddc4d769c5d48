/*
 * Routes playback between the loudspeaker and the earpiece from proximity-sensor readings, with
 * wired-headset overrides. openPlayMode keeps the callback and application context, registers the
 * headset-plug and close-system-dialogs receivers, and gets the audio and sensor managers. It then
 * registers one reused proximity listener, enters communication mode and lifts music volume. Each
 * sensor event calls either setModeNormal (speaker) or setInCallBySdk (earpiece), and both report
 * the switch through mCallBack.change. closeMode unregisters the listener and forces the speaker
 * back on; with abandonAll it also resets the audio mode and drops both receivers.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.app.factory.tbdx.R;

public class DefaultPlayModeStrategy implements IPlayModeStrategy {

	private static final String TAG = "DefaultPlayModeStrategy";
	/**
	 * Proximity values that count as the far position on the matching Build.MODEL strings below;
	 * they are compared with the reading after the reading is cast to int.
	 */
	public static final float HM_MAX_RANGE = 5;
    public static final float MZ_MAX_RANGE = 7;
    public static final float HW_KIW_MAX_RANGE = 9;
    public static final float VIVO_MAX_RANGE = 1;
	public static final String HM_NOTE_3 = "Redmi Note 3";
	public static final String MI_4C = "Mi-4c";
	public static final String MZ_351 = "M351";
    public static final String HW_KIW_AL = "KIW-AL10";
    public static final String VIVO_X710L = "vivo X710L";

	private PlayModeSwitchCallBack mCallBack;
	private AudioManager mAudioManager;
	private SensorManager mSensorManager;
	private SensorEventListener mEventListener;
	/**
	 * Latest raw proximity reading, written only by the sensor listener.
	 */
	private float mProximiny;
	private Context mContext;

	private HeadsetReceiver mHeadsetReceiver;
	/**
	 * Last "state" extra from a headset-plug broadcast, where 1 is plugged and 0 is unplugged; it
	 * starts at 0 and is read by isSpeakerphoneOn.
	 */
	private int headSetState = 0;

	private HomeKeyEventReceiver mHomeKeyEventReceiver;

	@SuppressLint("ObsoleteSdkInt")
	@Override
	public void openPlayMode(@NonNull Context context, PlayModeSwitchCallBack callBack) {
		this.mCallBack = callBack;
		// The same application context is later used to unregister both receivers and to show
		// Toasts.
		mContext = context.getApplicationContext();
		registerHeadsetReceiver();
        registerHomeKeyEventReceiver();
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
		}
		// Null when there is no sensor manager or no proximity sensor; the listener then compares
		// the reading against 0 instead of the sensor's maximum range.
		final Sensor sensor = mSensorManager == null ? null
				: mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Created once and reused, so unRegistListener removes the same instance that this call
		// registers.
		if (mEventListener == null) {
			mEventListener = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					verifyAudioManager();
					boolean is_switch_0;
					// With a wired headset the reading is ignored and only the audio mode is
					// reset; the speaker flag is left alone.
					if (mAudioManager != null
                            && mAudioManager.isWiredHeadsetOn()) {
						mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    } else {
						mProximiny = event.values[0];
						// Far means the reading equals the sensor's maximum range, with both
						// truncated to int. For example, with a max range of 5.0, a reading of 5.0
						// gives true (speaker) and a reading of 0.0 gives false (earpiece).
						is_switch_0 = (int) mProximiny == (sensor == null ? 0
								: (int) sensor.getMaximumRange());
						// On the listed models a fixed value replaces the sensor's own range. On
						// HW_KIW_AL, for example, only a reading of 9 counts as far, and every
						// other value selects the earpiece.
						if (Build.MODEL.equals(HM_NOTE_3)
								|| Build.MODEL.equals(MI_4C)) {
							is_switch_0 = (int) mProximiny == HM_MAX_RANGE;
						}

                        if (Build.MODEL.equals(HW_KIW_AL)){
                            is_switch_0 = (int) mProximiny == HW_KIW_MAX_RANGE;
                        }
						if (Build.MODEL.equals(MZ_351)) {
							is_switch_0 = (int) mProximiny == MZ_MAX_RANGE;
						}

                        if (Build.MODEL.equals(VIVO_X710L)) {
                            is_switch_0 = (int) mProximiny == VIVO_MAX_RANGE;
                        }
						// Far turns the speaker on with a Toast, and near switches to the
						// earpiece.
						if (is_switch_0) {
							setModeNormal(false);
						} else {
							setInCallBySdk();
						}
					}

				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {

				}
			};
		}

		if (mSensorManager != null) {
			mSensorManager.registerListener(mEventListener, sensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		//需要显式的type为 Phone。
		if (mAudioManager != null && !mAudioManager.isWiredHeadsetOn()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		}
        // Raises music volume to just above half if it is lower; see checkAndSetVolume.
        checkAndSetVolume();
    }

	/**
	 * Re-fetches the manager from mContext when it is null. It stays null if openPlayMode never
	 * ran, and callers then log and return.
	 */
	private void verifyAudioManager() {
		if (mAudioManager == null) {
			mAudioManager = mContext == null ? null : (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	/**
	 * Without abandonAll, only the sensor listener is removed and the speaker is forced on, while
	 * the receivers and the current audio mode stay as they are.
	 */
	@Override
	public void closeMode(boolean abandonAll) {
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "closeMode error: mAudioManager is null");
			return ;
		}
		if (abandonAll) {
			if (mAudioManager.getMode() != AudioManager.MODE_NORMAL) {
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
			}
			unRegisterHeadsetReceiver();
            unRegisterHomeKeyEventReceiver();
        }
		replyMode();
	}

	/**
	 * Reports true while a headset is plugged (state 1) or when there is no manager; otherwise it
	 * returns the real speaker flag.
	 */
	@Override
	public boolean isSpeakerphoneOn() {
        return headSetState == 1
				|| mAudioManager == null || mAudioManager.isSpeakerphoneOn();
	}

	/**
	 * The listener is removed first so that no later reading can switch output back to the
	 * earpiece after the speaker is forced on.
	 */
	protected void replyMode() {
		unRegistListener();
		setModeNormal(true);
	}

	private void unRegistListener() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(mEventListener);
		}
	}

	/**
	 * Acts only when the speaker is off or when called from close. The close path (true) always
	 * turns the speaker on, notifies change(false), adjusts volume and shows no Toast. Sensor and
	 * headset paths act only if the speaker was off, and they do show a Toast. The audio mode is
	 * never changed here.
	 */
	private void setModeNormal(boolean is_clicked_close) {
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "setModeNormal error: mAudioManager is null");
			return ;
		}
		boolean is_speaker_on = mAudioManager.isSpeakerphoneOn();
		if (!is_speaker_on || is_clicked_close) {
			mAudioManager.setSpeakerphoneOn(true);
			if(mCallBack != null){
				mCallBack.change(false);
			}
            checkAndSetVolume();
			if (!is_clicked_close) {
				Toast.makeText(mContext,
						R.string.audioplayer_using_speaker_mode,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressLint("ObsoleteSdkInt")
	private void setInCallBySdk() {
		verifyAudioManager();
		if (mAudioManager == null) {
			Log.w(TAG, "setInCallBySdk error: mAudioManager is null");
			return ;
		}

		//需要显式的type为 Phone。
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		} else {
			mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		}

		boolean is_speaker_on = mAudioManager.isSpeakerphoneOn();
		if (is_speaker_on) {
			Toast.makeText(mContext, R.string.audioplayer_using_incall_mode,
					Toast.LENGTH_SHORT).show();
			mAudioManager.setSpeakerphoneOn(false);
			if(mCallBack != null){
				mCallBack.change(true);
			}
            checkAndSetVolume();
        }
	}

    /**
     * Integer half of the maximum is the floor. For example, with max 15 the half is 7, so volume
     * 3 becomes 8 and volume 7 stays 7. Flag 0 shows no volume UI.
     */
    private void checkAndSetVolume() {
        verifyAudioManager();
        if (mAudioManager == null) {
            Log.w(TAG, "checkAndSetVolume error: mAudioManager is null");
            return ;
        }
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.e("HYK","maxVolume = "+maxVolume+", volume = "+volume);
        if (volume < maxVolume/2){
            volume = maxVolume/2 + 1;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

	/**
	 * Inner receiver that shares headSetState and mAudioManager with the strategy.
	 */
	class HeadsetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			verifyAudioManager();
			if (mAudioManager == null) {
				Log.w(TAG, "HeadsetReceiver onReceive error: mAudioManager is null");
				return ;
			}
			final String action = intent.getAction();
			if (TextUtils.isEmpty(action)) return ;

			switch (action) {
				case Intent.ACTION_HEADSET_PLUG:
					// A missing extra defaults to 0 and is treated as unplugged. Plugged turns the
					// speaker off; unplugged calls setModeNormal(false), which turns the speaker
					// on only if it was off. Any other value is only stored.
					headSetState = intent.getIntExtra("state", 0);
					if (headSetState == 1) {
						mAudioManager.setSpeakerphoneOn(false);
					} else if (headSetState == 0){
						setModeNormal(false);
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Registration failures are swallowed, and the receiver instance is reused across opens.
	 */
	private void registerHeadsetReceiver() {
		try {
			if (mHeadsetReceiver == null) {
				mHeadsetReceiver = new HeadsetReceiver();
			}
			mContext.registerReceiver(mHeadsetReceiver, new IntentFilter(
					Intent.ACTION_HEADSET_PLUG));
		} catch (Exception e) {
		}
	}
    private void registerHomeKeyEventReceiver() {
        try {
            if (mHomeKeyEventReceiver == null) {
                mHomeKeyEventReceiver = new HomeKeyEventReceiver();
            }
            mContext.registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
                    Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
        }
    }

	/**
	 * Failures such as unregistering a receiver that is not registered are swallowed; the field
	 * stays set for the next registration.
	 */
	private void unRegisterHeadsetReceiver() {
		try {
			if (mHeadsetReceiver != null) {
				mContext.unregisterReceiver(mHeadsetReceiver);
			}
		} catch (Exception e) {
		}
	}
    private void unRegisterHomeKeyEventReceiver() {
        try {
            if (mHomeKeyEventReceiver != null) {
                mContext.unregisterReceiver(mHomeKeyEventReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Consumes only the volume up and down keys, returning true for them; every other key returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            //音量减
            Log.e("HYK","onKeyDown: KEYCODE_VOLUME_DOWN");
            handled = true;
            lowerVolume();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            //音量加
            Log.e("HYK","onKeyDown: KEYCODE_VOLUME_UP");
            handled = true;
            raiseVolume();
        }
        return handled;
    }

    private void raiseVolume(){
        setVolume(true);
    }
    private void lowerVolume(){
        setVolume(false);
    }

    /**
     * Steps STREAM_MUSIC by one and ignores any step that leaves 0..max. For example, at max 15 a
     * raise gives 16, which is dropped. FLAG_SHOW_UI shows the system volume panel.
     */
    private void setVolume(boolean isRaise) {
        verifyAudioManager();
        if (mAudioManager == null) {
            Log.w(TAG, "setVolume error: mAudioManager is null");
            return ;
        }
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (isRaise) {
            volume += 1;
        } else {
            volume -= 1;
        }

        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume < 0 || volume > maxVolume) {
            return ;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        Log.e("HYK",String.format(
                "%s->volume:%d,maxVolume:%d",
                isRaise ? "upVolume" : "downVolume",volume,maxVolume)
        );
    }

    /**
     * When system dialogs close with reason "homekey" or "recentapps", stops and releases the
     * shared player; other reasons are ignored.
     */
    class HomeKeyEventReceiver extends BroadcastReceiver{
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY="homekey";
        String SYSTEM_HOME_KEY_LONG="recentapps";
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action)
                    && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if(TextUtils.equals(reason, SYSTEM_HOME_KEY)){
                    AudioRecordPlayer.INSTANCE.stopAndRelease();
                }
                else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){
                    AudioRecordPlayer.INSTANCE.stopAndRelease();

                }
            }
        }
    }
}
