/*
 * Declares an empty annotation with SOURCE retention, discarded at compile time and absent at
 * runtime.
 */
package com.nd.module_cloudalbum.sdk.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlbumOwnerTypeDef {
}
