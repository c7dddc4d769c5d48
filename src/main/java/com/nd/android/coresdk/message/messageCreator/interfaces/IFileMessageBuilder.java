/*
 * Common contract for file message builders, typed by the file info they accept. A message starts
 * either from a local path or from a ready file info, and either may throw IMCoreException.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageFileInfo;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;

/**
 * <文件类型消息的Builder>
 */
public interface IFileMessageBuilder<FILE_INFO extends IMessageFileInfo> extends IMessageBuilder {
    IMessageBuilder byPath(String path) throws IMCoreException;

    IMessageBuilder byInfo(FILE_INFO fileInfo) throws IMCoreException;
}
