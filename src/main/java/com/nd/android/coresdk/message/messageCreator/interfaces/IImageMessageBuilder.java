/*
 * Image builders narrow byPath to return an IImageMessagePathBuilder, so compression can be asked
 * for only after starting from a path.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;

public interface IImageMessageBuilder extends IFileMessageBuilder<IMessagePictureInfo> {
    IImageMessagePathBuilder byPath(String path) throws IMCoreException;
}
