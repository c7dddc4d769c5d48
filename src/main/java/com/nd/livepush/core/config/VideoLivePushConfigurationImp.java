/*
 * Collects push-stream settings through the nested Builder, stores them as key/value entries in
 * the inherited configuration, and converts them into an AlivcLivePushConfig for the Alivc push
 * library. Builder setters fill fields that start with defaults; build() calls the private
 * constructor, which copies each field into the store with put. isValid checks the push address,
 * and toObject reads the entries back through casts, with defaults when a key is absent. Each
 * value put under a key must keep the type its reader casts to (Integer, Boolean or
 * SmartLiveResolution), or the read throws ClassCastException.
 */
package com.nd.livepush.core.config;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.nd.sdp.livepush.common.capturer.emums.SmartLiveResolution;
import com.nd.sdp.livepush.common.core.config.VideoLivePushConfiguration;
import com.nd.sdp.livepush.common.utils.DebugUtils;

/**
 * 直播推流配置类
 */
public class VideoLivePushConfigurationImp extends VideoLivePushConfiguration {

    /**
     * camera 摄像头朝向
     **/
    public static final String KEY_CAMERA_FACE = "KEY_CAMERA_FACE";
    /**
     * camera 后置摄像头宏定义
     **/
    public static final int CAMERA_BACK = 0;
    /**
     * camera —— 前置摄像头宏定义
     **/
    public static final int CAMERA_FRONT = 1;
    /**
     * 最大缩放系数
     **/
    public static final String KEY_MAX_ZOOM_LEVEL = "KEY_MAX_ZOOM_LEVEL";
    /**
     * 采集的分辨率宏定义
     **/
    public static final String KEY_RESOLUTION = "KEY_RESOLUTION";
    /**
     * 是否横屏
     **/
    public static final String KEY_IS_LANDSCAPE = "KEY_IS_LANDSCAPE";
    /**
     * 曝光补偿
     **/
    public static final String KEY_EXPOSURE_COMPENSATION = "KEY_EXPOSURE_COMPENSATION";
    /**
     * 帧率
     **/
    public static final String KEY_FRAME_RATE = "KEY_FRAME_RATE";
    /**
     * 是否是debug模式
     */
    public static final String KEY_IS_DEBUG = "KEY_IS_DEBUG";
    /**
     * video min bitrate key
     */
    private final String KEY_VIDEO_MIN_BITRATE = "KEY_VIDEO_MIN_BITRATE";
    /**
     * video max bitrate key
     */
    private final String KEY_VIDEO_MAX_BITRATE = "KEY_VIDEO_MAX_BITRATE";
    /**
     * video target bitrate key
     */
    private final String KEY_VIDEO_BEST_BITRATE = "KEY_VIDEO_BEST_BITRATE";
    /**
     * video initial bitrate key
     */
    private final String KEY_VIDEO_INIT_BITRATE = "KEY_VIDEO_INIT_BITRATE";

    /**
     * Every builder field holds a default, so for a freshly built instance each key written here
     * is present and the absent-key branches in getResolution, getOrientation and toObject are not
     * taken.
     */
    private VideoLivePushConfigurationImp(Builder builder) {
        setPushRtmp(builder.mPushRtmp);
        setName(builder.name);
        setContainer(builder.container);
        put(KEY_RESOLUTION, builder.mOutputSmartLiveResolution);
        // The facing is stored as the int CAMERA_FRONT or CAMERA_BACK rather than as the boolean,
        // because toObject casts the entry back to int.
        setCameraFacing(builder.mCameraFace);
        put(KEY_IS_LANDSCAPE, builder.mDisplayRotation);
        put(KEY_EXPOSURE_COMPENSATION, builder.mExposureCompensation);
        put(KEY_FRAME_RATE, builder.mFtps);
        put(KEY_IS_DEBUG, builder.isDebug);
        put(KEY_VIDEO_MIN_BITRATE, builder.mMinVideoBitrate);
        put(KEY_VIDEO_MAX_BITRATE, builder.mMaxVideoBitrate);
        put(KEY_VIDEO_BEST_BITRATE, builder.mBestVideoBitrate);
        put(KEY_VIDEO_INIT_BITRATE, builder.mInitVideoBitrate);
    }

    @Override
    public boolean isValid() {
        boolean isValid = true;
        // 检查推流地址
        if (TextUtils.isEmpty(getPushURL())) {
            DebugUtils.get().loges(this.getClass().getSimpleName(), "推流地址为空!!!");
            isValid = false;
        }
        return isValid;
    }

