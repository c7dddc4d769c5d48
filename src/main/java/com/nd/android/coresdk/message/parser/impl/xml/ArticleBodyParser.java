/*
 * Binds article/xml to ArticleMessageBody; the shared XML parser decodes the text into that class
 * and keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.ArticleMessageBody;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图文解析器(Xml)
 *
 */
public class ArticleBodyParser extends BaseXmlBodyParser<ArticleMessageBody> {

    public ArticleBodyParser() {
        super("article/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
