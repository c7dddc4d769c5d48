/*
 * Builds audio messages from a file path or from a MessageAudioInfo, each choice replacing the
 * stored builder; create() applies the shared options and wraps the result in AudioMessageImpl.
 */
package nd.sdp.android.im.core.im.messageBuilder;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.android.coresdk.message.messageCreator.MessageBuilder;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;

/**
 * 音频消息创建器
 *
 */
public class AudioMessageCreator extends AbstractMessageCreator {
    public AudioMessageCreator() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the concrete type so chaining can stay on AudioMessageCreator; a core failure
     * becomes an IMException with the same message, and the previous builder is kept.
     */
    public AudioMessageCreator fromPath(String audioPath) throws IMException{
        try {
            mMessageBuilder = MessageBuilder.audio().byPath(audioPath);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }
    public AudioMessageCreator fromFileInfo(MessageAudioInfo messageAudioInfo) throws IMException{
        try {
            mMessageBuilder =MessageBuilder.audio().byInfo(messageAudioInfo);
        } catch (IMCoreException e) {
            throw new IMException(e.getMessage());
        }
        return this;
    }

    @Override
    public ISDPMessage create() {
        // Options set through the inherited setters are applied here, after the source has been
        // chosen.
        IMMessage imMessage = createIMMessage();
        return new AudioMessageImpl(imMessage);
    }
}
