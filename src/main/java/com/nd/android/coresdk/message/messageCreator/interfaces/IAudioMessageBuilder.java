package com.nd.android.coresdk.message.messageCreator.interfaces;

import com.nd.android.coresdk.message.file.interfaces.fileinfo.IMessageAudioInfo;

/**
 * <音频消息Builder>
 */
public interface IAudioMessageBuilder extends IFileMessageBuilder<IMessageAudioInfo> {
}
