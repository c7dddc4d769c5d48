/*
 * Records a short video through a live camera preview and returns it to the caller as a VideoInfo
 * extra. onCreate checks for a camera, the camera and microphone permissions and camera
 * availability, then builds a preview view whose RecorderCommand runs preview, recording, flash
 * and camera switching. The recorder reports back through MediaRecordListener (onPrepared,
 * onStart, onRecordingUpdate, onStop, onError), and the activity moves its controls between the
 * idle, recording and playback layouts. Progress updates go through a Handler so the timer is
 * drawn on the main thread. onPause stops recording or releases the camera, and onResume restarts
 * the preview for some record states.
 */
package com.nd.android.social.mediaRecorder.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.social.mediaRecorder.MediaRecorderFactory;
import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.internal.BaseRecorder;
import com.nd.android.social.mediaRecorder.internal.MediaRecordListener;
import com.nd.android.social.mediaRecorder.internal.RecorderCommand;
import com.nd.android.social.mediaRecorder.internal.RecorderOption;
import com.nd.android.social.mediaRecorder.internal.RecorderSurfaceView;
import com.nd.android.social.mediaRecorder.internal.RecorderTextureView;
import com.nd.android.social.mediaRecorder.internal.RecorderViewChangeListener;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.android.social.mediaRecorder.util.CommonUitls;
import com.nd.android.social.mediaRecorder.util.MediaRecorderUtils;
import com.nd.android.social.mediaRecorder.view.CommonDialog;
import com.nd.android.social.mediaRecorder.view.NoDoubleClickListener;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaRecorderActivity extends FragmentActivity implements MediaRecordListener, RecorderViewChangeListener {
    private static final String TAG = "MediaRecorderActivity";

    private static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    private static final String MICROPHONE_PERMISSION = Manifest.permission.RECORD_AUDIO;
    private static final String[] VIDEO_PERMISSIONS = new String[] { CAMERA_PERMISSION, MICROPHONE_PERMISSION };

    private static final int MSG_PROGRESS_UPDATED = 111;
    /**
     * 255 × 0.65 = 165.75, which the int cast truncates to 165; onCreate compares the system
     * brightness against this value.
     */
    private static final int DEFAULT_BRIGHT = (int) (255f * 0.65f);

    private boolean mIsFlashLightEnable;
    private File mVideoFile;
    private Bitmap mVideoThumbBitmap;
    private RecorderOption mRecorderOption;
    /**
     * True when the activity shows an existing video, either passed in as "video_info" or restored
     * from saved state; back then returns RESULT_CANCELED instead of asking to discard.
     */
    private boolean mIsPreViewMode = false;
    private ProgressHandler mHandler;
    private boolean mIsDynamicPermissionGrantedV15 = true;
    private boolean mIsDynamicPermissionGrantedV23V1 = true;
    private boolean mIsDynamicPermissionGrantedV23V2 = true;

    private RelativeLayout mPreviewContainer;
    private RecorderCommand mRecorderCommand;
    private TextView mTvOpMsg;
    private TextView mTvTime;
    private TextView mTvCancel;
    private ProgressBar mProgressBar;
    private ImageView mIvVideoThumb;
    private Button mBtReRecord;
    private Button mBtOk;
    private ImageView mIvFlashLight;
    private ImageView mIvSwitchCamera;
    private ImageButton mIbStartRecord;

    /**
     * One click handler for every control; NoDoubleClickListener filters repeated taps before they
     * reach onNoDoubleClick, and the view is identified by comparing references.
     */
    private NoDoubleClickListener btnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v == mBtReRecord) {
                onReRecordBtnClick();
            } else if (v == mBtOk) {
                onOkButtonClick();
            } else if (v == mIbStartRecord) {
                onStartButtonClick();
            } else if (v == mIvFlashLight) {
                onFlashButtonClick();
            } else if (v == mIvSwitchCamera) {
                // switchCamera reports success; on failure only a toast is shown and the flash and
                // description state stay unchanged.
                if (mRecorderCommand.switchCamera()) {
                    // The front camera gets the prohibit icon and a disabled flash button;
                    // switching back re-enables it, though setFlashLightEnable does nothing on
                    // devices without a flash.
                    if (mRecorderCommand.isFontCamera()) {
                        mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
                        setFlashLightEnable(false);
                        // The content description names the camera a click would switch to, not
                        // the current one.
                        mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_back));
                    } else {
                        setFlashLightEnable(true);
                        mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_front));
                    }
                } else {
                    Toast.makeText(MediaRecorderActivity.this, R.string.recorder_camera_switch_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (v == mTvCancel) {
                doBack();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 6.0及以上需检查相机和录音的动态权限
        if (CommonUitls.isSdkOver23()) {
            boolean cameraCheckResult = PermissionChecker.checkSelfPermission(this, CAMERA_PERMISSION) == PermissionChecker.PERMISSION_GRANTED;
            boolean microPhoneCheckResult = PermissionChecker.checkSelfPermission(this, MICROPHONE_PERMISSION) == PermissionChecker.PERMISSION_GRANTED;
            // Both permissions must be granted, otherwise the screen finishes with a toast before
            // any layout is built.
            mIsDynamicPermissionGrantedV23V1 = cameraCheckResult && microPhoneCheckResult;
        }

        if (CameraHelper.checkIsHasCamera(this)) {
            if (mIsDynamicPermissionGrantedV15 && mIsDynamicPermissionGrantedV23V1) {
                // Even with a camera present, it may be in use elsewhere; that case also finishes
                // with a toast.
                if (CameraHelper.checkIsCameraValid()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setContentView(R.layout.recorder_activity_main);

                    mRecorderOption = (RecorderOption) getIntent().getSerializableExtra("record_option");
                    // Without a "record_option" extra nothing can be configured, so the activity
                    // finishes at once.
                    if (mRecorderOption == null) {
                        finish();
                        return;
                    }
                    // initComponent must run first, because initEvent and initOrResetView use the
                    // views and the RecorderCommand it creates.
                    initComponent(savedInstanceState);
                    initEvent();
                    initOrResetView();

                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Reads the system brightness, falling back to 165 if the setting is missing.
                    int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHT);
                    // Raises dim screens only for this window: a system value of 100 is below 165,
                    // so the window is set to 165/255 ≈ 0.65, while brighter settings are left
                    // alone.
                    if (brightness < DEFAULT_BRIGHT){
                        params.screenBrightness = 165f / 255f;
                        getWindow().setAttributes(params);
                    }
                } else {
                    toastAndFinish(R.string.recorder_other_app_used_camera);
                }
            } else {
                toastAndFinish(R.string.recorder_other_app_used_camera);
            }
        } else {
            toastAndFinish(R.string.recorder_camera_unable);
        }
    }

    private void toastAndFinish(int msgId) {
        // A zero id skips the toast and only finishes.
        if (msgId != 0) {
            Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void initComponent(Bundle savedInstanceState) {
        mIbStartRecord = (ImageButton) findViewById(R.id.recorder_btn_start);
        mTvOpMsg = (TextView) findViewById(R.id.recorder_tv_operate_msg);
        mBtReRecord = (Button) findViewById(R.id.recorder_btn_redo);
        mBtOk = (Button) findViewById(R.id.recorder_btn_ok);
        mTvTime = (TextView) findViewById(R.id.recorder_tv_time);
        mTvCancel = (TextView) findViewById(R.id.recorder_tv_cancel);
        mIvFlashLight = (ImageView) findViewById(R.id.recorder_iv_flashlight);
        mIvSwitchCamera = (ImageView) findViewById(R.id.recorder_iv_cam_switch);
        mIvVideoThumb = (ImageView) findViewById(R.id.recorder_iv_video_thumb);
        mProgressBar = (ProgressBar) findViewById(R.id.recorder_progress_bar);
        mPreviewContainer = (RelativeLayout) findViewById(R.id.recorder_previewer_container);

        BaseRecorder recorder;
        // Picks a TextureView-based recorder when CommonUitls.isUseCamera2() is true, otherwise a
        // SurfaceView one; both are used only through BaseRecorder and RecorderCommand.
        if (CommonUitls.isUseCamera2()) {
            recorder = new RecorderTextureView(this);
        } else {
            recorder = new RecorderSurfaceView(this);
        }
        recorder.setMediaRecorderListener(this);
        recorder.setRecorderViewChangeListener(this);
        mRecorderCommand = recorder.getRecorderCommand();
        // The activity is registered as listener both on the recorder view and on its command, so
        // callbacks from either one reach the same methods.
        mRecorderCommand.setMediaRecordListener(this);
        mRecorderCommand.setRecorderOption(mRecorderOption);
        // Inserted at index 0 so the preview sits below every other child of the container, which
        // keeps the controls and thumbnail drawn on top.
        mPreviewContainer.addView(recorder.getView(), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsFlashLightEnable = CameraHelper.checkIsFlashLightValid(this);

        // Saved state wins over the intent: after recreation the command restores its own state
        // and the preview flag comes back from the Bundle; on first launch a passed-in VideoInfo
        // puts the screen straight into preview mode.
        if (savedInstanceState != null) {
            mRecorderCommand.onRestoreInstanceState(savedInstanceState);
            mIsPreViewMode = savedInstanceState.getBoolean("isPreViewMode");
        } else {
            VideoInfo videoInfo = (VideoInfo) getIntent().getSerializableExtra("video_info");
            if (videoInfo != null) {
                mRecorderCommand.setVideoInfo(videoInfo);
                mIsPreViewMode = true;
            }
        }
        // Flash support is passed on after the restore so the command knows whether flash modes
        // may be applied.
        mRecorderCommand.setFlashModeEnable(mIsFlashLightEnable);

        // The progress bar's maximum is the maximum video duration, so setTime must receive
        // durations in the same unit as RecorderOption.getMaxVideoDuration().
        mProgressBar.setMax(mRecorderOption.getMaxVideoDuration());
        // Built on the main thread, so the handler posts to the main looper and progress messages
        // sent from any thread are handled there.
        mHandler = new ProgressHandler(this);

        // Without a flash the button is hidden; setFlashLightEnable then leaves it untouched.
        if (!mIsFlashLightEnable) {
            mIvFlashLight.setVisibility(View.GONE);
        } else {
            mIvFlashLight.setContentDescription(getString(getDefaultFlashDescription()));
        }

        if (mRecorderCommand.isFontCamera()) {
            mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_back));
        } else {
            mIvSwitchCamera.setContentDescription(getString(R.string.recorder_access_switch_to_front));
        }
    }

    /**
     * Returns the description for the action of the next click, matching the cycle in
     * onFlashButtonClick: off leads to "open", torch to "auto", auto to "close"; any other mode
     * falls back to "open".
     */
    private int getDefaultFlashDescription(){
        int tip = R.string.recorder_access_flash_open;
        String flashMode = mRecorderCommand.getFlashMode();
        //点击一次打开闪光灯，再点击一次打开自动闪光灯，再点击一次关闭闪光灯
        if(Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)){
            tip = R.string.recorder_access_flash_open;
        }else if(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)){
            tip = R.string.recorder_access_flash_auto;
        }else if(Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)){
            tip = R.string.recorder_access_flash_close;
        }
        return tip;
    }

    private void initEvent() {
        mIbStartRecord.setOnClickListener(btnClickListener);
        mBtReRecord.setOnClickListener(btnClickListener);
        mBtOk.setOnClickListener(btnClickListener);
        mTvCancel.setOnClickListener(btnClickListener);
        mIvSwitchCamera.setOnClickListener(btnClickListener);
        mIvFlashLight.setOnClickListener(btnClickListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mRecorderCommand != null) {
            mRecorderCommand.onSaveInstanceState(outState);
        }
        // Stored as a Boolean object under the key that initComponent reads back with getBoolean.
        outState.putSerializable("isPreViewMode", mIsPreViewMode);
    }

    @Override
    public void onRecorderViewSizeChange(int w, int h) {
        if (mIvVideoThumb != null) {
            ViewGroup.LayoutParams lp = mIvVideoThumb.getLayoutParams();
            lp.width = w;
            lp.height = h;
            mIvVideoThumb.setLayoutParams(lp);
        }
    }

    /**
     * The same number drives the progress bar and the label, e.g. 7 gives progress 7 and the text
     * 7".
     */
    private void setTime(int pos) {
        mProgressBar.setProgress(pos);
        mTvTime.setText(pos + "\"");
        mTvTime.setContentDescription(String.format(getString(R.string.recorder_access_long_time_of_record), pos));
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // A video passed in by the caller is never deleted here; the screen just returns
        // RESULT_CANCELED.
        if (mIsPreViewMode) {
            doBackWithCancel();
        } else {
            // Recording is stopped before checking isRecorded so an in-progress take can be
            // offered for discarding.
            if (mRecorderCommand != null && mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia(false);
            }

            // If a finished take exists, leaving needs confirmation; only the positive button
            // deletes the file and leaves.
            if (mRecorderCommand != null && mRecorderCommand.isRecorded()) {
                new CommonDialog.Builder(this)
                        .setMessage(R.string.recorder_confirm_give_up_video)
                        .setNegativeButton(R.string.recorder_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.recorder_ok, new DialogInterface.OnClickListener() {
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

    private void doNoneBack() {
        // RESULT_OK with an empty Intent means no video was chosen; onOkButtonClick uses the same
        // code but adds a "video_info" extra.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void doBackWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onFlashButtonClick() {
        String flashMode = mRecorderCommand.getFlashMode();

        // Each click moves one step in the cycle off → torch → auto → off, updating icon and
        // description together; an unknown mode leaves everything unchanged.
        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_open);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_auto));
        } else if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_auto);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_close));
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
            mRecorderCommand.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mIvFlashLight.setImageResource(R.drawable.social_publish_icon_flashlight_prohibit);
            mIvFlashLight.setContentDescription(getString(R.string.recorder_access_flash_open));
        }
    }

    private void onStartButtonClick() {
        // Status 2 stops the current recording, status 3 plays the finished file, and any other
        // status starts a new recording.
        int status = mRecorderCommand.getRecordStatus();
        switch (status) {
        case 2: {
            mRecorderCommand.stopRecordMedia(false);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
            break;
        case 3: {
            // Relies on mVideoFile set by updateAfterRecordedFinish; it is null while idle or
            // recording.
            MediaRecorderFactory.playVideo(this, mVideoFile.getAbsolutePath());
        }
            break;
        default: {
            mRecorderCommand.startRecordMedia();
            mProgressBar.setVisibility(View.VISIBLE);
        }
            break;
        }
    }

    private void onOkButtonClick() {
        Intent data = new Intent();
        // With no file on disk the result is still RESULT_OK, only without the "video_info" extra.
        if (isVideoFileExist()) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoFilePath(mVideoFile.getAbsolutePath());
            videoInfo.setVideoSize(mVideoFile.length());
            String sDuration = MediaRecorderUtils.getVideoDuration(mVideoFile.getAbsolutePath());
            // Written before the duration is parsed, so the thumbnail exists whether or not the
            // duration can be read.
            saveBitmap(videoInfo);
            int duration = 0;
            try {
                // A null or non-numeric duration string throws NumberFormatException and the
                // duration stays 0.
                duration = Integer.valueOf(sDuration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            videoInfo.setVideoDuration(duration);
            data.putExtra("video_info", videoInfo);
        }

        setResult(RESULT_OK, data);
        finish();
    }

    private void saveBitmap(VideoInfo videoInfo) {
        FileOutputStream out = null;
        String videoThumbImgPath = mRecorderOption.getVideoThumbPath(this);
        try {
            // The output stream is opened first, so the thumbnail file is created or truncated
            // even if no bitmap can be produced.
            out = new FileOutputStream(videoThumbImgPath);
            // The bitmap may have been recycled by deleteVideoFile or never made, so it is
            // regenerated from the video file.
            if (mVideoThumbBitmap == null) {
                generateVideoThumbnail();
            }
            if (mVideoThumbBitmap != null) {
                // PNG is lossless, so the quality argument 90 has no effect; width and height come
                // from the thumbnail.
                mVideoThumbBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                videoInfo.setWidth(mVideoThumbBitmap.getWidth());
                videoInfo.setHeight(mVideoThumbBitmap.getHeight());
                // The bitmap is freed right after writing because the activity finishes next.
                mVideoThumbBitmap.recycle();
                mVideoThumbBitmap = null;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is recorded even if writing failed, so the caller may get a path to an empty or
        // missing image.
        videoInfo.setVideoThumbImgPath(videoThumbImgPath);
    }

    private void onReRecordBtnClick() {
        new CommonDialog.Builder(this)
                .setMessage(R.string.recorder_confirm_give_up_video)
                .setNegativeButton(R.string.recorder_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.recorder_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passing false restarts the camera preview after the take is discarded.
                        resetAction(false);
                    }
                }).create().show();
    }

    private void resetAction(Boolean isBacktoDesktop) {
        mIsPreViewMode = false;
        // Must run before initOrResetView, which sets mVideoFile to null; reversed,
        // isVideoFileExist would be false and the file would stay on disk.
        deleteVideoFile();
        initOrResetView();
        // The camera is released first so startCameraPreview begins from a fresh state; with
        // isBacktoDesktop true the preview is left off.
        mRecorderCommand.release();
        if (!isBacktoDesktop) {
            mRecorderCommand.startCameraPreview();
        }
    }

    private void initOrResetView() {
        // Puts the controls into the idle layout: no file, switch and flash enabled, thumbnail,
        // timer and result buttons hidden.
        mVideoFile = null;
        setFlashLightEnable(true);
        setSwitchCameraEnable(true);
        mIvVideoThumb.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setProgress(0);
        mTvTime.setVisibility(View.INVISIBLE);
        mTvOpMsg.setText(getString(R.string.recorder_click_to_record));
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_start_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_begin_to_record));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    private void setFlashLightEnable(boolean enable) {
        // Devices without a flash keep their hidden button untouched; otherwise disabled controls
        // are dimmed to 20% opacity.
        if (mIsFlashLightEnable) {
            mIvFlashLight.setEnabled(enable);
            mIvFlashLight.setAlpha(enable ? 1.0f : 0.2f);
        }
    }

    private void setSwitchCameraEnable(boolean enable) {
        mIvSwitchCamera.setEnabled(enable);
        mIvSwitchCamera.setAlpha(enable ? 1.0f : 0.2f);
    }

    @Override
    public void onPrepared() {
        // When a take already exists (restored state or a passed-in video) the result layout is
        // shown instead of starting a preview.
        if (mRecorderCommand.isRecorded()) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTime.setVisibility(View.VISIBLE);
            setTime(mRecorderCommand.getRecordDuration());
            updateAfterRecordedFinish(mRecorderCommand.getVideoFilePath());
        } else {
            if (mRecorderOption != null) {
                // The option is passed again before each preview start, since the command may have
                // been released in between.
                mRecorderCommand.setRecorderOption(mRecorderOption);
            }
            mIvVideoThumb.setVisibility(View.GONE);
            // If the preview cannot start, the camera is released and the screen closes with a
            // toast.
            if (!mRecorderCommand.startCameraPreview()) {
                Toast.makeText(this, R.string.recorder_camera_preview_err, Toast.LENGTH_SHORT).show();
                mRecorderCommand.release();
                finish();
            }
        }
    }

    /**
     * Moves the controls into the playback layout; the start button now plays the file, and camera
     * switching and flash are disabled.
     */
    public void updateAfterRecordedFinish(String filePath) {
        mVideoFile = new File(filePath);
        displayVideoThumbnail();
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_play_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_begin_to_play_record));
        mTvOpMsg.setText(getString(R.string.recorder_click_to_play));
        mBtReRecord.setVisibility(View.VISIBLE);
        mBtOk.setVisibility(View.VISIBLE);
        setSwitchCameraEnable(false);
        setFlashLightEnable(false);
        // Drops progress messages still queued, so a late update cannot overwrite the final time
        // that onPrepared or the last update set.
        mHandler.removeMessages(MSG_PROGRESS_UPDATED);
    }

    @Override
    public void onStart(String filePath) {
        // Clears the previous file reference so a click during recording cannot play a stale take.
        mVideoFile = null;
        setSwitchCameraEnable(false);
        mProgressBar.setProgress(0);
        mTvTime.setText("0\"");
        mTvTime.setVisibility(View.VISIBLE);
        mIbStartRecord.setImageResource(R.drawable.recorder_btn_stop_record_selector);
        mIbStartRecord.setContentDescription(getString(R.string.recorder_access_stop_to_record));
        mTvOpMsg.setText(getString(R.string.recorder_click_to_stop));
        mBtReRecord.setVisibility(View.INVISIBLE);
        mBtOk.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecordingUpdate(String filePath, int duration) {
        // Called from the recorder, possibly off the main thread; the duration is boxed into
        // msg.obj and applied by ProgressHandler on the main thread.
        Message msg = mHandler.obtainMessage(MSG_PROGRESS_UPDATED);
        msg.obj = duration;
        msg.sendToTarget();
    }

    @Override
    public void onStop(String filePath, boolean isFailed, Boolean isBacktoDesktop) {
        // A failed stop shows the minimum duration in the toast and discards the take;
        // isBacktoDesktop decides whether the preview restarts.
        if (!isFailed) {
            updateAfterRecordedFinish(filePath);
        } else {
            Toast.makeText(this, String.format(getString(R.string.recorder_min_time_limit), mRecorderOption.getMinVideoDuration()), Toast.LENGTH_SHORT).show();
            resetAction(isBacktoDesktop);
        }
    }

    @Override
    public void onError(String filePath, String what, String extra) {
        Logger.e(TAG, what);
        // resetAction touches views, so it is sent to the UI thread when the error arrives on
        // another thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 当前非主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetAction(false);
                }
            });
        } else {
            resetAction(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRecorderCommand != null) {
            // A take in progress is stopped with true, which onStop passes on as isBacktoDesktop;
            // otherwise the camera is released so other apps can use it.
            if (mRecorderCommand.isRecording()) {
                mRecorderCommand.stopRecordMedia(true);
            } else {
                mRecorderCommand.release();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only record statuses 1 and 4 restart the preview; in other statuses the screen is left
        // as it is.
        if (mRecorderCommand != null &&
                (mRecorderCommand.getRecordStatus() == 1 ||
                    mRecorderCommand.getRecordStatus() == 4)) {
            mRecorderCommand.startCameraPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The thumbnail bitmap is freed when the activity is destroyed; the video file itself is
        // not deleted here.
        recycleBitmap();
    }

    private boolean isVideoFileExist() {
        return mVideoFile != null && mVideoFile.exists();
    }

    private void deleteVideoFile() {
        // The thumbnail is recycled only when a file was actually deleted.
        if (isVideoFileExist()) {
            mVideoFile.delete();
            recycleBitmap();
        }
    }

    private void recycleBitmap() {
        if (mVideoThumbBitmap != null && !mVideoThumbBitmap.isRecycled()) {
            mVideoThumbBitmap.recycle();
            mVideoThumbBitmap = null;
        }
    }

    private void displayVideoThumbnail() {
        // The thumbnail is brought in front of the preview so it hides the camera image after
        // recording; if no frame can be read, a toast is shown and the preview stays visible.
        if (isVideoFileExist()) {
            generateVideoThumbnail();
            if (mVideoThumbBitmap != null) {
                mIvVideoThumb.setImageBitmap(mVideoThumbBitmap);
                mIvVideoThumb.bringToFront();
                mIvVideoThumb.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, R.string.recorder_create_video_thumb_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void generateVideoThumbnail() {
        // Requires mVideoFile to be set; callers check isVideoFileExist or reach here from
        // saveBitmap after that check.
        mVideoThumbBitmap = MediaRecorderUtils.getVideoThumbnail(mVideoFile.getAbsolutePath());
    }

    /**
     * Holds the activity weakly so queued progress messages do not keep a finished activity in
     * memory; messages arriving after it is collected are dropped.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<MediaRecorderActivity> mActivityWf;

        public ProgressHandler(MediaRecorderActivity activity) {
            mActivityWf = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS_UPDATED) {
                MediaRecorderActivity activity = mActivityWf.get();
                if (activity != null) {
                    // msg.obj is always the Integer boxed by onRecordingUpdate, the only sender of
                    // this message.
                    int duration = (Integer) msg.obj;
                    activity.setTime(duration);
                }
            }
        }
    }
}
