/*
 * Builder state once an image path is given. needCompress asks for compression and returns the
 * plain builder.
 */
package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.message.messageCreator.IMessageBuilder;

public interface IImageMessagePathBuilder extends IMessageBuilder {
    IMessageBuilder needCompress();
}
