package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAssociateMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAudioMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IControlMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IFileMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IVideoMessageBuilder;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;

/** A new builder for each kind of message. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static IMessageBuilder text(String content) {
        return new TextMessageBuilder().content(content);
    }

    public static IAudioMessageBuilder audio() {
        return new AudioMessageBuilder();
    }

    public static IImageMessageBuilder image() {
        return new ImageMessageBuilder();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static IFileMessageBuilder file() {
        return new FileMessageBuilder(new FileBody());
    }

    public static IVideoMessageBuilder video() {
        return new VideoMessageBuilder();
    }

    public static IAssociateMessageBuilder associate() {
        return new AssociateMessageBuilder();
    }

    public static IMessageBuilder box(String boxMessage) {
        return new BoxMessageBuilder(boxMessage);
    }

    public static IControlMessageBuilder control() {
        return new ControlMessageBuilder();
    }

    public static IMessageBuilder dispatchEvent(String key, String data, String content) {
        return new DispatchEventMessageBuilder(key, data, content);
    }

    public static IMessageBuilder link(String url, String pcUrl, IMessagePictureInfo image, String title,
                                       String summary, String from) throws IMCoreException {
        return new LinkMessageBuilder(url, pcUrl, image, title, summary, from);
    }

    public static IMessageBuilder pspEvent(String type, String body) {
        return new PspEventMessageBuilder(type, body);
    }

    public static IMessageBuilder rich(String content) {
        return new RichMessageBuilder().content(content);
    }

    public static IMessageBuilder smiley(String thumbnailUrl, String thumbnailMimeType, String mimeType, String url,
                                         String suffix, int width, int height, boolean isDynamic) throws IMCoreException {
        return new SmileyMessageBuilder(thumbnailUrl, thumbnailMimeType, mimeType, url, suffix, width, height, isDynamic);
    }

    public static IMessageBuilder sync(String content) {
        return new SyncMessageBuilder().content(content);
    }

    public static IMessageBuilder tel(String content) {
        return new TelMessageBuilder().content(content);
    }
}
