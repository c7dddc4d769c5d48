/*
 * Builds a StreamMessageBody from stream/xml text, but only for a closed transfer. The stream tag
 * must carry both session and action, close_reason must be 1, and the action must be sender_close,
 * compared without regard to case. The file tag, or failing that the folder tag, then supplies the
 * name and md5. Every other input yields null, and the raw XML is kept as the body content.
 */
package com.nd.android.coresdk.message.parser.impl;

import android.text.TextUtils;

import com.nd.android.coresdk.message.body.impl.StreamMessageBody;
import com.nd.android.coresdk.message.messageCodec.ChatXmlUtils;
import com.nd.sdp.imapp.fix.Hack;

public class StreamBodyParser extends BaseBodyParser<StreamMessageBody>{

    public StreamBodyParser() {
        super("stream/xml");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public StreamMessageBody parseBody(String body) {
        StreamMessageBody chatBody = null;
        String constStr = "stream";
        if (TextUtils.isEmpty(body)) {
            return null;
        }

        String[] attributeName = new String[] { "session", "action" };
        String[] attributeValue = ChatXmlUtils.getAttributeValueByTag(body, constStr, attributeName);
        // Both attributes must be present before the index reads below; a missing session or
        // action means the text is not a usable stream message.
        if (attributeValue != null && attributeName.length == attributeValue.length
                && attributeValue[0] != null
                && attributeValue[1] != null) {
            String session = attributeValue[0];
            String close_reason = ChatXmlUtils.getValueByTag(body, "close_reason");
            // For input whose stream tag has session s1 and action SENDER_CLOSE, close_reason 1
            // and a folder tag named a, the result has session s1, file name a and type 1.
            if ("1".equals(close_reason) &&
                    "sender_close".equalsIgnoreCase(attributeValue[1])) {
                    String filename = "";
                    String md5 = "";

                    String[] attributeNames = new String[] { "name", "md5" };
                    String[] attributeValues = ChatXmlUtils.getAttributeValueByTag(body, "file", attributeNames);
                    // Type 0 marks a file and 1 a folder. If neither tag matches, the name and md5
                    // stay empty and the type stays 0.
                    int fileType = 0;
                    if (attributeValues != null && attributeValues.length > 0) {
                        filename = attributeValues[0];
                        md5 = attributeValues[1];
                    } else {
                        // The folder tag is only tried when no file tag attributes were found, so
                        // a file tag takes precedence.
                        attributeValues = ChatXmlUtils.getAttributeValueByTag(body, "folder", attributeNames);
                        if (attributeValues != null && attributeValues.length > 0) {
                            filename = attributeValues[0];
                            md5 = attributeValues[1];
                            fileType = 1;
                        }
                    }

                    chatBody = new StreamMessageBody();

                    chatBody.setType(fileType);
                    chatBody.setMd5(md5);
                    chatBody.setFileName(filename);
                    chatBody.setSession(session);
                    // The content type comes from the constructor, so every body this parser
                    // builds reports stream/xml.
                    chatBody.setContentType(mContentType);
                    chatBody.setContent(body);
            }

        }
        return chatBody;

    }
}
