package com.nd.sdp.android.serviceloader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as an implementation of the service interface {@link #value()}. The implementations
 * of one interface are listed by a class named Provider_&lt;interface&gt; in the interface's package,
 * which {@link com.nd.sdp.android.serviceloader.AnnotationServiceLoader} finds by that name.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
    Class<?> value();
}
