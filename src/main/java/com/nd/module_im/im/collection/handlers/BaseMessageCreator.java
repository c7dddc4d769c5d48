/*
 * Base class for the message parsers; its check treats both empty strings and the literal "null"
 * as missing.
 */
package com.nd.module_im.im.collection.handlers;

import android.text.TextUtils;

import com.nd.module_im.im.collection.MessageContentParser;

abstract class BaseMessageCreator implements MessageContentParser {
    protected boolean isEmptyOrNull(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }
}
