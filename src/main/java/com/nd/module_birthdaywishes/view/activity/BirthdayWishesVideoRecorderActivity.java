/*
 * Runs a screen that records a short video with the device camera, or lets the user pick one local
 * video, and returns a VideoInfo to the calling activity under the "video_info" extra. The caller
 * starts it through launch, which checks the VideoRecorderOption first. onCreate asks for camera
 * and audio permissions, and only the permission callback builds the views. The recorder view and
 * its VideoRecorderCommand report back through the listener callbacks onPrepared, onStart,
 * onRecordingUpdate, onStop and onError, and these drive the buttons, the progress bar and the
 * thumbnail. mVideoFile, mVideoThumbBitmap and the mode flags are shared across clicks, callbacks
 * and lifecycle methods, which read them to decide what each button does.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.video.VideoInfo;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.module_birthdaywishes.view.utils.video.VideoRecorderUtils;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderCommand;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderDialog;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderListener;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderOption;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderSurfaceView;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderViewChangeListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class BirthdayWishesVideoRecorderActivity extends FragmentActivity implements
        View.OnClickListener, VideoRecorderListener, VideoRecorderViewChangeListener {

    /**
     * Floor on the system brightness scale, which runs from 0 to 255. The window is raised to this
     * level while the screen is open.
     */
    private static final int DEFAULT_BRIGHT = 165;
    private static final String TAG = "BWVideoRecorderActivity";

    /**
     * Passes MSG_PROGRESS_UPDATED messages to setTime on the looper of the thread that built it.
     * Holding the activity only weakly means queued messages do not keep a finished activity
     * alive.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<BirthdayWishesVideoRecorderActivity> mActivityWf;

        public ProgressHandler(BirthdayWishesVideoRecorderActivity activity) {
            mActivityWf = new WeakReference<BirthdayWishesVideoRecorderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_PROGRESS_UPDATED:
                // The activity may already have been collected, and in that case the update is
                // dropped.
                BirthdayWishesVideoRecorderActivity activity = mActivityWf.get();
                if (activity !=null) {
                    // obj is the boxed Integer put there by onRecordingUpdate. Any other type here
                    // would throw ClassCastException on the cast.
                    activity.setTime((int) msg.obj);
                }
                break;
            }
        }
    }

    /**
     * Extra key under which the photo picker returns its PhotoIncludeVideoResult. onActivityResult
     * reads it.
     */
    public final static String BUNDLEKEY_SELCET_PHOTO_VIDEO = "selected_photo_include_video";
    /**
     * Matches the picker's result in onActivityResult to the request made by onLocalLoadVideo.
     */
    private static final int REQUEST_CODE_CHOOSE_VIDEO = 101;
    /**
     * The only message type that ProgressHandler acts on. updateAfterRecordedFinish removes
     * pending messages of this type.
     */
    private static final int MSG_PROGRESS_UPDATED = 111;

    /**
     * Stays null until initComponent runs. The permission callback may finish the screen before
     * that, so lifecycle methods null-check it.
     */
    private VideoRecorderCommand mRecorderCommand;
    /** 是否预览模式，用于区分 是否是 播放或重新录制 界面*/
    private boolean mIsPreViewMode = false;
    /** 是否是播放或重新录制模式，用于区分 单纯播放界面 和 重新录制界面*/
    private boolean mIsForPlayOrRerecorder = false;
    /**
     * Set by doBack so that a too-short stop caused by leaving the screen neither shows the
     * minimum-time toast nor resets the recorder.
     */
    private boolean mIsCancel = false;
    /** 闪光灯是否可用*/
    private boolean mIsFlashLightEnable;
    /**
     * True only when the permission request reported a grant. initAfterPermissionResult finishes
     * the screen otherwise.
     */
    private boolean mIsDynamicPermissionGranted;

    private ImageButton mIbStartRecord;
    private TextView mTvOpMsg;
    private Button mBtReRecord;
    private Button mBtOk;
    private ImageView mIvFlashLight;
    private ImageView mIvSwitchCamera;
    private TextView mTvTime;
    private TextView mTvCancel;
    private TextView mTvLocalLoad;
    private RelativeLayout mPreviewContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvVideoThumb;
    /**
     * Owned by this activity. recycleBitmap and saveBitmap recycle it and set it back to null.
     */
    private Bitmap mVideoThumbBitmap;
    private ProgressHandler mHandler;

    private VideoRecorderOption mRecorderOption;
    /**
     * Set only when a picked local video passes the duration check. deleteVideoFile clears it, and
     * doBack reads it to choose how to leave.
     */
    private VideoInfo mVideoInfo;
    /**
     * The recorded or picked video. Null means nothing usable exists, and isVideoFileExist also
     * checks that the file is still on disk.
     */
    private File mVideoFile;

    /**
     * Same as the four-argument launch with no VideoInfo, so the screen opens ready to record.
     */
    public static boolean launch(Activity activity, VideoRecorderOption option, int requestCode) {
        return launch(activity, option, null, requestCode);
    }

    /**
     * Returns false and starts nothing when activity or option is null, or when the option's size
     * check fails, in which case the size is logged. A non-null info opens the screen in preview
     * mode on that video.
     */
    public static boolean launch(Activity activity, VideoRecorderOption option, VideoInfo info, int requestCode) {
        boolean isLaunched = false;
        if (activity != null && option != null) {
            boolean isValid = option.checkIsValidSize();
            if (isValid) {
                Intent intent = new Intent(activity, BirthdayWishesVideoRecorderActivity.class);
                intent.putExtra("record_option", option);
                if (info != null) {
                    intent.putExtra("video_info", info);
                }
                // The result comes back to the caller's onActivityResult under requestCode:
                // RESULT_OK, with "video_info" when a video was chosen.
                activity.startActivityForResult(intent, requestCode);
                isLaunched = true;
            } else {
                Log.d("MediaRecorderFactory", "RecorderOption Size is invalid width=" + option.getVideoWidth()
                        + ", height=" + option.getVideoHeight());
            }
        }
        return isLaunched;
    }

    @SuppressWarnings("deprecation")
    @Override
	protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // No content view is set until the callback runs. Until then the view fields and
        // mRecorderCommand stay null, and lifecycle methods must allow for that.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                .subscribe(new Action1<Boolean>() {

                    @Override
                    public void call(Boolean aBoolean) {
                        mIsDynamicPermissionGranted = aBoolean;
                        // The saved bundle is passed on so initComponent can restore the recorder
                        // state and the preview flag.
                        initAfterPermissionResult(icicle);
                    }
                });
    }

    /**
     * Runs once the permission result arrives, which may be after onCreate has returned.
     */
    private void initAfterPermissionResult(Bundle icicle) {
        // Hardware presence is checked before permission and camera availability, so a device
        // without a camera gets its own message.
        if (!CameraHelper.checkIsHasCamera(this)) {
            toastAndFinish(R.string.birthdaywishes_recorder_camera_unable);
            return;
        }

        if (!mIsDynamicPermissionGranted || !CameraHelper.checkIsCameraValid()) {
            toastAndFinish(R.string.birthdaywishes_recorder_other_app_used_camera);
            return;
        }

        // Keeps the display on for the whole time the screen is open, which includes recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.birthdaywishes_activity_video_recorder);

        // The option is required. Without it the screen finishes without setting a result.
        mRecorderOption = (VideoRecorderOption) getIntent().getSerializableExtra("record_option");
        if (mRecorderOption == null) {
            finish();
            return;
        }

        // Order matters: initComponent finds the views that initEvent attaches listeners to and
        // that initOrResetView updates.
        initComponent(icicle);
        initEvent();
        initOrResetView();

        // The window brightness is changed only when the system value is below the floor. A
        // brighter system setting is left alone.
        WindowManager.LayoutParams mWindowLp = getWindow().getAttributes();
        // If the value read is below 165, the window brightness is set to 165 / 255, about 0.65.
        if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHT)
                < DEFAULT_BRIGHT) {
            mWindowLp.screenBrightness = (float) DEFAULT_BRIGHT / 0xff;
            getWindow().setAttributes(mWindowLp);
        }
    }

    private void initComponent(Bundle savedInstanceState) {
        //component
        mIbStartRecord = (ImageButton) findViewById(R.id.recorder_btn_start);
        mTvOpMsg = (TextView) findViewById(R.id.recorder_tv_operate_msg);
        mBtReRecord = (Button) findViewById(R.id.recorder_btn_redo);
        mBtOk = (Button) findViewById(R.id.recorder_btn_ok);
        mTvTime = (TextView) findViewById(R.id.recorder_tv_time);
        mTvCancel = (TextView) findViewById(R.id.recorder_tv_cancel);
        mTvLocalLoad = (TextView) findViewById(R.id.recorder_tv_local_load);
        mIvFlashLight = (ImageView) findViewById(R.id.recorder_iv_flashlight);
        mIvSwitchCamera = (ImageView) findViewById(R.id.recorder_iv_cam_switch);
        mIvVideoThumb = (ImageView) findViewById(R.id.recorder_iv_video_thumb);
        mProgressBar = (ProgressBar) findViewById(R.id.recorder_progress_bar);
        mPreviewContainer = (RelativeLayout) findViewById(R.id.recorder_previewer);

        //Command
        VideoRecorderSurfaceView recorderView = new VideoRecorderSurfaceView(this);
        recorderView.setVideoRecorderListener(this);
        recorderView.setVideoRecorderViewChangeListener(this);

        // The activity listens to both the view and its command, so recorder callbacks arrive from
        // either.
        mRecorderCommand = recorderView.getVideoRecorderCommand();
        mRecorderCommand.setVideoRecorderListener(this);
        mRecorderCommand.setVideoRecorderOption(mRecorderOption);
        mPreviewContainer.addView(recorderView.getView(), 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //State
        mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);
        // A saved bundle takes priority over the intent's video_info. Only the preview flag is
        // read back; mIsForPlayOrRerecorder stays false after a restore.
        if (savedInstanceState != null) {
            mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            mIsPreViewMode = savedInstanceState.getBoolean("isPreViewMode");
        } else {
            // A passed video turns on both flags. Later, resetAction clears the recorder's copy,
            // and deleteVideoFile keeps the file on disk.
            VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
            if (videoInfo != null) {
                mRecorderCommand.setVideoInfo(videoInfo);
                mIsPreViewMode = true;
                mIsForPlayOrRerecorder = true;
            }
        }
        mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);

        //UI
        mProgressBar.setMax(mRecorderOption.getMaxVideoDuration());
        mHandler = new ProgressHandler(this);

        if (!mIsFlashLightEnable) {
            mIvFlashLight.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        mIbStartRecord.setOnClickListener(this);
        mBtReRecord.setOnClickListener(this);
        mBtOk.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvLocalLoad.setOnClickListener(this);
        mIvSwitchCamera.setOnClickListener(this);
        mIvFlashLight.setOnClickListener(this);
    }

    /**
     * Serves both first setup and resetAction. It drops the file reference without deleting the
     * file, so resetAction calls deleteVideoFile first. setFlashLightEnable(true) has no effect on
     * devices without a flash.
     */
    private void initOrResetView() {
        mVideoFile = null;

        setFlashLightEnable(true);
        setSwitchCameraEnable(true);
        setLocalLoadEnable(true);

        mIvVideoThumb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
        mTvTime.setVisibility(View.INVISIBLE);
        mTvOpMsg.setText(getString(R.string.birthdaywishes_recorder_click_to_record));
        mIbStartRecord.setImageResource(R.drawable.birthdaywishes_btn_start_record_selector);
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    /**
     * In the default case the recording UI, such as the stop icon and the disabled switches, is
     * applied later by the onStart callback, not here.
     */
    private void onStartButtonClick() {
        // 2: recording in progress, 3: recording finished
        switch (mRecorderCommand.getRecordStatus()) {
            case 2:
                mRecorderCommand.stopRecordMedia();
                break;
            case 3:
                VideoRecorderUtils.playVideo(BirthdayWishesVideoRecorderActivity.this, mVideoFile.getAbsolutePath());
                break;
            default:
                mRecorderCommand.startRecordMedia();
                mProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Cycles the flash through off, then torch, then auto, then back to off, updating the icon and
     * its spoken description. Any other mode value leaves everything unchanged.
     */
    private void onFlashButtonClick() {
        String flashMode = mRecorderCommand.getFlashMode();
        if ("off".equals(flashMode)) {
            mRecorderCommand.setFlashMode("torch");
            mIvFlashLight.setImageResource(R.drawable.birthdaywishes_publish_icon_flashlight_open);
            mIvFlashLight.setContentDescription(getString(R.string.birthdaywishes_talkback_flash_light_open));
        } else if ("torch".equals(flashMode)) {
            mRecorderCommand.setFlashMode("auto");
            mIvFlashLight.setImageResource(R.drawable.birthdaywishes_publish_icon_flashlight_auto);
            mIvFlashLight.setContentDescription(getString(R.string.birthdaywishes_talkback_flash_light_auto));
        } else if ("auto".equals(flashMode)) {
            mRecorderCommand.setFlashMode("off");
            mIvFlashLight.setImageResource(R.drawable.birthdaywishes_publish_icon_flashlight_prohibit);
            mIvFlashLight.setContentDescription(getString(R.string.birthdaywishes_talkback_flash_light_close));
        }
    }

    /**
     * Opens the picker for exactly one video, without a camera entry. The choice is handled in
     * onActivityResult under REQUEST_CODE_CHOOSE_VIDEO.
     */
    private void onLocalLoadVideo() {
        PhotoPickerActivity.startWithConfig(BirthdayWishesVideoRecorderActivity.this,
                REQUEST_CODE_CHOOSE_VIDEO,
                new PickerConfig.Builder()
                        .setMaxCount(1)
                        .setOnlyVideo(true)
                        .setNeedOriginal(false)
                        .setShowCamera(false)
                        .setVideo(true)
                        .setDoneTextRes(R.string.picker_finish_text)
                        .build());
    }

    /**
     * When no video file exists, the result is still RESULT_OK but the intent has no "video_info"
     * extra. That is the same shape doNoneBack returns.
     */
    private void onOkButtonClick() {
        Intent intent = new Intent();

        if (isVideoFileExist()) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
            videoInfo.setVideoSize(mVideoFile.length());
            String videoDuration = VideoRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
            // saveBitmap builds a fresh thumbnail, writes it, fills in width and height, and
            // recycles the bitmap, so the thumbnail on screen is not reused here.
            saveBitmap(videoInfo);
            // The duration is set only when it could be read. A non-numeric value throws
            // NumberFormatException.
            if (videoDuration != null && !videoDuration.isEmpty()) {
                videoInfo.setVideoDuration(Integer.valueOf(videoDuration));
            }
            intent.putExtra("video_info", videoInfo);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Starts over only after the user confirms in the dialog. Cancel just dismisses it.
     */
    private void onReRecordBtnClick() {
        new VideoRecorderDialog.Builder(this)
                .setMessage(R.string.birthdaywishes_recorder_confirm_give_up_video)
                .setNegativeButton(R.string.birthdaywishes_recorder_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.birthdaywishes_recorder_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetAction();
                    }
                }).create().show();
    }

    /**
     * The null check and the isRecycled check make repeated calls harmless, for example from
     * deleteVideoFile and then onDestroy.
     */
    private void recycleBitmap() {
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    /**
     * Clears preview mode and, for a passed-in video, the recorder's copy of it, so the next
     * onPrepared does not show it again. The camera is released before preview restarts so that
     * the restart opens it anew.
     */
    private void resetAction() {
        mIsPreViewMode = false;
        if (mIsForPlayOrRerecorder) {
            mRecorderCommand.setVideoInfo(null);
            mRecorderCommand.resetVideoFilePath();
        }
        deleteVideoFile();
        initOrResetView();
        mRecorderCommand.release();
        mRecorderCommand.startCameraPreview();
    }

    /**
     * Switches the start button to play, shows redo and OK, and locks camera switch and flash
     * while keeping local load available. Pending progress messages are removed so a late update
     * cannot overwrite the final time.
     */
    public void updateAfterRecordedFinish(String filePath) {
        mVideoFile = new File(filePath);
        displayVideoThumbnail();

        mIbStartRecord.setImageResource(R.drawable.birthdaywishes_btn_play_record_selector);
        mTvOpMsg.setText(getString(R.string.birthdaywishes_recorder_click_to_play));
        mBtReRecord.setVisibility(View.VISIBLE);
        mBtOk.setVisibility(View.VISIBLE);
        setSwitchCameraEnable(false);
        setLocalLoadEnable(true);
        setFlashLightEnable(false);
        mHandler.removeMessages(MSG_PROGRESS_UPDATED);
    }

    /**
     * Does nothing when there is no file. A file whose thumbnail cannot be read shows an error
     * toast and leaves the thumbnail view hidden.
     */
    private void displayVideoThumbnail() {
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvVideoThumb.setImageBitmap(mVideoThumbBitmap);
                mIvVideoThumb.bringToFront();
                mIvVideoThumb.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.show(this, R.string.birthdaywishes_recorder_create_video_thumb_error);
            }
        }
    }

    /**
     * Example: progress 7 sets the bar to 7 and the label to 7".
     */
    private void setTime(int progress) {
        mProgressBar.setProgress(progress);
        mTvTime.setText(String.valueOf(progress) + '\"');
    }

    private boolean isVideoFileExist() {
        boolean result = false;
        if (mVideoFile != null && mVideoFile.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * Overwrites the field, which becomes null when VideoRecorderUtils cannot read a frame.
     */
    private void generateVideoThumbnail() {
        mVideoThumbBitmap = VideoRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    /**
     * Cancel result with no data, used for preview mode or when no local video was accepted.
     */
    private void doBackWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * RESULT_OK with an empty intent. The caller tells it apart from a real result by the missing
     * "video_info" extra.
     */
    private void doNoneBack() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shared by the back key and the cancel text. mIsCancel is set first so the stop below cannot
     * reset the recorder.
     */
    private void doBack() {
        mIsCancel = true;
        if (mIsPreViewMode || mVideoInfo == null) {
            doBackWithCancel();
        } else {
            // Stopping first lets isRecorded reflect a recording that was still running, so the
            // discard dialog is offered for it too.
            if (mRecorderCommand!=null && mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia();
            }
            if (mRecorderCommand != null && mRecorderCommand.isRecorded()) {
                new VideoRecorderDialog.Builder(this).setMessage(R.string.birthdaywishes_recorder_confirm_give_up_video)
                        .setNegativeButton(R.string.birthdaywishes_recorder_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.birthdaywishes_recorder_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteVideoFile();
                        doNoneBack();
                    }
                }).create().show();
            } else {
                doNoneBack();
            }
        }
    }

    /**
     * Deletes the file from disk only when it is not the caller's video in play-or-rerecord mode.
     * The file reference and thumbnail are dropped either way, and mVideoInfo is cleared.
     */
    private void deleteVideoFile() {
        if (isVideoFileExist()) {
            if (!mIsForPlayOrRerecorder) {
                mVideoFile.delete();
            }
            mVideoFile = null;
            recycleBitmap();
        }
        if (mVideoInfo != null) {
            mVideoInfo = null;
        }
    }

    /**
     * A resource id of 0 finishes the screen without a toast.
     */
    private void toastAndFinish(int MessageResId) {
        if (MessageResId != 0) {
            ToastUtil.show(this, MessageResId);
        }
        finish();
    }

    /**
     * Writes the thumbnail as PNG to the option's thumbnail path. PNG is lossless, so the quality
     * value of 90 has no effect. The path is stored on videoInfo even when opening or writing the
     * file failed.
     */
    private void saveBitmap(VideoInfo videoInfo) {
        String picPath = mRecorderOption.getVideoThumbPath(this);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(picPath);

            generateVideoThumbnail();

            if (mVideoThumbBitmap != null) {
                // Width and height come from the thumbnail, not from the video metadata.
                mVideoThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                videoInfo.setWidth(mVideoThumbBitmap.getWidth());
                videoInfo.setHeight(mVideoThumbBitmap.getHeight());
                mVideoThumbBitmap.recycle();
                mVideoThumbBitmap = null;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveBitmap: ", e);
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveBitmap: ", e);
                }
            }
        }
        videoInfo.setVideoThumbImgPath(picPath);
    }

    /**
     * Only acts on devices with a flash. A disabled control is dimmed to 20% opacity and ignores
     * clicks.
     */
    private void setFlashLightEnable(boolean isEnabled) {
        if (mIsFlashLightEnable) {
            mIvFlashLight.setEnabled(isEnabled);
            mIvFlashLight.setAlpha(isEnabled ? 1.0F : 0.2F);
        }
    }

    private void setSwitchCameraEnable(boolean isEnabled) {
        mIvSwitchCamera.setEnabled(isEnabled);
        mIvSwitchCamera.setAlpha(isEnabled ? 1.0F : 0.2F);
    }

    private void setLocalLoadEnable(boolean isEnabled) {
        mTvLocalLoad.setEnabled(isEnabled);
        mTvLocalLoad.setAlpha(isEnabled ? 1.0F : 0.2F);
    }

    /**
     * mRecorderCommand is null while the permission result is pending or after an early finish, so
     * preview restarts only once setup has run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mRecorderCommand != null && mRecorderCommand.getRecordStatus() == 1) {
            mRecorderCommand.startCameraPreview();
        }
    }

    /**
     * A running recording is stopped, which goes on to trigger onStop. Otherwise the camera is
     * released so other apps can use it while this screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mRecorderCommand != null) {
            if (mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia();
            } else {
                mRecorderCommand.release();
            }
        }
    }

    /**
     * Frees the thumbnail bitmap if nothing else has recycled it yet.
     */
    @Override
    protected void onDestroy() {
        recycleBitmap();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * The boolean is stored autoboxed. initComponent reads it back with getBoolean under the same
     * key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRecorderCommand != null) {
            mRecorderCommand.onSaveInstanceState(outState);
        }
        outState.putSerializable("isPreViewMode", mIsPreViewMode);
    }

    /**
     * Each failed check on the picker result shows the generic video error toast and keeps the
     * screen open. Example with a minimum of 3 and maximum of 15: a reading of 2000 shows the
     * minimum toast, 16000 shows the maximum toast, and 10000 is accepted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_VIDEO && data != null) {
            PhotoIncludeVideoResult result = (PhotoIncludeVideoResult) data.getSerializableExtra(BUNDLEKEY_SELCET_PHOTO_VIDEO);
            if (result != null && result.getPickerDataList() != null && !result.getPickerDataList().isEmpty()) {
                if (result.getPickerDataList().get(0).getMediaType() != null &&
                    result.getPickerDataList().get(0).getMediaType() == MediaType.VIDEO) {
                    if (result.getPickerDataList().get(0).getPath() != null && !result.getPickerDataList().get(0).getPath().isEmpty()) {
                        mVideoFile = new File(result.getPickerDataList().get(0).getPath());
                        if (mVideoFile.exists()) {
                            String videoDuration = VideoRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
                            if (videoDuration == null || videoDuration.isEmpty()) {
                                ToastUtil.show(this, R.string.birthdaywishes_recorder_video_error);
                            } else {
                                // A non-numeric duration string throws NumberFormatException here.
                                int iVideoDuration = Integer.valueOf(videoDuration);
                                if (iVideoDuration > Integer.valueOf(mRecorderOption.getMaxVideoDuration())*1000
                                        || iVideoDuration < Integer.valueOf(mRecorderOption.getMinVideoDuration())*1000) {
                                    if (iVideoDuration < mRecorderOption.getMinVideoDuration()*1000) {
                                        ToastUtil.show(this,
                                                String.format(getString(R.string.birthdaywishes_recorder_min_time_limit), mRecorderOption.getMinVideoDuration()));
                                    } else if (iVideoDuration > mRecorderOption.getMaxVideoDuration()*1000) {
                                        ToastUtil.show(this,
                                                String.format(getString(R.string.birthdaywishes_recorder_max_time_limit), mRecorderOption.getMaxVideoDuration()));
                                    }
                                } else {
                                    // An accepted video is returned at once with its thumbnail,
                                    // size and duration, skipping the preview and play step used
                                    // for recordings.
                                    mVideoInfo = new VideoInfo();
                                    mVideoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
                                    mVideoInfo.setVideoSize(mVideoFile.length());
                                    mVideoInfo.setVideoDuration(iVideoDuration);
                                    saveBitmap(mVideoInfo);
                                    Intent intent = new Intent();
                                    intent.putExtra("video_info", mVideoInfo);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        } else {
                            ToastUtil.show(this, R.string.birthdaywishes_recorder_video_error);
                        }
                    } else {
                        ToastUtil.show(this, R.string.birthdaywishes_recorder_video_error);
                    }
                } else {
                    ToastUtil.show(this, R.string.birthdaywishes_recorder_video_error);
                }
            } else {
                ToastUtil.show(this, R.string.birthdaywishes_recorder_video_error);
            }
        }
    }

    /**
     * Matches the clicked view by identity against the fields that initEvent registered.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtReRecord) {
            onReRecordBtnClick();
        } else if (v == mBtOk) {
            onOkButtonClick();
        } else if (v == mIbStartRecord) {
            onStartButtonClick();
        } else if (v == mIvFlashLight) {
            onFlashButtonClick();
        } else if (v == mIvSwitchCamera) {
            // The flash is re-enabled only on the back camera. On the front camera it is shown as
            // unavailable. A failed switch shows the switch-failed toast.
            if (mRecorderCommand.switchCamera()) {
                if (mRecorderCommand.isFontCamera()) {
                    mIvFlashLight.setImageResource(R.drawable.birthdaywishes_publish_icon_flashlight_prohibit);
                    mIvFlashLight.setContentDescription(getString(R.string.birthdaywishes_talkback_flash_light_disable));

                    setFlashLightEnable(false);
                } else {
                    setFlashLightEnable(true);
                }
            } else {
                ToastUtil.show(this, R.string.birthdaywishes_recorder_camera_switch_fail);
            }
        } else if (v == mTvLocalLoad) {
            onLocalLoadVideo();
        } else if (v == mTvCancel) {
            doBack();
        }
    }

    /**
     * Logs the failure and puts the screen back into a fresh recording state, deleting any file
     * that is not the caller's.
     */
    @Override
    public void onError(String errorTag, String logMessage, String Message) {
        Log.e("MediaRecorderActivity", logMessage);
        resetAction();
    }

    /**
     * A recording that already exists, whether restored or passed in, is shown ready to play.
     * Otherwise the option is reapplied and preview starts. A failed preview releases the camera
     * and finishes the screen.
     */
    @Override
    public void onPrepared() {
        if (mRecorderCommand.isRecorded()) {
            // 播放或重新录制选项
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            setTime(mRecorderCommand.getRecordDuration());
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            if (mRecorderOption != null) {
                mRecorderCommand.setVideoRecorderOption(mRecorderOption);
            }
            mIvVideoThumb.setVisibility(View.GONE);
            boolean isSuccess = mRecorderCommand.startCameraPreview();
            if (!isSuccess) {
                ToastUtil.show(this, R.string.birthdaywishes_recorder_camera_preview_err);
                mRecorderCommand.release();
                finish();
            }
        }
    }

    /**
     * While recording, camera switch and local load are disabled and the timer starts at 0". The
     * file reference is cleared until onStop supplies the new path.
     */
    @Override
    public void onStart(String filePath) {
        mVideoFile = null;
        setSwitchCameraEnable(false);
        setLocalLoadEnable(false);

        mProgressBar.setProgress(0);
        mTvTime.setText("0" + "\"");
        mTvTime.setVisibility(View.VISIBLE);
        mIbStartRecord.setImageResource(R.drawable.birthdaywishes_btn_stop_record_selector);
        mTvOpMsg.setText(getString(R.string.birthdaywishes_recorder_click_to_stop));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    /**
     * A too-short clip during cancel does nothing, because the screen is already leaving.
     * Otherwise the minimum-duration toast is shown and the recorder is reset.
     */
    @Override
    public void onStop(String filePath, boolean isTooShort) {
        if(!isTooShort) {
            updateAfterRecordedFinish(filePath);
        } else {
            if (!mIsCancel) {
                ToastUtil.show(this, String.format(getString(R.string.birthdaywishes_recorder_min_time_limit), mRecorderOption.getMinVideoDuration()));
                resetAction();
            }
        }
    }

    /**
     * Progress goes through mHandler, so setTime runs on the handler's looper instead of the
     * caller's thread.
     */
    @Override
    public void onRecordingUpdate(String filePath, int progress) {
        Message message = mHandler.obtainMessage(MSG_PROGRESS_UPDATED);
        message.obj = progress;
        message.sendToTarget();
    }

    /**
     * Gives the thumbnail the recorder view's size, so it covers the preview exactly when it is
     * brought to the front.
     */
    @Override
    public void onRecorderViewSizeChange(int width, int height) {
        if (mIvVideoThumb != null) {
            ViewGroup.LayoutParams lp = mIvVideoThumb.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mIvVideoThumb.setLayoutParams(lp);
        }
    }
}
