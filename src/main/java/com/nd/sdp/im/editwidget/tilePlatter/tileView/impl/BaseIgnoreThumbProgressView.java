package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;

/**
 * A tile view whose download is only its thumbnail's: the thumbnail shows when it arrives, so no
 * download progress is drawn over it.
 */
public abstract class BaseIgnoreThumbProgressView extends BaseTransmitProgressView {

    public BaseIgnoreThumbProgressView(Context context) {
        super(context);
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadProgress(int progress) {
    }
}
