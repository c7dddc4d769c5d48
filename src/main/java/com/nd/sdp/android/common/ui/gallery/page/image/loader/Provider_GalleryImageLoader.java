/*
 * Registers GlideImageLoader as the GalleryImageLoader implementation offered to the service
 * loader that GalleryImageLoaderManager iterates. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.glide.GlideImageLoader;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.Collection;

@Keep
public final class Provider_GalleryImageLoader implements IServiceProvider<GalleryImageLoader> {
    public Provider_GalleryImageLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Collection<Class<? extends GalleryImageLoader>> provide() {
        // The provider returns a class, not an instance, so creating the loader is left to the
        // service loader.
        return Arrays.<Class<? extends GalleryImageLoader>>asList(GlideImageLoader.class);
    }
}
