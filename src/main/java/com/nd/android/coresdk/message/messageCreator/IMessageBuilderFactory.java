package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAudioMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IFileMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IVideoMessageBuilder;

/** The message builders the core SDK's message service hands out. */
public interface IMessageBuilderFactory {
    IMessageBuilder text(String content);

    IAudioMessageBuilder audio();

    IImageMessageBuilder image();

    IFileMessageBuilder file();

    IVideoMessageBuilder video();

    IMessageBuilder customMessage(IMessageBody body);
}
