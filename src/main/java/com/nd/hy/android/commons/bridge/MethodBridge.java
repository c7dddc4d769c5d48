package com.nd.hy.android.commons.bridge;

import android.util.Log;

import com.nd.hy.android.commons.bridge.ann.ExportMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Calls a method by name across pages: an object registers its {@link ExportMethod} methods, and
 * any caller reaches the latest one registered under a name. The call passes as many of the
 * arguments as the method takes (missing ones are null); with nothing registered it returns null.
 */
public final class MethodBridge {

    private static final String TAG = "MethodBridge";
    private static final Map<String, Export> sExports = new HashMap<>();

    private MethodBridge() {
    }

    public static void registerAnnotatedClass(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                ExportMethod ann = method.getAnnotation(ExportMethod.class);
                if (ann != null) {
                    method.setAccessible(true);
                    synchronized (sExports) {
                        sExports.put(ann.name(), new Export(target, method));
                    }
                }
            }
        }
    }

    public static void unregisterAnnotatedClass(Object target) {
        synchronized (sExports) {
            for (Iterator<Export> it = sExports.values().iterator(); it.hasNext(); ) {
                if (it.next().target == target) {
                    it.remove();
                }
            }
        }
    }

    public static Object call(String name, Object... args) {
        Export export;
        synchronized (sExports) {
            export = sExports.get(name);
        }
        if (export == null) {
            Log.w(TAG, "nothing exports " + name);
            return null;
        }
        Object[] params = new Object[export.method.getParameterTypes().length];
        if (args != null) {
            System.arraycopy(args, 0, params, 0, Math.min(args.length, params.length));
        }
        try {
            return export.method.invoke(export.target, params);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Like call, but gives the default when nothing answers or the call fails. */
    @SuppressWarnings("unchecked")
    public static <T> T callSafe(String name, T defaultValue, Object... args) {
        try {
            Object result = call(name, args);
            return result == null ? defaultValue : (T) result;
        } catch (RuntimeException e) {
            Log.w(TAG, "call of " + name + " failed", e);
            return defaultValue;
        }
    }

    private static final class Export {
        final Object target;
        final Method method;

        Export(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }
}
