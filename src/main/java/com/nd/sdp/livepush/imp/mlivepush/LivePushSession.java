package com.nd.sdp.livepush.imp.mlivepush;

import com.nd.livepush.core.config.VideoLivePushConfigurationImp;

/**
 * 直播推流配置及推流状态的记录容器。
 */
public class LivePushSession {

    private static boolean isPush = false;

    private static VideoLivePushConfigurationImp configuration;

    private static boolean cameraFacing = false;

    /**
     * 开始推流。
     * @param rtmpUrl 推流地址
     */
    public static void startPush(String rtmpUrl) {
        isPush = true;
        // Throws NullPointerException if initConfiguration has not been called first; isPush is
        // already true by then.
        configuration.setPushRtmp(rtmpUrl);
    }

    /**
     * 停止推流
     */
    public static void stopPush() {
        isPush = false;
    }

    /**
     * 直播是否正在进行
     * @return true：正在推流
     */
    public static boolean isPush() {
        return isPush;
    }

    /**
     * 初始化推流配置项
     * @param configuration 推流配置
     */
    public static void initConfiguration(VideoLivePushConfigurationImp configuration) {
        LivePushSession.configuration = configuration;
        // Camera facing is reset only when no push is running, so re-initialising during a live
        // push keeps the current camera.
        if (!isPush()) {
            cameraFacing = false;
            isPush = false;
        }
    }

    /**
     * 获取推流配置
     * @return 推流配置
     */
    public static VideoLivePushConfigurationImp getConfiguration() {
        return configuration;
    }

    /**
     * 切换摄像头
     */
    public static void switchCameraFacing() {
        cameraFacing = !cameraFacing;
    }

    /**
     * 获取摄像头选取
     * @return 摄像头选择
     */
    public static boolean getCameraFacing() {
        return cameraFacing;
    }

    public static boolean isConfigurationValid() {
        // Returns true only when a configuration is set and valid.
        return configuration != null && configuration.isValid();
    }
}
