/*
 * Maps the GalleryPhoto model class to a new GalleryPhotoViewBinder, so a type pool can find the
 * binder for that data type.
 */
package com.nd.sdp.android.rncommon.module.imagepager.common;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

import java.util.AbstractMap;
import java.util.Map;

public class PhotoTypeProvider implements TypeProvider {
    @Override
    public Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> get() {
        // Each call returns a fresh binder together with the model class.
        return new AbstractMap.SimpleEntry<>(GalleryPhoto.class, new GalleryPhotoViewBinder());
    }
}
