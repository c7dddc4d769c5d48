/*
 * Builds and caches the map from gallery data classes to the view binders that display them. On
 * first use, getTypePool fills the pool from the app's manifest meta-data through parse, which
 * creates each TypeProvider named there by reflection. On every call it then adds the pairs from
 * providers found by AnnotationServiceLoader. A later put replaces an earlier one for the same
 * class, so service-loaded pairs win over manifest ones, and the single enum constant holds the
 * pool for the whole process.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

public enum  TypePoolLoader {
    INSTANCE;

    /**
     * A meta-data entry counts as a provider when its value equals this string; the entry's name
     * must then be the provider's fully qualified class name.
     */
    public static final String PROVIDER_META_KEY = "com.nd.sdp.android.common.ui.gallery.TypeProvider";
    private static final String TAG = "GalleryTypePool";

    /**
     * Stays null until the first getTypePool call creates it, then is reused by every later call.
     */
    private ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> mTypePool;

    TypePoolLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> getTypePool(Context context) {
        if (mTypePool == null) {
            mTypePool = parse(context);
            // parse() yields null when the application has no meta-data
            if (mTypePool == null) {
                mTypePool = new ArrayMap<>();
            }
        }
        // Runs on every call, not only the first, so each call puts the service-loaded pairs again
        // and overwrites any pair with the same data class.
        AnnotationServiceLoader<TypeProvider> loader = AnnotationServiceLoader.load(TypeProvider.class);
        Iterator<TypeProvider> iterator = loader.iterator();
        while (iterator.hasNext()) {
            TypeProvider next = iterator.next();
            Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> entry = next.get();
            mTypePool.put(entry.getKey(), entry.getValue());
        }
        return mTypePool;
    }

    public ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> parse(Context context) {
        ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> map = null;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Got null app info metadata");
                }
                return map;
            }
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Got app info metadata: " + ai.metaData);
            }
            map = new ArrayMap<>();
            // Keys are looked up by value: an entry whose name is a provider class and whose value
            // is PROVIDER_META_KEY goes to parseModule, while entries with any other value are
            // skipped.
            for (String key : ai.metaData.keySet()) {
                if (PROVIDER_META_KEY.equals(ai.metaData.get(key))) {
                    TypeProvider moduleParsed = parseModule(key);
                    Map.Entry<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData, ? extends RecyclePagerAdapter.ViewHolder>> entry = moduleParsed.get();
                    map.put(entry.getKey(), entry.getValue());
                }
            }
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Finished loading Glide modules");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse GalleryImageLoaders", e);
        }
        return map;
    }

    /**
     * Loads the class by name, builds it with its no-argument constructor and checks that it is a
     * TypeProvider. Each failing step throws an unchecked exception carrying the cause, so one bad
     * meta-data entry aborts the whole parse.
     */
    private static TypeProvider parseModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GalleryImageLoader implementation", e);
        }

        Object module;
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            module = constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate GalleryImageLoader implementation for " + clazz, e);
        }

        if (!(module instanceof TypeProvider)) {
            throw new RuntimeException("Expected instanceof GalleryImageLoader, but found: " + module);
        }
        return (TypeProvider) module;
    }

}
