package com.nd.module_birthdaywishes.view.widget.recoder;

import android.os.Bundle;

import com.nd.module_birthdaywishes.model.video.VideoInfo;

public interface VideoRecorderCommand {

    /**
     * 停止录制
     */
    void stopRecordMedia();

    /**
     * 开始录制
     */
    void startRecordMedia();

    /**
     * 切换前后摄像头
     *
     * @return true 操作成功
     */
    boolean switchCamera();

    /**
     * 设置闪光灯模式
     *
     * @param flashMode FLASH_MODE_OFF = "off"<br>
     *                  FLASH_MODE_ON = "on"<br>
     */
    public void setFlashMode(String flashMode);

    /**
     * 获取闪光灯模式
     *
     * @return FLASH_MODE_OFF = "off"<br>
     * FLASH_MODE_ON = "on"<br>
     */
    public String getFlashMode();

    /**
     * 设置闪光灯是否可用
     *
     * @param isFlashModeEnable
     */
    void setFlashModeEnable(boolean isFlashModeEnable);
    public boolean isRecording();

    /**
     * 是否已经录制
     *
     * @return true 是
     */
    boolean isRecorded();

    /**
     * 是否前摄像头
     *
     * @return true 是
     */
    boolean isFontCamera();

    /**
     * 获取录制时长
     *
     * @return >=0 success <0 failed
     */
    int getRecordDuration();

    /**
     * 获取视频路径
     */
    String getVideoFilePath();

    /**
     * 重置视频路径,调用后get将返回空
     */
    void resetVideoFilePath();

    /**
     * 释放录制所使用的资源
     */
    void release();

    /**
     * 获取当前录制器的状态
     *
     * @return
     */
    int getRecordStatus();

    void setVideoInfo(VideoInfo videoInfo);

    void setVideoRecorderListener(VideoRecorderListener listener);

    void setVideoRecorderOption(VideoRecorderOption option);

    /**
     * 启动浏览
     */
    boolean startCameraPreview();

    public void onSaveInstanceState(Bundle outState);

    public void onRestoreInstanceState(Bundle savedInstanceState);
}
