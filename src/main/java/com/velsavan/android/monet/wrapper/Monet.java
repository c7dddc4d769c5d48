package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.core.MonetContext;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.glide.GlideWorker;
import com.velsavan.android.monet.glide.MonetGlideModule;

/**
 * Entry point of the Monet image loader: Monet.with(context).load(url)...into(view) loads an
 * image; Monet.get(context) reaches the caches. The loads are carried out by Glide (GlideWorker),
 * which the first call sets up with MonetGlideModule unless something else set Glide up first.
 */
public final class Monet {

    private static volatile Monet sInstance;

    private final Context mAppContext;
    private final LoadWorker mWorker;

    private Monet(Context appContext, LoadWorker worker) {
        mAppContext = appContext;
        mWorker = worker;
    }

    public static Monet get(Context context) {
        Monet monet = sInstance;
        if (monet == null) {
            synchronized (Monet.class) {
                monet = sInstance;
                if (monet == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    MonetContext.init(app);
                    setUpGlide(app);
                    monet = new Monet(app, new GlideWorker());
                    sInstance = monet;
                }
            }
        }
        return monet;
    }

    public static Loader with(Context context) {
        return new Loader(get(context), new LoadContext(context));
    }

    private static void setUpGlide(Context app) {
        if (!Glide.isSetup()) {
            MonetGlideModule module = new MonetGlideModule();
            GlideBuilder builder = new GlideBuilder(app);
            module.applyOptions(app, builder);
            Glide.setup(builder);
            module.registerComponents(app, Glide.get(app));
            // the model loaders of the manifest's Glide modules, which Glide registers when it sets
            // itself up (Glide.get), are registered on this Glide too
            for (GlideModule manifestModule : new ManifestParser(app).parse()) {
                manifestModule.registerComponents(app, Glide.get(app));
            }
        }
    }

    public Context getAppContext() {
        return mAppContext;
    }

    LoadWorker worker() {
        return mWorker;
    }

    public DiskCache disk() {
        return mWorker.getDiskCache();
    }

    public MemCache memory() {
        return mWorker.getMemCache();
    }

    /** Cancels the load bound to view. */
    public void clear(View view) {
        mWorker.clear(view);
    }

    /** Sets how image addresses become cache keys. */
    public void setKeyGenerator(IKeyGenerator keyGenerator) {
        mWorker.setKeyGenerator(keyGenerator);
    }
}
