/*
 * The encoding counterpart of the decoder contract takes the same Element, target object, XmlField
 * and path, and passes reflection or charset failures upward.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;

import org.jsoup.nodes.Element;

public interface IXmlEncoder<T extends Annotation>
{
    void encode(Element from, Object toItem, XmlField xmlField, String targetPath )  throws IllegalAccessException,UnsupportedEncodingException;
}
