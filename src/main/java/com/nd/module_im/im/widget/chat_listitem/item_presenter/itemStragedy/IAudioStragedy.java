package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.content.Context;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * How an audio chat item shows and plays.
 */
public interface IAudioStragedy {
    void stop(Context context);

    void start(ISDPMessage message, Context context);
}
