package com.nd.sdp.im.message_ext.rich_tip;

import com.nd.android.coresdk.message.parser.impl.text.BaseTextBodyParser;
import com.nd.android.coresdk.message.parser.interfaces.IBodyParser;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * Parses a rich tip's body, kept as its html. The tree names no content type for rich tips: this
 * one is chosen here, after the IM's "rich/xml" whose line break entity the tips share.
 */
@Service(IBodyParser.class)
public class RichTipBodyParser extends BaseTextBodyParser<RichTipMessageBody> {
    public static final String CONTENT_TYPE = "rich-tip/xml";

    public RichTipBodyParser() {
        super(CONTENT_TYPE);
    }
}
