package com.nd.android.common.widget.recorder.library.player;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Told how a recording played by AudioRecordPlayer goes. While it plays, the proximity sensor
 * moves its sound to the earpiece when the phone is held to the ear, and back to the speaker.
 */
public class SensorPlayerCallback implements SensorEventListener {
    private final Context mContext;
    private SensorManager mSensorManager;
    private AudioManager mAudioManager;

    public SensorPlayerCallback(Context context) {
        mContext = context.getApplicationContext();
    }

    public void onStartPlayer(MediaPlayer player) {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStopPlayer() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
        }
    }

    public void onPlayComplete() {
        onStopPlayer();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mAudioManager == null || event.values.length == 0) {
            return;
        }
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        mAudioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
