/*
 * Hands out a builder for each kind of message through the IMessageBuilderFactory contract. Text,
 * audio, image, file, video and associate builders come from static methods on MessageBuilder. The
 * other kinds are created here with their own builder's constructor, so each of those calls yields
 * a fresh builder. Callers take the returned builder, chain its setters and build the message from
 * it. The factory holds no state of its own.
 */
package com.nd.android.coresdk.message.messageCreator;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAssociateMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAudioMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IControlMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IFileMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IVideoMessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class MessageBuilderFactory implements IMessageBuilderFactory {
    public MessageBuilderFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IMessageBuilder text(String content) {
        return MessageBuilder.text(content);
    }

    @Override
    public IAudioMessageBuilder audio() {
        return MessageBuilder.audio();
    }

    @Override
    public IImageMessageBuilder image() {
        return MessageBuilder.image();
    }

    @Override
    public IFileMessageBuilder file() {
        return MessageBuilder.file();
    }

    @Override
    public IVideoMessageBuilder video() {
        return MessageBuilder.video();
    }

    public IAssociateMessageBuilder associate() {
        return MessageBuilder.associate();
    }

    public IMessageBuilder box(String boxMessage) {
        return new BoxMessageBuilder(boxMessage);
    }

    public IControlMessageBuilder control() {
        return new ControlMessageBuilder();
    }

    /**
     * Only key and data are marked non-null, and content carries no such mark. All three go
     * straight to the DispatchEventMessageBuilder constructor.
     */
    public IMessageBuilder dispatchEvent(@NonNull String key, @NonNull String data, String content) {
        return new DispatchEventMessageBuilder(key, data, content);
    }

    /**
     * Any IMCoreException comes from the LinkMessageBuilder constructor and is passed on
     * unchanged. The picture info and the isCollection string are handed over as given.
     */
    public IMessageBuilder link(String source, String title, IMessagePictureInfo imagePictureInfo, String summary, String url, String isCollection) throws IMCoreException {
        return new LinkMessageBuilder(source, title, imagePictureInfo, summary, url, isCollection);
    }

    public IMessageBuilder pspEvent(String type, String body) {
        return new PspEventMessageBuilder(type, body);
    }

    /**
     * The rich, sync and tel builders start empty. For each of them, content is applied right
     * after construction, and the builder returned by content is handed back.
     */
    public IMessageBuilder rich(String content) {
        return new RichMessageBuilder().content(content);
    }

    /**
     * Width and height are passed through unchecked. SmileyMessageBuilder makes its body inside
     * its constructor, so a bad argument can throw IMCoreException here rather than at build time.
     */
    public IMessageBuilder smiley(String thumbnailUrl, String thumbnailMimeType, String mimeType, String url, String suffix, int width, int height, boolean isDynamic) throws IMCoreException {
        return new SmileyMessageBuilder(thumbnailUrl, thumbnailMimeType, mimeType, url, suffix, width, height, isDynamic);
    }

    public IMessageBuilder sync(String content) {
        return new SyncMessageBuilder().content(content);
    }

    public IMessageBuilder tel(String content) {
        return new TelMessageBuilder().content(content);
    }

    @Override
    public IMessageBuilder customMessage(IMessageBody body) {
        return new CustomMessageBuilder(body);
    }
}
