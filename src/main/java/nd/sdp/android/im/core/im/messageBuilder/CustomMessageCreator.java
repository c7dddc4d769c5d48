/*
 * Builds custom messages from a message body, given directly or parsed from a content type and
 * JSON text, and wraps the result in CustomMessageImpl. The builder is set in the constructor, so
 * create() can follow construction without any source method.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.CoreSdkImpl;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.parser.MessageBodyParserFactory;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.CustomMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 自定义消息构造器
 *
 */
public class CustomMessageCreator extends AbstractMessageCreator {
    public CustomMessageCreator(String contentType, String jsonContent) {
        // Parsing goes through the shared MessageBodyParserFactory instance; a null result aborts
        // construction with IllegalArgumentException naming the content type.
        IMessageBody messageBody = Instance.get(MessageBodyParserFactory.class).parse(contentType, jsonContent);
        if (messageBody == null) {
            throw new IllegalArgumentException("unknown content type:" + contentType);
        }
        mMessageBuilder = CoreSdkImpl.getMessageService().getMessageFactory().customMessage(messageBody);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 用messageBody定义消息
     */
    public CustomMessageCreator(IMessageBody messageBody) {
        // No null check here: the body goes straight to the core factory.
        mMessageBuilder = CoreSdkImpl.getMessageService().getMessageFactory().customMessage(messageBody);
    }

    @Override
    public ISDPMessage create() {
        IMMessage imMessage = createIMMessage();
        return new CustomMessageImpl(imMessage);
    }
}
