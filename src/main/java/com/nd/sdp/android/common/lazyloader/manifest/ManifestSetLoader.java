package com.nd.sdp.android.common.lazyloader.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.android.common.lazyloader.LazyLoader;
import com.nd.sdp.android.common.lazyloader.utils.Utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads the classes that the application's manifest registers for a group: each
 * {@code <meta-data android:name="class name" android:value="group"/>} of the application gives one
 * new instance of that class (no-argument constructor).
 */
public class ManifestSetLoader<T> implements LazyLoader<Set<T>> {

    private static final String TAG = "ManifestSetLoader";

    private final Context mContext;
    private final String mGroup;
    private final Class<T> mResultClass;

    private ManifestSetLoader(Context context, String group, Class<T> resultClass) {
        mContext = context;
        mGroup = group;
        mResultClass = resultClass;
    }

    public static <T> ManifestSetLoader<T> create(Context context, String group, Class<T> resultClass) {
        return new ManifestSetLoader<>(context, group, resultClass);
    }

    /**
     * A new set on every call; an entry whose class cannot be created is left out.
     */
    @Override
    public Set<T> load() {
        Set<T> result = new HashSet<>();
        Bundle metaData;
        try {
            ApplicationInfo info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }
        if (metaData == null) {
            return result;
        }
        for (String key : metaData.keySet()) {
            if (mGroup.equals(String.valueOf(metaData.get(key)))) {
                try {
                    result.add(Utils.reflectGet(key, mResultClass, null, null));
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "skip " + key + ": " + e.getMessage());
                }
            }
        }
        return result;
    }
}
