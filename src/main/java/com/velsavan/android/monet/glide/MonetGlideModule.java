/*
 * Configures Glide at startup. applyOptions installs memory and disk caches from EngineCompat and
 * sets the view tag id. registerComponents reaches into Glide's engine job factory by reflection
 * and replaces its source and disk-cache executors with MonetMixExecutor instances. If either
 * field is missing, a warning is logged and Glide's own executors stay.
 */
package com.velsavan.android.monet.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.MonetMixExecutor;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.glide.util.ReflectUtil;

public class MonetGlideModule implements GlideModule {
    public MonetGlideModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder glideBuilder) {
        glideBuilder.setMemoryCache(EngineCompat.getMemoryCache(context));
        glideBuilder.setDiskCache(EngineCompat.getCacheFactory(context));

        try {
            // A dedicated id lets Glide keep its request in a view tag without clashing with the
            // app's own setTag; if Glide rejects it, the failure is logged and its previous
            // setting remains.
            ViewTarget.setTagId(R.id.monet_ext_glide_tag_id);
        } catch (IllegalArgumentException e) {
            MonetLogger.d("ViewTarget.setTagId() fail.");
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        Engine engine = (Engine) ReflectUtil.getField(glide, "engine");
        if (engine != null) {
            Object engineJobFactory = ReflectUtil.getField(engine, "engineJobFactory");
            if (engineJobFactory == null) {
                MonetLogger.w("Not found engineJobFactory field.");
            } else  {
                // The replacements must be set before any load, since the job factory hands these
                // services to every job it creates.
                ReflectUtil.setField(engineJobFactory, "sourceService", new MonetMixExecutor("resize"));
                ReflectUtil.setField(engineJobFactory, "diskCacheService", new MonetMixExecutor("diskCache", 2));
            }
        } else {
            MonetLogger.w("Not found engine field.");
        }
    }
}
