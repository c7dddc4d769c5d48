package com.nd.android.social.audiorecorder.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.social.audiorecorder.bean.AudioInfo;
import com.nd.android.social.audiorecorder.util.storage.AudioStorageUtils;
import com.nd.android.social.mediaRecorder.util.MediaRecorderUtils;
import com.nd.app.factory.tbdx.R;

import java.io.File;

/**
 * Records one audio with a RecorderButton (hold to record, tap to listen) and hands it to the
 * listener when it is confirmed.
 */
public class AudioRecordDialog extends Dialog implements View.OnClickListener, RecorderButton.RecordStateObserver {

    public interface IOnRecordDialogResultListener {
        void onRecordDialogResult(AudioInfo audioInfo);
    }

    private static final int DEFAULT_MAX_DURATION = 60;

    private final TextView mTvTime;
    private final RecorderButton mRecorderButton;
    private final Button mBtnRedo;
    private final Button mBtnOk;
    private IOnRecordDialogResultListener mListener;
    private int mMaxAudioDuration = DEFAULT_MAX_DURATION;
    private String mSaveFilePath;
    private String mRecordPath;
    private int mRecordTime;

    public AudioRecordDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.audio_dialog_record);
        mTvTime = (TextView) findViewById(R.id.audio_record_tv_time);
        mRecorderButton = (RecorderButton) findViewById(R.id.audio_record_btn_record);
        mBtnRedo = (Button) findViewById(R.id.audio_record_btn_redo);
        mBtnOk = (Button) findViewById(R.id.audio_record_btn_ok);
        findViewById(R.id.audio_record_btn_cancel).setOnClickListener(this);
        mBtnRedo.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mRecorderButton.setRecordStateObserver(this);
        mSaveFilePath = AudioStorageUtils.getAudioFileMainPath(activity).getAbsolutePath();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mRecorderButton.releaseResource(true);
            }
        });
    }

    public void setOnRecordDialogResultListener(IOnRecordDialogResultListener listener) {
        mListener = listener;
    }

    /**
     * @param maxAudioDuration the longest recording, in seconds
     */
    public void setMaxAudioDuration(int maxAudioDuration) {
        mMaxAudioDuration = maxAudioDuration;
    }

    /**
     * @param saveFilePath the folder the recording is written to
     */
    public void setSaveFilePath(String saveFilePath) {
        mSaveFilePath = saveFilePath;
    }

    /**
     * @param audioPath an earlier recording to show and go on from, or null for a new one
     */
    public void show(String audioPath) {
        int time = 0;
        if (!TextUtils.isEmpty(audioPath) && new File(audioPath).exists()) {
            try {
                time = Integer.parseInt(MediaRecorderUtils.getVideoDuration(audioPath));
            } catch (NumberFormatException e) {
                time = 0;
            }
        }
        mRecordPath = time > 0 ? audioPath : null;
        mRecordTime = time;
        mRecorderButton.initResource(mMaxAudioDuration * 1000, mSaveFilePath, mRecordPath, time);
        updateButtons();
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.audio_record_btn_ok) {
            if (mRecordPath != null && mListener != null) {
                File file = new File(mRecordPath);
                mListener.onRecordDialogResult(new AudioInfo(mRecordPath, (mRecordTime + 999) / 1000, file.length()));
            }
            dismiss();
        } else if (id == R.id.audio_record_btn_redo) {
            mRecordPath = null;
            mRecordTime = 0;
            mRecorderButton.reset(mSaveFilePath);
            updateButtons();
        } else {
            dismiss();
        }
    }

    private void updateButtons() {
        boolean recorded = mRecordPath != null;
        mBtnOk.setEnabled(recorded);
        mBtnRedo.setEnabled(recorded);
        if (!recorded) {
            mTvTime.setText("0\"");
        }
    }

    @Override
    public void onStartRecord() {
    }

    @Override
    public void onRecordStop(boolean isCancel, String filePath, int recordTime) {
        if (!isCancel && filePath != null && recordTime > 0) {
            mRecordPath = filePath;
            mRecordTime = recordTime;
        }
        updateButtons();
    }

    @Override
    public void onRecordTimeInc(int currentTime) {
        mTvTime.setText(currentTime + "\"");
    }

    @Override
    public void onPlayerTimeDes(int currentTime) {
        mTvTime.setText(currentTime + "\"");
    }

    @Override
    public void onAudioStart() {
    }

    @Override
    public void onAudioStop(boolean isComplete) {
    }
}
