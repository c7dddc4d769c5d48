/*
 * Fills one XmlAttribute-annotated field from a jsoup element, using reflection. decode first
 * checks that the node's tag equals the resolved parent. It then walks every element with the
 * resolved tag and takes either the first matching attribute or the first element whose only child
 * is text. The string may be URL-decoded, is converted to the field's type by ValueCasterFactory
 * and is stored on the object. The XmlField is then flagged consumed, and the method stops at the
 * first success.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.parser.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlField;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.ValueCasterFactory;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * 若知道 目标field的tagName，尝试直接返回 value值 也就是节点里的文本；
 * 检查属性名称是否类似hello=word的 hello字符串，做略过判断，直接解码为field。
 * 若元素没有属性，则尝试返回节点文本值，如果找到了，则返回消耗了，如果没找到，则继续找下一个同名标签
 */
public class XmlAttributeDecoder implements IXmlDecoder<XmlAttribute>
{
    /**
     * Boolean.FALSE unboxes to false, so the print never runs; only the compile-time class
     * reference remains.
     */
    public XmlAttributeDecoder()
    {
        // 保留对 Hack 类的引用
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns without touching the field or its consumed flag when nothing matches. It can throw
     * on a URL-decoding failure or on a reflective write.
     */
    @Override
    public void decode(Element node, Object obj, XmlField field, String modelTagName) throws IllegalAccessException, UnsupportedEncodingException
    {
        if(node==null||obj==null||field==null||field.getField()==null||field.getAnnotation()==null)
            return;
        Field innerField = field.getField();
        XmlAttribute ano = (XmlAttribute) field.getAnnotation();

        // Empty tag or parent falls back to the model tag. For example, with a model tag of msg
        // and an empty tag, the decoder looks for msg elements.
        String tagName = null==ano.tag()||ano.tag().isEmpty() ? modelTagName : ano.tag();
        String parentName = null==ano.parent()||ano.parent().isEmpty() ? modelTagName : ano.parent();
        // The tag comparison here is case-sensitive, unlike the encoder's.
        if(!parentName.equals(node.tagName()))
            return;
        // jsoup's getElementsByTag includes the node itself as well as every descendant, in
        // document order. Because of this, the node can supply its own attribute.
        Elements tmpElements = node.getElementsByTag(tagName);
        for(Element element : tmpElements)
        {
            Attributes attributes = element.attributes();
            // When a name is given, an element with attributes is only searched for the named key;
            // its text is never used, even when no key matches.
            if(!TextUtils.isEmpty(ano.name())&&null!=attributes&&0!=attributes.size())
            {
                // 如果有的话，从属性中查到一个对等的属性
                boolean dealOk = false;
                for(Attribute attr : element.attributes())
                {
                    if(attr.getKey().equalsIgnoreCase(ano.name()))
                    {
                        innerField.setAccessible(true);
                        String value = attr.getValue();
                        if(ano.isUrlEncode())
                            value = URLDecoder.decode(value, "UTF-8");
                        // The value is converted using the field type's simple name, such as int
                        // or String, and the converted value is assigned even to private fields.
                        innerField.set(obj, ValueCasterFactory.INSTANCE.castValue(innerField.getType().getSimpleName(), value));
                        field.setIsConsumed(true);
                        dealOk = true;
                        break;
                    }
                }
                if(dealOk)// 找到一个对等的属性，就结束循环
                    return;
                // 有属性但没有对等的属性，检查下一个标签
                continue;
            }
            // Only an element whose sole child is a text node qualifies. <a>5</a> yields 5, while
            // <a/> or <a><b/>5</a> is skipped and the search moves on.
            List<Node> childs = element.childNodes();
            if(1==childs.size()&&childs.get(0) instanceof TextNode)
            {
                innerField.setAccessible(true);
                TextNode textNode = (TextNode) childs.get(0);
                // getWholeText returns the unescaped text with its whitespace kept, so padding
                // reaches the value caster unchanged.
                String value = textNode.getWholeText();
                if(ano.isUrlEncode())
                    value = URLDecoder.decode(value, "UTF-8");
                innerField.set(obj, ValueCasterFactory.INSTANCE.castValue(innerField.getType().getSimpleName(), value));
                field.setIsConsumed(true);
                return;
            }
        }
    }

}
