package com.nd.android.common.widget.recorder.library;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import java.util.concurrent.TimeoutException;

/**
 * The usual look of a recording: the recording box (AudioRecordPopWindow) from its start to its
 * end, with its time, volume and cancel state; a toast when it fails. Callers override what they
 * add (their button's look, sending the file).
 */
public class DefaultAudioRecordCallback implements IAudioRecordCallback {
    private final Context mContext;
    private AudioRecordPopWindow mPopupWindow;
    private View mAnchor;

    public DefaultAudioRecordCallback(Context context) {
        mContext = context;
    }

    public DefaultAudioRecordCallback(Dialog dialog) {
        this(dialog.getContext());
    }

    /** The view pressed to record: the box shows over its window. */
    void setAnchor(View anchor) {
        mAnchor = anchor;
    }

    public AudioRecordPopWindow getPopupWindow() {
        return mPopupWindow;
    }

    @Override
    public void startRecord() {
        if (mContext == null || mAnchor == null) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = new AudioRecordPopWindow(mContext);
        }
        mPopupWindow.setCancelling(false);
        mPopupWindow.setTime(0);
        mPopupWindow.setVolume(0);
        mPopupWindow.show(mAnchor);
    }

    @Override
    public void tryToCancelRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.setCancelling(true);
        }
    }

    @Override
    public void normalRecord() {
        if (mPopupWindow != null) {
            mPopupWindow.setCancelling(false);
        }
    }

    @Override
    public void updateVolumeView(double volumePercent) {
        if (mPopupWindow != null) {
            mPopupWindow.setVolume(volumePercent);
        }
    }

    @Override
    public void updateTime(long totalSeconds, long maxRecordTime) {
        if (mPopupWindow != null) {
            mPopupWindow.setTime(totalSeconds);
        }
    }

    @Override
    public void recordSuccess(String path) {
        dismiss();
    }

    @Override
    public void recordTooLong(String path, TimeoutException e) {
        dismiss();
    }

    @Override
    public void recordError(Throwable error) {
        dismiss();
        if (mContext != null) {
            Toast.makeText(mContext, error instanceof RecordTooShortException ? R.string.audio_recorder_too_short
                    : R.string.audio_recorder_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordCancel() {
        dismiss();
    }

    private void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.patchDismiss();
        }
    }

    /** A recording released before the shortest time. */
    public static class RecordTooShortException extends Exception {
        public RecordTooShortException(long duration) {
            super("recording too short: " + duration + " ms");
        }
    }
}
