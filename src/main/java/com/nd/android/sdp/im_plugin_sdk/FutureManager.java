/*
 * Singleton registry that loads implementation classes by name and keeps one instance per key
 * class. getFunction checks the instance map first. On a miss it calls newFunction, which asks
 * getClass to resolve the name through Class.forName once and cache the result. When the class is
 * absent, getClass caches the FooClass placeholder instead, so the lookup is not tried again. Both
 * maps are keyed by the passed Class, so a later call with the same key but a different name
 * reuses the first result.
 */
package com.nd.android.sdp.im_plugin_sdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

/**
 * 用于管理为了适配新模块而预留的接口类
 */

public enum FutureManager {

    INSTANCE;

    private static final String TAG = "FutureManager";
    private HashMap<Class, Object> mFunctionInstanceMap = new HashMap<Class, Object>();
    private HashMap<Class, Class> mFunctionClassMap = new HashMap<Class, Class>();

    FutureManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //当获取不到对应类的时候，占位用的；需要注意：只要某个类曾在mFunctionClassMap中存在，后期不会再通过cl.forname去实例化该类
    private class FooClass {
        private FooClass() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private Object newFunction(Class cls, String clsName) {
        Object result = null;

        try {
            Class clazz = getClass(cls, clsName);
            // Both a failed first lookup (null) and the cached FooClass placeholder end here with
            // a null result. An instance is cached only after newInstance succeeds, so a
            // construction that fails is tried again on the next call.
            if (clazz != null && !clazz.equals(FooClass.class)) {
                result = clazz.newInstance();
                mFunctionInstanceMap.put(cls, result);
            }
        } catch (InstantiationException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }

        return result;
    }

    private Class getClass(Class cls, String clsName) {
        Class clazz = mFunctionClassMap.get(cls);
        if (clazz == null) {
            try {
                clazz = Class.forName(clsName);
                mFunctionClassMap.put(cls, clazz);
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
                mFunctionClassMap.put(cls, FooClass.class);
            }
        }
        return clazz;
    }

    public Object getFunction(Class clazz, String clsName) {
        Object object = null;
        // A null key or an empty class name returns null without touching either map.
        if (clazz == null || TextUtils.isEmpty(clsName)) {
            return object;
        }

        object = mFunctionInstanceMap.get(clazz);
        if (object == null) {
            object = newFunction(clazz, clsName);
        }
        return object;
    }

}
