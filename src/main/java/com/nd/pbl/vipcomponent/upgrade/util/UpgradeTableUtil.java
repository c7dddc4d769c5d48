/*
 * Filters and groups collections by a property read through public getters found by reflection,
 * where a column such as user.name calls getUser() and then getName(). select keeps the elements
 * whose property equals a value, and groupBy keeps the first element for each property value. Both
 * rely on getValue, which turns any failed lookup into null.
 */
package com.nd.pbl.vipcomponent.upgrade.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

public final class UpgradeTableUtil {
    private UpgradeTableUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Collection<T> select(Collection<T> inputs, String column, Object value) {
        if (null == value || "".equals(value)) {
            return inputs;
        }
        ArrayList<T> out = new ArrayList<>();
        if (null == inputs) {
            return out;
        }
        for (T o : inputs) {
            if (value.equals(getValue(o, column))) {
                out.add(o);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    public static <T> LinkedHashMap<Object, T> groupBy(Collection<T> inputs, String column) {
        LinkedHashMap<Object, T> out = new LinkedHashMap<>();
        if (null == inputs) {
            return out;
        }
        for (T o : inputs) {
            if (null == o) {
                continue;
            }
            Object value = getValue(o, column);
            if (!out.containsKey(value)) {
                out.put(value, o);
            }
        }
        return out;
    }

    private static Object getValue(Object o, String column) {
        Object value;
        try {
            // Splitting with limit 2 takes the first segment and recurses on the rest, e.g. a.b.c
            // reads getA() and then resolves b.c on its result.
            String[] names = column.split("\\.", 2);
            String getFuncName = "get" + names[0].substring(0, 1).toUpperCase() + names[0].substring(1);
            Method getFunc = o.getClass().getMethod(getFuncName);
            value = getFunc.invoke(o);
            if (names.length == 1) {
                return value;
            }
            return getValue(value, names[1]);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }
}
