/*
 * Opens the recording dialog on the main thread and builds a playback view wrapped as an
 * IAudioContent. openRecordAudio checks the calling thread and either builds the dialog at once or
 * posts the same work to the Activity's UI thread. createAudioDialog copies only usable settings
 * onto the dialog before showing it.
 */
package com.nd.android.social.audiorecorder.infter.imp;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.social.audiorecorder.bean.RecordAudioParam;
import com.nd.android.social.audiorecorder.infter.IAudioContent;
import com.nd.android.social.audiorecorder.view.AudioPlayView;
import com.nd.android.social.audiorecorder.view.AudioRecordDialog;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * 音频操作
 */
public class AudioAction {


    /**
     * 打开录音
     * @param context
     * @param recordAudioParam      录音参数
     * @param onRecordDialogResult  录音回调
     */
    public static void openRecordAudio(@NonNull final Context context, final RecordAudioParam recordAudioParam,
                                       @NonNull final AudioRecordDialog.IOnRecordDialogResultListener onRecordDialogResult) {
        // Compares thread ids of the main looper and the caller, because the dialog must be
        // created and shown on the main thread.
        boolean isMainThead = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        if (isMainThead) {
            createAudioDialog(context, recordAudioParam, onRecordDialogResult);
        } else {
            // Off the main thread the dialog is built later inside runOnUiThread, so this call
            // returns before the dialog exists.
            StyleUtils.contextThemeWrapperToActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createAudioDialog(context, recordAudioParam, onRecordDialogResult);
                }
            });
        }
    }


    private static void createAudioDialog(@NonNull Context context, RecordAudioParam recordAudioParam,
                                          @NonNull AudioRecordDialog.IOnRecordDialogResultListener onRecordDialogResult) {
        AudioRecordDialog recordDialog = new AudioRecordDialog(StyleUtils.contextThemeWrapperToActivity(context));
        // 设置
        recordDialog.setOnRecordDialogResultListener(onRecordDialogResult);
        // A null param, a max duration of 0 or less, or an empty save path leave the dialog's own
        // values in place.
        if (recordAudioParam != null) {
            if (recordAudioParam.getMaxAudioDuration() > 0) {
                recordDialog.setMaxAudioDuration(recordAudioParam.getMaxAudioDuration());
            }
            if (!TextUtils.isEmpty(recordAudioParam.getSavePath())) {
                recordDialog.setSaveFilePath(recordAudioParam.getSavePath());
            }
        }
        recordDialog.show(null);
    }

    /**
     * 获取普通的播放音频View
     */
    public static IAudioContent getPlayAudioView(@NonNull Context context) {

        AudioContent audioContent = new AudioContent();
        AudioPlayView audioPlayView = new AudioPlayView(context);

        // One AudioPlayView serves as both download listener and view, so download callbacks reach
        // the view that plays the file.
        audioContent.setmListener(audioPlayView);
        audioContent.setmView(audioPlayView);

        return audioContent;
    }


}
