/*
 * Builds a smiley message whose body is made in full by SmileyMessageBody.newInstance inside the
 * constructor. It takes a thumbnail URL and MIME type, a URL and MIME type, a suffix, a width and
 * height, and a dynamic flag. If newInstance throws IMCoreException, construction aborts and no
 * builder exists.
 */
package com.nd.android.coresdk.message.messageCreator;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.SmileyMessageBody;
import com.nd.sdp.imapp.fix.Hack;

class SmileyMessageBuilder extends BaseMessageBuilder {

    SmileyMessageBuilder(String thumbnailUrl, String thumbnailMimeType, String mimeType, String url,
                         String suffix, int width, int height, boolean isDynamic) throws IMCoreException {
        this.messageBody = SmileyMessageBody.newInstance(thumbnailUrl, thumbnailMimeType, mimeType, url, suffix
                , width, height, isDynamic);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
