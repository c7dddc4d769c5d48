package com.nd.sdp.android.gcl.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Lets Glide load an IResizeModel: the address it builds for the size the picture is shown at.
 */
public class ResizeModelGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(IResizeModel.class, InputStream.class, new ModelLoaderFactory<IResizeModel, InputStream>() {
            @Override
            public ModelLoader<IResizeModel, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new BaseGlideUrlLoader<IResizeModel>(context) {
                    @Override
                    protected String getUrl(IResizeModel model, int width, int height) {
                        return model.buildUrl(width, height);
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
