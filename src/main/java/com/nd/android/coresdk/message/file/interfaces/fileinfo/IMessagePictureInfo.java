/*
 * Picture file details, adding int width and height to the common fields.
 */
package com.nd.android.coresdk.message.file.interfaces.fileinfo;

/**
 * 图片文件详细信息
 */
public interface IMessagePictureInfo extends IMessageFileInfo{

    int getWidth();
    int getHeight();
}
