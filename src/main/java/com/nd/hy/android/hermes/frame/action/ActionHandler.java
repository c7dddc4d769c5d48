/*
 * Turns an Action object into a Request and sends it through a RequestManager. init must first
 * store a non-null manager; a null argument leaves the previous one in place. postAction builds a
 * Request for SimpleOperation and records the action's class. It copies each readable declared
 * field through putValue, then passes the request to postRequest.
 */
package com.nd.hy.android.hermes.frame.action;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.HermesLogger;
import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.service.RequestManager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * <p>Description 通过反射将 Action 的字段放入请求并发送。
 */
public enum ActionHandler {
    /**
     * Single enum constant, so one RequestManager is shared by every caller.
     */
    INSTANCE;

    private RequestManager requestManager;

    public void init(RequestManager service) {
        if (service != null) {
            this.requestManager = service;
        }
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener) {
        // Memory caching is enabled unless the caller uses the three-argument form.
        return postAction(action, listener, true);
    }

    public <Result extends Serializable> Request postAction(Action<Result> action, RequestManager.RequestListener listener, boolean useCache) {
        Request request = new Request(SimpleOperation.class);
        request.setMemoryCacheEnabled(useCache);
        // The key contains '-', which no Java field name can, so copied fields never overwrite it.
        request.put("bundle-action", action.getClass());
        Class<? extends Action> clazz = action.getClass();
        // getDeclaredFields returns only fields declared on the action's own class, not inherited
        // ones, and includes static fields.
        Field[] fields = clazz.getDeclaredFields();
        for (Field f : fields) {
            try {
                f.setAccessible(true);
                putValue(request, f.getName(), f.getType(), f.get(action));
            } catch (IllegalAccessException e) {
                // A field that cannot be read is skipped; the remaining fields are still copied.
                continue;
            }
        }
        postRequest(request, listener);
        return request;
    }

    public void postRequest(Request request, RequestManager.RequestListener listener) {
        requestManager.execute(request, listener);
    }

    /**
     * Fields whose value is null are not put at all. The checks run in order and the first match
     * wins. int and boolean fields are matched by their declared type, and String values before
     * other serializable values. For example, a long field holding 5L arrives boxed as Long, which
     * is Serializable, so it is stored through the Serializable branch.
     */
    private static void putValue(Request request, String fieldName, Class<?> type, Object fieldValue) {
        if (fieldName == null || fieldValue == null) {
            return;
        }
        Log.d("ActionHandler", type.toString() + "=" + fieldValue.toString());
        if (type.isAssignableFrom(int.class)) {
            request.put(fieldName, (Integer) fieldValue);
            HermesLogger.D.print("putValue int " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(boolean.class)) {
            request.put(fieldName, (Boolean) fieldValue);
            HermesLogger.D.print("putValue boolean " + fieldName + "=" + fieldValue.toString());
        } else if (fieldValue instanceof String) {
            request.put(fieldName, (String) fieldValue);
            HermesLogger.D.print("putValue String " + fieldName + "=" + fieldValue.toString());
        } else if (Serializable.class.isAssignableFrom(fieldValue.getClass())) {
            request.put(fieldName, (Serializable) fieldValue);
            HermesLogger.D.print("putValue Serializable " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(Date.class)) {
            long time = ((Date) fieldValue).getTime();
            request.put(fieldName, time);
            HermesLogger.D.print("putValue Date " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(byte.class)) {
            request.put(fieldName, (Byte) fieldValue);
            HermesLogger.D.print("putValue Byte " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(float.class)) {
            request.put(fieldName, (Float) fieldValue);
            HermesLogger.D.print("putValue Float " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(short.class)) {
            request.put(fieldName, (Short) fieldValue);
            HermesLogger.D.print("putValue Short " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(double.class)) {
            request.put(fieldName, (Double) fieldValue);
            HermesLogger.D.print("putValue Double " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(long.class)) {
            request.put(fieldName, (Long) fieldValue);
            HermesLogger.D.print("putValue Long " + fieldName + "=" + fieldValue.toString());
        } else if (type.isEnum()) {
            // Enums are stored as their ordinal, so reordering the enum constants changes the
            // stored value.
            request.put(fieldName, ((Enum) fieldValue).ordinal());
            HermesLogger.D.print("putValue Enum " + fieldName + "=" + fieldValue.toString());
        } else if (type.isAssignableFrom(char.class)) {
            request.put(fieldName, (Character) fieldValue);
            HermesLogger.D.print("putValue Character " + fieldName + "=" + fieldValue.toString());
        }
    }

}
