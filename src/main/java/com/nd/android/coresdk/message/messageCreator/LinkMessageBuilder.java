package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.LinkMessageBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;

/** A link message: its address, title, picture, summary, source and address for the PC client. */
class LinkMessageBuilder extends BaseMessageBuilder {
    LinkMessageBuilder(String url, String pcUrl, IMessagePictureInfo image, String title, String summary,
                       String from) throws IMCoreException {
        messageBody = LinkMessageBody.newInstance(url, pcUrl, image, title, summary, from);
    }
}
