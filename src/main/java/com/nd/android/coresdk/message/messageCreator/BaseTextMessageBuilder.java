package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.message.body.impl.BaseBody;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;

/** A builder of a message whose body is its text: the body type is the type argument. */
class BaseTextMessageBuilder<T extends BaseBody> extends BaseMessageBuilder {
    /** Makes the body of the builder's type holding the text. */
    @SuppressWarnings("unchecked")
    BaseTextMessageBuilder<T> content(String content) {
        Class<T> bodyClass = ReflectUtils.getTypicalClass(getClass());
        try {
            T body = bodyClass.newInstance();
            body.setContent(content);
            messageBody = body;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot make a " + bodyClass, e);
        }
        return this;
    }
}
