package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.transmitMessageBody.AudioBody;
import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageAudioInfo;
import com.nd.android.coresdk.message.messageCreator.interfaces.IAudioMessageBuilder;

/** A voice message. */
class AudioMessageBuilder extends FileMessageBuilder<IMessageAudioInfo, AudioBody> implements IAudioMessageBuilder {
    AudioMessageBuilder() {
        super(new AudioBody());
    }
}
