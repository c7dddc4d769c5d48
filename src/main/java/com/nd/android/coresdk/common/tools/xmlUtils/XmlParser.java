/*
 * Maps classes that carry XmlSerializable to and from XML with jsoup. decode and encodeToDoc each
 * read the root tag name from that annotation, fetch descriptors for the class's XmlAttribute or
 * XmlObject fields, and walk the element tree depth-first, handing each element to the decoder or
 * encoder registered for every unconsumed field's annotation. Descriptors are found by reflection
 * and kept in a shared per-class cache; a cache hit hands out fresh copies, so consumed flags set
 * during one walk stay with that call. IllegalAccessException and UnsupportedEncodingException are
 * printed and turn the result into null.
 */
package com.nd.android.coresdk.common.tools.xmlUtils;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlAttribute;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlObject;
import com.nd.android.coresdk.common.tools.xmlUtils.annotation.XmlSerializable;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.impl.XmlAttributeDecoder;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.impl.XmlAttributeEncoder;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.impl.XmlObjectDecoder;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.impl.XmlObjectEncoder;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlDecoder;
import com.nd.android.coresdk.common.tools.xmlUtils.parser.interfaceDeclare.IXmlEncoder;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

public class XmlParser {
    /**
     * Handler tables keyed by annotation type, filled once in the static block with XmlAttribute
     * and XmlObject handlers; a field whose annotation has no entry is skipped in both walks.
     */
    private static HashMap<Class<? extends Annotation>, IXmlEncoder> encoders;
    private static HashMap<Class<? extends Annotation>, IXmlDecoder> decoders;
    /**
     * Descriptor lists per class; ConcurrentHashMap allows lookups from several threads, and a
     * list is stored only when it is non-empty.
     */
    private static Map<Class, List<XmlField>> fieldCache = new ConcurrentHashMap<Class, List<XmlField>>();
    static {
        decoders = new HashMap<Class<? extends Annotation>, IXmlDecoder>();
        decoders.put(XmlAttribute.class, new XmlAttributeDecoder());
        decoders.put(XmlObject.class, new XmlObjectDecoder());
        encoders = new HashMap<Class<? extends Annotation>, IXmlEncoder>();
        encoders.put(XmlAttribute.class, new XmlAttributeEncoder());
        encoders.put(XmlObject.class, new XmlObjectEncoder());
    }

