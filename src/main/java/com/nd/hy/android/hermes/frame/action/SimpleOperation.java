package com.nd.hy.android.hermes.frame.action;

import android.os.Bundle;

import com.nd.hy.android.hermes.frame.base.Request;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Runs the action a request carries: makes the action class ("bundle-action"), gives its fields
 * the request's values, executes it and puts the result under "bundle-result".
 */
public class SimpleOperation {

    @SuppressWarnings("unchecked")
    public Bundle execute(Request request) throws Exception {
        Class<? extends Action> clazz = (Class<? extends Action>) request.get("bundle-action");
        java.lang.reflect.Constructor<? extends Action> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        Action<?> action = constructor.newInstance();
        for (Field f : clazz.getDeclaredFields()) {
            Object value = request.get(f.getName());
            if (value == null) {
                continue;
            }
            f.setAccessible(true);
            if (f.getType().isEnum() && value instanceof Integer) {
                value = f.getType().getEnumConstants()[(Integer) value];
            } else if (f.getType() == java.util.Date.class && value instanceof Long) {
                value = new java.util.Date((Long) value);
            }
            f.set(action, value);
        }
        Bundle result = new Bundle();
        Serializable data = action.execute();
        if (data != null) {
            result.putSerializable("bundle-result", data);
        }
        return result;
    }
}
