/*
 * Turns the raw body of a "bless/xml" message into a BlessMessageBody by parsing the XML with
 * BlessInfo.createFromXml and wrapping the result. getContentType returns the same literal that
 * the observer and content supplier match on.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.parser;

import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;
import com.nd.module_bless_msg_plugin.sdk.msg.body.BlessMessageBody;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Service(IBodyParser.class)
public class BlessMessageParser implements IBodyParser<BlessMessageBody>{

    public BlessMessageParser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BlessMessageBody parseBody(String msgBody) {

        // A null body yields null, while any non-null string, even an empty one, is handed to the
        // XML parser and wrapped.
        if (msgBody == null) {
            return null;
        } else {
            BlessInfo blessInfo = BlessInfo.createFromXml(msgBody);
            return new BlessMessageBody(blessInfo);
        }
    }

    @Override
    public String getContentType() {
        return "bless/xml";
    }
}
