package com.nd.android.coresdk.common.tools.cloneUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 复制集合中的对象注解
 * <p>
 * 在新的拷贝实现类中，将自动复制集合Collection或Map中的自定义对象
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CloneObjectsInContainer {
}
