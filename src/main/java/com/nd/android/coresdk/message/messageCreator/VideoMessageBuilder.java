/*
 * Builds video messages in two steps: byPath or byInfo creates a fresh VideoMessageBody, and build
 * then finishes the message from it. The short flag and the compression request are only recorded
 * by their setters and are applied in build, so they may be set in any order before it. build
 * needs a body from byPath or byInfo first, since it casts the message body to VideoMessageBody.
 */
package com.nd.android.coresdk.message.messageCreator;

import android.text.TextUtils;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.VideoMessageBody;
import com.nd.android.coresdk.message.ext.MessageExtDelayed;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessagePictureInfo;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageVideoInfo;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.interfaces.IMessage;
import com.nd.android.coresdk.message.messageCreator.interfaces.IVideoMessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class VideoMessageBuilder extends BaseMessageBuilder implements IVideoMessageBuilder {

    private boolean shortVideo = false;
    private boolean compressRequested = false;
    /**
     * Set only by byPath, from the body's combined path; byInfo leaves it as it was.
     */
    private String localPath;

    public VideoMessageBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public VideoMessageBuilder byPath(String fileName, String path) throws IMCoreException {
        VideoMessageBody body = new VideoMessageBody();
        body.initFromPath(fileName, path);
        localPath = body.getCombinedPath();
        messageBody = body;
        return this;
    }

    @Override
    public VideoMessageBuilder byInfo(IMessageVideoInfo videoFileInfo, IMessagePictureInfo imagePictureInfo) throws IMCoreException {
        messageBody = new VideoMessageBody();
        ((VideoMessageBody) messageBody).initFromInfo(videoFileInfo, imagePictureInfo);
        return this;
    }

    @Override
    public VideoMessageBuilder setShort(boolean isShort) {
        shortVideo = isShort;
        return this;
    }

    @Override
    public VideoMessageBuilder needCompress() {
        compressRequested = true;
        return this;
    }

    @Override
    public IMessage build() {
        IMMessage message = (IMMessage) super.build();
        if (!TextUtils.isEmpty(localPath)) {
            message.addExt(new MessageExtDelayed("local_path", localPath));
        }
        // The video type is written on every build. For example, setShort(true) gives "short",
        // while never calling setShort gives "normal".
        if(shortVideo){
            ((VideoMessageBody) message.getBody()).getVideoBody().setVideoType("short");
        }else {
            ((VideoMessageBody) message.getBody()).getVideoBody().setVideoType("normal");
        }
        // Compression is marked twice: on the video body, and as a "compress" extension with the
        // value "true". needCompress has no way to be undone.
        if (compressRequested) {
            ((VideoMessageBody) message.getBody()).getVideoBody().setNeedCompress();
            message.addExt(new MessageExtDelayed("compress", "true"));
        }
        return message;
    }
}
