/*
 * Binds directory/xml to DirectoryMessageBody; the shared XML parser decodes the text into that
 * class and keeps the raw XML.
 */
package com.nd.android.coresdk.message.parser.impl.xml;

import com.nd.android.coresdk.message.body.impl.DirectoryMessageBody;
import com.nd.sdp.imapp.fix.Hack;

public class DirectoryBodyParser extends BaseXmlBodyParser<DirectoryMessageBody>{

    public DirectoryBodyParser(){
        super("directory/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
