/*
 * Describes one chat picture for the gallery: its local message and conversation ids, the View
 * that shows it, and optional prepared GalleryData, which may be null.
 */
package com.nd.module_im.im.widget.chat_listitem.gallery;

import android.support.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * 用于管理gallery实例所需的一些数据
 */
public interface GalleryItemInfo {
    String getLocalMsgId();
    String getConversationId();

    View getImageView();

    @Nullable
    GalleryData getThumbAndFullData();
}
