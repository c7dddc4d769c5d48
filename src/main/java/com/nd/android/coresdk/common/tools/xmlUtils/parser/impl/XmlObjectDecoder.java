/*
 * Fills an XmlObject-annotated field from the child nodes of a jsoup element whose tag equals the
 * resolved parent. A plain class-typed field receives the first child with the annotation's tag.
 * For a List or ArrayList field, every such child is decoded into one new list. Each child is
 * serialized back to markup with outerHtml and decoded again through XmlParser.decode, so nested
 * objects recurse through the full parser. Neither branch sets the field's consumed flag.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;
import com.nd.android.coresdk.common.tools.xmlUtils.XmlParser;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

/**
 * 项目中其实跟属性的结构并不太一样，1. 有list，在list里的元素也是对象（也就是同属性标志的有多个）2.非list，但是实体类
 */
public class XmlObjectDecoder implements IXmlDecoder<XmlObject>
{
    public XmlObjectDecoder()
    {
        // 保留对 Hack 类的引用
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns without changes when the tag is empty, the parent differs or the node has no
     * children.
     */
    @Override
    public void decode(Element node, Object obj, XmlField field, String modelTagName) throws IllegalAccessException
    {
        if(node==null||obj==null||field==null||field.getField()==null||field.getAnnotation()==null)
            return;
        Field innerField = field.getField();
        XmlObject ano = (XmlObject) field.getAnnotation();

        // 没有标明标签名时不处理
        if(TextUtils.isEmpty(ano.tag()))
            return;
        String parentName = ano.parent();
        if(TextUtils.isEmpty(parentName))
            parentName = modelTagName;
        if(!parentName.equals(node.tagName()))
        {
            return;
        }
        // childNodes includes text and comment nodes. Their nodeName starts with #, so they never
        // match a tag.
        List<Node> nodes = node.childNodes();
        if(nodes.isEmpty())
            return;
        // A plain field reports a Class here, while List<Item> reports a ParameterizedType with
        // raw type List and the single argument Item.
        Type type = innerField.getGenericType();
        // 不带泛型或注解什么的， 认为就一个普通type
        if(type instanceof Class)
        {
            for(Node child : nodes)
            {
                if(!child.nodeName().equalsIgnoreCase(ano.tag()))
                    continue;
                String xmlStr = child.outerHtml();
                Object decodeObj = XmlParser.decode(innerField.getType(), xmlStr);
                innerField.setAccessible(true);
                innerField.set(obj, decodeObj);
                return;
            }
        }
        else if(type instanceof ParameterizedType)
        {
            ParameterizedType paramType = ((ParameterizedType) type);
            Type typeRaw = paramType.getRawType();
            Type[] actualTypeArguments = paramType.getActualTypeArguments();
            if(actualTypeArguments.length<=1&&typeRaw instanceof Class)
            {
                // 认为传入参数为0 或者1
                String strRaw = ((Class<?>) typeRaw).getSimpleName();
                // 只处理list类型的
                if(strRaw.equalsIgnoreCase("list")||strRaw.equalsIgnoreCase("arraylist"))
                {
                    List<Object> tList = new ArrayList<>();
                    // 将当前标签集下的所有标签都解析
                    for(Node child : nodes)
                    {
                        if(!child.nodeName().equalsIgnoreCase(ano.tag()))
                            continue;
                        String xmlStr = child.outerHtml();
                        tList.add(XmlParser.decode((Class<?>) actualTypeArguments[0], xmlStr));
                    }
                    // 赋值给实体类
                    innerField.setAccessible(true);
                    // The new list is assigned even when no child matches, which replaces any
                    // previous value with an empty list.
                    innerField.set(obj, tList);
                }
            }

        }
    }

}
