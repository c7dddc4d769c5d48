/*
 * Video file details, adding int duration, width, height and a short-video flag.
 */
package com.nd.android.coresdk.message.file.interfaces.fileinfo;

/**
 * 视频文件详细信息
 */
public interface IMessageVideoInfo extends IMessageFileInfo{

    int getDuration();
    int getWidth();
    int getHeight();

    /**
     * 是否为短视频
     */
    boolean isShort();
}
