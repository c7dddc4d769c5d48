/*
 * Base for bodies whose content is XML generated from their annotated fields by XmlParser.
 */
package com.nd.android.coresdk.message.body.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.XmlParser;
import com.nd.sdp.imapp.fix.Hack;

/**
 * xml body
 */

public abstract class BaseXmlBody extends BaseBody {

    public BaseXmlBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将对象编码为xml
     */
    @Override
    public String encode() {
        return XmlParser.encode(this);
    }

    /**
     * 消息内容，为空时由encode生成
     */
    @Override
    public String getContent() {
        // The content is built once and cached in mContent. Field changes made after the first
        // call do not show up until mContent is reset through setContent.
        if (mContent == null) {
            mContent = encode();
        }
        return mContent;
    }

}
