/*
 * Wraps a BlessInfo as an IM message body with the fixed content type "bless/xml". Both encode and
 * getContent serialize the info to XML through BlessInfo.parseToXml. The search text is the info's
 * title.
 */
package com.nd.module_bless_msg_plugin.sdk.msg.body;

import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.sdp.imapp.fix.Hack;

public class BlessMessageBody implements IMessageBody {

    private String mContentType;
    private BlessInfo mInfo;

    public BlessMessageBody(BlessInfo info) {
        mInfo = info;
        mContentType = "bless/xml";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public String encode() {
        // A null info gives null from encode, getContent and getSearchText alike.
        return mInfo != null ? BlessInfo.parseToXml(mInfo) : null;
    }

    @Override
    public String getSearchText() {
        return mInfo != null ? mInfo.getTitle() : null;

    }

    @Override
    public String getContent() {
        return encode();
    }
}
