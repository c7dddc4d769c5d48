package com.nd.sdp.android.serviceloader;

import android.util.Log;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the implementations of a service interface marked with
 * {@link com.nd.sdp.android.serviceloader.annotation.Service}: the provider class
 * &lt;interface package&gt;.Provider_&lt;interface simple name&gt; lists them, and each is created
 * through its no-argument constructor. An interface without a provider has no implementations.
 */
public final class AnnotationServiceLoader<T> implements Iterable<T> {

    private static final String TAG = "AnnotationServiceLoader";
    private static final String PROVIDER_PREFIX = "Provider_";

    private final Class<T> mService;

    private AnnotationServiceLoader(Class<T> service) {
        mService = service;
    }

    public static <T> AnnotationServiceLoader<T> load(Class<T> service) {
        if (service == null) {
            throw new NullPointerException("service == null");
        }
        return new AnnotationServiceLoader<>(service);
    }

    @Override
    public Iterator<T> iterator() {
        List<T> services = new ArrayList<>();
        for (Class<? extends T> clazz : implementations()) {
            try {
                services.add(mService.cast(clazz.newInstance()));
            } catch (Exception e) {
                Log.w(TAG, "cannot create " + clazz.getName() + " for " + mService.getName(), e);
            }
        }
        return services.iterator();
    }

    @SuppressWarnings("unchecked")
    private Collection<Class<? extends T>> implementations() {
        String name = mService.getName();
        String owner = mService.getEnclosingClass() == null ? null : mService.getEnclosingClass().getName();
        String pkg = owner != null ? owner.substring(0, Math.max(0, owner.lastIndexOf('.')))
                : name.substring(0, Math.max(0, name.lastIndexOf('.')));
        String providerName = (pkg.isEmpty() ? "" : pkg + ".") + PROVIDER_PREFIX + mService.getSimpleName();
        try {
            Class<?> provider = Class.forName(providerName, true, mService.getClassLoader());
            Collection<Class<? extends T>> classes = ((IServiceProvider<T>) provider.newInstance()).provide();
            return classes == null ? Collections.<Class<? extends T>>emptyList() : classes;
        } catch (ClassNotFoundException e) {
            return Collections.emptyList();
        } catch (Exception e) {
            Log.w(TAG, "cannot read " + providerName, e);
            return Collections.emptyList();
        }
    }
}
