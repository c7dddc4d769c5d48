/*
 * Contract for reading from a jsoup Element into a target object's field described by XmlField,
 * with the type parameter binding an annotation type.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;

import org.jsoup.nodes.Element;

public interface IXmlDecoder<T extends Annotation>
{
    public void decode( Element from, Object toItem, XmlField xmlField, String targetPath ) throws IllegalAccessException, UnsupportedEncodingException;
}
