/*
 * Drives one Android camera through preview, video recording and stop, tracking progress in
 * mRecordStatus: startCameraPreview sets PREVIEWING, the background MediaPrepareTask's success
 * sets RECORDING, and stopRecordMedia or the recorder error listener sets RECORDED or returns to
 * PREPARE. The camera and the CamcorderProfile are created lazily by getCamera and
 * getCamcorderProfile and then cached. Both are dropped when the camera is switched or a prepare
 * attempt fails, so the next call rebuilds them for the current camera. A VideoRecorderOption must
 * be set before previewing or recording, since frame size, durations and output path come from it.
 * The Callback lets the owner attach the preview surface, and the VideoRecorderListener must be
 * set before recording because it receives start, per-second progress, stop and error events
 * without null checks.
 */
package com.nd.module_birthdaywishes.view.widget.recoder;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nd.module_birthdaywishes.model.video.VideoInfo;
import com.nd.android.social.mediaRecorder.util.CameraHelper;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 视频录制与拍摄的实现
 */

public class VideoRecorderCore implements VideoRecorderCommand {

    /**
     * Opening a camera while another is open and the recorder error listener also put the state
     * back to PREPARE; stopRecordMedia chooses PREPARE instead of RECORDED when recording never
     * began or was too short.
     */
    public static final int RECORD_STATE_PREPARE = 0;//预备阶段
    public static final int RECORD_STATE_PREVIEWING = 1;//预览阶段
    public static final int RECORD_STATE_RECORDING = 2;//录制/拍摄中
    public static final int RECORD_STATE_RECORDED = 3;//录制/拍摄结束，预览视频

    private static final String TAG = "VideoRecorderCore";

    /**
     * Results of prepareVideoRecorder; only RESULT_ERROR_PREPARE and RESULT_ERROR_START make
     * MediaPrepareTask retry with another frame size, every other error ends the retries at once.
     */
    private static final int RESULT_ERROR_CAMERA_NULL = -10;
    private static final int RESULT_ERROR_CAMERA_PROFILE_NULL = -11;
    private static final int RESULT_ERROR_CAMERA_PARAM = -12;
    private static final int RESULT_ERROR_PREPARE = -13;
    private static final int RESULT_ERROR_START = -14;
    private static final int RESULT_OK = 0;

    /**
     * Timer period in seconds, so mRecordDuration counts whole seconds.
     */
    private static final int UPDATE_PERIOD = 1;


    private Context mContext;
    private VideoRecorderListener mMediaRecordListener;
    private Callback mCallback;

    /**
     * Facing of the camera that getCamera opens; it changes only after switchCamera has opened the
     * other facing, or on restore.
     */
    private int mCameraType = Camera.CameraInfo.CAMERA_FACING_BACK;
    private Camera mCamera;
    /**
     * Preview size chosen for the non-exact profile; cleared whenever a camera is opened or an
     * attempt fails, so it is searched again against the current camera's sizes.
     */
    private Camera.Size mOptimalSize;
    private MediaRecorder mMediaRecorder;
    private ScheduledExecutorService mSchedule;
    /**
     * Cached profile built by getCamcorderProfile; set to null to force a rebuild after a camera
     * switch or a failed attempt.
     */
    private CamcorderProfile mCamcorderProfile;
    private VideoRecorderOption mRecorderOption;
    private MediaPrepareTask mMediaPrepareTask;

    private boolean mFlashModeEnable = false;
    private String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String mVideoFilePath;

    private int mRecordStatus = RECORD_STATE_PREPARE;
    /**
     * Counted in seconds by the timer or restored from a VideoInfo; isTooShort compares it with
     * the option's minimum duration.
     */
    private int mRecordDuration;//从点击录制按钮到结束录制的时间

    /**
     * 768 × 1024 = 786432 bits per second; applied only when the option is not exact.
     */
    private final int BIT_RATE = 786432;//768Kbps码率

    /**
     * Sizes whose prepare or start failed are removed from the supported list in later size
     * searches, so each retry tries a different size.
     */
    private List<Camera.Size> mExceptionSize = new ArrayList<Camera.Size>();//记下录制过程中出错的size


    /**
     * Both arguments are required; a null one throws IllegalArgumentException.
     */
    public VideoRecorderCore(Context context, Callback callback){
        mContext = context;
        mCallback = callback;
        if(mContext == null || mCallback == null){
            throw new IllegalArgumentException("Context \u548c Callback \u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a");
        }
    }

