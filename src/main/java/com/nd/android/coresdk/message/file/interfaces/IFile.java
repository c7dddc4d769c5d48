/*
 * Contract for a serializable file attached to a message. It exposes the file's identity, location
 * and metadata, and an encode step that returns a String.
 */
package com.nd.android.coresdk.message.file.interfaces;

import com.nd.android.coresdk.common.transmit.enumConst.TransmitFileType;

import java.io.Serializable;

/**
 * 文件消息接口
 */
public interface IFile extends Serializable {

    String getName();
    /**
     * 获取文件地址
     */
    String getPath();

    TransmitFileType getFileType();

    String getMd5();
    String getDentryId();

    String getMimeType();

    long getFileSize();

    String encode();

    String KEY_TASKID_DOWNLOAD = "taskId_download";
    String KEY_TASKID_UPLOAD = "taskId_upload";
}
