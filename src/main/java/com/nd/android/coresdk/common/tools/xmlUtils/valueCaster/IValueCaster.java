/*
 * Converts a raw value into one target Java type.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster;

public interface IValueCaster<T>{
    T castValue(Object data );
}
