/*
 * Builds video messages either from a MessageVideoInfo with a thumbnail MessagePictureInfo, or
 * from a video path and a thumbnail path with a short-video flag. create() wraps the result in
 * VideoMessageImpl. Both routes rethrow core failures as IMException with the same message.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;
import nd.sdp.android.im.sdk.im.message.MessageVideoInfo;

/**
 * 视频消息 创建器
 *
 */
public class VideoMessageCreator extends AbstractMessageCreator {
    public VideoMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从视频信息里面获取视频
     * @param fileInfo  文件信息
     * @param thumbInfo 缩略图信息
     */
    public IMessageCreator fromFileInfo(MessageVideoInfo fileInfo, MessagePictureInfo thumbInfo) throws IMException {
        try {
            // A failure here leaves any builder from an earlier call in place.
            mMessageBuilder = MessageBuilder.video().byInfo(fileInfo, thumbInfo);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    /**
     * 从视频文件里面获取视频
     * @param fileFullPath  文件完整路径
     * @param thumbFullPath 缩略图完整路径
     * @param isShort       是否为短视频
     */
    public IMessageCreator fromPath(String fileFullPath, String thumbFullPath, boolean isShort) throws IMException {
        try {
            // byPath receives the thumbnail path first and the video path second, the reverse of
            // this method's parameter order, and the builder returned by setShort is the one
            // stored.
            mMessageBuilder = MessageBuilder.video().byPath(thumbFullPath, fileFullPath).setShort(isShort);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new VideoMessageImpl(imMessage);
    }
}
