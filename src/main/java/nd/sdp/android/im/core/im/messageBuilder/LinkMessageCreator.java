package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.IMessageCreator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessagePictureInfo;

/**
 * 链接消息创建器
 *
 */
public class LinkMessageCreator extends AbstractMessageCreator {
    public LinkMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取链接消息
     * @param URL 链接地址
     * @param title 标题
     * @param imageInfo 图片信息
     * @param content 描述内容
     * @param gid 来源
     * @param extra 链接消息附加信息
     */
    public IMessageCreator from(String URL, String title, MessagePictureInfo imageInfo, String content, String gid, String extra) throws IMException {
        try {
            // The link is built in one call from all six values.
            mMessageBuilder = MessageBuilder.link(URL, title, imageInfo, content, gid, extra);
        } catch (IMCoreException e) {
            // Only the message of the core error is carried over, not its cause.
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Null when from() was never called.
        IMMessage imMessage = createIMMessage();
        return new LinkMessageImpl(imMessage);
    }
}
