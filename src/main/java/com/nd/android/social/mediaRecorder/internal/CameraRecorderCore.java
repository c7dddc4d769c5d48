/*
 * Drives one Camera and one MediaRecorder through a numeric status kept in mRecordStatus (0 none,
 * 1 preview, 2 recording, 3 recorded, 4 stop). Callers must set the RecorderOption and
 * MediaRecordListener first: startCameraPreview opens the camera lazily, lets the Callback attach
 * it to a view, then applies a preview size taken from a cached CamcorderProfile. startRecordMedia
 * runs MediaPrepareTask off the main thread; it configures and starts the recorder up to three
 * times, excluding failed preview sizes between tries. On success a one-second timer counts
 * mRecordDuration and reports progress. Manual stop, the max-duration info and the error callback
 * each stop the timer, release recorder then camera, and notify the listener.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;

import com.nd.android.social.mediaRecorder.bean.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/***
 * 类描述：录像逻辑处理核心类，封装了camera的打开，设置参数和开始、停止预览等，封装了对MediaRecorder的设置，开始录制和停止录制。
 */
public class CameraRecorderCore extends RecorderCommandConst {

    private static final String TAG = "CameraRecorderCore";
    /**
     * Result codes from prepareVideoRecorder; only RESULT_ERROR_PREPARE and RESULT_ERROR_START
     * lead MediaPrepareTask to retry.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
    private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;
    /**
     * Timer period in seconds, so mRecordDuration counts whole seconds.
     */
    private static final int UPDATE_PERIOD = 1;
    /**
     * Assigned last in getCamcorderProfile, so this is the video bit rate every built profile ends
     * with.
     */
    private final int BIT_RATE = 786432;//768 Kbps

    /**
     * onStartCameraPreview receives the camera to show and returns false to abort the preview;
     * onSetPreviewDisplay must give the recorder its preview surface before prepare.
     */
    public interface Callback {
        boolean onStartCameraPreview(final RecorderOption recorderOption, final Camera camera, final boolean isFontCamera);

        void onSetPreviewDisplay(final MediaRecorder mediaRecorder);

        RecorderTextureView onStartCameraPreviewV23();
    }

    private Context mContext;
    private Callback mCallback;
    private MediaRecordListener mMediaRecordListener;
    private RecorderOption mRecorderOption;
    private String mVideoFilePath;

    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private Camera.Size mOptimalSize;
    /**
     * Preview sizes whose prepare or start failed; nothing here clears the list, so they stay
     * excluded for this instance's lifetime.
     */
    private List<Camera.Size> mExceptionSize = new ArrayList<>();
    /**
     * Cached profile; it is set to null on a camera switch and after a failed attempt so the next
     * getCamcorderProfile rebuilds it.
     */
    private CamcorderProfile mCamcorderProfile;
    private ScheduledExecutorService mSchedule;
    private MediaPrepareTask mMediaPrepareTask;


    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;//默认为后置摄像头
    /**
     * setFlashMode(Parameters, String) writes the flash mode into camera parameters only while
     * this is true.
     */
    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * Status 1 is set by startCameraPreview, 2 by onPostExecute, 3 by a long enough stop or
     * setVideoInfo, 0 by a short stop or an error, 4 only after a too-short stop sent to the
     * desktop.
     */
    private int mRecordStatus = 0; //正在录像状态中：0 -- none, 1 -- preview, 2 -- recording, 3 -- recorded, 4 -- stop
    /**
     * Whole seconds; reset to 0 by startTimer, or taken from a VideoInfo's milliseconds divided by
     * 1000.
     */
    private int mRecordDuration;

