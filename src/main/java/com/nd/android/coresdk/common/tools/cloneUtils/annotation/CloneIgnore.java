/*
 * Runtime field marker that ObjectCloner checks while collecting fields, leaving a marked field
 * out of partialClone's copy.
 */
package com.nd.android.coresdk.common.tools.cloneUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CloneIgnore {
}
