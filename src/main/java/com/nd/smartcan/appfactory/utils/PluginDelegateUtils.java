package com.nd.smartcan.appfactory.utils;

import android.text.TextUtils;

import java.lang.reflect.Constructor;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Creates a component's classes by name: through the plug-in delegate when one is registered,
 * else from the app's own class loader.
 */
public final class PluginDelegateUtils {

    private static final String TAG = "PluginDelegateUtils";

    private PluginDelegateUtils() {
    }

    /**
     * A new instance of className (constructed with args, or with no arguments when args is null)
     * if it is a wantType; null when the class is not in the build or cannot be made.
     */
    public static Object getClassInstance(String componentId, String className, Class<?> wantType, Object[] args) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> cls = loadClass(componentId, className.trim());
            if (wantType != null && !wantType.isAssignableFrom(cls)) {
                Logger.w(TAG, className + " is not a " + wantType.getName());
                return null;
            }
            if (args == null || args.length == 0) {
                return cls.newInstance();
            }
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i] == null ? Object.class : args[i].getClass();
            }
            return findConstructor(cls, types, args).newInstance(args);
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            Logger.w(TAG, "class not in the build: " + className + " (" + componentId + ")");
        } catch (Throwable e) {
            Logger.w(TAG, "cannot create " + className + ": " + e);
        }
        return null;
    }

    private static Constructor<?> findConstructor(Class<?> cls, Class<?>[] types, Object[] args) throws NoSuchMethodException {
        try {
            return cls.getConstructor(types);
        } catch (NoSuchMethodException e) {
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length != args.length) {
                    continue;
                }
                boolean ok = true;
                for (int i = 0; i < params.length && ok; i++) {
                    ok = isCompatible(params[i], args[i]);
                }
                if (ok) {
                    return c;
                }
            }
            throw e;
        }
    }

    private static boolean isCompatible(Class<?> param, Object arg) {
        if (!param.isPrimitive()) {
            return arg == null || param.isInstance(arg);
        }
        if (arg == null) {
            return false;
        }
        Class<?> c = arg.getClass();
        return (param == int.class && c == Integer.class) || (param == long.class && c == Long.class)
                || (param == boolean.class && c == Boolean.class) || (param == double.class && c == Double.class)
                || (param == float.class && c == Float.class) || (param == short.class && c == Short.class)
                || (param == byte.class && c == Byte.class) || (param == char.class && c == Character.class);
    }

    private static Class<?> loadClass(String componentId, String className) throws ClassNotFoundException {
        IApfComponent apfComponent = AppFactory.instance().getIApfComponent();
        IPluginDelegate delegate = apfComponent == null ? null : apfComponent.getPluginDelegate();
        if (delegate != null) {
            try {
                Class<?> cls = delegate.loadClass(componentId, className);
                if (cls != null) {
                    return cls;
                }
            } catch (ClassNotFoundException e) {
                Logger.d(TAG, "plug-in delegate has no " + className);
            }
        }
        return Class.forName(className, true, PluginDelegateUtils.class.getClassLoader());
    }
}
