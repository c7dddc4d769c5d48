/*
 * Writes an XmlObject-annotated field as child elements of a jsoup node whose tag equals the
 * resolved parent, ignoring case. A plain object, or each element of a List or ArrayList field, is
 * encoded through XmlParser.encodeToDoc, and the first element of that document is appended under
 * node. The field is flagged consumed after a plain object, or after a non-empty list.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;
import com.nd.android.coresdk.common.tools.xmlUtils.XmlParser;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 用于继承自 xml的类型<br>
 * 1.list 2. object
 */
public class XmlObjectEncoder implements IXmlEncoder<XmlObject>
{
    public XmlObjectEncoder()
    {
        // 保留对 Hack 类的引用
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void encode(Element node, Object obj, XmlField field, String modelTagName) throws IllegalAccessException
    {
        if(node==null||obj==null||field==null||field.getField()==null||field.getAnnotation()==null)
            return;
        XmlObject ano = (XmlObject) field.getAnnotation();
        field.getField().setAccessible(true);
        // A null field value writes nothing and leaves the field unconsumed.
        Object fieldValue = field.getField().get(obj);
        if(null==fieldValue)
            return;
        String parentName = ano.parent();
        if(TextUtils.isEmpty(parentName))
            parentName = modelTagName;
        if(!parentName.equalsIgnoreCase(node.tagName()))
            return;
        Type type = field.getField().getGenericType();
        // 不带泛型或注解什么的， 认为就一个普通type
        if(type instanceof Class)
        {
            appendEncodedObject(node, fieldValue);
            field.setIsConsumed(true);
        }
        else if(type instanceof ParameterizedType)
        {
            ParameterizedType paramType = ((ParameterizedType) type);
            Type typeRaw = paramType.getRawType();
            Type[] actualTypeArguments = paramType.getActualTypeArguments();
            if(actualTypeArguments.length<=1&&typeRaw instanceof Class)
            {
                String strRaw = ((Class<?>) typeRaw).getSimpleName();
                // 只处理list类型的
                if(strRaw.equalsIgnoreCase("list")||strRaw.equalsIgnoreCase("arraylist"))
                {
                    List<?> tList = (List<?>) fieldValue;
                    // An empty list appends nothing and leaves the field unconsumed.
                    if(0!=tList.size())
                    {
                        // 将list中全部的元素添加到子节点
                        for(Object child : tList)
                        {
                            appendEncodedObject(node, child);
                        }
                        field.setIsConsumed(true);
                    }
                    // 不是list 啥都没有， 和解码就不一样了，因为这个无所谓哪个先哪个后
                }
            }
        }
    }

    /**
     * Returns true when the encoding is null or has no nodes, and false after appending.
     */
    private static boolean appendEncodedObject(Element node, Object obj)
    {
        Document encodeToDoc = XmlParser.encodeToDoc(obj);
        if(null==encodeToDoc||0==encodeToDoc.childNodeSize())
        {
            return true;
        }
        // child(0) is the first element child of a fresh encoding of obj. appendChild moves it out
        // of that document into node.
        node.appendChild(XmlParser.encodeToDoc(obj).child(0));
        return false;
    }

}
