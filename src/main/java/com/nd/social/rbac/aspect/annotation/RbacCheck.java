package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Role-based access check of a method ({@link com.nd.social.rbac.aspect.RbacAspect}):
 * the method runs only when the current user's role in the component holds the resource code; else the message (a string resource name, empty: the default) shows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RbacCheck {
    String code();

    String componentId();

    String msgResName() default "";
}
