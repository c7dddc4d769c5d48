package com.nd.smartcan.commons.util.language;

import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reflection helpers that give null instead of throwing.
 */
public final class ReflectHelper {

    private static final String TAG = "ReflectHelper";

    private ReflectHelper() {
    }

    public static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "no class " + className);
            return null;
        }
    }

    public static Object getClassInstance(Class<?> cls) {
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (Exception e) {
            Logger.w(TAG, "can't create " + cls.getName() + ": " + e);
            return null;
        }
    }

    /** The public method (declared or inherited) with these parameter types, null when none. */
    public static Method getMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /** The method's result; null when it returns nothing or fails (the failure is logged). */
    public static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            Logger.w(TAG, "invoke " + method.getName() + ": " + e);
            return null;
        }
    }

    /** The class given as type argument number index of cls's generic superclass; Object when none. */
    public static Class getSuperClassGenericType(Class<?> cls, int index) {
        Type type = cls.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (index < 0 || index >= args.length) {
            return Object.class;
        }
        Type arg = args[index];
        if (arg instanceof Class) {
            return (Class) arg;
        }
        if (arg instanceof ParameterizedType) {
            return (Class) ((ParameterizedType) arg).getRawType();
        }
        return Object.class;
    }
}
