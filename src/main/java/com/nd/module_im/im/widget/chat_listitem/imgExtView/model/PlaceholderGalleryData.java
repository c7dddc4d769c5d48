/*
 * Implements GalleryData with no fields or methods of its own, so an instance carries no content.
 */
package com.nd.module_im.im.widget.chat_listitem.imgExtView.model;

import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class PlaceholderGalleryData implements GalleryData {

    public PlaceholderGalleryData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
