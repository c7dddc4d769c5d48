package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageFileInfo;
import com.nd.android.coresdk.message.messageCreator.interfaces.IFileMessageBuilder;

/** A file message: from a local file (uploaded when sent) or from a file already uploaded. */
class FileMessageBuilder<INFO extends IMessageFileInfo, BODY extends FileBody<INFO, BODY>> extends BaseMessageBuilder
        implements IFileMessageBuilder<INFO> {
    private final BODY body;

    FileMessageBuilder(BODY body) {
        this.body = body;
    }

    @Override
    public IMessageBuilder byPath(String path) throws IMCoreException {
        body.initFromPath(path);
        messageBody = body;
        return this;
    }

    @Override
    public IMessageBuilder byInfo(INFO fileInfo) throws IMCoreException {
        body.initFromInfo(fileInfo);
        messageBody = body;
        return this;
    }
}
