package com.nd.android.coresdk.common.tools.cloneUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记继承可复制的注解
 * <p>
 * 在标记类中，可以拷贝非标记的字段
 * 需确保被拷贝的字段由有效的复制方法
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Clonable {
}
