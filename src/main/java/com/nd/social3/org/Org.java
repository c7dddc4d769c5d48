/*
 * Lazily obtains an IOrgManager by reflection and caches it in a static field. It loads the class
 * named by ORG_CLASS_PATH, calls its static values() method, takes the first returned element and
 * calls getIOrgManager() on it. Reflection failures are printed and leave the field null, so the
 * next call tries the whole lookup again and callers must be ready for a null result.
 */
package com.nd.social3.org;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * {@link Org} 快捷操作获取 {@link IOrgManager} 实例对象。
 */
public final class Org {
    private Org() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stays null until a reflective lookup succeeds; once set it is returned without any further
     * reflection.
     */
    private static IOrgManager mIOrgManager = null;

    // Looked up by reflection
    private static final String ORG_CLASS_PATH = "com.nd.social3.org.internal.di.OrgDagger";

    /**
     * 获取一个默认的 {@link IOrgManager} 实现。<br/>
     * @return 默认 {@link IOrgManager} 实现
     */
    public static IOrgManager getIOrgManager() {
        if(mIOrgManager == null) {

            try {
                Class clsDagger = Class.forName(ORG_CLASS_PATH);

                final Method enumValues = clsDagger.getMethod("values");
                // invoke(null) works because values() is static. An empty array would make
                // instances[0] throw ArrayIndexOutOfBoundsException, which none of the catch
                // clauses handle.
                final Object[] instances = (Object[])enumValues.invoke(null);
                // The method is looked up on the element's runtime class and called on that first
                // element.
                final Method getOrgCmp = instances[0].getClass().getMethod("getIOrgManager");
                mIOrgManager = (IOrgManager) getOrgCmp.invoke(instances[0]);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Null whenever one of the caught reflection exceptions occurred.
        return mIOrgManager;
    }
}
