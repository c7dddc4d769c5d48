/*
 * Local gallery video that also exposes a string key through KeyedItem.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.imapp.fix.Hack;

public class LocalVideo extends LocalGalleryVideo implements KeyedItem {

    private String key;
    protected LocalVideo(Uri thumbUri, Uri originUri, @NonNull String key) {
        super(thumbUri, originUri);
        this.key = key;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * Builds without any checks, unlike most factories here; key is only marked NonNull.
     */
    public static LocalVideo create(Uri thumbUri, Uri originUri, @NonNull String key) {
        return new LocalVideo(thumbUri, originUri, key);
    }
}
