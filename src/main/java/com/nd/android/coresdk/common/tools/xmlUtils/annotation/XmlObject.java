/*
 * Runtime field annotation for a field that holds either one nested object or a List or ArrayList
 * of them. The object decoder and encoder turn each such value into or from a child element named
 * by tag, inside the element named by parent.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 1.注解于一个类的变量 2.该变量可以是基本型，也可以是一个对象
 * 3.如果是一个对象（非基本型），该对象又对应另外的xml结构，在一个xml体系中，可以有多个同名对象存在(通过list的方式)——当然这需要一个标记
 * 亦或是一个简单的类型，常见是数字 4.如果是对象，就有如何将xml的结构转化成目标对象的问题，因此这个对象类型又要被标记
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlObject
{
    /**
     * Tag of the child elements that map to the field. The decoder skips the field entirely when
     * this is empty.
     */
    public String tag() default "";

    /**
     * 一般情况下可以不标记该属性，默认情况下，有该类型初始化的时候创造的xml将作为已存在的xml的子节点出现，如果该类型的xml结构不仅仅是一个对象（指多个同用xml的tag），则可以通过该属性标记
     */
    public String parent() default "";
}
