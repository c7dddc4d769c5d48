package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ContextInstanceFactory{
    /**
     * Weak keys let a Context, and every instance cached for it, be collected once nothing else
     * references that Context.
     */
    private static final Map<Context, Map<Class, Object> > instanceMap = new WeakHashMap<>();

    private ContextInstanceFactory(){
    }

    /**
     * Returns null when AppContextUtils has no context yet.
     */
    public static <T> T getInstance(@NonNull final Class<T> clazz) {
        T instance = null;
        if(AppContextUtils.getContext() != null){
            instance = getInstance(AppContextUtils.getContext(), clazz);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInstance(@NonNull final Context context, @NonNull final Class<T> clazz){
        Map<Class, Object> objectMap = null;
        synchronized (instanceMap){
            objectMap = instanceMap.get(context);
            if(objectMap == null){
                objectMap = new ConcurrentHashMap<>();
                instanceMap.put(context, objectMap);
            }
        }

        T instance = null;
        // Locks on the Class object so two threads cannot construct the same type twice for one
        // context.
        synchronized (clazz){
            if(objectMap.get(clazz) == null){
                try {
                    // Requires a no-argument constructor, private allowed; if construction fails
                    // the exception is printed and null is returned.
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                    objectMap.put(clazz, instance);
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
            instance = (T) objectMap.get(clazz);
        }
        return instance;
    }
}
