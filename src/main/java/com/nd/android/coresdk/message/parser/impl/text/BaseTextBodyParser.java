/*
 * Generic parser for bodies kept as unparsed text. It creates an instance of the body class given
 * by the subclass's type argument through reflection, then stores the raw string and the content
 * type on it without reading the content.
 */
package com.nd.android.coresdk.message.parser.impl.text;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.android.coresdk.message.parser.impl.BaseBodyParser;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

public class BaseTextBodyParser<T extends BaseBody> extends BaseBodyParser<T> {
    /**
     * Stays null until the first parseBody call resolves it, and is then reused for every later
     * call on this instance.
     */
    private Class<T> bodyClass;

    public BaseTextBodyParser(String contentType) {
        super(contentType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public T parseBody(String body) {
        if (bodyClass == null) {
            bodyClass = ReflectUtils.getTypicalClass(getClass());
        }
        // Unlike the XML parser, empty or null input is not rejected here; it is stored as the
        // content as given.
        BaseBody newBody = null;
        try {
            // Class.newInstance needs an accessible no-argument constructor on the body class; if
            // it fails, the error is printed and null is returned.
            newBody = bodyClass.newInstance();
            newBody.setContent(body);
            newBody.setContentType(mContentType);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return (T) newBody;
    }
}
