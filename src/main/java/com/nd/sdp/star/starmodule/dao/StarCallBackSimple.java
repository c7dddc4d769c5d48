/*
 * Forwards request results to named methods on a target object through reflection. The target is
 * held weakly, so a pending request does not keep it alive. onSuccess looks up a method that takes
 * the given class, and onFail one that takes Exception; when no fail name is given, the base toast
 * is used.
 */
package com.nd.sdp.star.starmodule.dao;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings ("unchecked")
public class StarCallBackSimple<T extends Object> extends StarCallBack<T> {

    // Once the target has been collected, both callbacks return without doing anything, including
    // the default toast.
    private final WeakReference<Object> weakReference;
    private final String                successMethod;
    private final String                failMethod;
    private final Class<? extends T>    cls;

    public StarCallBackSimple(Object bean, String successMethodName, Class<? extends T> cls) {
        this.weakReference = new WeakReference<Object>(bean);
        this.successMethod = successMethodName;
        this.failMethod = null;
        this.cls = cls;
    }

    public StarCallBackSimple(Object bean, String successMethodName, String failMethodName, Class<? extends T> cls) {
        this.weakReference = new WeakReference<Object>(bean);
        this.successMethod = successMethodName;
        this.failMethod = failMethodName;
        this.cls = cls;
    }

    @Override
    public void onSuccess(T returnArgs) {
        Object bean = weakReference.get();

        if (bean == null || successMethod == null) {
            return;
        }

        Class beanClass = bean.getClass();
        try {
            // getDeclaredMethod finds only methods declared on the target's own class with exactly
            // this parameter type, not inherited ones; setAccessible lets private handlers be
            // called. Lookup and invocation errors are printed and swallowed.
            Method method = beanClass.getDeclaredMethod(this.successMethod, this.cls);
            method.setAccessible(true);
            method.invoke(bean, returnArgs);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception e) {
        Object bean = weakReference.get();

        if (bean == null) {
            return;
        }

        if (failMethod == null) {
            super.onFail(e);
        } else {
            Class beanClass = bean.getClass();

            try {
                Method method = beanClass.getDeclaredMethod(this.failMethod, Exception.class);
                method.setAccessible(true);
                method.invoke(bean, e);
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }
        }
    }

}
