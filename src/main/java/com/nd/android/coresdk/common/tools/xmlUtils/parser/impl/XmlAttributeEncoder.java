/*
 * Writes one XmlAttribute-annotated field into a jsoup element tree, mirroring the attribute
 * decoder. After the parent tag check, the field's toString value, optionally URL-encoded, goes to
 * one of two places. If the resolved tag is the node itself, it becomes an attribute on the node.
 * Otherwise it becomes an attribute or text on a child element that is reused or created.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jsoup.nodes.Element;

public class XmlAttributeEncoder implements IXmlEncoder<XmlAttribute>
{
    public XmlAttributeEncoder()
    {
        // 保留对 Hack 类的引用
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * The field is flagged consumed whenever the parent tag matches, including when its value is
     * null and nothing is written.
     */
    @Override
    public void encode(Element node, Object obj, XmlField field, String modelTagName) throws IllegalAccessException, UnsupportedEncodingException
    {
        if(node==null||obj==null||field==null||field.getField()==null||field.getAnnotation()==null)
            return;
        XmlAttribute ano = (XmlAttribute) field.getAnnotation();
        String tagName = ano.tag();
        String parentName = ano.parent();
        if(TextUtils.isEmpty(parentName))
            parentName = modelTagName;
        if(TextUtils.isEmpty(tagName))
            tagName = modelTagName;
        // The parent check here ignores case, while the tag check just below is exact.
        if(!parentName.equalsIgnoreCase(node.tagName()))
            return;
        Object fieldValue = getFieldValue(obj, field);
        if(null!=fieldValue)
        {
            String text = fieldValue.toString();
            if(ano.isUrlEncode())
            {
                text = URLEncoder.encode(text, "UTF-8");
            }
            // 选择因素包括是否自己就是那个属性名
            if(tagName.equals(node.tagName()))
            {
                node.attr(ano.name(), text);
            }
            else// 或者子元素的文本
            {
                Element childEle = findOrAppendChild(node, ano, tagName);
                if(TextUtils.isEmpty(ano.name()))
                {
                    childEle.appendText(text);
                }
                else
                {
                    childEle.attr(ano.name(), text);
                }
                // The child is already under node. jsoup's appendChild reparents it, which moves
                // it to the end of node's children.
                node.appendChild(childEle);
            }
        }
        field.setIsConsumed(true);
    }



    /**
     * Reads the field value reflectively. A null field or object yields an empty string rather
     * than a read.
     */
    @NonNull
    private
    Object getFieldValue(Object obj, XmlField field) throws IllegalAccessException
    {
        Object fieldValue;
        if(field==null||obj==null)
            fieldValue = "";
        else
        {
            field.getField().setAccessible(true);
            fieldValue = field.getField().get(obj);
        }
        return fieldValue;
    }

    /**
     * Reuses the first direct child whose tag equals the annotation's tag ignoring case, and
     * otherwise appends a new element named tagName. Two fields with tag user and names id and
     * name therefore end up as <user id=".." name=".."/>.
     */
    @NonNull
    private
    Element findOrAppendChild(Element node, XmlAttribute ano, String tagName)
    {
        Element childEle = null;
        for(Element ele : node.children())
        {
            if(ele.tagName().equalsIgnoreCase(ano.tag()))
            {
                childEle = ele;
                break;
            }
        }
        if(null==childEle)
            childEle = node.appendElement(tagName);
        return childEle;
    }

}
