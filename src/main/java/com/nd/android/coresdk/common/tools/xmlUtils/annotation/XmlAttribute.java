/*
 * Runtime field annotation that tells the attribute decoder and encoder which attribute or element
 * text a field maps to, and which element holds it.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解标记于<---如果解析到一个元素并且该元素有属性---->
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XmlAttribute
{
    /**
     * Attribute key. The decoder matches it ignoring case. When it is empty, the decoder reads the
     * element's single text child and the encoder writes a child element's text.
     */
    public String name() default "";

    /**
     * @return 如果要上述 name标记的属性所在元素不是 默认情况下 也就是不指定的时候 父元素， 则需要将该元素的标签名写出来
     */
    public String tag() default "";

    /**
     * Element whose tag must match the node being processed. When it is empty, the model's own tag
     * is used.
     */
    public String parent() default "";

    /**
     * When true, values pass through UTF-8 URL decoding on read and URL encoding on write.
     */
    public boolean isUrlEncode() default false;
}
