package com.nd.sdp.android.common.ui.gallery.pagerloader.adapter;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Extra views laid over a page (buttons, captions).
 */
public class ExtViewHolder {

    public final View itemView;

    public ExtViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }
}
