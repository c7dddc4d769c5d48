/*
 * Reads or writes a named field on an object by reflection, bypassing Java access checks. A
 * missing or inaccessible field is logged as a warning; getField then returns null and setField
 * does nothing.
 */
package com.velsavan.android.monet.glide.util;

import com.velsavan.android.monet.core.MonetLogger;

import java.lang.reflect.Field;

public class ReflectUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getField(Object src, String fieldName) {
        T ret = null;
        try {
            // getDeclaredField searches only the object's runtime class, so a field declared in a
            // superclass throws NoSuchFieldException.
            Field field = src.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            // Unchecked cast; if T is wrong, the ClassCastException appears at the caller's use
            // site.
            ret = (T) field.get(src);
        } catch (NoSuchFieldException|IllegalAccessException e) {
            MonetLogger.w("getField", e);
        }
        return ret;
    }

    public static void setField(Object src, String fieldName, Object fixed) {
        try {
            Field field = src.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(src, fixed);
        } catch (NoSuchFieldException e) {
            MonetLogger.w("setField", e);
        } catch (IllegalAccessException e) {
            MonetLogger.w("setField", e);
        }
    }
}
