/*
 * Shared parser for XML message bodies. The first call resolves the body class from the subclass's
 * type argument, XmlParser decodes the text into that class, and the raw XML and content type are
 * then stored on the result. Empty input and a failed decode both give null.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import android.text.TextUtils;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlParser;
import com.nd.android.coresdk.message.body.impl.BaseXmlBody;
import com.nd.android.coresdk.message.parser.impl.BaseBodyParser;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseXmlBodyParser<T extends BaseXmlBody>  extends BaseBodyParser<T> {
    /**
     * Stays null until the first parse and is cached afterwards, so the reflection lookup runs
     * only once per parser instance.
     */
    private Class<T> bodyClass;

    public BaseXmlBodyParser(String contentType) {
        super(contentType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public T parseBody(String body) {

        BaseXmlBody xmlBody = null;
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        if (bodyClass == null) {
            bodyClass = ReflectUtils.getTypicalClass(getClass());
        }
        xmlBody = XmlParser.decode(bodyClass, body);
        // Content and type are set only on a decoded body, so a failed decode returns null instead
        // of an empty shell.
        if (xmlBody != null) {
            xmlBody.setContent(body);
            xmlBody.setContentType(mContentType);
        }

        return (T) xmlBody;
    }

}
