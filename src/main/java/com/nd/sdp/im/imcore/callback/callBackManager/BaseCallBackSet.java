/*
 * Builds each listener set at construction from every implementation that AnnotationServiceLoader
 * finds for the element type, stored in a copy-on-write set.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.lang.reflect.ParameterizedType;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseCallBackSet<T> extends CopyOnWriteArraySet<T> {

    public BaseCallBackSet() {
        Iterator iterator = AnnotationServiceLoader.load(resolveTypeArgument()).iterator();
        while (iterator.hasNext()) {
            add((T) iterator.next());
        }
    }

    /**
     * Reads T from the direct superclass, so a subclass must fix a concrete type argument or the
     * cast to Class fails.
     */
    private Class resolveTypeArgument() {
        return (Class) ((ParameterizedType) this.getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
