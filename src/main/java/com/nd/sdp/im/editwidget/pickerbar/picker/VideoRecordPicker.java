package com.nd.sdp.im.editwidget.pickerbar.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.editwidget.pickerbar.IActivityRelate;

/**
 * Opens the video recorder with the provider's options and hands the recorded video back to the
 * provider.
 */
public abstract class VideoRecordPicker extends BasePicker implements IActivityRelate {
    protected IVideoRecordInfoProvider mProvider;

    public VideoRecordPicker(@NonNull Context context, @NonNull IVideoRecordInfoProvider provider) {
        super(context);
        mProvider = provider;
    }

    @Override
    public void onClick(View v) {
        Activity activity = StyleUtils.contextWrapperToActivity(getContext());
        if (activity == null || !mProvider.preRecordCheck()) {
            return;
        }
        mProvider.doStuffBeforeRecordVideo();
        MediaRecorderFactory.toRecordVideoActivity(activity, mProvider.getVideoRecordConfig(),
                mProvider.getVideoRecordReqeustCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mProvider.getVideoRecordReqeustCode() && resultCode == Activity.RESULT_OK
                && data != null) {
            mProvider.onVideoRecorded((VideoInfo) data.getSerializableExtra(MediaRecorderFactory.DATA_VIDEO_INFO));
        }
    }

    public interface IVideoRecordInfoProvider {
        int getVideoRecordReqeustCode();

        int getVideoRecordPermissionRequestCode();

        boolean preRecordCheck();

        void doStuffBeforeRecordVideo();

        RecorderOption getVideoRecordConfig();

        void onVideoRecorded(VideoInfo videoInfo);
    }
}
