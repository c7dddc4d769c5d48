/*
 * Loads classes from a separate dex file, falling back to NdSafe when a class is not found there.
 * findClass tries its own dex first, then NdSafe, and keeps the first failure as the cause.
 * findLibrary asks the host loader first, directly or through reflection, and falls back to this
 * loader's own library path when nothing comes back.
 */
package com.nd.paysdk.utils;

import android.os.Build;
import android.text.TextUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class CustomDexClassLoader extends DexClassLoader {

    private ClassLoader parentLoader; // 宿主的 classloader
    private boolean callFindLibDirectly = false;

    public CustomDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        parentLoader = parent;
        // The direct call needs a BaseDexClassLoader parent, whose findLibrary is public; any
        // other parent goes through reflection.
        callFindLibDirectly = (parentLoader instanceof BaseDexClassLoader && Build.VERSION.SDK_INT >= 14);
    }

    /**
     * 先在当前 dex 中查找类，找不到再交给 NdSafe 查找
     */
    @Override
    protected Class<?> findClass(String className) throws ClassNotFoundException {
        Class<?> clazz = null;

        // 首先在当前的 classloader 中进行类加载
        ClassNotFoundException cnfe = null;
        try {
            clazz = super.findClass(className);
        } catch (ClassNotFoundException e) {
            cnfe = e;
        }
        if (clazz == null) {
            clazz = NdSafe.findClass(className);
        }
        if (clazz != null) {
            return clazz;
        }
        throw cnfe == null ? new ClassNotFoundException("cannot find class<" + className + "> in memory Dex")
                : new ClassNotFoundException("cannot find class<" + className + "> in memory Dex", cnfe);

    }


    //重写查找lib路径的方法，优先从宿主 classloader 查找
    @Override
    public String findLibrary(String name) {
        String pathList = null;
        if (callFindLibDirectly) {
            pathList = ((BaseDexClassLoader) parentLoader).findLibrary(name);
        } else {        //通过反射调用宿主 classloader 的 findLibrary
            try {
                Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
                method.setAccessible(true);
                Object obj = method.invoke(parentLoader, name);
                // If reflection fails or returns null, toString throws inside the try, so pathList
                // stays null and the own search path is used below.
                pathList = obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(pathList)) {
            pathList = super.findLibrary(name);
        }

        return pathList;
    }
}