    public XmlParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将xml解析/反序列化为对象
     * 
     * @param tar
     *            目标类,注意要给个类
     */
    public static <T> T decode(Class<T> tar, String xml) {
        // Returns null for a null class, empty xml, a class without XmlSerializable or with an
        // empty root name, or a document lacking the root tag.
        if (tar == null || TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlSerializable root = tar.getAnnotation(XmlSerializable.class);
            if (root == null || TextUtils.isEmpty(root.root())) {
                return null;
            }
            String rootNode = root.root();
            //使用xml解析器
            Document doc = Jsoup.parse(xml, "", Parser.xmlParser());
            doc.outputSettings().prettyPrint(false);// 避免创建空格
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);// 显示指定使用xml
            // getElementsByTag searches the whole document, so the first element with the root tag
            // in document order is used even when it is nested.
            Element rootElm = doc.getElementsByTag(rootNode).first();

            if (rootElm != null) { // 还原对象:
                // The object is created before any field is filled; exceptions other than the two
                // caught below propagate to the caller.
                T obj = ReflectUtils.createByConstructor(tar);
                List<XmlField> fields = getXmlFields(tar);
                decodeTree(rootElm, obj, fields, rootNode);
                return obj;
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反序列化这个树种
     */
    private static void decodeTree(Element elm, Object tar, List<XmlField> fields, String rootMode)
            throws IllegalAccessException, UnsupportedEncodingException {
        // Every descriptor is offered to this element first, then the same list, with any consumed
        // flags set so far, goes down to each child in turn, so for <a><b/><c/></a> the visit
        // order is a, b, c.
        if (fields == null || elm == null || tar == null || fields.isEmpty()) { return; }
        for (XmlField field : fields) {
            if (field.isConsumed()) {
                continue;
            }
            Annotation a = field.getAnnotation();
            IXmlDecoder decoder = decoders.get(a.annotationType());
            if (decoder == null) {
                continue;
            }
            // The decoder receives the element, the target object, the descriptor and the root
            // name, and reading the value out of this element is left to it.
            decoder.decode(elm, tar, field, rootMode);
        }
        for (Element subElm : elm.children()) {
            decodeTree(subElm, tar, fields, rootMode);
        }
    }

    /**
     * 将对象序列化为xml字符串
     */
    public static String encode(Object object) {
        Document doc = encodeToDoc(object);
        // The output uses the no-pretty-print XML settings made in encodeToDoc; it is null
        // whenever encodeToDoc returns null.
        return doc == null ? null : doc.toString();
    }

    /**
     * 将对象序列化为xml
     */
    public static Document encodeToDoc(Object object) {
        if (object == null) { return null; }
        XmlSerializable root = object.getClass().getAnnotation(XmlSerializable.class);
        if (root == null || TextUtils.isEmpty(root.root())) { return null; }
        List<XmlField> fields = getXmlFields(object.getClass());
        // A class with no annotated fields produces no document.
        if (fields == null || fields.isEmpty()) { return null; }
        Document doc = new Document("");
        doc.outputSettings().prettyPrint(false); // 避免创建空格
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml);// 显示指定使用xml

        String rootNode = root.root();
        Element elRoot = doc.createElement(rootNode);
        doc.appendChild(elRoot);
        try {
            encodeTree(elRoot, object, fields, rootNode);
            return doc;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 对这个对象进行序列化
     */
    private static void encodeTree(Element elm, Object tar, List<XmlField> fields, String rootNode)
            throws IllegalAccessException, UnsupportedEncodingException {
        if (elm == null || tar == null || fields == null) { return; }
        for (XmlField field : fields) {
            if (field.isConsumed()) {
                continue;
            }
            Annotation a = field.getAnnotation();
            IXmlEncoder encoder = encoders.get(a.annotationType());
            if (encoder == null) {
                continue;
            }
            encoder.encode(elm, tar, field, rootNode);
        }
        // Children are read after the encoders have run on elm, so elements they appended are
        // walked as well, with the same descriptor list.
        for (Element subElm : elm.children()) {
            encodeTree(subElm, tar, fields, rootNode);
        }
    }

    private static List<XmlField> getXmlFields(Class clazz) {
        if (clazz == null) { return new ArrayList<XmlField>(); }
        List<XmlField> fields = fieldCache.get(clazz);
        // Copies keep the caller's consumed flags away from the cached descriptors.
        if (fields != null) { return copyFields(fields); // 复制
        }
        fields = new ArrayList<XmlField>();
        for (Field f : clazz.getDeclaredFields()) {
            // XmlAttribute is checked first, so a field that carries both annotations is handled
            // as an attribute.
            Annotation a = f.getAnnotation(XmlAttribute.class);
            if (a == null) {
                a = f.getAnnotation(XmlObject.class);
            }
            if (a == null) {
                continue;
            }
            fields.add(new XmlField(f, a));
        }
        Class superClazz = clazz.getSuperclass();
        if (superClazz != null && superClazz != Object.class) {
            // Superclass descriptors follow the class's own, recursing up to but not including
            // Object.
            fields.addAll(getXmlFields(superClazz));
        }
        // Empty results are not cached, so a class with no annotated fields is scanned again on
        // every call.
        if (!fields.isEmpty()) {
            fieldCache.put(clazz, fields);
        }
        return fields;
    }

    /**
     * 复制一个
     */
    private static List<XmlField> copyFields(List<XmlField> fields) {
        List<XmlField> out = new ArrayList<XmlField>();
        for (XmlField f : fields) {
            out.add(f.copy());
        }
        return out;
    }

}
