package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.ImageBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessagePathBuilder;

/** A picture message; from a local picture it may be compressed before it is uploaded. */
class ImageMessageBuilder extends FileMessageBuilder<IMessagePictureInfo, ImageBody>
        implements IImageMessageBuilder, IImageMessagePathBuilder {
    ImageMessageBuilder() {
        super(new ImageBody());
    }

    @Override
    public IImageMessagePathBuilder byPath(String path) throws IMCoreException {
        super.byPath(path);
        return this;
    }

    @Override
    public IMessageBuilder needCompress() {
        ((ImageBody) messageBody).setNeedCompress();
        return this;
    }
}
