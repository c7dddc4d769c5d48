/*
 * Deprecated helpers that create objects whose classes are named in the app manifest. The callback
 * form scans the application meta-data itself: it instantiates every class whose meta-data value
 * equals the given string and hands each instance to the callback. The generic form passes the
 * lookup to ManifestSetLoader and only adds the guarantee of a non-null set.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.android.common.lazyloader.manifest.ManifestSetLoader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

@Deprecated
public class MetaDataUtils {
    public MetaDataUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Deprecated
    public static void initFromMetaData(String value, IInitCallBack callBack) {
        // Does nothing when callBack or the application context is null. A null value never
        // matches, because equals(null) is false.
        if (callBack != null) {
            try {
                Context context = AppFactory.instance().getApplicationContext();
                if (context != null) {
                    // 128 is PackageManager.GET_META_DATA; without this flag metaData would be
                    // null and no key would be scanned.
                    ApplicationInfo ps = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                    Bundle pqName = ps.metaData;
                    if (pqName != null) {
                        Iterator<String> keyIterator = pqName.keySet().iterator();

                        while (keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            Object v = pqName.get(key);
                            if (v instanceof String) {
                                String v_s = (String) v;
                                if (v_s.equals(value)) {
                                    // The meta-data key itself is the fully qualified class name,
                                    // created through its public no-argument constructor, and each
                                    // match gets its own onGet call. A failing lookup or
                                    // instantiation is logged by the catches below and ends the
                                    // scan, after any earlier matches have already been delivered.
                                    Class clazz = Class.forName(key);
                                    Object instance = clazz.newInstance();
                                    callBack.onGet(instance);
                                }
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (ClassNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    @NonNull
    public static <T> Set<T> initFromMetaData(String metaDataName, Class<T> cls) {
        ManifestSetLoader<T> loader = ManifestSetLoader.create(IMSDKGlobalVariable.getContext(), metaDataName, cls);
        Set<T> set = loader.load();
        // Replaces a null result with a new empty HashSet, so callers can iterate without a null
        // check.
        return set == null ? new HashSet<T>() : set;
    }

    /**
     * Receives each instance created by the callback form of initFromMetaData, typed only as
     * Object.
     */
    public interface IInitCallBack {
        void onGet(Object instance);
    }
}
