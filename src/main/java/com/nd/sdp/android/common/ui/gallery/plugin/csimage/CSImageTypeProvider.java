/*
 * Registers CSImage with the gallery: get() returns one pair of the CSImage class and a
 * GalleryImageViewBinder. TypePoolLoader adds that pair to its type pool, so CSImage items are
 * bound by that binder.
 */
package com.nd.sdp.android.common.ui.gallery.plugin.csimage;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.AbstractMap;
import java.util.Map;

@Keep
public class CSImageTypeProvider implements TypeProvider{
    public CSImageTypeProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
        // Each call builds a fresh binder, and the raw SimpleEntry bypasses generic checks, so the
        // data class and binder must be kept compatible here by hand.
        return new AbstractMap.SimpleEntry(CSImage.class, new GalleryImageViewBinder());
    }
}