    /**
     * 获取最大的缩放系数
     *
     * @return 返回缩放系数
     */
    public int getZoomLevel() {
        // Falls back to 1 when no entry exists; an entry must be an Integer, since any other type
        // fails the cast.
        return (containsKey(KEY_MAX_ZOOM_LEVEL)) ? (Integer) get(KEY_MAX_ZOOM_LEVEL) : 1;
    }


    /**
     * Maps true to 1 and false to 0; the builder default is false, so the back camera is used
     * unless set otherwise.
     */
    public void setCameraFacing(boolean isFront) {
        put(KEY_CAMERA_FACE, isFront ? CAMERA_FRONT : CAMERA_BACK);
    }

    /**
     * 设置采集的分辨率
     *
     * @param resolution 采集的分辨率
     */
    public void setResolutionEnum(SmartLiveResolution resolution) {
        put(KEY_RESOLUTION, resolution);
    }

    /**
     * Maps the stored SmartLiveResolution one-to-one onto the Alivc enum; any other constant, or a
     * missing key, yields 720P. Because the builder default is 480P, a built config returns
     * RESOLUTION_480P unless setOutputResolution changed it.
     */
    public AlivcResolutionEnum getResolution() {
        AlivcResolutionEnum resolutionEnum;
        if (this.containsKey(KEY_RESOLUTION)) {
            SmartLiveResolution sr = (SmartLiveResolution) get(KEY_RESOLUTION);
            switch (sr) {
                case RESOLUTION_240P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_240P;
                    break;
                case RESOLUTION_360P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_360P;
                    break;
                case RESOLUTION_480P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_480P;
                    break;
                case RESOLUTION_540P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_540P;
                    break;
                case RESOLUTION_720P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
                    break;
                case RESOLUTION_1080P:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_1080P;
                    break;
                default:
                    resolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
            }
        } else {
            resolutionEnum = AlivcResolutionEnum.RESOLUTION_720P;
        }
        return resolutionEnum;
    }

    /**
     * True selects landscape with the home button to the right; false or a missing key gives
     * portrait, which is the builder default.
     */
    public AlivcPreviewOrientationEnum getOrientation() {
        AlivcPreviewOrientationEnum orientationEnum;
        if (containsKey(KEY_IS_LANDSCAPE)) {
            boolean orientation = (boolean) get(KEY_IS_LANDSCAPE);
            orientationEnum = orientation ? AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT
                    : AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        } else {
            orientationEnum = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        }
        return orientationEnum;
    }

