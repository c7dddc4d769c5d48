/*
 * Video builder contract kept separate from IFileMessageBuilder, because byPath also takes a file
 * name and byInfo also takes picture info. Every method returns the builder for chaining, so
 * setShort and needCompress can follow either start method.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageVideoInfo;
import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;

public interface IVideoMessageBuilder extends IMessageBuilder {
    IVideoMessageBuilder byPath(String fileName, String path) throws IMCoreException;

    IVideoMessageBuilder byInfo(IMessageVideoInfo videoFileInfo, IMessagePictureInfo imagePictureInfo) throws IMCoreException;

    IVideoMessageBuilder setShort(boolean isShort);

    IVideoMessageBuilder needCompress();

}
