/*
 * Builds file messages either from a full file path or from a MessageFileInfo, and wraps the built
 * message in FileMessageImpl. Both source methods rethrow core failures as IMException with the
 * same message, and each successful call replaces the stored builder.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 文件消息创建器
 *
 */
public class FileMessageCreator extends AbstractMessageCreator {
    public FileMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过文件路径创建
     * @param sdcardFilePath 文件的完整路径
     */
    public IMessageCreator fromPath(String sdcardFilePath) throws IMException {
        try {
            // If byPath throws, mMessageBuilder keeps whatever builder an earlier call left, so a
            // caught IMException does not clear the creator.
            mMessageBuilder = MessageBuilder.file().byPath(sdcardFilePath);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    /**
     * 通过文件信息创建
     */
    public IMessageCreator fromFileInfo(MessageFileInfo fileInfo) throws IMException {
        try {
            mMessageBuilder = MessageBuilder.file().byInfo(fileInfo);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        // The shared options are copied onto the builder here, so setters called after fromPath or
        // fromFileInfo still take effect.
        IMMessage imMessage = createIMMessage();
        return new FileMessageImpl(imMessage);
    }
}
