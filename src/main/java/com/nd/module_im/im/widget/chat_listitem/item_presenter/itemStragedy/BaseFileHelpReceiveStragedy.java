package com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy;

import android.support.annotation.NonNull;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A received file whose download failed: a click on the failed icon downloads it again.
 */
public class BaseFileHelpReceiveStragedy implements IBaseFileHelperStragedy {
    private final BaseItemFileManager mFileManager;

    public BaseFileHelpReceiveStragedy(@NonNull BaseItemFileManager fileManager) {
        mFileManager = fileManager;
    }

    @Override
    public void failedIconClick() {
        mFileManager.download(false);
    }

    @Override
    public void setMessage(@NonNull ISDPMessage message) {
    }
}