    public CameraRecorderCore(final Context context, final Callback callback) {
        this.mContext = context;
        this.mCallback = callback;
        // Both arguments are assigned before the check, but the constructor throws if either is
        // null.
        if (mContext == null || mCallback == null) {
            throw new IllegalArgumentException("Context 和 Callback 参数不能为空");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean startCameraPreview() {
        // Opens the camera if none is held; the second getCamera() call returns the same instance.
        Camera camera = getCamera();
        if (!mCallback.onStartCameraPreview(mRecorderOption, getCamera(), isFontCamera())){
            Logger.e(TAG, "startCameraPreview onStartCameraPreview false");
            return false;

        }else{
            try {
                // The preview takes the profile's frame size so preview and recording agree; any
                // parameter failure aborts with false before startPreview.
                Camera.Parameters params = mCamera.getParameters();
                setBackCameraParam(params);//设置闪光灯，连续聚焦

                CamcorderProfile camcorderProfile = getCamcorderProfile();
                params.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                mCamera.setParameters(params);

            } catch (Exception e) {
                Logger.e(TAG, "startCameraPreview Camera.setParameters error");
                return false;
            }

            camera.startPreview();
            // Status 1 tells releaseCamera that stopPreview is needed.
            mRecordStatus = 1;//1 -- preview
            return true;
        }
    }

    @Override
    public void startRecordMedia() {
        // A new task is made only when none is running, so repeated starts during preparation do
        // not create a second recorder.
        if (mMediaPrepareTask == null
                || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING) {
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void stopRecordMedia(final Boolean isBacktoDesktop) {
        // While the prepare task still runs, it is cancelled and the stop completes in its
        // onCancelled on the main thread, once the task no longer uses the recorder and camera.
        if (mMediaPrepareTask != null
                && mMediaPrepareTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(false) lets the current attempt in doInBackground finish; the flag carries
            // the argument to onCancelled, whose call back into this method skips this branch.
            mMediaPrepareTask.mStopToDesktop = isBacktoDesktop;
            mMediaPrepareTask.cancel(false);
            return;
        }
        // The timer stops first so no progress tick arrives after the stop.
        stopTimer();
        if (mMediaRecorder != null) {
            // Cleared so a failure during stop cannot also run onError's release and listener
            // call.
            mMediaRecorder.setOnErrorListener(null);
            // stop() runs only while recording; MediaRecorder.stop throws a RuntimeException when
            // no valid data was recorded, and that is logged while the release still proceeds.
            if (mRecordStatus == 2) {
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }

        // Compares whole seconds with the option's minimum: with a minimum of 3 and two ticks
        // counted, the clip is too short and the status becomes 0.
        boolean isTooShort = isTooShort();
        if ((mRecordStatus == 2) && !isTooShort) {//2 -- recording
            mRecordStatus = 3;//3 -- recorded
        } else {
            mRecordStatus = 0;//0 -- none
        }

        // The recorder goes first because releaseMediaRecorder relocks the camera, which must
        // still be held at that point.
        releaseMediaRecorder();
        releaseCamera();
        mMediaRecordListener.onStop(mVideoFilePath, isTooShort, isBacktoDesktop);

        // Set after onStop, so the listener still sees status 0 during the callback.
        if (isBacktoDesktop && isTooShort) {
            mRecordStatus = 4;//4 -- stop
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only plain values are restored; the camera and recorder must be reopened through the
            // usual calls.
            mCameraType = savedInstanceState.getInt("CameraType");
            mFlashMode = savedInstanceState.getString("FlashMode");
            mRecordStatus = savedInstanceState.getInt("RecordStatus");
            mVideoFilePath = savedInstanceState.getString("VideoFilePath");
            mRecordDuration = savedInstanceState.getInt("RecordDuration");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (outState != null) {
            outState.putInt("CameraType", mCameraType);
            outState.putString("FlashMode", mFlashMode);
            outState.putInt("RecordStatus", mRecordStatus);
            outState.putString("VideoFilePath", mVideoFilePath);
            outState.putInt("RecordDuration", mRecordDuration);
        }
    }

    @Override
    public void setVideoInfo(final VideoInfo videoInfo) {
        if (videoInfo != null) {
            // Resumes from an existing clip: status 3 marks it recorded, and 5500 ms becomes 5
            // seconds. The option must already be set because its output path is overwritten.
            mRecordStatus = 3;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setMediaRecordListener(final MediaRecordListener mediaRecordListener) {
        this.mMediaRecordListener = mediaRecordListener;
    }

    @Override
    public boolean isFontCamera() {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public void release() {
        // Same order as in stopRecordMedia: recorder first, then camera.
        releaseMediaRecorder();
        releaseCamera();
    }

    /**
     * @return 是否正在录制
     */
    @Override
    public boolean isRecording() {
        return mRecordStatus == 2;//2 -- recording
    }

    @Override
    public boolean isRecorded() {
        return mRecordStatus == 3;
    }

    @Override
    public int getRecordDuration() {
        return mRecordDuration;
    }

    @Override
    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    @Override
    public void setRecorderOption(final RecorderOption mRecorderOption) {
        this.mRecorderOption = mRecorderOption;
    }

    /**
     * 切换前后置摄像头
     */
    @Override
    public boolean switchCamera() {
        // openCamera releases the current camera before opening the new one. If Camera.open fails,
        // no camera stays open and mCameraType keeps its old facing.
        int newCameraType = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        boolean isSuc = openCamera(newCameraType);
        if (isSuc) {
            // The cached profile holds a frame size chosen from the old camera's preview sizes, so
            // it has to be rebuilt.
            mCamcorderProfile = null;
            mCameraType = newCameraType;
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {
                //后置摄像头时，重置闪光灯模式
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
            }
            //重新启用预览
            return startCameraPreview();
        }
        return false;
    }

    @Override
    public int getRecordStatus() {
        return mRecordStatus;
    }

    @Override
    public String getFlashMode() {
        return mFlashMode;
    }

    @Override
    public void setFlashMode(final String flashModeTorch) {
        // Stored even without a camera, so setBackCameraParam applies it the next time parameters
        // are built.
        mFlashMode = flashModeTorch;

        if (mCamera == null) {
            return;
        }
        try {
            Camera camera = mCamera;
            if (camera == null) {
                return;
            }

            Camera.Parameters p = camera.getParameters();
            // Writes only when flash is enabled and the back camera is active.
            setFlashMode(p, mFlashMode);
            try {
                camera.setParameters(p);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, e.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void setFlashModeEnable(final boolean enable) {
    }

    // Returns RESULT_OK on success, otherwise one of the RESULT_ERROR_* codes.
    private int prepareVideoRecorder() {
        // One recorder is reused across retries; reset returns it to its initial state before it
        // is configured again.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();//每次prepareVideoRecorder前需要reset
        }

        mMediaRecorder.setOnInfoListener(mOnInfoListener);
        mMediaRecorder.setOnErrorListener(mOnErrorListener);

        // Step 1: Unlock and set camera to MediaRecorder
        Camera camera = getCamera();
        // After a failed attempt the task has released the camera, so getCamera opens it again
        // here; null means the open failed.
        if (camera == null) {
            return RESULT_ERROR_CAMERA_NULL;
        }

        // Step 2: Set sources
        CamcorderProfile camcorderProfile = getCamcorderProfile();
        if (camcorderProfile == null) {
            return RESULT_ERROR_CAMERA_PROFILE_NULL;
        }

        Camera.Parameters params = camera.getParameters();
        params.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        setBackCameraParam(params);//设置闪光灯，连续聚焦
        params.setVideoStabilization(true);
        try {
            camera.setParameters(params);
            camera.cancelAutoFocus();
            // The camera is unlocked so MediaRecorder can take it; a failure here returns
            // RESULT_ERROR_CAMERA_PARAM, which the task does not retry.
            camera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        // MediaRecorder needs this order: camera, sources, profile, limits, output file, preview
        // surface, and then prepare.
        mMediaRecorder.setCamera(camera);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        // Step 3: Set a CamcorderProfile
        mMediaRecorder.setProfile(camcorderProfile);

        // 设置最大录制时间
        int maxDuration = mRecorderOption.getMaxVideoDuration();
        // Seconds to milliseconds, so 10 becomes 10000; reaching it fires
        // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which mOnInfoListener handles.
        mMediaRecorder.setMaxDuration(maxDuration * 1000);//秒转毫秒

        // Step 4: Set output file
        mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);
        mMediaRecorder.setOutputFile(mVideoFilePath);
        // Step 5: 设置视频播放方向
        int orientationHint = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
        mMediaRecorder.setOrientationHint(orientationHint);
        // Step 6: Set the preview output
        try {
            mCallback.onSetPreviewDisplay(mMediaRecorder);

            // Step 7: Prepare configured MediaRecorder
            mMediaRecorder.prepare();
            return RESULT_OK;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "prepare error" + e.getMessage());
        }
        // Only an IOException from prepare maps to this code; other exceptions leave the method.
        return RESULT_ERROR_PREPARE;
    }


    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            // Status 0 is set first, so releaseCamera skips stopPreview.
            mRecordStatus = 0;
            stopTimer();

            releaseMediaRecorder();
            if (mCamera != null) {
                mCamera.lock();
            }
            releaseCamera();
            // The listener receives the path plus the what and extra codes.
            mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
        }
    };

    private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

            //达到最大录制时长时停止录制
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                // Goes through the normal stop with false, so a clip at maximum length ends as
                // status 3 unless it is below the minimum.
                stopRecordMedia(false);
            }
        }
    };

    /**
     * 在后台准备并启动MediaRecorder
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {
        //最多尝试三次准备并启动录制
        private static final int REPEAT_COUNT = 3;
        /**
         * Set only by stopRecordMedia while the task runs, and read in onCancelled.
         */
        private Boolean mStopToDesktop = false;

        private MediaPrepareTask() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean prepared = false;

            // Example: prepare fails at size A, so A is excluded and the camera released; the
            // second pass reopens it, picks the next best size B, starts, and exits with prepared
            // true. Any other error code ends the loop at once.
            for (int i = 0; i < REPEAT_COUNT; i++) {
                int result = prepareVideoRecorder();
                if (result == RESULT_OK) {
                    try {
                        mMediaRecorder.start();
                        prepared = true;
                        break;// inital succes

                    } catch (IllegalStateException exception) {
                        exception.printStackTrace();
                        result = RESULT_ERROR_START;
                        Logger.e(TAG, "MediaRecorder.start() IllegalStateException:" + exception.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        result = RESULT_ERROR_START;
                        Logger.e(TAG, "MediaRecorder.start() Exception :" + e.getMessage());
                    }
                }

                if ((result == RESULT_ERROR_PREPARE || result == RESULT_ERROR_START)) {
                    // reset OptimalSize and CamcorderProfile
                    mExceptionSize.add(mOptimalSize);
                    mOptimalSize = null;
                    mCamcorderProfile = null;

                    // release the camera
                    if (mCamera != null) {
                        // The camera was unlocked for the recorder, so it is stopped and locked
                        // again before being released.
                        mCamera.stopPreview();
                        mCamera.lock();
                    }
                    releaseCamera();
                } else {
                    break;// error occured
                }
            }
            if (!prepared) {
                //prepare didn't work, release the recorder
                releaseMediaRecorder();
            }
            return prepared;
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            if (!result) {
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
            } else {
                // Runs on the main thread; status 2 and the timer begin only after start() has
                // succeeded.
                mRecordStatus = 2;//recording
                startTimer();
                mMediaRecordListener.onStart(mVideoFilePath);//开始更新进度
            }
        }

        @Override
        protected void onCancelled(final Boolean result) {
            // The field is cleared before the call so the stop runs fully. onPostExecute never
            // ran, so the status is not 2 and MediaRecorder.stop is skipped; the recorder is reset
            // and released, and the status ends at 0.
            mMediaPrepareTask = null;
            stopRecordMedia(mStopToDesktop);
        }
    }

    /**
     * 开启计时，每隔UPDATE_PERIOD更新一次进度
     */
    private void startTimer() {
        // Keeps a single scheduler; the first tick comes after one second and raises the count
        // from 0 to 1.
        stopTimer();
        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // Captured so each tick checks its own executor rather than whatever the field holds
        // later.
        final ScheduledExecutorService schedule = mSchedule;
        mSchedule.scheduleAtFixedRate(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Shares a lock with stopTimer, so a tick either finishes before shutdown or sees
                // it and returns. onRecordingUpdate runs on the scheduler thread, not the main
                // thread.
                synchronized (CameraRecorderCore.this) {
                    if (schedule.isShutdown()) {
                        return;
                    }
                    mRecordDuration++;
                    mMediaRecordListener.onRecordingUpdate(mVideoFilePath, mRecordDuration);
                }
            }
        }, UPDATE_PERIOD, UPDATE_PERIOD, TimeUnit.SECONDS);
    }


    /**
     * 停止计时
     */
    private void stopTimer() {
        if (mSchedule == null || mSchedule.isShutdown()) {
            return;
        }

        synchronized (this) {
            mSchedule.shutdown();
        }
        mSchedule = null;
    }

    /**
     * Clear any existing preview / recording .
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // stopPreview only while previewing or recording (status 1 or 2).
            if (mRecordStatus == 1 || mRecordStatus == 2) {//1 -- preview & 2 -- recording
                mCamera.stopPreview();
            }
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }


    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            // The recorder is reset before release; the camera is then locked again so the app
            // gets it back.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

            if (mCamera != null) {
                mCamera.lock();
            }
        }
    }

    /**
     * @return 返回一个Camera对象
     */
    private Camera getCamera() {
        if (mCamera == null) {
            openCamera(mCameraType);
        }
        return mCamera;
    }

    /**
     * open Camera
     *
     * @param cameraType 0:后置,1:前置
     */
    private boolean openCamera(final int cameraType) {
        Camera.CameraInfo cameraInfo = null;
        // If no camera has the requested facing, camId stays 0 and cameraInfo null: a front
        // request on a device with only a back camera opens camera 0.
        int camId = 0;
        int cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);

            if (cameraInfo.facing == cameraType) {
                camId = i;
                break;
            }
            cameraInfo = null;
        }

        try {
            boolean hasCamera = mCamera != null ? true : false;
            releaseCamera();

            // The preview of the old camera stopped when it was released, so the status returns to
            // 0.
            if (hasCamera) {
                mRecordStatus = 0;//0 -- none
            }
            mCamera = Camera.open(camId);

            if (cameraInfo == null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camId, cameraInfo);
            }
            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), cameraInfo, mCamera);
            // The size is cleared so the next profile picks among this camera's preview sizes.
            mOptimalSize = null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private CamcorderProfile getCamcorderProfile() {
        if (mCamcorderProfile == null) {
            // 480P is tried first; the fallback is HIGH for option widths over 720 and LOW
            // otherwise, so a width of 1280 tries 480P and then HIGH.
            int cur = 0;
            int[] qualitys;
            //先尝试480P，失败时按视频宽度选择高或低质量
            if (mRecorderOption.getVideoWidth() > 720){
                qualitys = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_HIGH};
            }else{
                qualitys = new int[]{CamcorderProfile.QUALITY_480P, CamcorderProfile.QUALITY_LOW};

            }

            while (mCamcorderProfile == null && cur < qualitys.length) {
                try {
                    // CamcorderProfile.get can throw for a quality the device lacks, and the loop
                    // then moves on to the next one.
                    mCamcorderProfile = CamcorderProfile.get(qualitys[cur++]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (mCamcorderProfile == null) {
                return null;
            }

            //强制指定视频大小和比特率
            if (mRecorderOption.isExactly()) {
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();

                int bitRate = mRecorderOption.getVideoBitRate();
                if (bitRate > 720 * 1000) {//超过720*1000bps，则按720*1000来
                    mCamcorderProfile.videoBitRate = 720 * 1000;

                } else if (bitRate < 192 * 1000) { //低于192*1000，则按192*1000来
                    mCamcorderProfile.videoBitRate = 192 * 1000;

                } else {
                    mCamcorderProfile.videoBitRate = bitRate;
                }

            } else {
                Camera camera = getCamera();//必须要在Camera.open之后调用，否则取不到预览尺寸Size
                if (camera == null) {
                    return null;
                }

                //排除启动失败过的预览尺寸后重新选择最佳尺寸
                if (mOptimalSize == null) {
                    Camera.Parameters params = camera.getParameters();
                    List<Camera.Size> sizes = params.getSupportedPreviewSizes();
                    // Camera.Size equality compares width and height, so a size listed as failed
                    // is matched and removed.
                    if (!mExceptionSize.isEmpty()) {
                        for (Camera.Size size : mExceptionSize) {
                            if (sizes.contains(size)) {
                                sizes.remove(size);
                            }
                        }
                    }
                    // If the helper returns null, the profile keeps the frame size of the chosen
                    // quality.
                    mOptimalSize = CameraHelper.getOptimalPreviewSize(sizes, mRecorderOption.getVideoWidth(), mRecorderOption.getVideoHeight());
                }

                if (mOptimalSize != null) {
                    mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
                    mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
                }
            }


            mCamcorderProfile.fileFormat = android.media.MediaRecorder.OutputFormat.MPEG_4;                 //输出格式MPEG_4
            mCamcorderProfile.videoBitRate = BIT_RATE;  //视频比特率

        }
        return mCamcorderProfile;
    }

    private void setBackCameraParam(Camera.Parameters params) {
        // Only the back camera gets continuous-video focus (when supported) and the flash mode.
        if (!isFontCamera()) {
            //连续聚焦
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            //闪光灯模式
            setFlashMode(params, mFlashMode);
        }
    }

    private void setFlashMode(Camera.Parameters params, String FlashMode) {
        if (params != null && mFlashModeEnable && !isFontCamera()) {
            params.setFlashMode(FlashMode);
        }
    }

    /**
     * @return 是否小于最小录制时长
     */
    private boolean isTooShort() {
        // Also applies to durations restored from state or from a VideoInfo.
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    /**
     * 通过API获取适合的预览分辨率
     *
     * @return index=0: width, index=1: height
     */
    public int[] getOptimalPreviewSize() {
        // Null when no option or profile exists; in non-exact mode this can open the camera as a
        // side effect.
        if (mRecorderOption != null) {
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            if (camcorderProfile != null) {
                return new int[]{camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight};
            }
        }
        return null;
    }


}