    public String getFlashMode() {
        return mFlashMode;
    }

    /**
     * Returns {width, height} of the profile recording will use, or null when no option is set or
     * no profile is available; in non-exact mode this may open the camera as a side effect.
     */
    public int[] getOptimalPreviewSize(){
        if(mRecorderOption != null){
            CamcorderProfile camcorderProfile = getCamcorderProfile();
            if(camcorderProfile != null){
                return new int[]{camcorderProfile.videoFrameWidth,camcorderProfile.videoFrameHeight};
            }
        }

        return null;
    }

    public int getRecordDuration() {
        return mRecordDuration;
    }

    public int getRecordStatus() {
        return mRecordStatus;
    }

    public String getVideoFilePath() {
        return mVideoFilePath;
    }

    public boolean isFontCamera() {
        return mCameraType == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isRecorded() {
        return mRecordStatus == RECORD_STATE_RECORDED;
    }

    public boolean isRecording() {
        return mRecordStatus == RECORD_STATE_RECORDING;
    }

    /**
     * Restores only plain values; camera and recorder objects are not kept, so the next getCamera
     * opens the restored facing and isRecorded reports the restored status.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        if(bundle != null) {
            mCameraType = bundle.getInt("CameraType");
            mFlashMode = bundle.getString("FlashMode");
            mRecordStatus = bundle.getInt("RecordStatus");
            mVideoFilePath = bundle.getString("VideoFilePath");
            mRecordDuration = bundle.getInt("RecordDuration");
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if(bundle != null) {
            bundle.putInt("CameraType", mCameraType);
            bundle.putString("FlashMode", mFlashMode);
            bundle.putInt("RecordStatus", mRecordStatus);
            bundle.putString("VideoFilePath", mVideoFilePath);
            bundle.putInt("RecordDuration", mRecordDuration);
        }
    }

    @Override
    public void release() {
        // The recorder goes first because releaseMediaRecorder relocks the camera, which must
        // still be open for that.
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public void resetVideoFilePath() {
        // Requires an option to have been set.
        mRecorderOption.setVideoOutputPath(null);
    }

    /**
     * Builds the profile once and returns the cached one afterwards. It tries QUALITY_480P and
     * then a fallback, keeping the first quality the device provides, then either forces the
     * option's exact size with a clamped bit rate or sizes the frame to the best supported preview
     * size of the opened camera.
     */
    private CamcorderProfile getCamcorderProfile() {
        if(mCamcorderProfile == null){

            // The fallback is QUALITY_HIGH for a requested width above 720, else QUALITY_LOW; for
            // example width 1280 gives {480P, HIGH}.
            int[] qualityArr = new int[]{CamcorderProfile.QUALITY_480P,
                    mRecorderOption.getVideoWidth() > 720 ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW};

            // The loop stops as soon as a profile is found; a quality the device lacks throws, is
            // logged, and the next one is tried.
            for (int i = 0,count = qualityArr.length;i < count && mCamcorderProfile == null; i++) {
                try{
                    mCamcorderProfile = CamcorderProfile.get(qualityArr[i]);
                }catch (Exception e){
                    Log.e(TAG, "getCamcorderProfile: ", e);
                }
            }

            // Nothing is cached on this path, so the next call tries the qualities again.
            if(mCamcorderProfile == null){
                return null;//没有可用的CamcorderProfile
            }

            //视频参数具体设置
            if(mRecorderOption.isExactly()){
                mCamcorderProfile.videoFrameWidth = mRecorderOption.getVideoWidth();
                mCamcorderProfile.videoFrameHeight = mRecorderOption.getVideoHeight();

                // For example a requested 1000000 becomes 720000 and 100000 becomes 192000.
                int expectBitRate = mRecorderOption.getVideoBitRate();
                if(expectBitRate > 720000){
                    expectBitRate = 720000;
                }
                if(expectBitRate < 192000){
                    expectBitRate = 192000;
                }
                mCamcorderProfile.videoBitRate = expectBitRate;
            }else{
                // Non-exact mode needs an open camera to learn its supported preview sizes, so
                // this call may open one.
                Camera camera = getCamera();
                if(camera == null){
                    return null;//没打开相机
                }

                if(mOptimalSize == null){
                    // Sizes that failed before are taken out before the best match for the
                    // requested width and height is chosen.
                    List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPreviewSizes();
                    if(!mExceptionSize.isEmpty()){
                        for (Camera.Size size : mExceptionSize){
                            if(pictureSizes.contains(size)){
                                pictureSizes.remove(size);
                            }
                        }
                    }
                    mOptimalSize = CameraHelper.getOptimalPreviewSize(pictureSizes, mRecorderOption.getVideoWidth(), mRecorderOption.getVideoHeight());
                }

                // If no size matches, the frame size of the chosen quality is kept.
                if(mOptimalSize != null){
                    mCamcorderProfile.videoFrameWidth = mOptimalSize.width;
                    mCamcorderProfile.videoFrameHeight = mOptimalSize.height;
                }
            }

            //输出格式为MPEG_4
            mCamcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // Only the non-exact branch uses BIT_RATE; the exact branch keeps its clamped bit rate
            // (192000 to 720000).
            if(!mRecorderOption.isExactly()){
                mCamcorderProfile.videoBitRate = BIT_RATE;//768Kbps码率
            }
        }

        return mCamcorderProfile;
    }

    /**
     * Opens the camera of the current facing on first use; if opening fails this returns null and
     * the next call tries again.
     */
    private Camera getCamera() {
        if(mCamera == null){
            openCamera(mCameraType);
        }

        return mCamera;
    }

    /**
     * Both values are in seconds; with a minimum of 3, a recording stopped after two timer ticks
     * counts as too short.
     */
    private boolean isTooShort() {
        return mRecordDuration < mRecorderOption.getMinVideoDuration();
    }

    /**
     * Picks the first camera with the requested facing, falling back to id 0 when none matches,
     * releases any open camera, opens the new one and sets its display orientation. Any failure is
     * logged and returns false; since the old camera is released before opening, mCamera is then
     * null.
     */
    private boolean openCamera(int cameraFacing) {
        final int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = null;

        int cameraId = 0;
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                cameraId = i;//找到指定的相机
                cameraInfo = info;
                break;
            }
        }

