/*
 * Declares an empty marker annotation that is kept only in source and has no members.
 */
package com.nd.module_birthdaywishes.model.effect_bless;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EffectBlessType {
}