    /**
     * Creates a new AlivcLivePushConfig on each call, so changes to the stored entries after a
     * call are not reflected in configs already returned. Retry count 5, autofocus and aspect-fill
     * preview are fixed; the other settings come from the stored entries.
     */
    public AlivcLivePushConfig toObject() {
        AlivcLivePushConfig pushConfig = new AlivcLivePushConfig();
        pushConfig.setPreviewOrientation(getOrientation());
        pushConfig.setResolution(getResolution());
        pushConfig.setConnectRetryCount(5);
        pushConfig.setAutoFocus(true);
        // 初始化设置 默认是后置摄像头
        if (containsKey(KEY_CAMERA_FACE)) {
            int cameraFace = (int) get(KEY_CAMERA_FACE);
            pushConfig.setCameraType(cameraFace == CAMERA_FRONT ? AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT
                    : AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        } else {
            pushConfig.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        }
        // 设置帧率
        if (containsKey(KEY_FRAME_RATE)) {
            int ftps = (int) get(KEY_FRAME_RATE);
            AlivcFpsEnum alivcFpsEnum;
            // Rounds the requested rate up to the next supported step: 9 gives FPS_10, 16 gives
            // FPS_20 and 30 gives FPS_30. Zero and negative values fall into FPS_8. The builder
            // default of 15 gives FPS_15.
            if (ftps <= 8) {
                alivcFpsEnum = AlivcFpsEnum.FPS_8;
            } else if (ftps <= 10) {
                alivcFpsEnum = AlivcFpsEnum.FPS_10;
            } else if (ftps <= 12) {
                alivcFpsEnum = AlivcFpsEnum.FPS_12;
            } else if (ftps <= 15) {
                alivcFpsEnum = AlivcFpsEnum.FPS_15;
            } else if (ftps <= 20) {
                alivcFpsEnum = AlivcFpsEnum.FPS_20;
            } else if (ftps <= 25) {
                alivcFpsEnum = AlivcFpsEnum.FPS_25;
            } else if (ftps <= 30) {
                alivcFpsEnum = AlivcFpsEnum.FPS_30;
            } else {
                // 超过30的全按照20帧来处理
                alivcFpsEnum = AlivcFpsEnum.FPS_20;
            }
            pushConfig.setFps(alivcFpsEnum);
        } else {
            // An absent frame-rate entry uses the same 20 fps as the over-30 case.
            pushConfig.setFps(AlivcFpsEnum.FPS_20);
        }

        // 设置码率
        if (containsKey(KEY_VIDEO_BEST_BITRATE)) {
            // Each bitrate is handed over as stored, with no range check or ordering check between
            // minimum, target and initial; the builder default for each is 64.
            pushConfig.setTargetVideoBitrate((int) get(KEY_VIDEO_BEST_BITRATE));
        }
        if (containsKey(KEY_VIDEO_MIN_BITRATE)) {
            pushConfig.setMinVideoBitrate((int) get(KEY_VIDEO_MIN_BITRATE));
        }
        if (containsKey(KEY_VIDEO_INIT_BITRATE)) {
            pushConfig.setInitialVideoBitrate((int) get(KEY_VIDEO_INIT_BITRATE));
        }

        // 默认是填充模式
        pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
        return pushConfig;
    }

    /**
     * Each setter returns this for chaining. build can be called more than once, and each call
     * produces a separate configuration from the builder's current field values.
     */
    public static class Builder {

        private String name;
        private ViewGroup container;
        /**
         * Stays null unless setPushRtmp is called, and that value is passed straight to the
         * configuration's setPushRtmp.
         */
        private String mPushRtmp = null;
        private boolean mCameraFace = false;
        /**
         * 480P by default; passing a different SmartLiveResolution constant that getResolution
         * does not list ends up as 720P.
         */
        private SmartLiveResolution mOutputSmartLiveResolution = SmartLiveResolution.RESOLUTION_480P;
        /**
         * All four bitrates default to 64 and are replaced together by setBitrate.
         */
        private int mMinVideoBitrate = 64;
        private int mMaxVideoBitrate = 64;
        private int mBestVideoBitrate = 64;
        private int mInitVideoBitrate = 64;

        private boolean mDisplayRotation = false;
        /**
         * Copied into the store under KEY_EXPOSURE_COMPENSATION unchanged, -1 when never set.
         */
        private int mExposureCompensation = -1;

        private int mFtps = 15;  //默认帧率15
        private boolean isDebug; // 是否是debug模式

        public Builder() {
        }


        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder container(ViewGroup val) {
            container = val;
            return this;
        }

        public Builder setPushRtmp(String pushRtmp) {
            mPushRtmp = pushRtmp;
            return this;
        }

        public Builder setCameraFace(boolean isFront) {
            this.mCameraFace = isFront;
            return this;
        }

        public Builder setOutputResolution(SmartLiveResolution outputSmartLiveResolution) {
            this.mOutputSmartLiveResolution = outputSmartLiveResolution;
            return this;
        }

        /**
         * Arguments are stored in the order min, max, target, initial; swapping two of them is not
         * detected here or in toObject.
         */
        public Builder setBitrate(int minVideoBitrate, int maxVideoBitrate, int bestVideoBitrate, int initVideoBitrate) {
            mMinVideoBitrate = minVideoBitrate;
            mMaxVideoBitrate = maxVideoBitrate;
            mBestVideoBitrate = bestVideoBitrate;
            mInitVideoBitrate = initVideoBitrate;
            return this;
        }

        public Builder setDisplayRotation(boolean isLandscape) {
            this.mDisplayRotation = isLandscape;
            return this;
        }

        /**
         * Any int is accepted; toObject later snaps it to a supported frame-rate step.
         */
        public Builder setFrameRate(int ftps) {
            this.mFtps = ftps;
            return this;
        }

        public Builder setExposureCompensaton(int exposureCompensaton) {
            this.mExposureCompensation = exposureCompensaton;
            return this;
        }

        public Builder setWatermark(String path, int dx, int dy, int site) {
            // 暂不支持水印, 参数被忽略
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }


        /**
         * Passes the builder itself to the private constructor, which is the only way to create an
         * instance.
         */
        public VideoLivePushConfigurationImp build() {
            return new VideoLivePushConfigurationImp(this);
        }
    }
}
