package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Role-based access check of a method ({@link com.nd.social.rbac.aspect.RbacAspect}):
 * like RbacCheck, for a void method whose check may wait for the component's resources to load.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RbacCheckAsyn {
    String code();

    String componentId();

    String msgResName() default "";
}
