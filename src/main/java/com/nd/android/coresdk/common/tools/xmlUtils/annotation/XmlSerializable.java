/*
 * Runtime type annotation that gives the root element name for a class's XML form.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XmlSerializable
{
	/**
	 * Falls back to the literal tag root when the type does not name one.
	 */
	public String root() default "root";
}
