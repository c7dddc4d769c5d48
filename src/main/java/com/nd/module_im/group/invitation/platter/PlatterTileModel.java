/*
 * Per-tile state that image and video tiles pass on to a DefaultPlatterTileModel: the session
 * source used for uploads, where the media came from, and opening it in the gallery.
 */
package com.nd.module_im.group.invitation.platter;

import android.support.annotation.NonNull;

import com.nd.module_im.group.invitation.CSSessionSource;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

public interface PlatterTileModel {
    CSSessionSource getInvitation();

    void setInvitation(@NonNull CSSessionSource csSessionSource);

    void setSource(@NonNull UploadSource source);

    void openGallery(@NonNull GalleryData data);

    UploadSource getSource();
}
