/*
 * Common read-only details of a message file, which the audio, picture and video interfaces
 * extend.
 */
package com.nd.android.coresdk.message.file.interfaces.fileinfo;

/**
 * 文件详细信息
 */
public interface IMessageFileInfo {
    String getName();
    String getDentryId();
    String getPath();
    String getEncryption();

    /**
     * 获取文件 MD5
     */
    String getMd5();

    /**
     * 获取文件大小
     */
    long getSize();

    String getMime();
}
