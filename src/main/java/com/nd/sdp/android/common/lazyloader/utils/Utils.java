package com.nd.sdp.android.common.lazyloader.utils;

import java.lang.reflect.Constructor;

/**
 * Creating the classes that the lazy loaders find by name.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * A new instance of the named class, which must be a resultClass, built with the constructor of
     * the given parameter types (the no-argument one when paramsClass is null or empty).
     *
     * @throws IllegalArgumentException when the class is missing, of another type or cannot be
     *                                  built
     */
    public static <T> T reflectGet(String className, Class<T> resultClass, Object[] params, Class[] paramsClass) {
        try {
            Class<?> clazz = Class.forName(className);
            if (!resultClass.isAssignableFrom(clazz)) {
                throw new IllegalArgumentException(className + " is not a " + resultClass.getName());
            }
            Class[] types = paramsClass == null ? new Class[0] : paramsClass;
            Constructor<?> constructor = clazz.getDeclaredConstructor(types);
            constructor.setAccessible(true);
            return resultClass.cast(constructor.newInstance(types.length == 0 ? new Object[0] : params));
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + className, e);
        }
    }
}
