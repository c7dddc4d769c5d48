/*
 * Builds image messages either from a full image path, optionally asking the core builder to
 * compress, or from a MessagePictureInfo, and wraps the result in PictureMessageImpl. The path
 * route keeps the core path builder in a local first, so the compress choice is made outside the
 * try block.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.android.coresdk.message.messageCreator.interfaces.IImageMessagePathBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 图片消息 创建器
 *
 */
public class PictureMessageCreator extends AbstractMessageCreator {
    public PictureMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从图片路径里面创建
     * @param imagePath  完整路径名
     * @param isCompress 是否压缩
     */
    public IMessageCreator fromPath(String imagePath, boolean isCompress) throws IMException {
        // Local holder, so only a successfully created path builder ever reaches mMessageBuilder.
        IImageMessagePathBuilder messageBuilder;
        try {
            messageBuilder = MessageBuilder.image().byPath(imagePath);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }

        // With isCompress true, the builder returned by needCompress is stored; with false, the
        // plain path builder is used unchanged.
        if (isCompress) {
            mMessageBuilder = messageBuilder.needCompress();
        }else{
            mMessageBuilder = messageBuilder;
        }
        return this;
    }

    /**
     * 从图片信息里面创建
     */
    public IMessageCreator fromFileInfo(MessagePictureInfo pictureInfo) throws IMException{
        try {
            // This route offers no compress choice.
            mMessageBuilder = MessageBuilder.image().byInfo(pictureInfo);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new PictureMessageImpl(imMessage);
    }
}
