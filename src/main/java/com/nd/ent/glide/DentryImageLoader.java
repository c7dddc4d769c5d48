package com.nd.ent.glide;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * Loads a DentryImage from its address.
 */
public final class DentryImageLoader extends BaseGlideUrlLoader<DentryImage> {
    private DentryImageLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(DentryImage model, int width, int height) {
        return model.getUrl();
    }

    public static final class Factory implements ModelLoaderFactory<DentryImage, InputStream> {
        @Override
        public ModelLoader<DentryImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new DentryImageLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
