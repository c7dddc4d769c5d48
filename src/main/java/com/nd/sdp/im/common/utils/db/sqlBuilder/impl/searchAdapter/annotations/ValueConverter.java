package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations;

import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Converts a getter's values to what its column stores. */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueConverter {
    Class<? extends IValueConverter> value();
}
