package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.support.annotation.NonNull;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * How a file-assistant chat item shows its file.
 */
public interface IBaseFileHelperStragedy {
    void setMessage(@NonNull ISDPMessage message);

    void failedIconClick();
}
