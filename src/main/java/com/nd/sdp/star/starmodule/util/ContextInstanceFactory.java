/*
 * Keeps at most one instance of each class per Context. Each instance is created on first request
 * by calling the class's no-argument constructor through reflection, even when that constructor is
 * private. The outer map is weakly keyed by Context and holds a concurrent map from class to
 * instance.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Context Instance Factory
 */
public class ContextInstanceFactory {
    private ContextInstanceFactory() {}

    /**
     * Weak keys let a Context's instances be dropped once the Context is unreachable. Access is
     * guarded by locking this map.
     */
    private static final Map<Context, Map<Class, Object>> instanceMap = new WeakHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(@NonNull Class<T> instanceClass) {
        // Returns null when the app-wide context is unavailable.
        return AppContextUtils.getContext() != null ? getInstance(AppContextUtils.getContext(), instanceClass) : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(@NonNull Context context, @NonNull Class<T> instanceClass) {
        Map<Class, Object> classMap;
        synchronized (instanceMap) {
            classMap = instanceMap.get(context);
            if (classMap == null) {
                classMap = new ConcurrentHashMap<>();
                instanceMap.put(context, classMap);
            }
        }
        // Locking the Class object makes the check and the creation atomic for that class, so
        // concurrent first calls build only one instance.
        synchronized (instanceClass) {
            if (classMap.get(instanceClass) == null) {
                try {
                    Constructor<T> constructor = instanceClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T instance = constructor.newInstance();
                    // If the constructor is missing or throws, the error is only printed and
                    // nothing is stored. The call then returns null, and a later call tries again.
                    classMap.put(instanceClass, instance);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return (T) classMap.get(instanceClass);
        }
    }
}