        boolean result = false;
        try {
            // Must be read before releaseCamera, which sets mCamera to null; the status is reset
            // only after the release so releaseCamera still sees PREVIEWING or RECORDING and stops
            // the preview.
            final boolean isPreviewing = mCamera != null;//可能切换过相机
            releaseCamera();//重用前需要释放相机占用

            if(isPreviewing){
                mRecordStatus = RECORD_STATE_PREPARE;//相机已被释放,重置状态
            }

            mCamera = Camera.open(cameraId);
            // Reached only when no camera matched the facing, so id 0 is opened and its own info
            // is read.
            if(cameraInfo == null){
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
            }
            CameraHelper.setCameraDisplayOrientation(StyleUtils.contextThemeWrapperToActivity(mContext), cameraInfo, mCamera);
            mOptimalSize = null;//新打开的相机，size需重新设置
            result = true;
        } catch (Exception e){
            Log.e(TAG, "openCamera: ", e);
        }
        return result;
    }

    /**
     * 准备相机和mMediaRecorder，在MediaRecorder.start()之前调用
     *
     * @return RESULT_OK if prepare success, else failed code
     */
    private int prepareVideoRecorder(){

        // Reuses an existing recorder through reset. The MediaRecorder calls below keep the order
        // the platform requires: camera, sources, profile, limits and output, then preview display
        // and prepare; calling them in another order makes the recorder throw.
        if(mMediaRecorder == null){
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }

        mMediaRecorder.setOnInfoListener(mOnInfoListener);//达到最大录制时间时停止录制
        mMediaRecorder.setOnErrorListener(mOnErrorListener);

        // On any error return the recorder is left reset and only partly configured;
        // MediaPrepareTask decides whether to retry.
        Camera camera = this.getCamera();
        if(camera == null){
            return RESULT_ERROR_CAMERA_NULL;
        }

        CamcorderProfile camcorderProfile = this.getCamcorderProfile();
        if(camcorderProfile == null){
            return RESULT_ERROR_CAMERA_PROFILE_NULL;
        }

        Camera.Parameters camParameters = camera.getParameters();
        // The preview size is set to the profile's frame size, so the camera delivers frames of
        // the size the recorder encodes.
        camParameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
        setBackCameraParam(camParameters);
        camParameters.setVideoStabilization(true);//视频防抖

        try {
            // If setParameters throws, unlock has not run yet, so the camera stays locked to this
            // object.
            camera.setParameters(camParameters);
            camera.cancelAutoFocus();
            camera.unlock();//解锁后MediaRecorder才能使用相机
        } catch (IllegalStateException e) {
            Log.e("RecorderCore", "Camera.setParameters error");
            return RESULT_ERROR_CAMERA_PARAM;
        }

        mMediaRecorder.setCamera(camera);//必须在获取Camera实例并解除锁定之后调用
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//录像源设置
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//录音源设置
        mMediaRecorder.setProfile(camcorderProfile);//配置视频参数，在setVideoSource()和setAudioSource()完成之后设置
        // The option gives seconds; for example 15 becomes 15000 ms, and reaching it makes
        // mOnInfoListener stop the recording.
        mMediaRecorder.setMaxDuration(mRecorderOption.getMaxVideoDuration() * 1000);//最大录制时长(毫秒)

        // Kept in mVideoFilePath so listener callbacks and onSaveInstanceState report the same
        // path.
        mVideoFilePath = mRecorderOption.getVideoOutputPath(mContext);//录像文件保存路径设置
        mMediaRecorder.setOutputFile(mVideoFilePath);//生成文件

        // Rotates playback 90 degrees for the back camera and 270 for the front one.
        final int orientationHint = mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
        mMediaRecorder.setOrientationHint(orientationHint);

        try{
            //设置预览，必须在mMediaRecorder.prepare()之前
            mCallback.onSetPreviewDisplay(mMediaRecorder);

            //start()之前准备MediaRecorder
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("RecorderCore", "prepare error" + e.getMessage());
            return RESULT_ERROR_PREPARE;
        }

        return RESULT_OK;
    }

    /**
     * stopPreview is called only while the state says a preview runs; the field is cleared so
     * getCamera opens a fresh camera next time.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            if(mRecordStatus == RECORD_STATE_PREVIEWING || mRecordStatus == RECORD_STATE_RECORDING){
                mCamera.stopPreview();
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * After the recorder is released the camera is locked again, so this object rather than the
     * recorder holds it.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;

            if(mCamera != null) {
                mCamera.lock();
            }
        }
    }

    /**
     * Front camera parameters are left unchanged; for the back camera, continuous video focus is
     * set when supported and the stored flash mode is applied.
     */
    private void setBackCameraParam(Camera.Parameters camParameters) {
        if (!isFontCamera()) {//只有后置相机需要设置对焦和闪光灯

            List<String> focusModes = camParameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){//判断是否支持自动聚焦
                camParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }

            setFlashMode(camParameters, mFlashMode);//闪光灯模式设置
        }
    }

    /**
     * Writes the mode into the parameters only when flash is enabled and the back camera is
     * active; the caller must still call setParameters.
     */
    private void setFlashMode(Camera.Parameters camParameters, String flashMode){

        if(camParameters != null && mFlashModeEnable && !isFontCamera()){
            camParameters.setFlashMode(flashMode);
        }

    }

    /**
     * 启动计时提示用户录制/拍摄过程已在进行
     */
    private void startTimer(){

        // Shuts down any earlier schedule so only one timer ticks at a time.
        stopTimer();

        mRecordDuration = 0;
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        // Each tick checks its own executor rather than mSchedule, which stopTimer sets to null;
        // with the lock on this shared with stopTimer, a tick that runs after shutdown returns
        // without counting.
        final ScheduledExecutorService schedule = mSchedule;
        // First tick one second after start, then every second; each tick adds one to the duration
        // and reports it to the listener from the timer thread.
        mSchedule.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                synchronized (VideoRecorderCore.this) {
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
     * 结束计时
     */
    private void stopTimer(){
        // Does nothing when no timer exists or it is already shut down.
        if(mSchedule != null && !mSchedule.isShutdown()){
            synchronized (this) {
                mSchedule.shutdown();
            }
            mSchedule = null;
        }
    }

    /**
     * 在后台准备并启动MediaRecorder，失败时回收所有资源
     */
    private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Up to three prepare-and-start attempts.
         */
        private static final int REPEAT_COUNT = 3;//出错重新尝试次数

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Each attempt prepares and starts the recorder. A prepare or start failure drops the
            // failing size, the profile and the camera, so the next attempt reopens the camera and
            // picks another size; any other error stops retrying. If no attempt succeeds, the
            // recorder is released.
            boolean prepared = false;
            int result;
            for (int i = 0; i < REPEAT_COUNT; i++) {
                // 初始化video camera
                if ((result = prepareVideoRecorder()) == RESULT_OK) {
                    try {
                        mMediaRecorder.start();
                        prepared = true;
                        break;
                    } catch (IllegalStateException e) {
                        Log.e("RecorderCore", "MediaRecorder.start() IllegalStateException:" + e.getMessage());
                        result = RESULT_ERROR_START;
                    }
                }

                if (result == RESULT_ERROR_PREPARE || result == RESULT_ERROR_START) {
                    mExceptionSize.add(mOptimalSize);//记下录制过程中出错的size
                    mOptimalSize = null;//下一次重新寻找最佳size
                    mCamcorderProfile = null;
                    // The camera is taken back from the recorder with lock before it is released.
                    if(mCamera != null) {
                        mCamera.stopPreview();
                        mCamera.lock();
                    }
                    releaseCamera();//下一次重试会重新打开相机，故需释放当前相机
                } else {
                    break;
                }
            }

            //多次重试仍失败
            if (!prepared) {
                releaseMediaRecorder();
            }

            return prepared;
        }

        @Override
        protected void onPostExecute(final Boolean prepared) {
            // Runs on the main thread; only on success does the status become RECORDING and the
            // timer start, so a failed start leaves the status as it was.
            if (!prepared) {
                mMediaRecordListener.onError(mVideoFilePath, "prepareVideoRecorder error", null);
            }else{
                mRecordStatus = RECORD_STATE_RECORDING;
                startTimer();//计时开始,在录制过程中,对用户进行提醒
                mMediaRecordListener.onStart(mVideoFilePath);
            }
        }

        @Override
        protected void onCancelled(final Boolean prepared) {
            // Clearing the task first makes stopRecordMedia skip its running-task check and do the
            // full stop, releasing recorder and camera and reporting onStop.
            mMediaPrepareTask = null;
            stopRecordMedia();
        }
    }

    /**
     * Reaching the setMaxDuration limit ends the recording through the normal stop path, so the
     * status, release and onStop callback match a user stop.
     */
    private MediaRecorder.OnInfoListener mOnInfoListener = new MediaRecorder.OnInfoListener(){

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if(what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED){
                stopRecordMedia();
            }
        }
    };

    /**
     * Called by the recorder on an error: resets the state to PREPARE, stops the timer, releases
     * recorder and camera, and reports what and extra to the listener.
     */
    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener(){

        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            mRecordStatus = RECORD_STATE_PREPARE;
            stopTimer();
            releaseMediaRecorder(); //录制出错，回收MediaRecorder
            if(mCamera != null) {
                mCamera.lock();
            }
            releaseCamera(); //录制出错时释放相机
            mMediaRecordListener.onError(mVideoFilePath, "OnErrorListener Called, what=" + what, Integer.toString(extra));
        }
    };

    /**
     * 设置闪光灯模式
     * @param flashMode 闪光灯模式
     */
    @Override
    public void setFlashMode(String flashMode){
        // The mode is stored even with no camera open, so setBackCameraParam applies it at the
        // next preview or recording; with a camera open it is applied at once, and failures are
        // only logged.
        mFlashMode = flashMode;
        if(mCamera != null){
            try{
                Camera.Parameters camParameters = mCamera.getParameters();
                setFlashMode(camParameters, mFlashMode);

                try {
                    mCamera.setParameters(camParameters);
                } catch (IllegalStateException e) {
                    Log.e("RecorderCore", "setFlashMode ERROR");
                }
            }catch(Exception ex){
                Log.e(TAG, "setFlashMode: ", ex);
            }
        }
    }

    /**
     * 设置是否可以使用闪光灯
     * @param flashModeEnable 是否可以使用闪光灯
     */
    @Override
    public void setFlashModeEnable(boolean flashModeEnable){
        // Only gates the private setFlashMode; parameters already applied to the camera are not
        // changed.
        mFlashModeEnable = flashModeEnable;
    }

    @Override
    public void setVideoInfo(final VideoInfo videoInfo) {
        // Marks an existing video as recorded; the duration arrives in milliseconds and is
        // truncated to seconds, for example 12500 becomes 12. Requires an option to have been set.
        if(videoInfo != null){
            mRecordStatus = RECORD_STATE_RECORDED;
            mVideoFilePath = videoInfo.getVideoFilePath();
            mRecordDuration = videoInfo.getVideoDuration() / 1000;
            mRecorderOption.setVideoOutputPath(mVideoFilePath);
        }
    }

    @Override
    public void setVideoRecorderListener(VideoRecorderListener listener){
        mMediaRecordListener = listener;
    }

    @Override
    public void setVideoRecorderOption(VideoRecorderOption option) {
        mRecorderOption = option;
    }

    @Override
    public boolean startCameraPreview(){
        // getCamera opens the camera if needed, and the callback can refuse the preview by
        // returning false. The parameters use the profile's frame size, so an option must be set
        // and getCamcorderProfile must return a profile here.
        Camera camera = this.getCamera();
        if(mCallback.onStartCameraPreview(mRecorderOption, this.getCamera(), this.isFontCamera())){
            try {
                Camera.Parameters camParameters = mCamera.getParameters();
                setBackCameraParam(camParameters);
                CamcorderProfile camcorderProfile = getCamcorderProfile();
                camParameters.setPreviewSize(camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
                mCamera.setParameters(camParameters);
            } catch (IllegalStateException e) {
                Log.e("RecorderCore", "startCameraPreview Camera.setParameters error");
                return false;
            }

            // The status becomes PREVIEWING only after the preview has started.
            camera.startPreview();
            mRecordStatus = RECORD_STATE_PREVIEWING;
            return true;
        }

        Log.e("RecorderCore", "startCameraPreview onStartCameraPreview false");
        return false;
    }

    @Override
    public void startRecordMedia(){

        //初始化MediaRecorder较耗时,故而在后台执行
        if(mMediaPrepareTask == null || mMediaPrepareTask.getStatus() != AsyncTask.Status.RUNNING){
            mMediaPrepareTask = new MediaPrepareTask();
            mMediaPrepareTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void stopRecordMedia(){
        // While the prepare task still runs, it is cancelled and the stop completes in its
        // onCancelled on the main thread, once the task no longer uses the recorder and camera.
        if(mMediaPrepareTask != null && mMediaPrepareTask.getStatus() == AsyncTask.Status.RUNNING){
            mMediaPrepareTask.cancel(false);
            return;
        }
        stopTimer();//停止计时，记录视频时间

        if(mMediaRecorder != null){
            // An error raised while stopping then does not run the error listener's release path
            // on top of this one.
            mMediaRecorder.setOnErrorListener(null);

            if(mRecordStatus == RECORD_STATE_RECORDING){
                try {
                    // stop() throws a RuntimeException when no valid data was recorded, for
                    // example when stopped right after start; it is logged and the stop continues.
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    Log.e("RecorderCore", "stopRecordMedia mMediaRecorder.stop() error");
                }
            }
        }

        // RECORDED is kept only for a real recording at least the minimum length; a too-short
        // recording or a stop outside recording returns to PREPARE.
        boolean tooShort = this.isTooShort();
        if(mRecordStatus == RECORD_STATE_RECORDING && !tooShort){
            mRecordStatus = RECORD_STATE_RECORDED;
        }else{
            mRecordStatus = RECORD_STATE_PREPARE;
        }

        releaseMediaRecorder(); //释放MediaRecorder对象，便于其他应用使用Camera
        if(mCamera != null) {
            mCamera.lock();
        }
        releaseCamera(); //释放相机
        // The listener gets the path even for a too-short recording, with tooShort telling the
        // cases apart.
        mMediaRecordListener.onStop(mVideoFilePath, tooShort); //录制停止的回调
    }

    /**
     * 相机切换
     * @return 切换是否成功
     */
    @Override
    public boolean switchCamera(){

        // Toggles between back and front; when opening fails, mCameraType keeps its old value and
        // false is returned.
        int nextCamFacing;
        if(mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK){
            nextCamFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }else {
            nextCamFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        if(openCamera(nextCamFacing)){
            mCamcorderProfile = null;//更换摄像头后原有的profile失效

            mCameraType = nextCamFacing;
            if (mCameraType == Camera.CameraInfo.CAMERA_FACING_BACK){
                mFlashMode = Camera.Parameters.FLASH_MODE_OFF;//切换到后置时重置闪光灯为关闭
            }

            // openCamera reset the status to PREPARE if a camera was open, and restarting the
            // preview sets PREVIEWING again.
            return startCameraPreview();
        }

        return false;
    }

    /**
     * onSetPreviewDisplay is called in every prepare attempt, before MediaRecorder.prepare, to
     * attach the preview surface; onStartCameraPreview receives the opened camera and returns
     * false to cancel the preview.
     */
    public static interface Callback {
        void onSetPreviewDisplay(MediaRecorder mMediaRecorder);
        boolean onStartCameraPreview(VideoRecorderOption option, Camera mCamera, boolean isFontCamera);
    }
}
