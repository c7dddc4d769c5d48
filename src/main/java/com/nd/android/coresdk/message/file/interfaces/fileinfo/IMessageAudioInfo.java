/*
 * Audio file details, adding an int duration to the common file fields.
 */
package com.nd.android.coresdk.message.file.interfaces.fileinfo;

/**
 * 音频文件详细信息
 */
public interface IMessageAudioInfo extends IMessageFileInfo{

    int getDuration();
}
